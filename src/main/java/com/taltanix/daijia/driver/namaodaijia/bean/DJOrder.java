/*
 * Persists the order type saved as "daijia" in table t_djorder, through the database opened by the
 * SqliteHelper singleton. saveOrder inserts getBaseContentValues("daijia"), which also writes the
 * price rules. cursorToOrder rebuilds an order from the current row, and every finder wraps it and
 * closes its cursor in a finally block. Only the base columns round-trip; fields such as mileage,
 * the fee parts and chargeStartTimes keep their defaults on loaded orders.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.driver.namaodaijia.db.SqliteHelper;

import java.util.LinkedList;
import java.util.List;

public class DJOrder extends BaseOrder {
	/**
	 * Reads the current row by the column names getBaseContentValues writes. It does not move the
	 * cursor, so the caller must place the cursor on a row first.
	 */
	public static DJOrder cursorToOrder(Cursor cursor) {
		DJOrder orderInfo = new DJOrder();
		orderInfo.orderId = cursor.getLong(cursor.getColumnIndex("order_id"));

		orderInfo.orderNumber = cursor.getString(cursor
				.getColumnIndex("orderNumber"));
		orderInfo.passengerName = cursor.getString(cursor
				.getColumnIndex("consumerName"));
		orderInfo.passengerPhone = cursor.getString(cursor
				.getColumnIndex("consumerPhone"));
		orderInfo.startLat = cursor.getDouble(cursor.getColumnIndex("startLat"));
		orderInfo.startLng = cursor.getDouble(cursor.getColumnIndex("startLng"));
		orderInfo.fromPlace = cursor.getString(cursor
				.getColumnIndex("startAddr"));
		orderInfo.endLat = cursor.getDouble(cursor.getColumnIndex("endLat"));
		orderInfo.endLng = cursor.getDouble(cursor.getColumnIndex("endLng"));
		orderInfo.toPlace = cursor.getString(cursor.getColumnIndex("endAddr"));
		orderInfo.time = cursor.getLong(cursor.getColumnIndex("serverTime"));
		orderInfo.memo = cursor.getString(cursor.getColumnIndex("memo"));
		orderInfo.orderType = cursor.getString(cursor
				.getColumnIndex("orderType"));
		orderInfo.fromSource = cursor.getString(cursor
				.getColumnIndex("fromSource"));
		orderInfo.esMoney = cursor.getDouble(cursor.getColumnIndex("esMoney"));
		orderInfo.driverName = cursor.getString(cursor
				.getColumnIndex("driverName"));
		
		// Only 1 maps to true; any other stored value gives false.
		orderInfo.fixPrice = cursor.getInt(cursor
				.getColumnIndex("fixPrice")) == 1 ? true : false;
		orderInfo.companyAbbreviation = cursor.getString(cursor
				.getColumnIndex("companyName"));
		// The column always lands in budgetPay. For a daijia order, the saved shouldCash value
		// comes back in budgetPay, not in shouldCash.
		orderInfo.budgetPay = cursor.getDouble(cursor
				.getColumnIndex("budgetPay"));
		orderInfo.passengerId = cursor.getLong(cursor
				.getColumnIndex("passengerId"));
		orderInfo.driverId = cursor
				.getLong(cursor.getColumnIndex("driverId"));
		orderInfo.companyId = cursor.getLong(cursor
				.getColumnIndex("companyId"));
		orderInfo.status = cursor.getInt(cursor.getColumnIndex("status"));
		return orderInfo;
	}

	/**
	 * Writes only the destination columns. Returns true only when exactly one row matched the id,
	 * so zero rows or duplicate rows give false.
	 */
	public boolean updateEndAddr() {
		SqliteHelper sqliteHelper = SqliteHelper.getInstance();
		SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
		ContentValues values = new ContentValues();
		values.put("endLat", this.endLat);
		values.put("endLng", this.endLng);
		values.put("endAddr", this.toPlace);
		return db.update("t_djorder", values, "order_id = ?",
				new String[] { String.valueOf(this.orderId) }) == 1;
	}
	
	/**
	 * Returns false when insert reports -1. The price rows are written while the values are built,
	 * before the insert runs, so they stay even if the insert fails.
	 */
	public boolean saveOrder() {
		SqliteHelper sqliteHelper = SqliteHelper.getInstance();
		SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
		ContentValues values = getBaseContentValues("daijia");
		return db.insert("t_djorder", null, values) == -1 ? false : true;
	}

	/**
	 * Takes the first matching row only, because the loop breaks after one read; returns null when
	 * no row matches.
	 */
	public static DJOrder findByID(Long orderID) {
		SqliteHelper sqliteHelper = SqliteHelper.getInstance();
		SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
		Cursor cursor = db.rawQuery("select * from t_djorder where order_id = ? ",
				new String[] { String.valueOf(orderID) });
		DJOrder orderInfo = null;
		try {
			while (cursor.moveToNext()) {
				orderInfo = cursorToOrder(cursor);
				break;
			}
		} finally {
			cursor.close();
		}
		return orderInfo;
	}
	
	
	/**
	 * Returns this driver's rows with status 2, sorted by the created column in ascending order;
	 * returns an empty list when there are none.
	 */
	public static List<DJOrder> findAllExcuteTask(long driverID){
		SqliteHelper sqliteHelper = SqliteHelper.getInstance();
		SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
		Cursor cursor = db.rawQuery("select * from t_djorder where driverId = ? and status = 2 order by created asc",
				new String[] { String.valueOf(driverID) });
		List<DJOrder> list = new LinkedList<DJOrder>();
		try {
			while (cursor.moveToNext()) {
				DJOrder orderInfo = cursorToOrder(cursor);
				list.add(orderInfo);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * Returns every stored order; the list is empty, never null, when the table has no rows.
	 */
	public static List<DJOrder> findAll() {
		SqliteHelper sqliteHelper = SqliteHelper.getInstance();
		SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
		Cursor cursor = db.rawQuery("select * from t_djorder", new String[0]);
		List<DJOrder> list = new LinkedList<DJOrder>();
		try {
			while (cursor.moveToNext()) {
				DJOrder orderInfo = cursorToOrder(cursor);
				list.add(orderInfo);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * Clears only the order table; the rows in t_distancePriceinfo are left untouched.
	 */
	public static void deleteAll() {
		SqliteHelper sqliteHelper = SqliteHelper.getInstance();
		SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
		db.delete("t_djorder", null, null);

	}

	/**
	 * Removes only the order row; the tiers for that order need DistancePriceInfo.deleteByOrderId.
	 */
	public static void deleteById(Long orderId) {
		SqliteHelper sqliteHelper = SqliteHelper.getInstance();
		SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
		db.delete("t_djorder", "order_id = ?", new String[] { String.valueOf(orderId) });
	}
}
