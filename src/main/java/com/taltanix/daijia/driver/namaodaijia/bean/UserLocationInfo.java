/*
 * Records one location sample of a driver during an order, and moves it both across Android
 * Parcels and into the local table t_userlocationinfo. writeToParcel and CREATOR must handle the
 * six fields in the same order, since a Parcel carries no field names. save appends one row per
 * sample. findByOrderID returns the samples of one order and type in order of elapsed time, and
 * deleteByOrderID clears them.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.taltanix.daijia.driver.namaodaijia.db.SqliteHelper;

import java.util.LinkedList;
import java.util.List;

public class UserLocationInfo implements Parcelable {
	public long orderID;
	public long driverID;
	public double latitude;
	public double longitude;
	//经过的时间 毫秒数
	public long timeInterval;
	//订单类型 daijia or paotui or freight
	public String orderType;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written in the order orderID, driverID, latitude, longitude, timeInterval,
		// orderType, and createFromParcel reads them in this same order. Moving or adding a field
		// on one side only would shift every later value.
		dest.writeLong(orderID);
		dest.writeLong(driverID);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeLong(timeInterval);
		dest.writeString(orderType);
	}
	
	/**
	 * Rebuilds an instance field by field from a Parcel that writeToParcel produced.
	 */
	public static final Parcelable.Creator<UserLocationInfo> CREATOR = new Creator<UserLocationInfo>() {
		
		@Override
		public UserLocationInfo[] newArray(int size) {
			return new UserLocationInfo[size];
		}
		
		@Override
		public UserLocationInfo createFromParcel(Parcel source) {
			UserLocationInfo userLocationInfo = new UserLocationInfo();
			userLocationInfo.orderID = source.readLong();
			userLocationInfo.driverID = source.readLong();
			userLocationInfo.latitude = source.readDouble();
			userLocationInfo.longitude = source.readDouble();
			userLocationInfo.timeInterval = source.readLong();
			userLocationInfo.orderType = source.readString();
			return userLocationInfo;
		}
	};
	
	/**
	 * Each call inserts a new row without checking for duplicates. It reports true unless insert
	 * returns -1, which is SQLite's error value.
	 */
	public boolean save() {
		SqliteHelper sqliteHelper = SqliteHelper.getInstance();
		SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
		ContentValues cv = new ContentValues();
		cv.put("orderID", orderID);
		cv.put("driverID", driverID);
		cv.put("latitude", latitude);
		cv.put("longitude", longitude);
		cv.put("timeInterval", timeInterval);
		cv.put("orderType", orderType);
		return db.insert("t_userlocationinfo", null, cv) != -1;
	}
	
	/**
	 * 根据订单ID查询
	 * @param orderID
	 * @param orderType
	 * @return
	 */
	public static List<UserLocationInfo> findByOrderID(long orderID, String orderType) {
		SqliteHelper sqliteHelper = SqliteHelper.getInstance();
		SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
		// Both filters are bound as string arguments. Sorting by timeInterval ascending returns
		// samples in increasing elapsed time, so intervals 3000, 1000 and 2000 come back as 1000,
		// 2000, 3000.
		Cursor cursor = db.rawQuery("select * from t_userlocationinfo where orderID = ? and orderType = ? order by timeInterval asc", new String[]{String.valueOf(orderID), orderType});
		// No match gives an empty list, never null.
		List<UserLocationInfo> locationInfos = new LinkedList<UserLocationInfo>();
		UserLocationInfo locationInfo = null;
		try {
			while (cursor.moveToNext()) {
				// A new object is made for each row, because each one is added to the list and
				// must stay separate.
				locationInfo = new UserLocationInfo();
				locationInfo.orderID = cursor.getLong(cursor.getColumnIndex("orderID"));
				locationInfo.driverID = cursor.getLong(cursor.getColumnIndex("driverID"));
				locationInfo.latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
				locationInfo.longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
				locationInfo.timeInterval = cursor.getLong(cursor.getColumnIndex("timeInterval"));
				locationInfo.orderType = cursor.getString(cursor.getColumnIndex("orderType"));
				locationInfos.add(locationInfo);
			}
		} finally {
			cursor.close();
		}
		return locationInfos;
	}
	
	
	/**
	 * 删除订单对应的所有位置
	 * @param orderID
	 * @param orderType
	 */
	public static void deleteByOrderID(long orderID, String orderType) {
		SqliteHelper sqliteHelper = SqliteHelper.getInstance();
		SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
		// Removes every sample whose orderID and orderType both match; samples with the same ID
		// under another type stay.
		db.delete("t_userlocationinfo", "orderID = ? and orderType = ?", new String[] {String.valueOf(orderID), orderType});
	}

	
}
