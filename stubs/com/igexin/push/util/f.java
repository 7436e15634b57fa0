/*
 * Stand-in for the push SDK's config util (com.igexin.push.util.f): a() marks the time of the last config write.
 */
package com.igexin.push.util;

public class f {
    public static long b;

    public static void a() {
        b = System.currentTimeMillis();
    }
}
