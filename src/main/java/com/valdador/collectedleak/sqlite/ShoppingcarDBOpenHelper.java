/*
 * Opens the named database and, when the file is first created, adds the shoppingcar table, with a
 * goods id and a count per row.
 */
package com.valdador.collectedleak.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the shoppingcar table that ShoppingcarDBDao reads and writes.
 */
public class ShoppingcarDBOpenHelper extends SQLiteOpenHelper {
    /**
     * Bumping this runs onUpgrade once on each device holding an older database.
     */
    private static final int VERSION = 1;

    public ShoppingcarDBOpenHelper(Context context, String name) {
        super(context, name, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table shoppingcar (_id integer primary key autoincrement, goods_id integer, num integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade recreates the table empty, so every cart row is lost.
        db.execSQL("drop table if exists shoppingcar");
        onCreate(db);
    }
}
