/*
 * Keeps past search texts in the history table of searchhistory.db through
 * SearchHistoryDBOpenHelper. Each method opens a writable database, does one query or write and
 * closes it before returning. Inserts and the full delete run in transactions, and only addhistory
 * swallows exceptions. Reads return rows newest first by _id, or null when the table is empty.
 */
package com.valdador.collectedleak.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class SearchHistoryDBDao {
    private SearchHistoryDBOpenHelper dbOpenHelper = null;

    public SearchHistoryDBDao(Context context) {
        dbOpenHelper = new SearchHistoryDBOpenHelper(context, "searchhistory.db");
    }

    /**
     * 添加一条搜索历史
     *
     * @param history
     */
    public void addhistory(HistoryMessage history) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("historyname", history.getHistoryname());
        db.beginTransaction();
        try {
            // No check for an existing equal text is made, so repeating a search adds another row.
            db.insert("history", null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * 查询所有搜索历史并返回集合，没有记录时返回null
     *
     * @return
     */
    public ArrayList<HistoryMessage> getAllhistory() {
        ArrayList<HistoryMessage> list = new ArrayList<>();
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        Cursor cursor = db.query("history", new String[]{"_id",
                        "historyname"}, null, null, null, null,
                "_id desc", null);
        while (cursor.moveToNext()) {
            int _id = cursor
                    .getInt(cursor.getColumnIndex("_id"));
            String historyname = cursor
                    .getString(cursor.getColumnIndex("historyname"));
            HistoryMessage history = new HistoryMessage(_id, historyname);
            list.add(history);
        }
        cursor.close();
        db.close();
        // An empty table yields null rather than an empty list.
        if (list == null || list.size() <= 0) {
            return null;
        }
        return list;
    }

    /**
     * 通过搜索内容找到_id
     *
     * @param keyword
     * @return
     */
    public int gethistory_id(String keyword) {
        int id = 0;
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // The keyword is used as a LIKE pattern, so % and _ in it act as wildcards, and SQLite
        // compares ASCII letters case-insensitively. String.valueOf turns a null keyword into the
        // text "null". When several rows match, the _id of the last row read is returned.
        String sql = "select _id from history where historyname like ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(keyword)});
        while (cursor.moveToNext()) {
            id = cursor.getInt(cursor.getColumnIndex("_id"));
        }
        cursor.close();
        db.close();
        if (id == 0) {
            return 0;
        }
        return id;
    }

    public void deletetable() {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Deletes all rows; exceptions propagate after rollback and close.
            db.delete("history", null, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }
}
