/*
 * Keeps per-order wait and travel timers in the SQLite table t_paotuiOrderExtInfo, one row per
 * orderId. save inserts a whole row from the fields. The static updaters change one or two columns
 * by orderId without loading the row. findOne rebuilds the object from the stored row. None of the
 * updaters report the affected count, so they only have an effect after save has created the row
 * for that order.
 */
package com.taltanix.daijia.driver.emdaijia.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.driver.emdaijia.db.SqliteHelper;

public class PaoTuiOrderExtInfo {
    public long orderId;  //订单ID
    public long waitSeconds; //待时时 单位：秒
    public long travelSeconds; //行驶时长 单位：秒
    public long waitSecondsPauseTime;//待时暂停 ：大于0表示此时为暂停 等于0表示等时继续计，此时该值表示最后一次开始待时的时间
    public long travelSecondsPauseTime;//行时暂停 ：大于0表示此时为暂停 等于0表示行时继续计，此时该值表示最后一次开始行时的时间

    public PaoTuiOrderExtInfo() {
    }


    /**
     * Inserts without checking for an existing row. It returns false only when
     * SQLiteDatabase.insert reports -1.
     */
    public boolean save() {

        SqliteHelper dbHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = dbHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("orderId", orderId);
        values.put("waitSeconds", waitSeconds);
        values.put("travelSeconds", travelSeconds);
        values.put("waitSecondsPauseTime", waitSecondsPauseTime);
        values.put("travelSecondsPauseTime", travelSecondsPauseTime);
        long row_id = db.insert("t_paotuiOrderExtInfo", null, values);
        return row_id != -1;
    }

    /**
     * Removes every row for the order, and the result is not reported.
     */
    public static void delete(Long orderId) {
        SqliteHelper dbHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = dbHelper.openSqliteDatabase();
        db.delete("t_paotuiOrderExtInfo", "orderId = ?",
                new String[]{"" + orderId});
    }

    /**
     * Changes only the accumulated wait seconds and leaves waitSecondsPauseTime as stored.
     */
    public static void updateWaitSeconds (long waitSeconds,  long orderId) {
        SqliteHelper dbHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = dbHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("waitSeconds", waitSeconds);
        db.update("t_paotuiOrderExtInfo", values, "orderId = ?",
                new String[]{"" + orderId});
    }

    /**
     * Writes the wait seconds and their pause marker in one UPDATE, so both change together.
     */
    public static void updateWaitSeconds (long waitSeconds,long waitSecondsPauseTime,  long orderId) {
        SqliteHelper dbHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = dbHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("waitSeconds", waitSeconds);
        values.put("waitSecondsPauseTime",waitSecondsPauseTime);
        db.update("t_paotuiOrderExtInfo", values, "orderId = ?",
                new String[]{"" + orderId});
    }



    /**
     * Changes only the wait pause marker and keeps the accumulated seconds.
     */
    public static void updateWaitSecondsPauseTime (long waitSecondsPauseTime, long orderId) {
        SqliteHelper dbHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = dbHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("waitSecondsPauseTime", waitSecondsPauseTime);
        db.update("t_paotuiOrderExtInfo", values, "orderId = ?",
                new String[]{ "" + orderId});
    }

    /**
     * Writes travel seconds and their pause marker together. This class has no overload that sets
     * travel seconds alone.
     */
    public static void updateTravelSeconds (long travelSeconds , long travelSecondsPauseTime, long orderId) {
        SqliteHelper dbHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = dbHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("travelSeconds", travelSeconds);
        values.put("travelSecondsPauseTime", travelSecondsPauseTime);
        db.update("t_paotuiOrderExtInfo", values, "orderId = ?",
                new String[] { "" + orderId });
    }

    /**
     * Changes only the travel pause marker.
     */
    public static void updateTravelSecondsPauseTime (long travelSecondsPauseTime, long orderId) {
        SqliteHelper dbHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = dbHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("travelSecondsPauseTime", travelSecondsPauseTime);
        db.update("t_paotuiOrderExtInfo", values, "orderId = ?",
                new String[]{"" + orderId});
    }


    /**
     * Returns the first row for the order, or null when none exists.
     */
    public static PaoTuiOrderExtInfo findOne(Long orderId) {
        SqliteHelper dbHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = dbHelper.openSqliteDatabase();
        Cursor cursor = db.rawQuery("select * from t_paotuiOrderExtInfo where orderId = ?", new String[]{
                "" + orderId});
        PaoTuiOrderExtInfo orderExtInfo = null;
        try {
            if (cursor.moveToNext()) {
                orderExtInfo = new PaoTuiOrderExtInfo();
                orderExtInfo.orderId = cursor.getLong(cursor.getColumnIndex("orderId"));
                orderExtInfo.waitSeconds = cursor.getLong(cursor.getColumnIndex("waitSeconds"));
                orderExtInfo.travelSeconds = cursor.getLong(cursor.getColumnIndex("travelSeconds"));
                orderExtInfo.waitSecondsPauseTime = cursor.getLong(cursor.getColumnIndex("waitSecondsPauseTime"));
                orderExtInfo.travelSecondsPauseTime = cursor.getLong(cursor.getColumnIndex("travelSecondsPauseTime"));
            }
        } finally {
            // Checks for a null cursor before closing it.
            if (cursor != null) {
                cursor.close();
            }
        }
        return orderExtInfo;
    }
}
