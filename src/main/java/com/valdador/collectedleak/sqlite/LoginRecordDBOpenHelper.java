/*
 * Opens the database file named by the caller (null gives an in-memory database) and creates its
 * table on first use.
 */
package com.valdador.collectedleak.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the loginrecord table that LoginRecordDBDao reads and writes.
 */
public class LoginRecordDBOpenHelper extends SQLiteOpenHelper {
    /**
     * Raising this makes Android call onUpgrade on databases stored with a lower version.
     */
    private static final int VERSION = 1;

    public LoginRecordDBOpenHelper(Context context, String name) {
        super(context, name, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table loginrecord (_id integer primary key autoincrement, mobile text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping discards every saved mobile number before the table is recreated empty.
        db.execSQL("drop table if exists loginrecord");
        onCreate(db);
    }
}
