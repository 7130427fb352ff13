/*
 * Holds one timestamped position of a driver for an order, moves it between Android components as
 * a Parcelable, and stores it as a row of the SQLite table t_userlocationinfo through the shared
 * SqliteHelper database. save inserts the current field values, findByOrderID reads back every row
 * of an order ordered by timeInterval, and deleteByOrderID removes them all. The three methods
 * share only the column names, which must match the table.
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

public class UserLocationInfo implements Parcelable {
    public long orderID;
	public long driverID;
	public double latitude;
	public double longitude;
	/**
	 * Rows of an order come back in ascending order of this value, so it decides the sequence of
	 * the returned points.
	 */
	public long timeInterval;
	
	public UserLocationInfo() {
		
	}
	
	public static final Parcelable.Creator<UserLocationInfo> CREATOR = new Parcelable.Creator<UserLocationInfo>(){
		@Override
		public UserLocationInfo createFromParcel(Parcel source) {
            // Fields are read in exactly the order writeToParcel writes them: orderID, driverID,
            // latitude, longitude, timeInterval. Changing one side without the other would load
            // the bytes into the wrong fields.
            UserLocationInfo loc = new UserLocationInfo();
            loc.orderID = source.readLong();
			loc.driverID = source.readLong();
			loc.latitude = source.readDouble();
			loc.longitude = source.readDouble();
			loc.timeInterval = source.readLong();
			return loc;
		}
		
		@Override
		public UserLocationInfo[] newArray(int size) {
			return new UserLocationInfo[size];
		}
	};
	
	/**
	 * Returns 0 because no file descriptors are written into the parcel.
	 */
	public int describeContents() {
		return 0;
	}
	
	public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(orderID);
		dest.writeLong(driverID);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeLong(timeInterval);
	}
	
	public boolean save() {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("orderID", orderID);
        values.put("driverID", driverID);
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        values.put("timeInterval", timeInterval);

        // insert returns the new row id, or -1 on failure, so false means the row was not stored.
        return db.insert("t_userlocationinfo", null, values) != -1;
	}

    public static List<UserLocationInfo> findByOrderID(long orderID) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        // The order id is bound as a string argument, and rows come back sorted by timeInterval,
        // e.g. stored values 300, 100 and 200 return as 100, 200, 300.
        Cursor cursor = db.rawQuery("select * from t_userlocationinfo where orderID = ? order by timeInterval asc",
                new String[]{String.valueOf(orderID)});
        List<UserLocationInfo> infos = new LinkedList<>();
        try {
            while (cursor.moveToNext()) {
                UserLocationInfo info = new UserLocationInfo();
                info.orderID = cursor.getLong(cursor.getColumnIndex("orderID"));
                info.driverID = cursor.getLong(cursor.getColumnIndex("driverID"));
                info.latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
                info.longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
                info.timeInterval = cursor.getLong(cursor.getColumnIndex("timeInterval"));
                infos.add(info);
            }
        } finally {
            // Closed in finally so the cursor is released even if a column read throws; with no
            // matching rows the loop never runs and an empty list is returned.
            cursor.close();
        }

        return infos;
    }

    public static void deleteByOrderID(long orderID) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        // Removes every stored point of the order in one statement; the count of deleted rows is
        // discarded.
        db.delete("t_userlocationinfo", "orderID = ?", new String[]{String.valueOf(orderID)});
    }
}
