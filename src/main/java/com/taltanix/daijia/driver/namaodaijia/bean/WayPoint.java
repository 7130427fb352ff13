/*
 * Stores an order's waypoints in the local SQLite table t_waypoint and reads them back sorted by
 * sequence number. saveOrUpdate chooses between insert and update by asking exists whether a row
 * with the same id is present. findByOrderId and findByOrderIdAndSequence build their objects
 * through cursorToWayPoint, and findByOrderId passes its results through sortIntMethod. Every
 * method gets the database from the SqliteHelper singleton.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.driver.namaodaijia.db.SqliteHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class WayPoint {
	public Long id;
	public String address;
	public double lat;
	public double lng;
	public String contacts;
	public int sequence;
	public String phone;
	public long orderId;
	
	/**
	 * 插入到数据库
	 * @return
	 */
	public boolean save() {
		SqliteHelper sqliteHelper = SqliteHelper.getInstance();
		SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
		ContentValues cv = new ContentValues();
		// Unlike update, this also writes the id column, so the new row takes the caller's id.
		cv.put("id", id);
		cv.put("address", address);
		cv.put("lat", lat);
		cv.put("lng", lng);
		cv.put("contacts", contacts);
		cv.put("sequence", sequence);
		cv.put("phone", phone);
		cv.put("orderId", orderId);
		return db.insert("t_waypoint", null, cv) != -1;
	}
	
	/**
	 * 插入或者更新
	 */
	public void saveOrUpdate() {
		// The choice between update and save depends only on whether a row with this id is
		// present; no other field is compared.
		if (exists(id)) {
			update();
		} else {
			save();
		}
	}

	/**
	 * 更新
	 * @return
	 */
	public boolean update() {
		SqliteHelper sqliteHelper = SqliteHelper.getInstance();
		SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
		ContentValues cv = new ContentValues();
		cv.put("address", address);
		cv.put("lat", lat);
		cv.put("lng", lng);
		cv.put("contacts", contacts);
		cv.put("sequence", sequence);
		cv.put("phone", phone);
		cv.put("orderId", orderId);
		// The row is matched by id alone, and every other column is overwritten with the current
		// field values.
		return db.update("t_waypoint", cv, "id = ?", new String[]{String.valueOf(id)}) != -1;
	}
	
	/**
	 * 删除
	 */
	public static void delete(Long id) {
		SqliteHelper sqliteHelper = SqliteHelper.getInstance();
		SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
		// SQLite compares table names without regard to case, so t_wayPoint names the same table
		// as t_waypoint.
		db.delete("t_wayPoint", "id = ?", new String[] {String.valueOf(id)});
	}
	
	/**
	 * 根据订单ID查询
	 * @return
	 */
	public static List<WayPoint> findByOrderId(long orderId) {
		SqliteHelper sqliteHelper = SqliteHelper.getInstance();
		SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
		Cursor cursor = db.rawQuery("select * from t_waypoint where orderId = ? ", new String[]{String.valueOf(orderId)});
		List<WayPoint> list = new LinkedList<WayPoint>();
		WayPoint wayPoint = null;
		try {
			// Rows come back in table order; the sort below is what puts them in sequence order.
			while (cursor.moveToNext()) {
				wayPoint = cursorToWayPoint(cursor);
				list.add(wayPoint);
			}
		} finally {
			cursor.close();
		}
		// The list is sorted in place, so the method returns the same list built above.
		return sortIntMethod(list);
	}
	
	/**
	 * Deletes every waypoint of the order, but returns true only when exactly one row was removed.
	 * An order with three waypoints yields false even though all three are deleted.
	 */
	public static boolean deleteById(long orderId) {
		SqliteHelper sqliteHelper = SqliteHelper.getInstance();
		SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
		return db.delete("t_waypoint", "orderId = ?", new String[] {String.valueOf(orderId)}) == 1;
	}
	
	public static WayPoint findByOrderIdAndSequence(Long orderId, int sequence) {
		SqliteHelper sqliteHelper = SqliteHelper.getInstance();
		SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
		Cursor cursor = db.rawQuery("select * from t_waypoint where orderId = ? and sequence = ?", new String[] {String.valueOf(orderId), String.valueOf(sequence)});
		// Starting with an empty WayPoint means a miss returns an object with a null id and
		// sequence 0 instead of null.
		WayPoint wayPoint = new WayPoint();
		try {
			// The break keeps only the first matching row.
			while (cursor.moveToNext()) {
				wayPoint = cursorToWayPoint(cursor);
				break;
			}
		} finally {
			cursor.close();
		}
		return wayPoint;
	}
	
	/**
	 * Reads the row the cursor currently points at, so callers must move the cursor onto a row
	 * first.
	 */
	private static WayPoint cursorToWayPoint(Cursor cursor) {
		WayPoint wayPoint = new WayPoint();
		wayPoint.id = cursor.getLong(cursor.getColumnIndex("id"));
		wayPoint.address = cursor.getString(cursor.getColumnIndex("address"));
		wayPoint.lat = cursor.getDouble(cursor.getColumnIndex("lat"));
		wayPoint.lng = cursor.getDouble(cursor.getColumnIndex("lng"));
		wayPoint.contacts = cursor.getString(cursor.getColumnIndex("contacts"));
		wayPoint.sequence = cursor.getInt(cursor.getColumnIndex("sequence"));
		wayPoint.phone = cursor.getString(cursor.getColumnIndex("phone"));
		wayPoint.orderId = cursor.getLong(cursor.getColumnIndex("orderId"));
		return wayPoint;
	}
	
	
	public static List<WayPoint> sortIntMethod(List<WayPoint> list) {
		// Collections.sort is stable, so waypoints with equal sequence keep their earlier relative
		// order. Sequences 3, 1, 2 end up as 1, 2, 3.
		Collections.sort(list, new Comparator() {
			public int compare(Object o1, Object o2) {
				WayPoint s1 = (WayPoint) o1;
				WayPoint s2 = (WayPoint) o2;

				// Returns 1, 0 or -1 by comparing rather than subtracting, which cannot overflow
				// for any pair of ints.
				return s1.sequence > s2.sequence ? 1
						: (s1.sequence == s2.sequence ? 0 : -1);
			}
		});
		return list;
	}
	
	/**
	 * 查询数据是否存在
	 * @param id
	 * @return
	 */
	public static boolean exists(Long id) {
		SqliteHelper sqliteHelper = SqliteHelper.getInstance();
		SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
		// count(*) always yields exactly one row, so the loop reads it once, and an absent id
		// gives 0.
		Cursor cursor = db.rawQuery("select count(*) from t_waypoint where id = ?", new String[]{String.valueOf(id)});
		int count = 0;
		try {
			while (cursor.moveToNext()) {
				count = cursor.getInt(0);
				break;
			}
		}finally {
			cursor.close();
		}
		return count > 0 ? true : false;
	}
}
