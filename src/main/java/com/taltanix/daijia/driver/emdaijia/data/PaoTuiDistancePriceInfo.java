/*
 * Represents one distance price tier that belongs to a price record through priceID. It travels as
 * a Parcel and is stored in the SQLite table t_paotuidistancePriceinfo. The id field maps to the
 * distancePrice_id column, which findByID, exists and update use as the key. queryByPriceID
 * returns the tiers of one price in ascending distancePrice_id order, and deleteByPriceID removes
 * all of them. findByID, queryByPriceID and queryAll each repeat the same column-to-field mapping,
 * so a new column must be added in all three and in save and update.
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

public class PaoTuiDistancePriceInfo implements Parcelable{
    /**
     * Written to the distancePrice_id column, not to a column named id.
     */
    public long id;//主键ID
    public double startdistance;//起始距离 单位：KM
    public double distance;// 里程： 单位：KM
    public double money;
    public long priceID;//对应 PaoTui_Price_Info 表中 priceID
    /**
     * Kept in its own distanceId column; no lookup in this class uses it.
     */
    public long distanceId;//主键ID

    @Override
    public String toString() {
        // Leaves out the distance field.
        return "distanceId:"+distanceId+"||id:"+id+"||startdistance:"+startdistance+"||money:"+money+"||priceID:"+priceID+"||";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order must match createFromParcel, because the Parcel is read back by
        // position.
        dest.writeLong(id);
        dest.writeDouble(startdistance);
        dest.writeDouble(distance);
        dest.writeDouble(money);
        dest.writeLong(priceID);
        dest.writeLong(distanceId);
    }

    public static final Parcelable.Creator<PaoTuiDistancePriceInfo> CREATOR = new Parcelable.Creator<PaoTuiDistancePriceInfo>() {

        @Override
        public PaoTuiDistancePriceInfo createFromParcel(Parcel source) {
            PaoTuiDistancePriceInfo distance = new PaoTuiDistancePriceInfo();
            distance.id = source.readLong();
            distance.startdistance = source.readDouble();
            distance.distance = source.readDouble();
            distance.money = source.readDouble();
            distance.priceID = source.readLong();
            distance.distanceId = source.readLong();
            return distance;
        }

        @Override
        public PaoTuiDistancePriceInfo[] newArray(int size) {
            return new PaoTuiDistancePriceInfo[size];
        }
    };

    public boolean save() {
        SqliteHelper dbHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = dbHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        // Column names differ from field names in places (id goes to distancePrice_id,
        // startdistance goes to startDistance), so the readers must use these same column names.
        values.put("distancePrice_id", id);
        values.put("startDistance", startdistance);
        values.put("distance", distance);
        values.put("money", money);
        values.put("priceID", priceID);
        values.put("distanceId", distanceId);
        long row_id = db.insert("t_paotuidistancePriceinfo", null, values);
        return row_id != -1;
    }

    /**
     * Returns true only when exactly one row matches. With zero or with duplicate rows it returns
     * false, and saveOrUpdate then inserts yet another row.
     */
    public static boolean exists(Long distancePriceID) {
        SqliteHelper dbHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = dbHelper.openSqliteDatabase();
        Cursor cursor = db.rawQuery("select count(*) from t_paotuidistancePriceinfo where distancePrice_id = ? ", new String[] { "" + distancePriceID });
        try {
            if (cursor.moveToNext()) {
                int nums = cursor.getInt(0);
                return nums == 1;
            }
            return false;
        } finally {
            cursor.close();
        }
    }


    /**
     * Returns the first row with this distancePrice_id, or null when none exists.
     */
    public static PaoTuiDistancePriceInfo findByID(Long distancePriceID) {
        SqliteHelper dbHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = dbHelper.openSqliteDatabase();
        Cursor cursor = db.rawQuery("select * from t_paotuidistancePriceinfo where distancePrice_id = ? ", new String[] { "" + distancePriceID });
        PaoTuiDistancePriceInfo distancePriceInfo = null;
        try {
            if (cursor.moveToNext()) {
                distancePriceInfo = new PaoTuiDistancePriceInfo();
                distancePriceInfo.id = cursor.getLong(cursor.getColumnIndex("distancePrice_id"));
                distancePriceInfo.distance = cursor.getDouble(cursor.getColumnIndex("distance"));
                distancePriceInfo.money= cursor.getDouble(cursor.getColumnIndex("money"));
                distancePriceInfo.priceID = cursor.getLong(cursor.getColumnIndex("priceID"));
                distancePriceInfo.distanceId = cursor.getLong(cursor.getColumnIndex("distanceId"));
                // Reads the startDistance column, matching the name that save writes.
                distancePriceInfo.startdistance = cursor.getDouble(cursor.getColumnIndex("startDistance"));
            }
            return distancePriceInfo;
        } finally {
            cursor.close();
        }
    }

    /**
     * Rewrites every column of the rows that have this id. It returns true only when exactly one
     * row changed.
     */
    public boolean update() {
        SqliteHelper dbHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = dbHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("distancePrice_id", id);
        values.put("startDistance", startdistance);
        values.put("distance", distance);
        values.put("money", money);
        values.put("priceID", priceID);
        values.put("distanceId", distanceId);

        long rows = db.update("t_paotuidistancePriceinfo", values, "distancePrice_id = ?", new String[] { "" + id });
        return rows == 1;
    }

    /**
     * Chooses update when exists finds exactly one row and save otherwise. The check and the write
     * are separate statements.
     */
    public boolean saveOrUpdate() {
        if (exists(id)) {
            return update();
        } else {
            return save();
        }
    }

    /**
     * Returns all tiers for one price sorted by distancePrice_id. For example, stored ids 3, 1, 2
     * come back as 1, 2, 3. The list is empty when the price has no tiers.
     */
    public static List<PaoTuiDistancePriceInfo> queryByPriceID(long priceID){
        SqliteHelper dbHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = dbHelper.openSqliteDatabase();
        Cursor cursor = db.rawQuery("select * from t_paotuidistancePriceinfo where priceID = ? order by distancePrice_id asc ", new String[] { "" + priceID });
        List<PaoTuiDistancePriceInfo>  priceInfos = new LinkedList<PaoTuiDistancePriceInfo>();
        try {
            while (cursor.moveToNext()) {
                PaoTuiDistancePriceInfo distancePriceInfo = new PaoTuiDistancePriceInfo();
                distancePriceInfo.id = cursor.getLong(cursor.getColumnIndex("distancePrice_id"));
                distancePriceInfo.distance = cursor.getDouble(cursor.getColumnIndex("distance"));
                distancePriceInfo.money = cursor.getDouble(cursor.getColumnIndex("money"));
                distancePriceInfo.priceID = cursor.getLong(cursor.getColumnIndex("priceID"));
                distancePriceInfo.distanceId = cursor.getLong(cursor.getColumnIndex("distanceId"));
                distancePriceInfo.startdistance = cursor.getDouble(cursor.getColumnIndex("startDistance"));
                priceInfos.add(distancePriceInfo);
            }
            return priceInfos;
        } finally {
            cursor.close();
        }
    }


    /**
     * Reads every tier of every price with no ORDER BY, so SQLite gives no row order.
     */
    public static List<PaoTuiDistancePriceInfo> queryAll(){
        SqliteHelper dbHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = dbHelper.openSqliteDatabase();
        Cursor cursor = db.rawQuery("select * from t_paotuidistancePriceinfo ", null);
        List<PaoTuiDistancePriceInfo>  priceInfos = new LinkedList<PaoTuiDistancePriceInfo>();
        try {
            while (cursor.moveToNext()) {
                PaoTuiDistancePriceInfo distancePriceInfo = new PaoTuiDistancePriceInfo();
                distancePriceInfo.id = cursor.getLong(cursor.getColumnIndex("distancePrice_id"));
                distancePriceInfo.distance = cursor.getDouble(cursor.getColumnIndex("distance"));
                distancePriceInfo.money = cursor.getDouble(cursor.getColumnIndex("money"));
                distancePriceInfo.priceID = cursor.getLong(cursor.getColumnIndex("priceID"));
                distancePriceInfo.distanceId = cursor.getLong(cursor.getColumnIndex("distanceId"));
                distancePriceInfo.startdistance = cursor.getDouble(cursor.getColumnIndex("startDistance"));
                priceInfos.add(distancePriceInfo);
            }
            return priceInfos;
        } finally {
            cursor.close();
        }
    }

    /**
     * Deletes every tier row for the price and ignores the deleted count, so an unknown priceID
     * does nothing.
     */
    public static void deleteByPriceID(long priceID){
        SqliteHelper dbHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = dbHelper.openSqliteDatabase();
        db.delete("t_paotuidistancePriceinfo", "priceID = ?", new String[] { "" + priceID });
    }
}
