/*
 * Stores and reads the mobile numbers of past logins in the loginrecord table of login.db, opened
 * through LoginRecordDBOpenHelper. Each method gets a writable database, runs one operation and
 * closes the database before returning, so no handle is shared between calls. Writes run in a
 * transaction. The add and single-delete methods swallow exceptions, so a throw inside them rolls
 * back without reaching the caller, while deletetable lets exceptions propagate after rolling
 * back.
 */
package com.valdador.collectedleak.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valdador.collectedleak.entity.UserInfoMessage;

import java.util.ArrayList;

public class LoginRecordDBDao {
    private LoginRecordDBOpenHelper dbOpenHelper = null;

    public LoginRecordDBDao(Context context) {
        dbOpenHelper = new LoginRecordDBOpenHelper(context, "login.db");
    }

    /**
     * 将用户手机号添加到数据库中
     *
     * @param record
     */
    public void addloginrecord(UserInfoMessage record) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("mobile", record.getMobile());
        db.beginTransaction();
        try {
            db.insert("loginrecord", null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * 查询所有手机号并返回登录记录集合，没有记录时返回null
     *
     * @return
     */
    public ArrayList<UserInfoMessage> getAllloginrecord() {
        ArrayList<UserInfoMessage> list = new ArrayList<>();
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // Ordered by _id descending, so the most recently inserted number comes first.
        Cursor cursor = db.query("loginrecord", new String[]{"_id",
                        "mobile"}, null, null, null, null,
                "_id desc", null);
        while (cursor.moveToNext()) {
            int _id = cursor
                    .getInt(cursor.getColumnIndex("_id"));
            String mobile = cursor
                    .getString(cursor.getColumnIndex("mobile"));
            UserInfoMessage record = new UserInfoMessage(_id, mobile);
            list.add(record);
        }
        cursor.close();
        db.close();
        // The list is never null here. An empty result is turned into null, so callers must check
        // for null rather than for an empty list.
        if (list == null || list.size() <= 0) {
            return null;
        }
        return list;
    }


    /**
     * 通过手机号找到_id
     *
     * @param keyword
     * @return
     */
    public int getlogin_id(String keyword) {
        // A null number returns 0 without opening the database.
        if (keyword == null) {
            return 0;
        }
        int id = 0;
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        String sql = "select _id from loginrecord where mobile = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{keyword});
        // If several rows hold the same number, the _id of the last row read is returned. 0 is
        // returned when nothing matches.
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

    public void deleteonedata(String mobile) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Removes every row with this number, not only the first.
            db.delete("loginrecord", "mobile=?", new String[]{mobile});
            db.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            db.endTransaction();
            db.close();
        }
    }


    public void deletetable() {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // A null where-clause deletes all rows. With no catch block, a failure rolls back,
            // closes the database and still propagates.
            db.delete("loginrecord", null, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }
}
