/*
 * Records one phone call for a driver: the number, three long times (callingTime, pickTime,
 * hungupTime) and an incoming flag. Rows live in t_CallingInfo. save inserts a row without the id,
 * queryByDriverID lists a driver's rows with the id read from callingID, and delete removes a row
 * by that id. The same fields travel through a Parcel, where the boolean is carried as an int.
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

public class CallingInfo implements Parcelable {
    public long id;
    public long driverID;
    public String phoneNumber;
    public long callingTime;
    public long pickTime;
    public long hungupTime;
    /**
     * Stored and parceled as 1 for true and 0 for false. On reading, any value other than 1
     * becomes false.
     */
    public boolean incoming;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // driverID is written last here, unlike its place in save. CREATOR must therefore read it
        // last too.
        dest.writeLong(id);
        dest.writeString(phoneNumber);
        dest.writeLong(callingTime);
        dest.writeLong(pickTime);
        dest.writeLong(hungupTime);
        dest.writeInt(incoming ? 1 : 0);
        dest.writeLong(driverID);
    }

    public boolean save() {
        boolean success;
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("phoneNumber", phoneNumber);
        values.put("callingTime", callingTime);
        values.put("pickTime", pickTime);
        values.put("hungupTime", hungupTime);
        // SQLite has no boolean column type, so the flag is stored as the integer 1 or 0.
        values.put("incoming", incoming ? 1 : 0);
        values.put("driverID", driverID);
        success = db.insert("t_CallingInfo", null, values) != -1;
        return success;
    }

    public static List<CallingInfo> queryByDriverID(long driverID) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        Cursor cursor = db.rawQuery("select * from t_CallingInfo where driverID = ? ",
                new String[]{String.valueOf(driverID)});

        // The result is an empty list, not null, when nothing matches the driver.
        List<CallingInfo> calls = new LinkedList<CallingInfo>();
        try {
            while (cursor.moveToNext()) {
                CallingInfo callingInfo = new CallingInfo();
                callingInfo.id = cursor.getLong(cursor.getColumnIndex("callingID"));
                callingInfo.phoneNumber = cursor.getString(cursor.getColumnIndex("phoneNumber"));
                callingInfo.callingTime = cursor.getLong(cursor.getColumnIndex("callingTime"));
                callingInfo.pickTime = cursor.getLong(cursor.getColumnIndex("pickTime"));
                callingInfo.hungupTime = cursor.getLong(cursor.getColumnIndex("hungupTime"));
                callingInfo.incoming = cursor.getInt(cursor.getColumnIndex("incoming")) == 1;
                callingInfo.driverID = cursor.getLong(cursor.getColumnIndex("driverID"));
                calls.add(callingInfo);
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
        int effect = db.delete("t_CallingInfo", " callingID  = ? ",
                new String[]{String.valueOf(id)});
        // Exactly one removed row counts as success. A freshly built instance has id 0, so it can
        // only match a row whose callingID is 0.
        success = effect == 1;
        return success;
    }
    public static final Creator<CallingInfo> CREATOR = new Creator<CallingInfo>() {
        @Override
        public CallingInfo createFromParcel(Parcel source) {
            // Read order mirrors writeToParcel, ending with driverID.
            CallingInfo callingInfo = new CallingInfo();
            callingInfo.id = source.readLong();
            callingInfo.phoneNumber = source.readString();
            callingInfo.callingTime = source.readLong();
            callingInfo.pickTime = source.readLong();
            callingInfo.hungupTime = source.readLong();
            callingInfo.incoming = source.readInt() == 1;
            callingInfo.driverID = source.readLong();
            return callingInfo;
        }

        @Override
        public CallingInfo[] newArray(int size) {
            return new CallingInfo[size];
        }
    };
}
