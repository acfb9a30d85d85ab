/*
 * Keeps the shopping cart as rows of goods_id and num in the shoppingcar table of
 * shoppingcardb.db. addshoppingcar always inserts a new row. updatagoodsnum adds to the stored
 * quantity, while updatagoods_num overwrites it, so callers pick between them depending on whether
 * the item is already present, for example by checking getgoods_num first. Each method opens a
 * writable database and closes it before returning.
 */
package com.valdador.collectedleak.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valdador.collectedleak.entity.GoodInfoMessage;

import java.util.ArrayList;

public class ShoppingcarDBDao {
    private ShoppingcarDBOpenHelper dbOpenHelper = null;

    public ShoppingcarDBDao(Context context) {
        dbOpenHelper = new ShoppingcarDBOpenHelper(context, "shoppingcardb.db");
    }

    /**
     * 添加商品到购物车
     * @param goods_id
     * @param num
     */
    public void addshoppingcar(int goods_id,int num) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("goods_id",goods_id);
        values.put("num",num);
        db.beginTransaction();
        try {
            // Inserts even when the goods_id already has a row, which leaves two rows for that
            // item.
            db.insert("shoppingcar", null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * 查询购物车所有商品并返回集合，没有记录时返回null
     *
     * @return
     */
    public ArrayList<GoodInfoMessage> getAllgoods() {
        ArrayList<GoodInfoMessage> list = new ArrayList<>();
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // Only goods_id and num are read, ordered by goods_id descending. An empty cart returns
        // null below.
        Cursor cursor = db.query("shoppingcar", new String[]{"goods_id",
                        "num"}, null, null, null, null,
                "goods_id desc", null);
        while (cursor.moveToNext()) {
            int goods_id = cursor
                    .getInt(cursor.getColumnIndex("goods_id"));
            int num = cursor
                    .getInt(cursor.getColumnIndex("num"));
            GoodInfoMessage scm = new GoodInfoMessage(goods_id, num);
            list.add(scm);
        }
        cursor.close();
        db.close();
        if (list == null || list.size() <= 0) {
            return null;
        }
        return list;
    }

    /**
     * 通过商品id 找到商品数量
     *
     * @param goods_id
     * @return
     */
    public int getgoods_num(int goods_id) {
        // Returns 0 when the item is absent,
        // and the last row read if the item is duplicated.
        int num = 0;
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        String sql = "select num from shoppingcar where goods_id =" + goods_id;
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            num = cursor.getInt(cursor.getColumnIndex("num"));
        }
        cursor.close();
        db.close();
        if (num == 0) {
            return 0;
        }
        return num;
    }



    public void updatagoodsnum(int goods_id,int goods_num){
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // Adds to the stored quantity: num 2 with goods_num 3 becomes 5, and a negative goods_num
        // subtracts. If no row has this goods_id, nothing changes. Duplicate rows are all updated.
        String sql = "update shoppingcar set num=num+? where goods_id=?";
        db.execSQL(sql, new Object[] { goods_num,goods_id });
        db.close();
    }
    public void updatagoods_num(int goods_id,int goods_num){
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // Replaces the quantity outright for every row with this goods_id.
        String sql = "update shoppingcar set num=? where goods_id=?";
        db.execSQL(sql, new Object[] { goods_num,goods_id });
        db.close();
    }
    public int getsum(){
        int sum=0;
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // Counts rows, not quantities: rows (5, 2) and (9, 1) give 2, not 3.
        String sql = "select count(*) from shoppingcar";
        Cursor cursor = db.rawQuery(sql, null);
        if(cursor.moveToFirst()){
            sum = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return sum;

    }
    public void deleteonedata(int goods_id){
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // The id is bound as a string; deletes every row for that item.
            db.delete("shoppingcar", "goods_id=?",
                    new String[] {Integer.toString(goods_id)});
            db.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            db.endTransaction();
            db.close();
        }
    }

    public void deletetable(){
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Empties the cart. Exceptions propagate after rollback and close.
            db.delete("shoppingcar", null, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }
}
