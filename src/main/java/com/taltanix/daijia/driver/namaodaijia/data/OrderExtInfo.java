/*
 * Stores per-order timing values in t_OrderExtInfo, one row keyed by orderId. save inserts a full
 * row, and each update method rewrites only its named columns on the row matching orderId, so save
 * must run first for those updates to have any effect. findOne reads the row back or gives null,
 * and delete removes it. The results of update and delete are dropped, so callers cannot tell
 * whether a row matched.
 */
package com.taltanix.daijia.driver.namaodaijia.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.driver.namaodaijia.db.SqliteHelper;

/**
 * 订单扩展表 主键订单ID
 */
public class OrderExtInfo {
    /**
     * Key used by every where clause in this class.
     */
    public long orderId;

    public long waitSeconds;

    public long travelSeconds;

    public long waitSecondsPauseTime;

    public long travelSecondsPauseTime;

    /**
     * Inserts all five fields as a new row and returns false when insert reports -1. Whether a
     * second save for the same orderId fails or adds a row depends on the table's constraints.
     */
    public boolean save() {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("orderId", orderId);
        values.put("waitSeconds", waitSeconds);
        values.put("travelSeconds", travelSeconds);
        values.put("waitSecondsPauseTime", waitSecondsPauseTime);
        values.put("travelSecondsPauseTime", travelSecondsPauseTime);
        long id = db.insert("t_OrderExtInfo",null,values);
        return id != -1;
    }

    /**
     * Removes the rows for orderId. A null orderId becomes the text "null" through String.valueOf.
     */
    public static void delete(Long orderId) {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        db.delete("t_OrderExtInfo", "orderId = ?", new String[]{String.valueOf(orderId)});
    }

    /**
     * Changes only waitSeconds and leaves the stored waitSecondsPauseTime as it is. Nothing
     * changes when no row has this orderId.
     */
    public static void updateWaitSeconds(long waitSeconds, long orderId) {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("waitSeconds", waitSeconds);
        db.update("t_OrderExtInfo", values, "orderId = ?", new String[]{String.valueOf(orderId)});
    }
    /**
     * Writes both wait values in one update, so they change together.
     */
    public static void updateWaitSeconds(long waitSeconds,long waitSecondsPauseTime, long orderId) {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("waitSeconds", waitSeconds);
        values.put("waitSecondsPauseTime", waitSecondsPauseTime);
        db.update("t_OrderExtInfo", values, "orderId = ?", new String[]{String.valueOf(orderId)});
    }
    /**
     * Changes only waitSecondsPauseTime and keeps the stored waitSeconds.
     */
    public static void updateWaitSecondsPauseTime(long waitSecondsPauseTime, long orderId) {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("waitSecondsPauseTime", waitSecondsPauseTime);
        db.update("t_OrderExtInfo", values, "orderId = ?", new String[]{String.valueOf(orderId)});
    }

    /**
     * Writes travelSeconds and travelSecondsPauseTime in one update. Unlike the wait side, no
     * method here sets travelSeconds alone.
     */
    public static void updateTravelSeconds(long travelSeconds,long travelSecondsPauseTime, long orderId) {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("travelSeconds", travelSeconds);
        values.put("travelSecondsPauseTime", travelSecondsPauseTime);
        db.update("t_OrderExtInfo", values, "orderId = ?", new String[]{String.valueOf(orderId)});
    }

    /**
     * Changes only travelSecondsPauseTime and keeps the stored travelSeconds.
     */
    public static void updateTravelSecondsPauseTime( long travelSecondsPauseTime, long orderId) {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("travelSecondsPauseTime", travelSecondsPauseTime);
        db.update("t_OrderExtInfo", values, "orderId = ?", new String[]{String.valueOf(orderId)});
    }
    /**
     * Builds an object from the first row for orderId and stops. Returns null when save was never
     * called for that order or its row was deleted.
     */
    public static OrderExtInfo findOne(Long orderId){
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db =sqliteHelper.openSqliteDatabase();
        Cursor cursor = db.rawQuery("select * from t_OrderExtInfo where orderId = ?",  new String[]{String.valueOf(orderId)});
        OrderExtInfo orderExtInfo = null;
        try {
            while (cursor.moveToNext()){
                orderExtInfo = new OrderExtInfo();
                orderExtInfo.orderId = cursor.getLong(cursor.getColumnIndex("orderId"));
                orderExtInfo.waitSeconds = cursor.getLong(cursor.getColumnIndex("waitSeconds"));
                orderExtInfo.travelSeconds = cursor.getLong(cursor.getColumnIndex("travelSeconds"));
                orderExtInfo.waitSecondsPauseTime = cursor.getLong(cursor.getColumnIndex("waitSecondsPauseTime"));
                orderExtInfo.travelSecondsPauseTime = cursor.getLong(cursor.getColumnIndex("travelSecondsPauseTime"));
                break;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return  orderExtInfo;
    }
}
