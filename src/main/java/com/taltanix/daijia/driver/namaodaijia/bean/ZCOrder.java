/*
 * Maps rows of the t_zcorder SQLite table to and from ZCOrder objects, which add five columns to
 * the shared order fields inherited from BaseOrder. Each method gets the database from the
 * SqliteHelper singleton itself, so the object holds no connection state. Writes go through two
 * methods: saveOrder inserts the base columns from getBaseContentValues plus the extra ones, and
 * updateEndAddr rewrites only the destination. Every read runs a query, hands each row to
 * cursorToOrder and closes the cursor in a finally block.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.driver.namaodaijia.db.SqliteHelper;

import java.util.LinkedList;
import java.util.List;

public class ZCOrder extends BaseOrder{

	public long carTypeId;
	public String carTypeName;
    public String serviceType;
    public String flightNo;
    public String trainNo;

    /**
     * Builds an order from the cursor's current row, so the caller must position the cursor first.
     * Several column names differ from the field names: consumerName feeds passengerName,
     * startAddr feeds fromPlace, endAddr feeds toPlace, serverTime feeds time and companyName
     * feeds companyAbbreviation.
     */
    public static ZCOrder cursorToOrder(Cursor cursor) {
		ZCOrder orderInfo = new ZCOrder();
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
		// fixPrice is stored as an integer, and only 1 gives true, so 0 or any other value reads
		// as false.
		orderInfo.fixPrice = cursor.getInt(cursor.getColumnIndex("fixPrice")) == 1;
		orderInfo.companyAbbreviation = cursor.getString(cursor.getColumnIndex("companyName"));
		orderInfo.budgetPay = cursor.getDouble(cursor.getColumnIndex("budgetPay"));
		orderInfo.passengerId = cursor.getLong(cursor.getColumnIndex("passengerId"));
		orderInfo.driverId = cursor.getLong(cursor.getColumnIndex("driverId"));
		orderInfo.companyId = cursor.getLong(cursor.getColumnIndex("companyId"));
		orderInfo.carTypeId = cursor.getLong(cursor.getColumnIndex("carTypeId"));
		orderInfo.carTypeName = cursor.getString(cursor.getColumnIndex("carTypeName"));
		orderInfo.status = cursor.getInt(cursor.getColumnIndex("status"));
        orderInfo.serviceType = cursor.getString(cursor.getColumnIndex("serviceType"));
        orderInfo.flightNo = cursor.getString(cursor.getColumnIndex("flightNo"));
        orderInfo.trainNo = cursor.getString(cursor.getColumnIndex("trainNo"));
		return orderInfo;
	}

	/**
	 * Always inserts a new row rather than updating one. It returns true when SQLite reports a row
	 * id; insert returns -1 on failure, which maps to false.
	 */
	public boolean saveOrder() {
		SqliteHelper sqliteHelper = SqliteHelper.getInstance();
		SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
		ContentValues values = getBaseContentValues("zhuanche");
		values.put("carTypeId", carTypeId);
		values.put("carTypeName", carTypeName);
		values.put("serviceType",serviceType);
		values.put("flightNo", flightNo);
		values.put("trainNo", trainNo);
		return db.insert("t_zcorder", null, values) != -1 ;
	}

	public static ZCOrder findByID(Long orderID) {
		SqliteHelper sqliteHelper = SqliteHelper.getInstance();
		SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
		Cursor cursor = db.rawQuery("select * from t_zcorder where order_id = ? ", new String[]{String.valueOf(orderID)});
		ZCOrder orderInfo = null;
		try {
			// On a fresh cursor, moveToNext lands on the first row. Only that row is read, and
			// null is returned when no order_id matches.
			if (cursor.moveToNext()) {
				orderInfo = cursorToOrder(cursor);
			}
		}finally {
			cursor.close();
		}
		return orderInfo;
	}

	public static List<ZCOrder> findAllExcuteTask(long driverID) {
		SqliteHelper sqliteHelper = SqliteHelper.getInstance();
		SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
		// Returns only rows for this driver with status 2, oldest created first; an empty list
		// means none matched.
		Cursor cursor = db.rawQuery("select * from t_zcorder where driverId = ? and status = 2 order by created asc", new String[]{String.valueOf(driverID)});
		List<ZCOrder> list = new LinkedList<>();
		try {
			while (cursor.moveToNext()) {
				ZCOrder orderInfo =cursorToOrder(cursor);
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
		// A null where clause removes every row in the table.
		db.delete("t_zcorder", null, null);
	}

	public static List<ZCOrder> findAll() {
		SqliteHelper sqliteHelper = SqliteHelper.getInstance();
		SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
		// There is no order by clause, so the list follows whatever order SQLite returns the rows
		// in.
		Cursor cursor = db.rawQuery("select * from t_zcorder", new String[]{});
		List<ZCOrder> list = new LinkedList<>();
		try {
			while (cursor.moveToNext()) {
				ZCOrder orderInfo = cursorToOrder(cursor);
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
		// Changes only the three destination columns of the row with this orderId. It returns true
		// only when exactly one row changed, so it is false for an order that was never saved.
		return db.update("t_zcorder", values, "order_id = ?", new String[]{String.valueOf(orderId)}) == 1;
	}

	public static void deleteById(Long orderId) {
		final SqliteHelper helper = SqliteHelper.getInstance();
		final SQLiteDatabase db = helper.openSqliteDatabase();
		db.delete("t_zcorder" , "order_id = ?", new String[]{String.valueOf(orderId)});
	}
}
