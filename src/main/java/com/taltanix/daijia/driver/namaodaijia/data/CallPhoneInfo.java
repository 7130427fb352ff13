/*
 * Stores call records per driver, each with a phone number, a type, and a date and a time kept as
 * strings. save inserts a row into t_callPhoneInfo without an id. The query methods read the id
 * back from the callingID column, and delete removes the row by that id, so delete can only match
 * an instance whose id came from a query. queryByDriverID and queryAll run the same select for a
 * driver and map rows the same way. All six fields are also parceled in a fixed order.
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

public class CallPhoneInfo implements Parcelable {
    /**
     * Filled from the callingID column by the queries. save does not write it.
     */
    public long id;
    public long driverID;
    public String phoneNumber;
    public String phoneType;
    public String phoneDate;
    public String phoneTime;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is what CREATOR reads back. A new field must be added at the same
        // position in both places.
        dest.writeLong(id);
        dest.writeLong(driverID);
        dest.writeString(phoneNumber);
        dest.writeString(phoneType);
        dest.writeString(phoneDate);
        dest.writeString(phoneTime);
    }

    public boolean save() {
        boolean success;
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("driverID", driverID);
        values.put("phoneNumber", phoneNumber);
        values.put("phoneType", phoneType);
        values.put("phoneDate", phoneDate);
        values.put("phoneTime", phoneTime);
        // True when insert did not return -1, meaning a row was added.
        success = db.insert("t_callPhoneInfo", null, values) != -1;
        return success;
    }

    public static List<CallPhoneInfo> queryByDriverID(long driverID) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        Cursor cursor = db.rawQuery("select * from t_callPhoneInfo where driverID = ? ",
                new String[]{String.valueOf(driverID)});

        // The result is an empty list, never null, when the driver has no rows.
        List<CallPhoneInfo> calls = new LinkedList<CallPhoneInfo>();
        try {
            while (cursor.moveToNext()) {
                CallPhoneInfo callPhoneInfo = new CallPhoneInfo();
                // Columns are found by name, so the column order of select * does not matter. A
                // renamed column would make getColumnIndex return -1 and the read would fail.
                callPhoneInfo.id = cursor.getLong(cursor.getColumnIndex("callingID"));
                callPhoneInfo.driverID = cursor.getLong(cursor.getColumnIndex("driverID"));
                callPhoneInfo.phoneNumber = cursor.getString(cursor.getColumnIndex("phoneNumber"));
                callPhoneInfo.phoneType = cursor.getString(cursor.getColumnIndex("phoneType"));
                callPhoneInfo.phoneDate = cursor.getString(cursor.getColumnIndex("phoneDate"));
                callPhoneInfo.phoneTime = cursor.getString(cursor.getColumnIndex("phoneTime"));
                calls.add(callPhoneInfo);
            }
        } finally {
            cursor.close();
        }

        return calls;
    }

    public boolean delete() {
        boolean success;
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        // Deletes by callingID and succeeds only when exactly one row was removed. An id with no
        // row gives false.
        int effect = db.delete("t_callPhoneInfo", " callingID  = ? ",
                new String[]{String.valueOf(id)});
        success = effect == 1;
        return success;
    }

    /**
     * Same select and row mapping as queryByDriverID, filtered by driverID.
     */
    public static List<CallPhoneInfo> queryAll(long driverId) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        Cursor cursor = db.rawQuery("select * from t_callPhoneInfo where driverID = ? ",
                new String[]{String.valueOf(driverId)});
        List<CallPhoneInfo> list = new LinkedList<CallPhoneInfo>();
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

        cursor.close();
        return list;
    }

    public static final Parcelable.Creator<CallPhoneInfo> CREATOR = new Parcelable.Creator<CallPhoneInfo>() {
        @Override
        public CallPhoneInfo createFromParcel(Parcel source) {
            // Reads the six fields in the order writeToParcel wrote them.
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
}
