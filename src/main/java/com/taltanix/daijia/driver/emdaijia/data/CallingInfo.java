/*
 * Logs one incoming or outgoing call for a driver: the number, the times the call arrived, was
 * picked up and was hung up, and its direction. The same fields travel through a Parcel and
 * through the t_CallingInfo table via the SqliteHelper singleton. In both places the boolean
 * incoming is stored as the int 1 or 0. save inserts every field but id, queryByDriverID rebuilds
 * instances with id taken from the callingID column, and delete removes the row by that column.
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
 * 呼入呼出信息
 *
 */
public class CallingInfo implements Parcelable {

    /**
     * Matches the callingID column, and is set only when the object is read back from the table or
     * from a parcel.
     */
    public long id;

    /**
     * 电话号码
     */
    public String phoneNumber;
    /**
     * 接入时间
     */
    public long callingTime;

    /**
     * 接起时间
     */
    public long pickTime;

    /**
     * 挂掉时间
     */
    public long hungupTime;


    /**
     * 是否为呼入，呼出为false
     */
    public boolean incoming;

    /**
     * 接收此号码的用户
     */
    public long driverID;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(phoneNumber);
        dest.writeLong(callingTime);
        dest.writeLong(pickTime);
        dest.writeLong(hungupTime);
        // true is written as 1 and false as 0. createFromParcel treats only 1 as true, and its
        // read order must stay in step with these writes.
        dest.writeInt(incoming ? 1 : 0);
        dest.writeLong(driverID);
    }

    public static final Creator<CallingInfo> CREATOR = new Creator<CallingInfo>() {
        @Override
        public CallingInfo createFromParcel(Parcel source) {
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

    /**
     * 保存
     */
    public boolean save() {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();

        ContentValues values = new ContentValues();
        values.put("phoneNumber", phoneNumber);
        values.put("callingTime", callingTime);
        values.put("pickTime", pickTime);
        values.put("hungupTime", hungupTime);
        // Stored as 1 or 0, which the == 1 check in queryByDriverID mirrors.
        values.put("incoming", incoming ? 1 : 0);
        values.put("driverID", driverID);

        // -1 from insert signals failure and becomes false.
        return db.insert("t_CallingInfo", null, values) != -1;
    }


    /**
     * 查找呼入呼出记录
     */
    public static List<CallingInfo> queryByDriverID(long driverID) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();

        Cursor read = db.rawQuery("select * from t_CallingInfo where driverID = ? ", new String[]{String.valueOf(driverID)});

        List<CallingInfo> list = new LinkedList<>();
        try {
            // Each row becomes a new CallingInfo. No match gives an empty list, and the cursor is
            // closed in finally even when a read throws.
            while (read.moveToNext()) {
                CallingInfo callingInfo = new CallingInfo();
                callingInfo.id = read.getLong(read.getColumnIndex("callingID"));
                callingInfo.phoneNumber = read.getString(read.getColumnIndex("phoneNumber"));
                callingInfo.callingTime = read.getLong(read.getColumnIndex("callingTime"));
                callingInfo.pickTime = read.getLong(read.getColumnIndex("pickTime"));
                callingInfo.hungupTime = read.getLong(read.getColumnIndex("hungupTime"));
                callingInfo.incoming = read.getInt(read.getColumnIndex("incoming")) == 1;
                callingInfo.driverID = read.getLong(read.getColumnIndex("driverID"));
                list.add(callingInfo);
            }
        } finally {
            read.close();
        }

        return list;
    }


    /**
     * 删除
     */
    public boolean delete() {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        int effect = db.delete("t_CallingInfo",
                " callingID  = ? ", new String[]{String.valueOf(id)});
        // True only when exactly one row with this callingID was deleted.
        return effect == 1;
    }

}
