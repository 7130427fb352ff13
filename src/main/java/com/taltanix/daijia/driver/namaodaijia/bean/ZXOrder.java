/*
 * Maps rows of the t_zxorder SQLite table to and from ZXOrder objects, which add a line id, a type
 * code and a people count to the shared fields from BaseOrder. Every method gets its database from
 * the SqliteHelper singleton, and every read hands each row to cursorToOrder and closes the cursor
 * in a finally block. getZxOrderType turns the type code into a display string, falling back to
 * the inherited getOrderType for codes it does not know. saveOrder inserts a row, updateEndAddr
 * rewrites only the destination, and the delete methods remove one row or all of them.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.db.SqliteHelper;

import java.util.LinkedList;
import java.util.List;

public class ZXOrder extends BaseOrder{
    public long lineId;
    /**
     * Type code read by getZxOrderType: 0, 1 and 2 each map to a string resource, and any other
     * value falls back to getOrderType.
     */
    public int zxOrderType;
    public int peopleNumber;

    /**
     * Reads the cursor's current row, so the cursor must already be positioned. Column and field
     * names differ in places: consumerName goes to passengerName, startAddr to fromPlace, endAddr
     * to toPlace, serverTime to time and companyName to companyAbbreviation.
     */
    public static ZXOrder cursorToOrder(Cursor cursor) {
        ZXOrder orderInfo = new ZXOrder();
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
        orderInfo.esMoney = cursor.getDouble(cursor.getColumnIndex("esMoney" ));
        orderInfo.driverName = cursor.getString(cursor.getColumnIndex("driverName"));
        // Only a stored 1 reads as true.
        orderInfo.fixPrice = cursor.getInt(cursor.getColumnIndex("fixPrice")) == 1;
        orderInfo.companyAbbreviation = cursor.getString(cursor.getColumnIndex("companyName"));
        orderInfo.budgetPay = cursor.getDouble(cursor.getColumnIndex("budgetPay"));

        orderInfo.passengerId = cursor.getLong(cursor.getColumnIndex("passengerId"));
        orderInfo.driverId = cursor.getLong(cursor.getColumnIndex("driverId"));
        orderInfo.companyId = cursor.getLong(cursor.getColumnIndex("companyId"));
        orderInfo.lineId = cursor.getLong(cursor.getColumnIndex("lineId"));
        orderInfo.status = cursor.getInt(cursor.getColumnIndex("status"));
        orderInfo.zxOrderType = cursor.getInt(cursor.getColumnIndex("zxOrderType"));
        orderInfo.peopleNumber = cursor.getInt(cursor.getColumnIndex("peopleNumber"));
        return orderInfo;
    }

    /**
     * Example: zxOrderType 1 returns the R.string.baoche text from the given context, while 5 or
     * -1 returns whatever getOrderType gives for the same context.
     */
    public String getZxOrderType(Context context) {
        if (zxOrderType == 0) {
            return context.getString(R.string.pinche);
        } else if (zxOrderType == 1) {
            return context.getString(R.string.baoche);
        } else if (zxOrderType == 2) {
            return context.getString(R.string.jihuo);
        } else {
            return getOrderType(context);
        }
    }


    public boolean saveOrder() {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        // Starts from the base columns for "zhuanxian" and adds the three extra columns. It
        // returns false only when insert reports -1.
        ContentValues values = getBaseContentValues("zhuanxian");
        values.put("lineId", lineId);
        values.put("zxOrderType", zxOrderType);
        values.put("peopleNumber", peopleNumber);
        return db.insert("t_zxorder", null, values) != -1 ;
    }

    public static ZXOrder findByID(Long orderID) {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        Cursor cursor = db.rawQuery("select * from t_zxorder where order_id = ? ", new String[]{String.valueOf(orderID)});
        ZXOrder orderInfo = null;
        try {
            // Only the first matching row is mapped, and the result stays null when order_id has
            // no row.
            if (cursor.moveToNext()) {
                orderInfo = cursorToOrder(cursor);
            }
        }finally {
            cursor.close();
        }
        return orderInfo;
    }

    public static List<ZXOrder> findAllExcuteTask(long driverID) {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        // Filters on this driver and status 2, sorted by created ascending, and yields an empty
        // list when nothing matches.
        Cursor cursor = db.rawQuery("select * from t_zxorder where driverId = ? and status = 2 order by created asc", new String[]{String.valueOf(driverID)});
        List<ZXOrder> list = new LinkedList<>();
        try {
            while (cursor.moveToNext()) {
                ZXOrder orderInfo =cursorToOrder(cursor);
                list.add(orderInfo);
            }
        }finally {
            cursor.close();
        }
        return list;
    }

    public static void deleteAll() {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        // A null where clause deletes every row.
        db.delete("t_zxorder", null, null);
    }

    public static List<ZXOrder> findAll() {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        // The rows are not sorted, so callers must not rely on the list order.
        Cursor cursor = db.rawQuery("select * from t_zxorder", new String[]{});
        List<ZXOrder> list = new LinkedList<>();
        try {
            while (cursor.moveToNext()) {
                ZXOrder orderInfo = cursorToOrder(cursor);
                list.add(orderInfo);
            }
        }finally {
            cursor.close();
        }
        return list;
    }

    public boolean updateEndAddr() {
        final SqliteHelper helper = SqliteHelper.getInstance();
        final SQLiteDatabase db = helper.openSqliteDatabase();
        final ContentValues values = new ContentValues();
        values.put("endLat", endLat);
        values.put("endLng", endLng);
        values.put("endAddr", toPlace);
        // Returns true only when exactly one row with this orderId was updated; only endLat,
        // endLng and endAddr are written.
        return db.update("t_zxorder", values, "order_id = ?", new String[]{String.valueOf(orderId)}) == 1;
    }

    public static void deleteById(Long orderId) {
        final SqliteHelper helper = SqliteHelper.getInstance();
        final SQLiteDatabase db = helper.openSqliteDatabase();
        // Returns nothing, so a missing orderId passes silently.
        db.delete("t_zxorder" , "order_id = ?", new String[]{String.valueOf(orderId)});
    }
}
