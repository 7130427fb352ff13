/*
 * Holds one area record and moves it between the t_areainfo SQLite table, keyed by area_id, and an
 * Android Parcel. saveOrUpdate chooses between insert and update by first counting the rows with
 * the same area_id. findByID rebuilds an instance from the first matching row. Only id, name and
 * memo travel through either path: chargeStartTimes lives in memory and is printed by toString,
 * but it is neither stored nor parceled.
 */
package com.taltanix.daijia.driver.namaodaijia.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.taltanix.daijia.driver.namaodaijia.db.SqliteHelper;

import java.util.List;

public class AreaInfo implements Parcelable {

    public long id;
    public String name;
    public String memo;
    public List<PriceInfo> chargeStartTimes;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order (id, name, memo) is the contract that CREATOR.createFromParcel reads back,
        // so both must change together.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(memo);
    }

    public boolean save() {
        boolean success;
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("area_id", id);
        values.put("name", name);
        values.put("memo", memo);
        // insert returns -1 on failure, so true means a row was added.
        success = db.insert("t_areainfo", null, values) != -1;
        return success;
    }

    /**
     * Counts the rows with this area_id and returns true only when the count is exactly one. Zero
     * matches give false.
     */
    public static boolean exists(Long areaID) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        Cursor cursor = db.rawQuery("select count(*) from t_areainfo where area_id = ? ",
                new String[]{String.valueOf(areaID)});
        boolean exists = false;
        try {
            // A count query yields a single row, so this loop body runs once.
            while (cursor.moveToNext()) {
                exists = cursor.getInt(0) == 1;
            }
        } finally {
            cursor.close();
        }
        return exists;
    }

    /**
     * Returns null when no row has this area_id. If several rows match, the first one the cursor
     * yields is used.
     */
    public static AreaInfo findByID(Long areaID) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        Cursor cursor = db.rawQuery("select * from t_areainfo where area_id = ? ",
                new String[]{String.valueOf(areaID)});
        AreaInfo areaInfo = null;
        try {
            if (cursor.moveToNext()) {
                areaInfo = new AreaInfo();
                areaInfo.id = cursor.getLong(cursor.getColumnIndex("area_id"));
                areaInfo.name = cursor.getString(cursor.getColumnIndex("name"));
                areaInfo.memo = cursor.getString(cursor.getColumnIndex("memo"));
            }
        } finally {
            cursor.close();
        }
        return areaInfo;
    }

    public boolean update() {
        boolean success;
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("area_id", id);
        values.put("name", name);
        values.put("memo", memo);
        // Success requires exactly one updated row. When the id has no row, zero rows change and
        // the result is false.
        success = db.update("t_areainfo", values, "area_id = ?", new String[]{String.valueOf(id)}) == 1;
        return success;
    }

    public boolean saveOrUpdate() {
        boolean success;
        // Example: with no row for id 7, exists(7) is false and save inserts one. A second call
        // finds a count of 1, and update rewrites name and memo in place.
        if (exists(id)) {
            success = update();
        } else {
            success = save();
        }
        return success;
    }

    @Override
    public String toString() {
        return "AreaInfo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", memo='" + memo + '\'' +
                ", chargeStartTimes=" + chargeStartTimes +
                '}';
    }
    
    public static final Creator<AreaInfo> CREATOR = new Creator<AreaInfo>() {
        @Override
        public AreaInfo createFromParcel(Parcel source) {
            // Reads in the same order writeToParcel wrote. chargeStartTimes stays null on the new
            // instance.
            AreaInfo areaInfo = new AreaInfo();
            areaInfo.id = source.readLong();
            areaInfo.name = source.readString();
            areaInfo.memo = source.readString();
            return areaInfo;
        }

        @Override
        public AreaInfo[] newArray(int size) {
            return new AreaInfo[size];
        }
    };
}
