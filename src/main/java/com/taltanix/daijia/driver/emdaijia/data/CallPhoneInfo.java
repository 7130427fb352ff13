/*
 * Records a number a driver dialed, with the line type, date and time kept as strings, and moves
 * it between components as a Parcelable. Rows live in t_callPhoneInfo through the SqliteHelper
 * singleton. save inserts every field except id, the queries fill id from the callingID column,
 * and delete removes the row whose callingID equals id. queryByDriverID and queryAll run the same
 * select and map the columns the same way, so for a given driver they return the same list.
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

/**
 * 拨打电话记录
 *
 */
public class CallPhoneInfo implements Parcelable {
    /**
     * Filled from the callingID column when read from the table. save does not write it, so delete
     * matches a row only when the instance came from a query, a parcel or has its id set to that
     * row's callingID.
     */
    public long id;

    /**
     * 拨此号码的用户
     */
    public long driverID;

    /**
     * 拨打的号码
     */
    public String phoneNumber;

    /**
     * 拨打线路
     */
    public String phoneType;

    /**
     * 拨打日期
     */
    public String phoneDate;

    /**
     * 拨打时间
     */
    public String phoneTime;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order id, driverID, phoneNumber, phoneType, phoneDate, phoneTime must match
        // the reads in createFromParcel.
        dest.writeLong(id);
        dest.writeLong(driverID);
        dest.writeString(phoneNumber);
        dest.writeString(phoneType);
        dest.writeString(phoneDate);
        dest.writeString(phoneTime);
    }

    public static final Creator<CallPhoneInfo> CREATOR = new Creator<CallPhoneInfo>() {
        @Override
        public CallPhoneInfo createFromParcel(Parcel source) {
            CallPhoneInfo callPhoneInfo = new CallPhoneInfo();
            callPhoneInfo.id = source.readLong();
            callPhoneInfo.driverID = source.readLong();
            callPhoneInfo.phoneNumber = source.readString();
            callPhoneInfo.phoneType = source.readString();
            callPhoneInfo.phoneDate = source.readString();
            callPhoneInfo.phoneTime = source.readString();
            return callPhoneInfo;
        }

        @Override
        public CallPhoneInfo[] newArray(int size) {
            return new CallPhoneInfo[size];
        }
    };


    public boolean save() {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase writableDatabase = helper.openSqliteDatabase();

        ContentValues values = new ContentValues();
        values.put("driverID", driverID);
        values.put("phoneNumber", phoneNumber);
        values.put("phoneType", phoneType);
        values.put("phoneDate", phoneDate);
        values.put("phoneTime", phoneTime);

        // insert returns -1 on failure, which becomes false.
        return writableDatabase.insert("t_callPhoneInfo", null, values) != -1;
    }


    /**
     * 查找拨号记录
     */
    public static List<CallPhoneInfo> queryByDriverID(long driverID) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase writableDatabase = helper.openSqliteDatabase();

        // The driver id is bound as a string argument. No matching rows give an empty list, never
        // null.
        Cursor cursor = writableDatabase.rawQuery("select * from t_callPhoneInfo where driverID = ? ", new String[]{String.valueOf(driverID)});

        List<CallPhoneInfo> list = new LinkedList<>();
        try {
            while (cursor.moveToNext()) {
                CallPhoneInfo callPhoneInfo = new CallPhoneInfo();
                callPhoneInfo.id = cursor.getLong(cursor.getColumnIndex("callingID"));
                callPhoneInfo.driverID = cursor.getLong(cursor.getColumnIndex("driverID"));
                callPhoneInfo.phoneNumber = cursor.getString(cursor.getColumnIndex("phoneNumber"));
                callPhoneInfo.phoneType = cursor.getString(cursor.getColumnIndex("phoneType"));
                callPhoneInfo.phoneDate = cursor.getString(cursor.getColumnIndex("phoneDate"));
                callPhoneInfo.phoneTime = cursor.getString(cursor.getColumnIndex("phoneTime"));
                list.add(callPhoneInfo);
            }
        } finally {
            // Closing in finally releases the cursor even if a column read throws.
            cursor.close();
        }
        return list;
    }


    /**
     * 删除
     */
    public boolean delete() {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase writableDatabase = helper.openSqliteDatabase();
        int effect = writableDatabase.delete("t_callPhoneInfo",
                " callingID  = ? ", new String[]{String.valueOf(id)});
        // True only when exactly one row was removed; an id with no row gives false.
        return effect == 1;
    }


    /**
     * Selects only this driver's rows, the same query as queryByDriverID. Here the cursor is
     * closed after the loop instead of in a finally block.
     */
    public static List<CallPhoneInfo> queryAll(long driverId) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();

        Cursor cursor = db.rawQuery("select * from t_callPhoneInfo where driverID = ? ", new String[]{String.valueOf(driverId)});
        List<CallPhoneInfo> list = new LinkedList<>();
        while (cursor.moveToNext()) {
            CallPhoneInfo callingInfo = new CallPhoneInfo();
            callingInfo.id = cursor.getLong(cursor.getColumnIndex("callingID"));
            callingInfo.driverID = cursor.getLong(cursor.getColumnIndex("driverID"));
            callingInfo.phoneNumber = cursor.getString(cursor.getColumnIndex("phoneNumber"));
            callingInfo.phoneType = cursor.getString(cursor.getColumnIndex("phoneType"));
            callingInfo.phoneDate = cursor.getString(cursor.getColumnIndex("phoneDate"));
            callingInfo.phoneTime = cursor.getString(cursor.getColumnIndex("phoneTime"));
            list.add(callingInfo);
        }
        cursor.close();
        return list;
    }
}
