/*
 * Models a named area with a memo, passes it between components as a Parcelable and stores it in
 * the t_areainfo table through the SqliteHelper singleton. Rows are keyed by the area_id column.
 * saveOrUpdate first asks exists and then either inserts or updates. findByID rebuilds an instance
 * from the first matching row.
 */
package com.taltanix.daijia.driver.emdaijia.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.taltanix.daijia.driver.emdaijia.db.SqliteHelper;

import java.util.List;

/**
 * 区域
 *
 */
public class AreaInfo implements Parcelable {
    /**
     * id
     */
    public long id;

    /**
     * 区域名称
     */
    public String name;

    /**
     * 备注
     */
    public String memo;

    /**
     * Neither written to the parcel nor stored in t_areainfo by this class.
     */
    public List<PriceInfo> chargeStartTimes;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as id, name, memo, and createFromParcel reads them back in that same
        // order, so both must change together.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(memo);
    }

    public static final Parcelable.Creator<AreaInfo> CREATOR = new Parcelable.Creator<AreaInfo>() {

        @Override
        public AreaInfo[] newArray(int size) {
            return new AreaInfo[size];
        }

        @Override
        public AreaInfo createFromParcel(Parcel source) {
            AreaInfo areaInfo = new AreaInfo();
            areaInfo.id = source.readLong();
            areaInfo.name = source.readString();
            areaInfo.memo = source.readString();
            return areaInfo;
        }
    };


    public boolean save() {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();

        ContentValues values = new ContentValues();
        values.put("area_id", id);
        values.put("name", name);
        values.put("memo", memo);

        // insert returns -1 on failure, which becomes false.
        return db.insert("t_areainfo", null, values) != -1;
    }


    public static boolean exists(Long areaID) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        // count(*) always yields one row, so the loop body runs once. The result is true only for
        // exactly one match, so zero rows and duplicate rows both give false.
        Cursor read = db.rawQuery("select count(*) from t_areainfo where area_id = ? ", new String[]{String.valueOf(areaID)});
        try {
            while (read.moveToNext()) {
                int count = read.getInt(0);
                return count == 1;
            }
        } finally {
            read.close();
        }
        return false;
    }


    public static AreaInfo findByID(Long areaID) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        // Only the first matching row is used; with no match the loop never runs and null is
        // returned.
        Cursor rawQuery = db.rawQuery("select * from t_areainfo where area_id = ? ", new String[]{String.valueOf(areaID)});
        try {
            while (rawQuery.moveToNext()) {
                AreaInfo areaInfo = new AreaInfo();
                areaInfo.id = rawQuery.getLong(rawQuery.getColumnIndex("area_id"));
                areaInfo.name = rawQuery.getString(rawQuery.getColumnIndex("name"));
                areaInfo.memo = rawQuery.getString(rawQuery.getColumnIndex("memo"));
                return areaInfo;
            }
        } finally {
            rawQuery.close();
        }
        return null;
    }


    public boolean update() {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();

        ContentValues values = new ContentValues();
        values.put("area_id", id);
        values.put("name", name);
        values.put("memo", memo);

        // area_id in values is the same id used in the where clause, so the key stays unchanged.
        // Success means exactly one row was changed.
        int update = db.update("t_areainfo", values, "area_id = ?", new String[]{String.valueOf(id)});
        return update == 1;
    }

    public boolean saveOrUpdate() {
        // Runs exists and then the write as separate statements. For example, id 3 with no row is
        // inserted, and a later call with id 3 updates that row.
        if (exists(id)) {
            return update();
        } else {
            return save();
        }
    }

}
