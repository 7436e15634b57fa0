/*
 * Stand-in for the push SDK's database task (com.igexin.push.b.d): the SDK isn't served by any registry.
 * A task that runs a() against the database the store hands it in c_3.
 */
package com.igexin.push.b;

import android.database.sqlite.SQLiteDatabase;

public abstract class d {
    public SQLiteDatabase c_3;

    public abstract void a();
}
