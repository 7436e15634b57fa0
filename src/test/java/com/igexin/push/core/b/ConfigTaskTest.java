/*
 * Sets two values, runs a() against a fresh in-memory database and expects the config table to
 * hold, in id order, row 1 with the first value and row 20 with the second, each as
 * EncryptUtils.getBytesEncrypted of its text bytes.
 */
package com.igexin.push.core.b;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.igexin.push.util.EncryptUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigTaskTest {

    @Test
    public void configTaskStoresEncryptedValues() {
        com.igexin.push.core.g.q_2 = 9001L;
        com.igexin.push.core.g.r = "client-7";
        aa task = new aa(g.a());
        // SQLiteDatabase.create(null) gives a new in-memory database, so no file or earlier rows
        // can affect the result.
        task.c_3 = SQLiteDatabase.create(null);
        task.a();

        Cursor rows = task.c_3.rawQuery("SELECT id, value FROM config ORDER BY id", null);
        assertTrue(rows.moveToNext());
        assertEquals(1, rows.getInt(0));
        assertArrayEquals(EncryptUtils.getBytesEncrypted("9001".getBytes()), rows.getBlob(1));
        assertNotEquals("9001", new String(rows.getBlob(1)));
        assertTrue(rows.moveToNext());
        assertEquals(20, rows.getInt(0));
        assertArrayEquals(EncryptUtils.getBytesEncrypted("client-7".getBytes()), rows.getBlob(1));
        rows.close();
    }
}
