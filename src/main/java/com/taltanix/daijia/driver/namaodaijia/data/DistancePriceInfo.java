/*
 * Models one distance-price entry linked to a parent price by priceID, parcels it, and persists it
 * in the SQLite table t_distancePriceinfo keyed by distancePrice_id. Single rows go through
 * exists, findByID, save and update, with saveOrUpdate choosing between the last two. Whole groups
 * for one priceID are read with queryByPriceID and removed with deleteByPriceID. All methods use
 * the connection from SqliteHelper.getInstance().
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

/**
 * 里程价格
 */
public class DistancePriceInfo implements Parcelable {
	/**
	 * id
	 */
	public long id;

	/**
	 * 开始距离
	 */
	public double startdistance;

	/**
	 * 里程
	 */
	public double distance;

	/**
	 * 价格
	 */
	public double money;
	
	/**
	 * Links this entry to its parent price; queryByPriceID and deleteByPriceID select rows by this
	 * column.
	 */
	public long priceID;

	public static final Parcelable.Creator<DistancePriceInfo> CREATOR = new Creator<DistancePriceInfo>() {

		@Override
		public DistancePriceInfo[] newArray(int size) {
			return new DistancePriceInfo[size];
		}

		@Override
		public DistancePriceInfo createFromParcel(Parcel source) {
			DistancePriceInfo info = new DistancePriceInfo();
			info.id = source.readLong();
			info.startdistance = source.readDouble();
			info.distance = source.readDouble();
			info.money = source.readDouble();
			info.priceID = source.readLong();
			return info;
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeDouble(startdistance);
		dest.writeDouble(distance);
		dest.writeDouble(money);
		dest.writeLong(priceID);
	}

	public boolean save() {
		SqliteHelper db = SqliteHelper.getInstance();
		SQLiteDatabase sqliteDb = db.openSqliteDatabase();
		ContentValues cv = new ContentValues();
		cv.put("distancePrice_id", id);
		// The field startdistance maps to the column spelled startDistance; every read in this
		// class uses that same column name.
		cv.put("startDistance", startdistance);
		cv.put("distance", distance);
		cv.put("money", money);
		cv.put("priceID", priceID);
		long rowId = sqliteDb.insert("t_distancePriceinfo", null, cv);
		return rowId != -1;
	}

	/**
	 * True only when exactly one row has this distancePrice_id; a count of 0 or of more than 1
	 * yields false.
	 */
	public static boolean exists(Long distancePriceinfoId) {
		SqliteHelper db = SqliteHelper.getInstance();
		boolean exists = false;
		SQLiteDatabase sqliteDb = db.openSqliteDatabase();
		Cursor cursor = null;
		cursor = sqliteDb.rawQuery("select count(*) from t_distancePriceinfo where distancePrice_id = ? ",
				new String[] { String.valueOf(distancePriceinfoId) });
		try {
			while (cursor.moveToNext()) {
				int i = cursor.getInt(0);
				if (i == 1) {
					exists = true;
				} else {
					exists = false;
				}
			}
		} finally {
			cursor.close();
		}
		return exists;
	}

	/**
	 * Returns null when no row matches, otherwise an entry filled from the first matching row.
	 */
	public static DistancePriceInfo findByID(Long distancePriceinfoId) {
		SqliteHelper db = SqliteHelper.getInstance();
		DistancePriceInfo info = null;
		SQLiteDatabase sqliteDb = db.openSqliteDatabase();
		Cursor cursor = null;
		cursor = sqliteDb.rawQuery("select * from t_distancePriceinfo where distancePrice_id = ? ",
				new String[] { String.valueOf(distancePriceinfoId) });
		try {
			if (cursor.moveToNext()) {
				info = new DistancePriceInfo();
				info.id = cursor.getLong(cursor.getColumnIndex("distancePrice_id"));
				info.distance = cursor.getDouble(cursor.getColumnIndex("distance"));
				info.money = cursor.getDouble(cursor.getColumnIndex("money"));
				info.priceID = cursor.getLong(cursor.getColumnIndex("priceID"));
				info.startdistance = cursor.getDouble(cursor.getColumnIndex("startDistance"));
			}
		} finally {
			cursor.close();
		}
		return info;
	}

	/**
	 * Overwrites all five columns of the row keyed by id; true only when exactly one row was
	 * changed.
	 */
	public boolean update() {
		SqliteHelper db = SqliteHelper.getInstance();
		SQLiteDatabase sqliteDb = db.openSqliteDatabase();
		ContentValues cv = new ContentValues();
		cv.put("distancePrice_id", id);
		cv.put("startDistance", startdistance);
		cv.put("distance", distance);
		cv.put("money", money);
		cv.put("priceID", priceID);
		String where = "distancePrice_id = ?";
		int rowId = sqliteDb.update("t_distancePriceinfo", cv, where, new String[] { String.valueOf(id) });
		return rowId == 1;
	}

	/**
	 * exists decides the path, so a new id is inserted and a single existing row is updated.
	 */
	public boolean saveOrUpdate() {
		if (exists(id)) {
			return update();
		} else {
			return save();
		}
	}
	
	/**
	 * 按价格ID查询里程价格，按id升序
	 */
	public static List<DistancePriceInfo> queryByPriceID(long priceId) {
		SqliteHelper db = SqliteHelper.getInstance();
		SQLiteDatabase sqliteDb = db.openSqliteDatabase();
		// Rows come back in ascending distancePrice_id order, one entry per row; when the price
		// has no entries the list is empty rather than null.
		Cursor cursor = sqliteDb.rawQuery("select * from t_distancePriceinfo where priceID = ? order by distancePrice_id asc ",
				new String[] { String.valueOf(priceId) });
		List<DistancePriceInfo> list = new LinkedList<DistancePriceInfo>();
		try {
			while (cursor.moveToNext()) {
				DistancePriceInfo info = new DistancePriceInfo();
				info.id = cursor.getLong(cursor.getColumnIndex("distancePrice_id"));
				info.distance = cursor.getDouble(cursor.getColumnIndex("distance"));
				info.money = cursor.getDouble(cursor.getColumnIndex("money"));
				info.priceID = cursor.getLong(cursor.getColumnIndex("priceID"));
				info.startdistance = cursor.getDouble(cursor.getColumnIndex("startDistance"));
				list.add(info);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * 删除指定价格ID的里程价格
	 */
	public static void deleteByPriceID(long priceId) {
		SqliteHelper db = SqliteHelper.getInstance();
		SQLiteDatabase sqliteDb = db.openSqliteDatabase();
		// Deletes every row with this priceID in one statement; the count of removed rows is
		// discarded, so callers get no sign of whether any existed.
		sqliteDb.delete("t_distancePriceinfo", "priceID = ?",
				new String[] { String.valueOf(priceId) });
	}
}
