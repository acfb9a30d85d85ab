/*
 * Opens the named database and creates the history table the first time the file is created;
 * onCreate is not called again after that.
 */
package com.valdador.collectedleak.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the history table that SearchHistoryDBDao reads and writes.
 */
public class SearchHistoryDBOpenHelper extends SQLiteOpenHelper {
    /**
     * A higher value triggers onUpgrade on existing databases.
     */
    private static final int VERSION = 1;

    public SearchHistoryDBOpenHelper(Context context, String name) {
        super(context, name, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table history (_id integer primary key autoincrement, historyname text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading wipes the search history, because the table is dropped and recreated.
        db.execSQL("drop table if exists history");
        onCreate(db);
    }
}
