/*
 * Stand-in for the push SDK's runtime state (com.igexin.push.core.g): the values its config task stores.
 */
package com.igexin.push.core;

public class g {
    public static long q_2;
    public static String r;
}
