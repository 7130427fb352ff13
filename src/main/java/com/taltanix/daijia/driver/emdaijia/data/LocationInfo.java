/*
 * Holds one location fix for a driver, passes it between Android components through Parcel, and
 * stores it in the local t_LocationInfo SQLite table. Each database method gets the shared
 * SqliteHelper instance and opens the database itself, so callers need no setup and no call order.
 * Reads rebuild objects column by column from a cursor and close the cursor in a finally block.
 * Writes report success through the insert result or the count of affected rows.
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

public class LocationInfo implements Parcelable {

    /**
     * save never writes this value and does not set it after the insert, so delete matches a row
     * only when the value was loaded by findOneByDriverId or queryByDriverID, or carried through a
     * Parcel.
     */
    public long locationID;
    public double latitude;
    public double longitude;
    public double accuracy;
    public long locationTime;
    public String provider;
    public double speed;
    public double bearing;
    public long driverID;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that createFromParcel reads back one for one. Adding
        // or reordering a field means changing both sides together, or every later value lands in
        // the wrong field.
        dest.writeLong(locationID);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeDouble(accuracy);
        dest.writeLong(locationTime);
        dest.writeString(provider);
        dest.writeDouble(speed);
        dest.writeDouble(bearing);
        dest.writeLong(driverID);
    }

    public static final Creator<LocationInfo>  CREATOR = new Creator<LocationInfo>() {
        @Override
        public LocationInfo createFromParcel(Parcel source) {
            // Reads in exactly the writeToParcel order, from locationID through driverID.
            LocationInfo locationInfo = new LocationInfo();
            locationInfo.locationID = source.readLong();
            locationInfo.latitude = source.readDouble();
            locationInfo.longitude = source.readDouble();
            locationInfo.accuracy = source.readDouble();
            locationInfo.locationTime = source.readLong();
            locationInfo.provider = source.readString();
            locationInfo.speed = source.readDouble();
            locationInfo.bearing = source.readDouble();
            locationInfo.driverID = source.readLong();
            return locationInfo;
        }

        @Override
        public LocationInfo[] newArray(int size) {
            return new LocationInfo[size];
        }
    };



    public boolean save() {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        values.put("accuracy", accuracy);
        values.put("locationTime", locationTime);
        values.put("provider", provider);
        values.put("speed", speed);
        values.put("bearing", bearing);
        values.put("driverID", driverID);
        // SQLiteDatabase.insert returns -1 on failure, so the result is true once a new row id
        // comes back.
        return db.insert("t_LocationInfo", null, values) != -1;
    }

    public static void deleteAll() {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        // A null where clause removes every row for every driver, not just one driver's history.
        db.delete("t_LocationInfo", null, null);
    }

    /**
     * 查询指定司机ID的最新定位信息
     */
    public static LocationInfo findOneByDriverId(long driverID){
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        // "limit 0,1" skips zero rows and takes one. With times 1000 and 2000 stored for the
        // driver, only the 2000 row is read. No match leaves the result null.
        Cursor cursor = db.rawQuery("select * from t_LocationInfo where driverID = ? order by locationTime desc limit 0,1", new String[]{String.valueOf(driverID)});
        LocationInfo locationInfo = null;
        try {
            // The break makes the loop run at most once, so it acts as an if over the single
            // limited row.
            while (cursor.moveToNext()) {
                locationInfo = new LocationInfo();
                locationInfo.locationID = cursor.getLong(cursor.getColumnIndex("locationID"));
                locationInfo.latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
                locationInfo.longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
                locationInfo.accuracy = cursor.getDouble(cursor.getColumnIndex("accuracy"));
                locationInfo.locationTime = cursor.getLong(cursor.getColumnIndex("locationTime"));
                locationInfo.provider = cursor.getString(cursor.getColumnIndex("provider"));
                locationInfo.speed = cursor.getDouble(cursor.getColumnIndex("speed"));
                locationInfo.bearing = cursor.getDouble(cursor.getColumnIndex("bearing"));
                locationInfo.driverID = cursor.getLong(cursor.getColumnIndex("driverID"));
                break;
            }
        } finally {
            cursor.close();
        }
        return locationInfo;
    }

    /**
     * 查询指定司机ID的历史定位信息
     */
    public static List<LocationInfo> queryByDriverID(long driverID) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        // Rows come newest first by locationTime. An unknown driver yields an empty list, never
        // null.
        Cursor cursor = db.rawQuery("select * from t_LocationInfo where driverID = ? order by locationTime desc", new String[]{String.valueOf(driverID)});
        List<LocationInfo> locaInfos = new LinkedList<>();
        try {
            while (cursor.moveToNext()) {

                LocationInfo locationInfo = new LocationInfo();

                locationInfo.locationID = cursor.getLong(cursor.getColumnIndex("locationID"));
                locationInfo.latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
                locationInfo.longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
                locationInfo.accuracy = cursor.getDouble(cursor.getColumnIndex("accuracy"));
                locationInfo.locationTime = cursor.getLong(cursor.getColumnIndex("locationTime"));
                locationInfo.provider = cursor.getString(cursor.getColumnIndex("provider"));
                locationInfo.speed = cursor.getDouble(cursor.getColumnIndex("speed"));
                locationInfo.bearing = cursor.getDouble(cursor.getColumnIndex("bearing"));
                locationInfo.driverID = cursor.getLong(cursor.getColumnIndex("driverID"));

                locaInfos.add(locationInfo);
            }
        } finally {
            cursor.close();
        }
        return locaInfos;
    }

    public boolean delete() {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        // Matches on locationID alone, whatever the driverID. The result is true only when exactly
        // one row was removed.
        int effect = db.delete("t_LocationInfo", " locationID  = ? ", new String[]{String.valueOf(locationID)});
        return effect == 1;
    }
}
