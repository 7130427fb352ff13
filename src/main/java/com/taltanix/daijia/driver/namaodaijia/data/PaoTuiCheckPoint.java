/*
 * Stores one check point per order in the t_paotuicheckpoint table and passes it between Android
 * components as a Parcelable. Every database method gets the database from
 * SqliteHelper.getInstance() and matches rows by order_id. Rows are read back through
 * cursorToOrderInfo. saveOrUpdate counts the matching rows first, then chooses between insert and
 * update.
 */
package com.taltanix.daijia.driver.namaodaijia.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.taltanix.daijia.driver.namaodaijia.db.SqliteHelper;

import java.util.LinkedList;
import java.util.List;

public class PaoTuiCheckPoint implements Parcelable{

	/**
	 * Order id. It is stored in the order_id column and is the key for every lookup, update and
	 * delete.
	 */
	public long id;
	public long checkTime;
	public double checkLng;
	public double checkLat;
	public double lastCheckLng;
	public double lastCheckLat;
	/**
	 * Stored as an int. findAll returns only rows whose value is 0 or 1.
	 */
	public int isCheck;
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel target, int arg1) {
		// The write order is id, checkTime, checkLat, checkLng, lastCheckLat, lastCheckLng,
		// isCheck. createFromParcel reads in exactly this order, so any change must be made on
		// both sides.
		target.writeLong(id);
		target.writeLong(checkTime);
		target.writeDouble(checkLat);
		target.writeDouble(checkLng);
		target.writeDouble(lastCheckLat);
		target.writeDouble(lastCheckLng);
		target.writeInt(isCheck);
	}
	
	public static final Parcelable.Creator<PaoTuiCheckPoint> CREATOR = new Creator<PaoTuiCheckPoint>() {
		
		@Override
		public PaoTuiCheckPoint createFromParcel(Parcel source) {
			
			PaoTuiCheckPoint point = new PaoTuiCheckPoint();
			point.id = source.readLong();
			point.checkTime = source.readLong();
			point.checkLat = source.readDouble();
			point.checkLng = source.readDouble();
			point.lastCheckLat = source.readDouble();
			point.lastCheckLng = source.readDouble();
			point.isCheck = source.readInt();
			return point;
		}
		
		@Override
		public PaoTuiCheckPoint[] newArray(int size) {
			
			return new PaoTuiCheckPoint[size];
		}
	};
	
	/**
	 * 保存检查点信息
	 * 
	 * @return
	 */
	public boolean save() {
		
		SqliteHelper helper = SqliteHelper.getInstance();
		SQLiteDatabase db = helper.openSqliteDatabase();
		
		ContentValues values = new ContentValues();
		values.put("order_id", id);
		values.put("checkTime", checkTime);
		values.put("checkLat", checkLat);
		values.put("checkLng", checkLng);
		values.put("lastCheckLat", lastCheckLat);
		values.put("lastCheckLng", lastCheckLng);
		values.put("isCheck", isCheck);
		
		// SQLiteDatabase.insert returns -1 on failure, so any other row id means success. Calling
		// save twice for one id adds a second row unless the table forbids it.
		return db.insert("t_paotuicheckpoint", null, values) == -1 ? false : true;
	}
	
	public static boolean exists(Long orderID) {
		boolean isExists = false;
		
		SqliteHelper helper = SqliteHelper.getInstance();
		SQLiteDatabase db = helper.openSqliteDatabase();
		String sql ="select count(*) from t_paotuicheckpoint where order_id = ? ";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(orderID)});
		try {
			if(cursor.moveToNext()) {
				// Any count of one or more gives true, so duplicate rows still count as existing.
				if(cursor.getInt(0) > 0) {
					
					isExists = true;
				} else {
					
					isExists = false;
				}
			}
		} finally {
			
			cursor.close();
		}
		
		return isExists;
	}
	
	/**
	 * Maps the current cursor row by column name. The mileage column written by updateMileage is
	 * not read into any field.
	 */
	private static PaoTuiCheckPoint cursorToOrderInfo(Cursor cursor) {
		PaoTuiCheckPoint checkPoint = new PaoTuiCheckPoint();
		checkPoint.id = cursor.getLong(cursor.getColumnIndex("order_id"));
		checkPoint.checkTime = cursor.getLong(cursor.getColumnIndex("checkTime"));
		checkPoint.checkLat = cursor.getDouble(cursor.getColumnIndex("checkLat"));
		checkPoint.checkLng = cursor.getDouble(cursor.getColumnIndex("checkLng"));
		checkPoint.lastCheckLat = cursor.getDouble(cursor.getColumnIndex("lastCheckLat"));
		checkPoint.lastCheckLng = cursor.getDouble(cursor.getColumnIndex("lastCheckLng"));
		checkPoint.isCheck = cursor.getInt(cursor.getColumnIndex("isCheck"));
		return checkPoint;
	}
	
	public static PaoTuiCheckPoint findByID(Long orderID) {
		PaoTuiCheckPoint orderInfo = null;
		
		SqliteHelper helper = SqliteHelper.getInstance();
		SQLiteDatabase db = helper.openSqliteDatabase();
		String sql ="select * from t_paotuicheckpoint where order_id = ? ";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(orderID)});
		try {
			// Only the first matching row is used. The result is null when the order has no row.
			if(cursor.moveToNext()) {
				
				orderInfo = cursorToOrderInfo(cursor);
			}
		} finally {
			
			cursor.close();
		}
		
		return orderInfo;
	}
	
	/**
	 * 更新检查点信息
	 * 
	 * @return
	 */
	public boolean update() {
		SqliteHelper helper = SqliteHelper.getInstance();
		SQLiteDatabase db = helper.openSqliteDatabase();
		ContentValues values = new ContentValues();
		values.put("order_id", id);
		values.put("checkTime", checkTime);
		values.put("checkLat", checkLat);
		values.put("checkLng", checkLng);
		values.put("lastCheckLat", lastCheckLat);
		values.put("lastCheckLng", lastCheckLng);
		values.put("isCheck", isCheck);
		String whereClause = "order_id = ?";
		String[] whereArgs = {String.valueOf(id)};
		// True only when exactly one row changed. Zero rows (no record yet) and several rows
		// sharing the order_id both give false.
		return db.update("t_paotuicheckpoint", values, whereClause, whereArgs) == 1;
	}
	
	/**
	 * The parameters shadow the fields, so only the stored row changes. This object keeps its old
	 * coordinates and checkTime. The stored checkTime becomes the current time in milliseconds. No
	 * row is created when the order has none.
	 */
	public void updateLocation(double checkLat, double checkLng, 
			double lastCheckLat, double lastCheckLng) {
		
		SqliteHelper helper = SqliteHelper.getInstance();
		SQLiteDatabase db = helper.openSqliteDatabase();
		ContentValues values = new ContentValues();
		values.put("checkLat", checkLat);
		values.put("checkLng", checkLng);
		values.put("lastCheckLat", lastCheckLat);
		values.put("lastCheckLng", lastCheckLng);
		values.put("checkTime", System.currentTimeMillis());
		String whereClause = "order_id = ?";
		String[] whereArgs = {String.valueOf(id)};
		db.update("t_paotuicheckpoint", values, whereClause, whereArgs);
	}
	
	/**
	 * Writes only the mileage column. The value is not kept on this object, and nothing happens
	 * when no row matches.
	 */
	public void updateMileage(double mileage) {
		
		SqliteHelper helper = SqliteHelper.getInstance();
		SQLiteDatabase db = helper.openSqliteDatabase();
		ContentValues values = new ContentValues();
		values.put("mileage", mileage);
		String whereClause = "order_id = ?";
		String[] whereArgs = {String.valueOf(id)};
		db.update("t_paotuicheckpoint", values, whereClause, whereArgs);
	}
	
	/**
	 * 更新检查点的检查状态
	 * 
	 * @return
	 */
	public boolean updateIsCheck() {
		SqliteHelper helper = SqliteHelper.getInstance();
		SQLiteDatabase db = helper.openSqliteDatabase();
		ContentValues values = new ContentValues();
		values.put("isCheck", isCheck);
		String whereClause = "order_id = ?";
		String[] whereArgs = {String.valueOf(id)};
		// Persists the isCheck value already set on this object. Returns true only if exactly one
		// row changed.
		return db.update("t_paotuicheckpoint", values, whereClause, whereArgs) == 1;
	}
	
	public boolean saveOrUpdate() {
		
		// The existence check and the write run as two separate statements. The result is whatever
		// update() or save() returns.
		return exists(id) ? update() : save();
	}
	
	public boolean delete() {
		SqliteHelper helper = SqliteHelper.getInstance();
		SQLiteDatabase db = helper.openSqliteDatabase();
		String whereClause = "order_id = ?";
		String[] whereArgs = {String.valueOf(id)};
		// Removes every row for this order id, but returns true only when exactly one row was
		// removed.
		return db.delete("t_paotuicheckpoint", whereClause, whereArgs) == 1;
	}
	
	public static List<PaoTuiCheckPoint> findAll() {
		List<PaoTuiCheckPoint> checkPoints = new LinkedList<PaoTuiCheckPoint>();
		SqliteHelper helper = SqliteHelper.getInstance();
		SQLiteDatabase db = helper.openSqliteDatabase();
		// Rows with isCheck outside 0 and 1 are left out. The list is empty, never null, when
		// nothing matches.
		String sql ="select * from t_paotuicheckpoint where ( isCheck = ? or isCheck = ? )";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(0), String.valueOf(1)});
		try {
			while(cursor.moveToNext()) {
				PaoTuiCheckPoint checkPoint = cursorToOrderInfo(cursor);
				checkPoints.add(checkPoint);
			}
		} finally {
			
			cursor.close();
		}
		
		return checkPoints;
	}
}
