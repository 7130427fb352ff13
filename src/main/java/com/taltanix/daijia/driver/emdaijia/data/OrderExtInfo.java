/*
 * Stores per-order wait and travel counters in the local t_OrderExtInfo table, keyed by orderId.
 * save inserts a row, the static update methods overwrite chosen columns of every row with that
 * orderId, findOne reads one back, and delete removes them. The update methods never insert. A row
 * has to be saved first, or their writes match nothing and have no effect.
 */
package com.taltanix.daijia.driver.emdaijia.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.driver.emdaijia.db.SqliteHelper;

/**
 * 订单额外扩展信息实体
 */
public class OrderExtInfo {

	/**
	 * This is the key used by every update, delete and findOne query.
	 */
	public long orderId;

    public long waitSeconds;        //等候时长   单位:秒

    public long travelSeconds;

    public long waitSecondsPauseTime;

    public long travelSecondsPauseTime;

    public OrderExtInfo(){
    }

    /**
     * 保存到数据库
     */
    public boolean save(){
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("orderId", orderId);
        values.put("waitSeconds", waitSeconds);
        values.put("travelSeconds", travelSeconds);
        values.put("waitSecondsPauseTime", waitSecondsPauseTime);
        values.put("travelSecondsPauseTime", travelSecondsPauseTime);

        // insert returns -1 on failure, so true means a new row was added.
        return db.insert("t_OrderExtInfo", null, values) != -1;
    }

    public static void delete(Long orderId){
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        // Removes every row whose orderId matches, and does nothing when none does.
        db.delete("t_OrderExtInfo", "orderId = ?", new String[]{String.valueOf(orderId)});
    }

    /**
     * Writes only waitSeconds and leaves waitSecondsPauseTime untouched, unlike the three-argument
     * overload, which sets both.
     */
    public static void updateWaitSeconds(long waitSeconds, long orderId) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();

        ContentValues values = new ContentValues();
        values.put("waitSeconds", waitSeconds);
        // The count of updated rows is discarded, so callers cannot tell whether a row matched.
        db.update("t_OrderExtInfo", values, "orderId = ?", new String []{String.valueOf(orderId)});
    }

    public static void updateWaitSeconds(long waitSeconds, long waitSecondsPauseTime, long orderId){
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();

        ContentValues values = new ContentValues();
        values.put("waitSeconds", waitSeconds);
        values.put("waitSecondsPauseTime", waitSecondsPauseTime);
        db.update("t_OrderExtInfo", values, "orderId = ?", new String []{String.valueOf(orderId)});
    }

    public static void updateWaitSecondsPauseTime(long waitSecondsPauseTime, long orderId) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();

        ContentValues values = new ContentValues();
        values.put("waitSecondsPauseTime", waitSecondsPauseTime);
        db.update("t_OrderExtInfo", values, "orderId = ?", new String []{String.valueOf(orderId)});
    }

    /**
     * Sets both travel columns in one update statement, so a single call changes them together.
     */
    public static void updateTravelSeconds(long travelSeconds, long travelSecondsPauseTime, long orderId) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();

        ContentValues values = new ContentValues();
        values.put("travelSeconds", travelSeconds);
        values.put("travelSecondsPauseTime", travelSecondsPauseTime);
        db.update("t_OrderExtInfo", values, "orderId = ?", new String []{String.valueOf(orderId)});
    }

    public static void updateTravelSecondsPauseTime(long travelSecondsPauseTime, long orderId) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();

        ContentValues values = new ContentValues();
        values.put("travelSecondsPauseTime", travelSecondsPauseTime);
        db.update("t_OrderExtInfo", values, "orderId = ?", new String []{String.valueOf(orderId)});
    }

    /**
     * Returns the first matching row, or null when the order has no stored row. The break keeps
     * the loop to one pass.
     */
    public static OrderExtInfo findOne(Long orderId) {
        OrderExtInfo orderExtInfo = null;
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        Cursor cursor = db.rawQuery("select * from t_OrderExtInfo where orderId = ?", new String[]{String.valueOf(orderId)});
        try {
            while (cursor.moveToNext()) {
                orderExtInfo = new OrderExtInfo();
                orderExtInfo.orderId = cursor.getLong(cursor.getColumnIndex("orderId"));
                orderExtInfo.waitSeconds = cursor.getLong(cursor.getColumnIndex("waitSeconds"));
                orderExtInfo.travelSeconds = cursor.getLong(cursor.getColumnIndex("travelSeconds"));
                orderExtInfo.waitSecondsPauseTime = cursor.getLong(cursor.getColumnIndex("waitSecondsPauseTime"));
                orderExtInfo.travelSecondsPauseTime = cursor.getLong(cursor.getColumnIndex("travelSecondsPauseTime"));
                break;
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return orderExtInfo;
    }
}
