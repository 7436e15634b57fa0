/*
 * Stand-in for the push SDK's local config store (com.igexin.push.core.b.g): the SDK isn't served by any registry.
 * Keeps each config value as a row (id, value) in the table "config" of the database it is given.
 */
package com.igexin.push.core.b;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.igexin.push.util.EncryptUtils;

public class g {
    public static final String TABLE = "config";
    private static final g INSTANCE = new g();

    public static g a() {
        return INSTANCE;
    }

    static void access$4800(g store, SQLiteDatabase db, int id, byte[] value) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (id INTEGER PRIMARY KEY, value BLOB)");
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("value", value);
        db.replace(TABLE, null, values);
    }

    static byte[] access$4900(g store, String value) {
        return value == null ? null : EncryptUtils.getBytesEncrypted(value.getBytes());
    }
}
