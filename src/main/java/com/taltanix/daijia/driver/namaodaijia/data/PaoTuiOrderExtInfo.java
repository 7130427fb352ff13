/*
 * Keeps per-order timing figures in the t_paotuiOrderExtInfo table, keyed by orderId: wait
 * seconds, travel seconds and the time already counted before a pause. save inserts the row. Each
 * static update method rewrites a subset of the columns, so the row must be saved first or the
 * update changes nothing. findOne reads the row back and delete removes it. Every call gets the
 * database from SqliteHelper.getInstance().
 */
package com.taltanix.daijia.driver.namaodaijia.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.driver.namaodaijia.db.SqliteHelper;

public class PaoTuiOrderExtInfo {

	public long orderId;
	public long waitSeconds;
	public long travelSeconds;
	public long waitSecondsPauseTime; //总的前段已经走了的等待时间
	public long travelSecondsPauseTime; //总的前段已经走了的行驶时间
	
	public boolean save() {
		SqliteHelper helper = SqliteHelper.getInstance();
		SQLiteDatabase db = helper.openSqliteDatabase();
		
		ContentValues values = new ContentValues();
		values.put("orderId", orderId);
		values.put("waitSeconds", waitSeconds);
		values.put("travelSeconds", travelSeconds);
		values.put("waitSecondsPauseTime", waitSecondsPauseTime);
		values.put("travelSecondsPauseTime", travelSecondsPauseTime);
		
		// Inserts every time it is called, so a second save for the same orderId adds another row
		// unless the table forbids it.
		return db.insert("t_paotuiOrderExtInfo", null, values) == -1 ? false : true;
	}
	
	public static void delete(Long orderId) {
		SqliteHelper helper = SqliteHelper.getInstance();
		SQLiteDatabase db = helper.openSqliteDatabase();
		String whereClause = "orderId = ?";// 删除条件
		String[] whereArgs = { String.valueOf(orderId) };
		// Removes all rows for the order and reports no count.
		db.delete("t_paotuiOrderExtInfo", whereClause, whereArgs);
	}
	
	/**
	 * Writes waitSeconds alone and leaves waitSecondsPauseTime as it was. An order without a row
	 * is skipped without any error.
	 */
	public static void updateWaitSeconds(long waitSeconds, long orderId) {
		SqliteHelper helper = SqliteHelper.getInstance();
		SQLiteDatabase db = helper.openSqliteDatabase();
		ContentValues values = new ContentValues();
		values.put("waitSeconds", waitSeconds);
		String whereClause = "orderId = ?";// 更新条件
		String[] whereArgs = { String.valueOf(orderId) };
		db.update("t_paotuiOrderExtInfo", values, whereClause, whereArgs);
	}
	
	/**
	 * Writes both wait columns in one statement, so they are updated together.
	 */
	public static void updateWaitSeconds(long waitSeconds, long waitSecondsPauseTime, long orderId) {
		SqliteHelper helper = SqliteHelper.getInstance();
		SQLiteDatabase db = helper.openSqliteDatabase();
		ContentValues values = new ContentValues();
		values.put("waitSeconds", waitSeconds);
		values.put("waitSecondsPauseTime", waitSecondsPauseTime);
		String whereClause = "orderId = ?";// 更新条件
		String[] whereArgs = { String.valueOf(orderId) };
		db.update("t_paotuiOrderExtInfo", values, whereClause, whereArgs);
	}
	
	public static void updateWaitSecondsPauseTime(long waitSecondsPauseTime, long orderId) {
		SqliteHelper helper = SqliteHelper.getInstance();
		SQLiteDatabase db = helper.openSqliteDatabase();
		ContentValues values = new ContentValues();
		values.put("waitSecondsPauseTime", waitSecondsPauseTime);
		String whereClause = "orderId = ?";// 更新条件
		String[] whereArgs = { String.valueOf(orderId) };
		db.update("t_paotuiOrderExtInfo", values, whereClause, whereArgs);
	}
	
	/**
	 * Travel counterpart of the three-argument updateWaitSeconds. There is no travel variant that
	 * writes travelSeconds alone.
	 */
	public static void updateTravelSeconds(long travelSeconds, long travelSecondsPauseTime, long orderId) {
		SqliteHelper helper = SqliteHelper.getInstance();
		SQLiteDatabase db = helper.openSqliteDatabase();
		ContentValues values = new ContentValues();
		values.put("travelSeconds", travelSeconds);
		values.put("travelSecondsPauseTime", travelSecondsPauseTime);
		String whereClause = "orderId = ?";// 更新条件
		String[] whereArgs = { String.valueOf(orderId) };
		db.update("t_paotuiOrderExtInfo", values, whereClause, whereArgs);
	}
	
	public static void updateTravelSecondsPauseTime(long travelSecondsPauseTime, long orderId) {
		SqliteHelper helper = SqliteHelper.getInstance();
		SQLiteDatabase db = helper.openSqliteDatabase();
		ContentValues values = new ContentValues();
		values.put("travelSecondsPauseTime", travelSecondsPauseTime);
		String whereClause = "orderId = ?";// 更新条件
		String[] whereArgs = { String.valueOf(orderId) };
		db.update("t_paotuiOrderExtInfo", values, whereClause, whereArgs);
	}
	
	public static PaoTuiOrderExtInfo findOne(Long orderId) {
		PaoTuiOrderExtInfo orderExtInfo = null;
		SqliteHelper helper = SqliteHelper.getInstance();
		SQLiteDatabase db = helper.openSqliteDatabase();
		String sql ="select * from t_paotuiOrderExtInfo where orderId = ?";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(orderId)});
		try {
			// Only the first matching row is used. The result is null when the order has no row.
			if (cursor.moveToNext()) {
				orderExtInfo = new PaoTuiOrderExtInfo();
				orderExtInfo.orderId = cursor.getLong(cursor.getColumnIndex("orderId"));
				orderExtInfo.waitSeconds = cursor.getLong(cursor.getColumnIndex("waitSeconds"));
				orderExtInfo.travelSeconds = cursor.getLong(cursor.getColumnIndex("travelSeconds"));
				orderExtInfo.waitSecondsPauseTime = cursor.getLong(cursor.getColumnIndex("waitSecondsPauseTime"));
				orderExtInfo.travelSecondsPauseTime = cursor.getLong(cursor.getColumnIndex("travelSecondsPauseTime"));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return orderExtInfo;
	}
}
