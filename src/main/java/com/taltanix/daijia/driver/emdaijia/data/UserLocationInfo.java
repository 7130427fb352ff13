/*
 * Represents one recorded position (order id, driver id, latitude, longitude, timestamp). It can
 * be passed between Android components as a Parcelable and stored in the SQLite table
 * t_userlocationinfo. save() adds one row per point. findByOrderID() returns an order's points
 * sorted by ascending timestamp, and deleteByOrderID() removes them all.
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

public class UserLocationInfo implements Parcelable {
    //订单编号
    public long orderID;
    //司机编号
    public long driverID;
    //位置.纬度
    public double latitude;
    //位置.经度
    public double longitude;
    //时间戳
    public long timeInterval;

    /**
     * Reads the fields in exactly the order writeToParcel writes them (two longs, two doubles, one
     * long); changing one side without the other puts values into the wrong fields.
     */
    public static final Creator<UserLocationInfo> CREATOR = new Creator<UserLocationInfo>() {
        @Override
        public UserLocationInfo createFromParcel(Parcel source) {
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
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(orderID);
        dest.writeLong(driverID);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeLong(timeInterval);
    }

    /**
     * Inserts without a transaction or a duplicate check, so saving the same point twice stores
     * two rows; returns false when insert reports -1, which means the row was not written.
     */
    public boolean save() {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("orderID", orderID);
        values.put("driverID", driverID);
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        values.put("timeInterval", timeInterval);

        return db.insert("t_userlocationinfo", null, values) != -1;
    }

    public static List<UserLocationInfo> findByOrderID(long orderID) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        // Ascending timestamps put the points in recorded order, oldest first.
        Cursor cursor = db.rawQuery("select * from t_userlocationinfo where orderID = ? order by timeInterval asc", new String[]{String.valueOf(orderID)});
        // When the order has no stored points, the list comes back empty rather than null.
        List<UserLocationInfo> locationInfos = new LinkedList<>();
        try {
            while (cursor.moveToNext()) {
                UserLocationInfo locationInfo = new UserLocationInfo();
                locationInfo.orderID = cursor.getLong(cursor.getColumnIndex("orderID"));
                locationInfo.driverID = cursor.getLong(cursor.getColumnIndex("driverID"));
                locationInfo.latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
                locationInfo.longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
                locationInfo.timeInterval = cursor.getLong(cursor.getColumnIndex("timeInterval"));
                locationInfos.add(locationInfo);
            }
        } finally {
            cursor.close();
        }
        return locationInfos;
    }

    /**
     * Removes every stored point for the order; an order with no rows is not an error.
     */
    public static void deleteByOrderID(long orderID) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        db.delete("t_userlocationinfo", "orderID = ?", new String[]{String.valueOf(orderID)});
    }
}
