/*
 * Holds an errand order, adding estimated mileage, time and pricing fields to the inherited order
 * data, and keeps it in the local t_ptorder table. saveOrder writes a row. cursorToOrder turns a
 * row back into an object, and every finder here uses it. updateEndAddr, deleteById and deleteAll
 * change or remove rows. Each database method gets its own SQLiteDatabase from SqliteHelper.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.driver.namaodaijia.db.SqliteHelper;

import java.util.LinkedList;
import java.util.List;

public class PTOrder extends BaseOrder {
    public String images;// 图片路径
    public String distanceStr;//距离字符串
    public double esMileage;//跑腿预估公里
    public double esMileagePrice;//预估公里计费
    public double esTravelTimePrice;//预估时间费用
    public int esTravelTime;//估算分钟
    /**
     * Stored as the integer 1 or 0, and read back as true only when the column holds 1.
     */
    public boolean errandValuationMethod;//计价方式
    public String content;//费用介绍

    public String errandType;//跑腿类型

    /**
     * cursorToOrder never reads this field and saveOrder never writes it, so it lives only in
     * memory and is lost after a save and reload.
     */
    public String ptEndTimeStr;//时间字符串

    /**
     * Maps the row the cursor is currently on, so the caller must position the cursor first and
     * must close it afterwards. Several column names differ from field names: consumerName fills
     * passengerName, startAddr fills fromPlace, endAddr fills toPlace, serverTime fills time and
     * companyName fills companyAbbreviation.
     */
    public static PTOrder cursorToOrder(Cursor cursor) {
        PTOrder orderInfo = new PTOrder();
        orderInfo.orderId = cursor.getLong(cursor.getColumnIndex("order_id"));
        orderInfo.orderNumber = cursor.getString(cursor.getColumnIndex("orderNumber"));
        orderInfo.passengerName = cursor.getString(cursor.getColumnIndex("consumerName"));
        orderInfo.passengerPhone = cursor.getString(cursor.getColumnIndex("consumerPhone"));
        orderInfo.startLat = cursor.getDouble(cursor.getColumnIndex("startLat"));
        orderInfo.startLng = cursor.getDouble(cursor.getColumnIndex("startLng"));
        orderInfo.fromPlace = cursor.getString(cursor.getColumnIndex("startAddr"));
        orderInfo.endLat = cursor.getDouble(cursor.getColumnIndex("endLat"));
        orderInfo.endLng = cursor.getDouble(cursor.getColumnIndex("endLng"));
        orderInfo.toPlace = cursor.getString(cursor.getColumnIndex("endAddr"));
        orderInfo.time = cursor.getLong(cursor.getColumnIndex("serverTime"));
        orderInfo.memo = cursor.getString(cursor.getColumnIndex("memo"));
        orderInfo.orderType = cursor.getString(cursor.getColumnIndex("orderType"));
        orderInfo.fromSource = cursor.getString(cursor.getColumnIndex("fromSource"));
        orderInfo.esMoney = cursor.getDouble(cursor.getColumnIndex("esMoney"));
        orderInfo.driverName = cursor.getString(cursor.getColumnIndex("driverName"));
        // Integer flags map 1 to true and any other value, including 0, to false.
        orderInfo.fixPrice = cursor.getInt(cursor.getColumnIndex("fixPrice")) == 1;
        orderInfo.companyAbbreviation = cursor.getString(cursor.getColumnIndex("companyName"));
        orderInfo.budgetPay = cursor.getDouble(cursor.getColumnIndex("budgetPay"));
        orderInfo.passengerId = cursor.getLong(cursor.getColumnIndex("passengerId"));
        orderInfo.driverId = cursor.getLong(cursor.getColumnIndex("driverId"));
        orderInfo.companyId = cursor.getLong(cursor.getColumnIndex("companyId"));
        orderInfo.images = cursor.getString(cursor.getColumnIndex("images"));
        orderInfo.distanceStr = cursor.getString(cursor.getColumnIndex("distanceStr"));
        orderInfo.esMileage = cursor.getDouble(cursor.getColumnIndex("esMileage"));
        orderInfo.esMileagePrice = cursor.getDouble(cursor.getColumnIndex("esMileagePrice"));
        orderInfo.esTravelTimePrice = cursor.getDouble(cursor.getColumnIndex("esTravelTimePrice"));
        orderInfo.esTravelTime = cursor.getInt(cursor.getColumnIndex("esTravelTime"));
        orderInfo.errandValuationMethod = cursor.getInt(cursor.getColumnIndex("errandValuationMethod")) == 1;
        orderInfo.status = cursor.getInt(cursor.getColumnIndex("status"));
        orderInfo.content = cursor.getString(cursor.getColumnIndex("content"));
        orderInfo.errandType = cursor.getString(cursor.getColumnIndex("errandType"));
        return orderInfo;
    }


    /**
     * Starts from the values that the inherited getBaseContentValues builds for "errand", then
     * adds the errand-only columns and inserts one new row. Returns false when
     * SQLiteDatabase.insert reports -1 for an error.
     */
    public boolean saveOrder() {
        SqliteHelper sHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sHelper.openSqliteDatabase();
        ContentValues values = getBaseContentValues("errand");
        values.put("images", images);
        values.put("distanceStr", distanceStr);
        values.put("esMileage", esMileage);
        values.put("esMileagePrice", esMileagePrice);
        values.put("esTravelTime", esTravelTime);
        values.put("esTravelTimePrice", esTravelTimePrice);
        // Writing 1 or 0 lets the == 1 check in cursorToOrder restore the same boolean.
        values.put("errandValuationMethod", errandValuationMethod ? 1 : 0);
        values.put("content", content);
        values.put("errandType", errandType);
        // Always an insert, never an update, so saving the same order twice tries to add a second
        // row.
        return db.insert("t_ptorder", null, values) != -1;
    }


    /**
     * Returns the first row whose order_id matches, or null when none does. The cursor is closed
     * in finally even if mapping throws.
     */
    public static PTOrder findByID(Long orderId) {
        SqliteHelper sHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sHelper.openSqliteDatabase();
        Cursor cursor = db.rawQuery("select * from t_ptorder where order_id = ? ", new String[]{String.valueOf(orderId)});
        PTOrder orderInfo = null;
        try {
            // The break stops after one row, so any other rows with the same id are ignored.
            while (cursor.moveToNext()) {
                orderInfo = PTOrder.cursorToOrder(cursor);
                break;
            }
        } finally {
            cursor.close();
        }
        return orderInfo;
    }

    /**
     * Writes only the destination coordinates and address, with toPlace going into endAddr, for
     * this orderId. Returns true only when exactly one row changed. It gives false when the order
     * was never saved, and also when duplicate rows exist, even though all of them are updated.
     */
    public boolean updateEndAddr() {
        SqliteHelper sHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("endLat", endLat);
        values.put("endLng", endLng);
        values.put("endAddr", toPlace);
        int effect = db.update("t_ptorder", values, "order_id = ?", new String[]{String.valueOf(orderId)});
        return effect == 1;
    }

    /**
     * Returns this driver's rows with status 2, oldest first by the created column, or an empty
     * list when there are none.
     */
    public static List<PTOrder> findAllExcuteTask(long driverId) {
        SqliteHelper sHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sHelper.openSqliteDatabase();
        Cursor cursor = db.rawQuery("select * from t_ptorder where driverId = ? and status = 2 order by created asc", new String[]{String.valueOf(driverId)});
        List<PTOrder> list = new LinkedList<>();
        try {
            while (cursor.moveToNext()) {
                PTOrder orderInfo = PTOrder.cursorToOrder(cursor);
                list.add(orderInfo);
            }
        } finally {
            cursor.close();
        }
        return list;

    }

    /**
     * A null where clause removes every row of t_ptorder.
     */
    public static void deleteAll() {
        SqliteHelper sHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sHelper.openSqliteDatabase();
        db.delete("t_ptorder", null, null);
    }

    /**
     * Returns every row with no filter and no ORDER BY, so the order is whatever SQLite yields.
     * The list is empty when the table is empty.
     */
    public static List<PTOrder> findAll() {
        SqliteHelper sHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sHelper.openSqliteDatabase();
        Cursor cursor = db.rawQuery("select * from t_ptorder", new String[]{});
        List<PTOrder> list = new LinkedList<>();
        try {
            while (cursor.moveToNext()) {
                PTOrder orderInfo = PTOrder.cursorToOrder(cursor);
                list.add(orderInfo);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Removes every row with this order id. The deleted count is discarded, so the caller cannot
     * tell whether anything was removed.
     */
    public static void deleteById(Long orderId) {
        SqliteHelper sHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sHelper.openSqliteDatabase();
        db.delete("t_ptorder", "order_id = ?", new String[]{String.valueOf(orderId)});
    }
}
