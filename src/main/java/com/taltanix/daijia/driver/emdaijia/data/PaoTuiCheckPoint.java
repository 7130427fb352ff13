/*
 * Holds one location checkpoint for an order, carries it between Android components as a Parcel,
 * and stores it in the SQLite table t_paotuicheckpoint through the shared SqliteHelper database.
 * Every write and lookup matches rows on the order_id column, which takes the id field. Reads
 * rebuild objects through cursorToOrderInfo. findAll returns only rows whose isCheck is 0 or 1.
 * writeToParcel and createFromParcel must handle the fields in the same order.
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

public class PaoTuiCheckPoint implements Parcelable{
    /**
     * Stored in the order_id column; save, update, delete and the partial updaters all select rows
     * by this value.
     */
    public long id;
    public long checkTime;
    public double checkLat; //checkLatitude
    public double checkLng;
    public double lastCheckLat;//上个位置的lat
    public double lastCheckLng;
    /**
     * findAll selects only 0 and 1, so a row set to 2 drops out of its results.
     */
    public int isCheck; //0:已保存并等待上传  1:已保存并上传   2:停止计费

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match createFromParcel exactly, because a Parcel is read back
        // by position and not by name.
        dest.writeLong(id);
        dest.writeLong(checkTime);
        dest.writeDouble(checkLat);
        dest.writeDouble(checkLng);
        dest.writeDouble(lastCheckLat);
        dest.writeDouble(lastCheckLng);
        dest.writeInt(isCheck);
    }

    public static final Parcelable.Creator<PaoTuiCheckPoint> CREATOR = new Parcelable.Creator<PaoTuiCheckPoint>() {

        @Override
        public PaoTuiCheckPoint createFromParcel(Parcel source) {
            PaoTuiCheckPoint checkPoint = new PaoTuiCheckPoint();
            checkPoint.id = source.readLong();
            checkPoint.checkTime = source.readLong();
            checkPoint.checkLat = source.readDouble();
            checkPoint.checkLng = source.readDouble();
            checkPoint.lastCheckLat = source.readDouble();
            checkPoint.lastCheckLng = source.readDouble();
            checkPoint.isCheck = source.readInt();
            return checkPoint;
        }

        @Override
        public PaoTuiCheckPoint[] newArray(int size) {
            return new PaoTuiCheckPoint[size];
        }
    };

    /**
     * Inserts a new row built from every field. Nothing here stops a second row with the same
     * order_id, so use saveOrUpdate when a row may already exist.
     */
    public boolean save() {
        SqliteHelper dbHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = dbHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("order_id", id);
        values.put("checkTime", checkTime);
        values.put("checkLat", checkLat);
        values.put("checkLng", checkLng);
        values.put("lastCheckLat", lastCheckLat);
        values.put("lastCheckLng", lastCheckLng);
        values.put("isCheck", isCheck);
        long row_id = db.insert("t_paotuicheckpoint", null, values);
        // SQLiteDatabase.insert returns -1 on error, so any other row id counts as success.
        return row_id != -1;
    }

    /**
     * Counts the rows for the order and returns true for one or more. A null id is bound as the
     * text "null" by string concatenation.
     */
    public static boolean exists(Long id) {
        SqliteHelper dbHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = dbHelper.openSqliteDatabase();
        Cursor cursor = db.rawQuery("select count(*) from t_paotuicheckpoint where order_id = ? ", new String[] { "" + id });
        try {
            // A count(*) query always yields one row, so the false return is only a fallback.
            if (cursor.moveToNext()) {
                int nums = cursor.getInt(0);
                return nums > 0;
            }
            return false;
        } finally {
            cursor.close();
        }
    }

    /**
     * Maps the current cursor row onto a new object by column name. It does not read the mileage
     * column that updateMileage writes.
     */
    private static PaoTuiCheckPoint cursorToOrderInfo(Cursor cursor){
        PaoTuiCheckPoint checkPoint=new PaoTuiCheckPoint();
        checkPoint.id = cursor.getLong(cursor.getColumnIndex("order_id"));
        checkPoint.checkTime = cursor.getLong(cursor.getColumnIndex("checkTime"));
        checkPoint.checkLat = cursor.getDouble(cursor.getColumnIndex("checkLat"));
        checkPoint.checkLng = cursor.getDouble(cursor.getColumnIndex("checkLng"));
        checkPoint.lastCheckLat = cursor.getDouble(cursor.getColumnIndex("lastCheckLat"));
        checkPoint.lastCheckLng = cursor.getDouble(cursor.getColumnIndex("lastCheckLng"));
        checkPoint.isCheck = cursor.getInt(cursor.getColumnIndex("isCheck"));
        return checkPoint;
    }

    /**
     * Returns the first row for the order id, or null when there is none.
     */
    public static PaoTuiCheckPoint findByID(Long id) {
        SqliteHelper dbHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = dbHelper.openSqliteDatabase();
        Cursor cursor = db.rawQuery("select * from t_paotuicheckpoint where order_id = ? ", new String[] { "" + id });
        try {
            PaoTuiCheckPoint checkPoint = null;
            if (cursor.moveToNext()) {
                checkPoint = cursorToOrderInfo(cursor);
            }
            return checkPoint;
        } finally {
            cursor.close();
        }
    }


    /**
     * Overwrites every column of each matching row. It returns true only when exactly one row
     * changed, so both no row and duplicate rows give false.
     */
    public boolean update() {
        SqliteHelper dbHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = dbHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("order_id", id);
        values.put("checkTime", checkTime);
        values.put("checkLat", checkLat);
        values.put("checkLng", checkLng);
        values.put("lastCheckLat", lastCheckLat);
        values.put("lastCheckLng", lastCheckLng);
        values.put("isCheck", isCheck);
        long rows = db.update("t_paotuicheckpoint", values, "order_id = ?", new String[] { "" + id });
        return rows == 1;
    }

    /**
     * Writes the passed coordinates, not this object's fields, and stamps checkTime with the
     * current epoch milliseconds. The object's fields stay unchanged and the update count is
     * ignored.
     */
    public void updateLocation(double lat, double lng, double lastLat, double lastLng) {
        SqliteHelper dbHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = dbHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("checkLat", lat);
        values.put("checkLng", lng);
        values.put("lastCheckLat", lastLat);
        values.put("lastCheckLng", lastLng);
        values.put("checkTime", System.currentTimeMillis());
        db.update("t_paotuicheckpoint", values, "order_id = ?", new String[] { "" + id });

    }

    /**
     * Sets a mileage column that no field of this class holds and that cursorToOrderInfo does not
     * read back.
     */
    public void updateMileage(double mileage){
        SqliteHelper dbHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = dbHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("mileage", mileage);
        db.update("t_paotuicheckpoint", values, "order_id = ?", new String[] { "" + id });

    }

    /**
     * Persists only the isCheck field. For example, setting isCheck to 2 before this call removes
     * the row from later findAll results.
     */
    public boolean updateIsCheck(){
        SqliteHelper dbHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = dbHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("isCheck", isCheck);
        long rows = db.update("t_paotuicheckpoint", values, "order_id = ?", new String[] { "" + id });
        return rows == 1;

    }

    /**
     * exists and the insert or update run as two separate statements, not in one transaction.
     */
    public boolean saveOrUpdate() {
        if (exists(id)) {
            return update();
        } else {
            return save();
        }
    }


    /**
     * Returns true only when exactly one row was deleted.
     */
    public boolean delete() {
        SqliteHelper dbHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = dbHelper.openSqliteDatabase();
        long rows = db.delete("t_paotuicheckpoint", "order_id = ?", new String[] { "" + id });
        return rows == 1;
    }

    public static List<PaoTuiCheckPoint> findAll(){
        SqliteHelper dbHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = dbHelper.openSqliteDatabase();
        // The status values are bound as the strings "0" and "1".
        Cursor cursor = db.rawQuery("select * from t_paotuicheckpoint where ( isCheck = ? or isCheck = ? )", new String[] { "" + 0, "" + 1});
        // Stays empty when no row matches, so callers never get null.
        List<PaoTuiCheckPoint> list = new LinkedList<PaoTuiCheckPoint>();
        try {
            while (cursor.moveToNext()) {
                PaoTuiCheckPoint checkPoint = cursorToOrderInfo(cursor);
                list.add(checkPoint);
            }
            return list;
        } finally {
            cursor.close();
        }
    }
}
