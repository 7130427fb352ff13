/*
 * Holds one location fix of a driver and moves it two ways: between Android components as a
 * Parcel, and into and out of the SQLite table t_locationInfo through the database that
 * SqliteHelper.getInstance() opens. save inserts a row but leaves locationID out and does not copy
 * the new key back. update, updateIsLoaded and delete each match on locationID, so they need an
 * instance whose key was filled by one of the static queries. Those queries filter by driver,
 * order id and order type, copy every column into fresh instances and close their cursor in a
 * finally block. The isUploaded column links the pieces: queryNotUploadedByDriverIdOrderId selects
 * rows where it is 0, and updateIsLoaded rewrites that column alone.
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

/**
 * 定位信息
 */
public class LocationInfo implements Parcelable {
    /**
     * Row key in t_locationInfo; save never sets it, so it stays 0 on a new instance until a query
     * fills it from the locationID column.
     */
    public long locationID;
    //纬度,经度
    public double latitude;
    public double longitude;
    //速度
    public double speed;
    //司机id
    public long driverID;
    //精度
    public float radius;
    //方向
    public float direction;
    //定位类型
    public String locType;
    //订单类型
    public String orderType;
    //时间
    public long locDate;
    //订单id
    public long orderId;
    //是否上传
    public boolean isUploaded;
    //是否需要上传
    public boolean isNeedUpload;

    /**
     * CREATOR and every query build instances with this empty constructor and then fill the public
     * fields one by one.
     */
    public LocationInfo() {

    }

    /**
     * Rebuilds an instance from a Parcel by reading the fields in exactly the order writeToParcel
     * writes them; adding or moving a field in one place but not the other shifts every later read
     * onto the wrong field.
     */
    public static final Creator<LocationInfo> CREATOR = new Creator<LocationInfo>() {
        @Override
        public LocationInfo createFromParcel(Parcel source) {
            LocationInfo locationInfo = new LocationInfo();
            locationInfo.locationID = source.readLong();
            locationInfo.latitude = source.readDouble();
            locationInfo.longitude = source.readDouble();
            locationInfo.speed = source.readDouble();
            locationInfo.driverID = source.readLong();
            locationInfo.radius = source.readFloat();
            locationInfo.direction = source.readFloat();
            locationInfo.locType = source.readString();
            locationInfo.orderType = source.readString();
            locationInfo.locDate = source.readLong();
            locationInfo.orderId = source.readLong();
            // An int of 1 reads as true; the 0 that writeToParcel writes for false, or any other
            // value, reads as false.
            locationInfo.isUploaded = source.readInt() == 1 ? true : false;
            locationInfo.isNeedUpload = source.readInt() == 1 ? true : false;
            return locationInfo;
        }

        @Override
        public LocationInfo[] newArray(int size) {
            // Required by the Parcelable contract for arrays; every slot starts null.
            return new LocationInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the read order in CREATOR: locationID, three doubles, driverID, two
        // floats, two strings, locDate, orderId, then the two flags as 1 or 0.
        dest.writeLong(locationID);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeDouble(speed);
        dest.writeLong(driverID);
        dest.writeFloat(radius);
        dest.writeFloat(direction);
        dest.writeString(locType);
        dest.writeString(orderType);
        dest.writeLong(locDate);
        dest.writeLong(orderId);
        dest.writeInt(isUploaded ? 1 : 0);
        dest.writeInt(isNeedUpload ? 1 : 0);
    }

    /**
     * 保存数据
     *
     * @return 是否保存成功
     */
    public boolean save() {
        // Inserts a new row without the locationID column, so the database assigns the key.
        // Booleans are stored as 1 or 0 to match the == 1 tests the queries use when reading them
        // back.
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        values.put("speed", speed);
        values.put("driverID", driverID);
        values.put("radius", radius);
        values.put("direction", direction);
        values.put("locType", locType);
        values.put("orderType", orderType);
        values.put("locDate", locDate);
        values.put("orderId", orderId);
        values.put("isUploaded", isUploaded ? 1 : 0);
        values.put("isNeedUpload", isNeedUpload ? 1 : 0);
        // insert returns the new row id, or -1 when the insert fails, and that -1 becomes false
        // here.
        if (db.insert("t_locationInfo", null, values) != -1) {
            return true;
        } else {
            return false;
        }
    }

    public boolean update() {
        // Rewrites every column of the row whose locationID equals this.locationID, including
        // locationID itself with the same value. An instance that was only created and saved still
        // holds locationID 0, so it matches no row unless one has key 0.
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("locationID", locationID);
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        values.put("speed", speed);
        values.put("driverID", driverID);
        values.put("radius", radius);
        values.put("direction", direction);
        values.put("locType", locType);
        values.put("orderType", orderType);
        values.put("locDate", locDate);
        values.put("orderId", orderId);
        values.put("isUploaded", isUploaded ? 1 : 0);
        values.put("isNeedUpload", isNeedUpload ? 1 : 0);
        // True only when exactly one row changed; no matching key gives 0 and false.
        if (db.update("t_locationInfo", values, " locationID = ? ", new String[]{String.valueOf(locationID)}) == 1) {
            return true;
        } else {
            return false;
        }
    }

    public static void deleteAll() {
        SqliteHelper helper = SqliteHelper.getInstance();
        // Both the where clause and its arguments are null, so every row of every driver and order
        // is removed.
        SQLiteDatabase db = helper.openSqliteDatabase();
        db.delete("t_LocationInfo", null, null);
    }

    public boolean updateIsLoaded() {
        // Writes the current isUploaded field into that single column of the row keyed by
        // locationID and leaves all other columns as stored. It returns true when exactly one row
        // changed.
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("isUploaded", isUploaded);
        if (db.update("t_locationInfo", values, "locationID = ?", new String[]{String.valueOf(locationID)}) == 1)
            return true;
        else
            return false;
    }

    public static LocationInfo findOneByDriverId(long driverId) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        // Picks the driver's newest point that belongs to no order (orderId = 0), ranked by
        // largest locDate. limit 0,1 keeps only that row, and the method returns null when the
        // driver has no such row.
        String sql = "select * from t_locationInfo where driverID = ? and orderId = 0 order by locDate desc limit 0,1";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(driverId)});
        LocationInfo locationInfo = null;
        try {
            // Only the first row is read, because the query returns at most one.
            if (cursor.moveToNext()) {
                locationInfo = new LocationInfo();
                locationInfo.locationID = cursor.getLong(cursor.getColumnIndex("locationID"));
                locationInfo.latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
                locationInfo.longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
                locationInfo.speed = cursor.getDouble(cursor.getColumnIndex("speed"));
                locationInfo.driverID = cursor.getLong(cursor.getColumnIndex("driverID"));
                locationInfo.radius = cursor.getLong(cursor.getColumnIndex("radius"));
                locationInfo.direction = cursor.getLong(cursor.getColumnIndex("direction"));
                locationInfo.locType = cursor.getString(cursor.getColumnIndex("locType"));
                locationInfo.orderType = cursor.getString(cursor.getColumnIndex("orderType"));
                locationInfo.orderId = cursor.getInt(cursor.getColumnIndex("orderId"));
                locationInfo.locDate = cursor.getLong(cursor.getColumnIndex("locDate"));
                locationInfo.isUploaded = cursor.getInt(cursor.getColumnIndex("isUploaded")) == 1 ? true : false;
                locationInfo.isNeedUpload = cursor.getInt(cursor.getColumnIndex("isNeedUpload")) == 1 ? true : false;
            }
        } finally {
            // Closing in finally releases the cursor even when one of the getters throws.
            cursor.close();
        }
        return locationInfo;
    }

    /*
     *根据driverId查询本地数据库中所有的定位信息
     */
    public static List<LocationInfo> queryByDriverID(long driverID) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        // Returns every stored point of the driver, newest locDate first, whether or not it is
        // tied to an order or already uploaded.
        String sql = "select * from t_locationInfo where driverID = ? order by locDate desc";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(driverID)});
        // Appends keep the cursor order, and the list stays empty rather than null when nothing
        // matches.
        List<LocationInfo> locaInfos = new LinkedList<>();
        try {
            while (cursor.moveToNext()) {
                LocationInfo locationInfo = new LocationInfo();
                locationInfo.locationID = cursor.getLong(cursor.getColumnIndex("locationID"));
                locationInfo.latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
                locationInfo.longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
                locationInfo.speed = cursor.getDouble(cursor.getColumnIndex("speed"));
                locationInfo.driverID = cursor.getLong(cursor.getColumnIndex("driverID"));
                locationInfo.radius = cursor.getLong(cursor.getColumnIndex("radius"));
                locationInfo.direction = cursor.getLong(cursor.getColumnIndex("direction"));
                locationInfo.locType = cursor.getString(cursor.getColumnIndex("locType"));
                locationInfo.orderType = cursor.getString(cursor.getColumnIndex("orderType"));
                locationInfo.orderId = cursor.getInt(cursor.getColumnIndex("orderId"));
                locationInfo.locDate = cursor.getLong(cursor.getColumnIndex("locDate"));
                locationInfo.isUploaded = cursor.getInt(cursor.getColumnIndex("isUploaded")) == 1 ? true : false;
                locationInfo.isNeedUpload = cursor.getInt(cursor.getColumnIndex("isNeedUpload")) == 1 ? true : false;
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
        // Deletes the row keyed by locationID. It returns true only when exactly one row went, so
        // an unsaved instance with locationID 0 gives false unless some row has key 0.
        int effect = db.delete("t_locationInfo", " locationID  = ? ", new String[]{String.valueOf(locationID)});
        if (effect == 1) {
            return true;
        }
        return false;
    }

    /**
     * 根据司机id和订单id和订单类型获取最后一条数据
     *
     * @param driverId  司机id
     * @param orderId   订单id
     * @param orderType 订单类型
     * @return 最后一条定位信息, 没有则为null
     */
    public static LocationInfo findLastByDriverIdAndOrderIdAndOrderType(long driverId, long orderId, String orderType) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        // Ranks by the highest locationID, not by locDate as the other queries do. Example: rows
        // (locationID 5, locDate 2000) and (locationID 7, locDate 1000) for the same order return
        // the row with key 7.
        String sql = "select * from t_locationInfo where driverID = ? and orderId = ? and  orderType = ? order by locationID desc limit 0,1";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(driverId), String.valueOf(orderId), orderType});
        try {
            if (cursor.moveToNext()) {
                LocationInfo locationInfo = new LocationInfo();
                locationInfo.locationID = cursor.getLong(cursor.getColumnIndex("locationID"));
                locationInfo.latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
                locationInfo.longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
                locationInfo.speed = cursor.getDouble(cursor.getColumnIndex("speed"));
                locationInfo.driverID = cursor.getLong(cursor.getColumnIndex("driverID"));
                locationInfo.radius = cursor.getLong(cursor.getColumnIndex("radius"));
                locationInfo.direction = cursor.getLong(cursor.getColumnIndex("direction"));
                locationInfo.locType = cursor.getString(cursor.getColumnIndex("locType"));
                locationInfo.orderType = cursor.getString(cursor.getColumnIndex("orderType"));
                locationInfo.orderId = cursor.getInt(cursor.getColumnIndex("orderId"));
                locationInfo.locDate = cursor.getLong(cursor.getColumnIndex("locDate"));
                //是否上传
                locationInfo.isUploaded = cursor.getInt(cursor.getColumnIndex("isUploaded")) == 1 ? true : false;
                //是否需要上传
                locationInfo.isNeedUpload = cursor.getInt(cursor.getColumnIndex("isNeedUpload")) == 1 ? true : false;
                // Returning inside try still runs the finally block, so the cursor also closes on
                // this path.
                return locationInfo;
            }
        } finally {
            cursor.close();
        }
        // Reached only when no row matches the driver, order id and order type.
        return null;
    }

    public static List<LocationInfo> queryNotUploadedByDriverIdOrderId(long driverID, long orderId, String orderType) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        //条件 isUploaded=0 未上传
        String sql = "select * from t_locationInfo where driverID = ? and orderId = ? and orderType = ? and isUploaded = 0";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(driverID), String.valueOf(orderId), orderType});
        List<LocationInfo> locaInfos = new LinkedList<>();
        try {
            while (cursor.moveToNext()) {
                LocationInfo locationInfo = new LocationInfo();
                locationInfo.locationID = cursor.getLong(cursor.getColumnIndex("locationID"));
                locationInfo.latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
                locationInfo.longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
                locationInfo.speed = cursor.getDouble(cursor.getColumnIndex("speed"));
                locationInfo.driverID = cursor.getLong(cursor.getColumnIndex("driverID"));
                locationInfo.radius = cursor.getLong(cursor.getColumnIndex("radius"));
                locationInfo.direction = cursor.getLong(cursor.getColumnIndex("direction"));
                locationInfo.locType = cursor.getString(cursor.getColumnIndex("locType"));
                locationInfo.orderType = cursor.getString(cursor.getColumnIndex("orderType"));
                locationInfo.orderId = cursor.getInt(cursor.getColumnIndex("orderId"));
                locationInfo.locDate = cursor.getLong(cursor.getColumnIndex("locDate"));
                locationInfo.isUploaded = cursor.getInt(cursor.getColumnIndex("isUploaded")) == 1 ? true : false;
                locationInfo.isNeedUpload = cursor.getInt(cursor.getColumnIndex("isNeedUpload")) == 1 ? true : false;
                locaInfos.add(locationInfo);
            }
        } finally {
            cursor.close();
        }
        return locaInfos;
    }

    /**
     * 查询订单的所有定位信息, 按时间倒序
     *
     * @param driverID  司机id
     * @param orderId   订单id
     * @param orderType 订单类型
     * @return 定位信息列表
     */
    public static List<LocationInfo> queryOrderLocs(long driverID, long orderId, String orderType) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        // Returns every point of one order, uploaded or not, newest locDate first, or an empty
        // list when the order has none.
        String sql = "select * from t_locationInfo where driverID = ? and orderId = ? and orderType = ? order by locDate desc";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(driverID), String.valueOf(orderId), orderType});
        List<LocationInfo> locaInfos = new LinkedList<>();
        try {
            while (cursor.moveToNext()) {
                LocationInfo locationInfo = new LocationInfo();
                locationInfo.locationID = cursor.getLong(cursor.getColumnIndex("locationID"));
                locationInfo.latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
                locationInfo.longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
                locationInfo.speed = cursor.getDouble(cursor.getColumnIndex("speed"));
                locationInfo.driverID = cursor.getLong(cursor.getColumnIndex("driverID"));
                locationInfo.radius = cursor.getLong(cursor.getColumnIndex("radius"));
                locationInfo.direction = cursor.getLong(cursor.getColumnIndex("direction"));
                locationInfo.locType = cursor.getString(cursor.getColumnIndex("locType"));
                locationInfo.orderType = cursor.getString(cursor.getColumnIndex("orderType"));
                locationInfo.orderId = cursor.getInt(cursor.getColumnIndex("orderId"));
                locationInfo.locDate = cursor.getLong(cursor.getColumnIndex("locDate"));
                locationInfo.isUploaded = cursor.getInt(cursor.getColumnIndex("isUploaded")) == 1 ? true : false;
                locationInfo.isNeedUpload = cursor.getInt(cursor.getColumnIndex("isNeedUpload")) == 1 ? true : false;
                locaInfos.add(locationInfo);
            }
        } finally {
            cursor.close();
        }
        return locaInfos;
    }
}
