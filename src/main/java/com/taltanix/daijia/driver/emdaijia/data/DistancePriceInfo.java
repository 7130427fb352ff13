/*
 * Represents one distance band of a price scheme, made of a start distance, an end distance and
 * the money charged, tied to its parent scheme by priceID. It moves through Parcels via CREATOR
 * and writeToParcel and persists in the SQLite table t_distancePriceinfo through the shared
 * SqliteHelper database. Single rows are handled by save, update, exists and findByID, and
 * saveOrUpdate chooses between insert and update. queryByPriceID and deleteByPriceID act on all
 * bands of one scheme at once.
 */
package com.taltanix.daijia.driver.emdaijia.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.taltanix.daijia.driver.emdaijia.db.SqliteHelper;

import java.util.LinkedList;
import java.util.List;

public class DistancePriceInfo implements Parcelable {
	public static final Parcelable.Creator<DistancePriceInfo> CREATOR = new Parcelable.Creator<DistancePriceInfo>() {
		@Override
		public DistancePriceInfo createFromParcel(Parcel source) {
			// Reads the five fields in the same order writeToParcel writes them, so both sides
			// must change together.
			DistancePriceInfo distancePriceInfo = new DistancePriceInfo();
			distancePriceInfo.id = source.readLong();
			distancePriceInfo.startdistance = source.readDouble();
			distancePriceInfo.distance = source.readDouble();
			distancePriceInfo.money = source.readDouble();
			distancePriceInfo.priceID = source.readLong();
			return distancePriceInfo;
		}

		@Override
		public DistancePriceInfo[] newArray(int size) {
			return new DistancePriceInfo[size];
		}
	};
	/**
	 * Primary key, stored as distancePrice_id. queryByPriceID sorts the bands of a scheme by it.
	 */
	public long id;
	/**
	 * 开始里程至
	 */
	public double startdistance;
	/**
	 * 结束里程
	 */
	public double distance;
	/**
	 * 价钱/元
	 */
	public double money;
	/**
	 * Key of the parent price scheme. All rows sharing one value form that scheme's band table,
	 * which queryByPriceID reads and deleteByPriceID clears.
	 */
	public long priceID;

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
		SqliteHelper helper = SqliteHelper.getInstance();
		SQLiteDatabase db = helper.openSqliteDatabase();
		ContentValues values = new ContentValues();
		values.put("distancePrice_id", id);
		// The field startdistance maps to the column startDistance, and findByID and
		// queryByPriceID read it back under that same column name.
		values.put("startDistance", startdistance);
		values.put("distance", distance);
		values.put("money", money);
		values.put("priceID", priceID);
		// insert returns -1 on failure, so true means a row was added. It does not check whether
		// distancePrice_id is already present.
		return db.insert("t_distancePriceinfo", null, values) != -1;
	}

	/**
	 * Returns true only when exactly one row carries this id. No row, or several rows, give false.
	 */
	public static boolean exists(Long distancePriceID) {
		SqliteHelper helper = SqliteHelper.getInstance();
		SQLiteDatabase db = helper.openSqliteDatabase();
		Cursor cursor = db.rawQuery("select count(*) from t_distancePriceinfo where "
				+ "distancePrice_id = ? ", new String[] {String.valueOf(distancePriceID)});
		try {
			if (cursor.moveToNext()) {
				return cursor.getInt(0) == 1;
			}
		} finally {
			cursor.close();
		}
		return false;
	}

	/**
	 * Returns the first matching row as an object, or null when no row matches.
	 */
	public static DistancePriceInfo findByID(Long distancePriceID) {
		SqliteHelper helper = SqliteHelper.getInstance();
		SQLiteDatabase db = helper.openSqliteDatabase();
		Cursor cursor = db.rawQuery("select * from t_distancePriceinfo where "
				+ "distancePrice_id = ? ", new String[] {String.valueOf(distancePriceID)});
		try {
			if (cursor.moveToNext()) {
				DistancePriceInfo distancePriceInfo = new DistancePriceInfo();
				distancePriceInfo.id = cursor.getLong(cursor.getColumnIndex("distancePrice_id"));
				distancePriceInfo.distance = cursor.getDouble(cursor.getColumnIndex("distance"));
				distancePriceInfo.money = cursor.getDouble(cursor.getColumnIndex("money"));
				distancePriceInfo.priceID = cursor.getLong(cursor.getColumnIndex("priceID"));
				distancePriceInfo.startdistance = cursor.getDouble(cursor.getColumnIndex("startDistance"));
				return distancePriceInfo;
			}
		} finally {
			cursor.close();
		}
		return null;
	}

	public boolean update() {
		SqliteHelper helper = SqliteHelper.getInstance();
		SQLiteDatabase db = helper.openSqliteDatabase();
		ContentValues values = new ContentValues();
		values.put("distancePrice_id", id);
		values.put("startDistance", startdistance);
		values.put("distance", distance);
		values.put("money", money);
		values.put("priceID", priceID);
		String where = "distancePrice_id = ?";
		String args[] = {String.valueOf(id)};
		// Returns true only when exactly one row changed. id serves both as the WHERE key and as a
		// rewritten column, so the key value itself stays the same.
		return db.update("t_distancePriceinfo", values, where, args) == 1;
	}

	/**
	 * Updates when exists reports exactly one row for id; otherwise it inserts a new row.
	 */
	public boolean saveOrUpdate() {
		if (exists(id)) {
			return update();
		} else {
			return save();
		}
	}

	/**
	 * Collects every band of one price scheme in ascending distancePrice_id order, so the list
	 * follows id order rather than distance order. An unknown priceID yields an empty list, never
	 * null.
	 */
	public static List<DistancePriceInfo> queryByPriceID(long priceID) {
		SqliteHelper helper = SqliteHelper.getInstance();
		SQLiteDatabase db = helper.openSqliteDatabase();
		Cursor cursor = db.rawQuery("select * from t_distancePriceinfo where "
						+ "priceID = ? order by distancePrice_id asc ",
				new String[] {String.valueOf(priceID)});
		List<DistancePriceInfo> priceInfos = new LinkedList<>();
		try {
			while (cursor.moveToNext()) {
				DistancePriceInfo distancePriceInfo = new DistancePriceInfo();
				distancePriceInfo.id = cursor.getLong(cursor.getColumnIndex("distancePrice_id"));
				distancePriceInfo.distance = cursor.getDouble(cursor.getColumnIndex("distance"));
				distancePriceInfo.money = cursor.getDouble(cursor.getColumnIndex("money"));
				distancePriceInfo.priceID = cursor.getLong(cursor.getColumnIndex("priceID"));
				distancePriceInfo.startdistance = cursor.getDouble(cursor.getColumnIndex("startDistance"));
				priceInfos.add(distancePriceInfo);
			}
		} finally {
			cursor.close();
		}
		return priceInfos;
	}

	/**
	 * Removes all bands of the scheme in one statement. The deleted count is discarded, so callers
	 * cannot tell whether any row matched.
	 */
	public static void deleteByPriceID(long priceID) {
		SqliteHelper helper = SqliteHelper.getInstance();
		SQLiteDatabase db = helper.openSqliteDatabase();
		db.delete("t_distancePriceinfo", "priceID = ?",
				new String[] {String.valueOf(priceID)});
	}
}
