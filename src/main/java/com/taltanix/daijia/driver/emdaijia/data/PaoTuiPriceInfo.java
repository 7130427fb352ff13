/*
 * Holds one pricing rule attached to an order and moves it two ways: across components through
 * Android Parcel, and into and out of the local SQLite table t_paotuipriceinfo. writeToParcel and
 * the CREATOR handle the scalar fields by position in one shared sequence, so the two must always
 * change together. save inserts a row tagged with orderId, queryByOrderId and queryAll rebuild
 * objects column by column, and deleteByOrderID clears an order's rules. The distance list is
 * neither parceled nor stored, so every object rebuilt here starts with it null.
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
 * 计价策略
 */
public class PaoTuiPriceInfo implements Parcelable {
    /**
     * Not parceled, not saved and not filled by any query in this class; it stays null unless
     * other code assigns it.
     */
    public List<PaoTuiDistancePriceInfo> chargeStartDistances;
    /**
     * Stored in the price_id column, which exists() matches on; this is separate from id, which
     * goes to a column literally named id.
     */
    public long priceId;
    public long id;
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;
    public double cost;

    // 起步公里
    public double qblc;

    /**
     * This field and the next two are ints, so they go through writeInt/readInt and cursor getInt;
     * changing one to double means changing all three places together or the parcel stream shifts.
     */
    public int mfdhsj;
    public int dhsjUnit;
    public int dhsjThresholdt;
    public double dhsjCost;
    public double djglUnit;
    public double djglThresholdt;
    public double djglCost;
    public double qbsj;
    public double djsjUnit;
    public double djsjThresholdt;
    public double djsjCost;

    public double dhsjAtonceCost;

    /**
     * Links the rule to an order; queryByOrderId and deleteByOrderID select rows by this value in
     * the orderId column.
     */
    public long orderId;


    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes values by position with no tags, starting priceId, orderId, id, so the CREATOR must
     * read the same types in exactly this order or every later value is misread. The flags
     * argument is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.priceId);
        parcel.writeLong(this.orderId);
        parcel.writeLong(this.id);
        parcel.writeInt(startHour);
        parcel.writeInt(startMinute);
        parcel.writeInt(endHour);
        parcel.writeInt(endMinute);
        parcel.writeDouble(cost);
        parcel.writeDouble(qblc);
        parcel.writeInt(mfdhsj);
        parcel.writeInt(dhsjUnit);
        parcel.writeInt(dhsjThresholdt);
        parcel.writeDouble(dhsjCost);
        parcel.writeDouble(djglUnit);
        parcel.writeDouble(djglThresholdt);
        parcel.writeDouble(djglCost);
        parcel.writeDouble(qbsj);
        parcel.writeDouble(djsjUnit);
        parcel.writeDouble(djsjThresholdt);
        parcel.writeDouble(djsjCost);
        parcel.writeDouble(dhsjAtonceCost);

    }

    /**
     * Static creator that the Parcelable mechanism requires to rebuild instances from a Parcel.
     */
    public static final Creator<PaoTuiPriceInfo> CREATOR = new Creator<PaoTuiPriceInfo>() {
        @Override
        public PaoTuiPriceInfo createFromParcel(Parcel parcel) {
            PaoTuiPriceInfo priceInfo = new PaoTuiPriceInfo();
            // Each read mirrors one write; swapping two reads of the same type would silently
            // exchange values instead of failing.
            priceInfo.priceId = parcel.readLong();
            priceInfo.orderId = parcel.readLong();
            priceInfo.id = parcel.readLong();
            priceInfo.startHour = parcel.readInt();
            priceInfo.startMinute = parcel.readInt();
            priceInfo.endHour = parcel.readInt();
            priceInfo.endMinute = parcel.readInt();
            priceInfo.cost = parcel.readDouble();
            priceInfo.qblc = parcel.readDouble();
            priceInfo.mfdhsj = parcel.readInt();
            priceInfo.dhsjUnit = parcel.readInt();
            priceInfo.dhsjThresholdt = parcel.readInt();
            priceInfo.dhsjCost = parcel.readDouble();
            priceInfo.djglUnit = parcel.readDouble();
            priceInfo.djglThresholdt = parcel.readDouble();
            priceInfo.djglCost = parcel.readDouble();
            priceInfo.qbsj = parcel.readDouble();
            priceInfo.djsjUnit = parcel.readDouble();
            priceInfo.djsjThresholdt = parcel.readDouble();
            priceInfo.djsjCost = parcel.readDouble();
            priceInfo.dhsjAtonceCost = parcel.readDouble();

            return priceInfo;
        }

        @Override
        public PaoTuiPriceInfo[] newArray(int i) {
            // Array of nulls of the requested size, used when a typed array of these objects is
            // unmarshalled.
            return new PaoTuiPriceInfo[i];
        }
    };

    /**
     * Inserts unconditionally without first calling exists; whether a second row with the same
     * price_id is rejected depends on the table's constraints, and a rejected or failed insert
     * makes this return false.
     */
    public boolean save() {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues cv = new ContentValues();

        // Field priceId maps to column price_id; every other column name matches its field name,
        // and the query methods below rely on the same names.
        cv.put("price_id", priceId);
        cv.put("orderId", orderId);
        cv.put("id", id);
        cv.put("startHour", startHour);
        cv.put("startMinute", startMinute);
        cv.put("endHour", endHour);
        cv.put("endMinute", endMinute);
        cv.put("cost", cost);
        cv.put("qblc", qblc);
        cv.put("mfdhsj", mfdhsj);
        cv.put("dhsjUnit", dhsjUnit);
        cv.put("dhsjThresholdt", dhsjThresholdt);
        cv.put("dhsjCost", dhsjCost);
        cv.put("djglUnit", djglUnit);
        cv.put("djglThresholdt", djglThresholdt);
        cv.put("djglCost", djglCost);
        cv.put("qbsj", qbsj);
        cv.put("djsjUnit", djsjUnit);
        cv.put("djsjThresholdt", djsjThresholdt);
        cv.put("djsjCost", djsjCost);
        cv.put("dhsjAtonceCost", dhsjAtonceCost);

        // insert returns the new row id, or -1 on error; the null-column-hack argument does not
        // matter because cv is never empty.
        long affect = db.insert("t_paotuipriceinfo", null, cv);

        return affect != -1;
    }

    /**
     * Counts rows with the given price_id. count(*) always yields exactly one row, so the loop
     * body runs once: a count of 2 gives true, a count of 0 gives false.
     */
    public static boolean exists(Long id) {
        boolean ret = false;

        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();

        String sql = "select count(*) from t_paotuipriceinfo where price_id = ? ";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(id)});
        try {
            while (cursor.moveToNext()) {
                if (cursor.getInt(0) > 0) {
                    ret = true;
                } else {
                    ret = false;
                }

            }
        } finally {
            // Closed in finally so the cursor is released even if reading throws.
            cursor.close();
        }

        return ret;
    }

    /**
     * Returns every rule row for the order as new objects, in whatever order SQLite yields since
     * there is no ORDER BY; an order with no rows gives an empty list, never null.
     */
    public static List<PaoTuiPriceInfo> queryByOrderId(long orderId) {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();

        String sql = "select * from t_paotuipriceinfo where orderId = ? ";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(orderId)});
        List<PaoTuiPriceInfo> ret = new LinkedList<PaoTuiPriceInfo>();
        try {
            while (cursor.moveToNext()) {
                PaoTuiPriceInfo priceInfo = new PaoTuiPriceInfo();

                // Columns are looked up by name; getColumnIndex returns -1 when a column is absent
                // and reading index -1 fails, so the table must contain every column listed here.
                priceInfo.priceId = cursor.getLong(cursor.getColumnIndex("price_id"));
                priceInfo.orderId = cursor.getLong(cursor.getColumnIndex("orderId"));
                priceInfo.id = cursor.getLong(cursor.getColumnIndex("id"));
                priceInfo.startHour = cursor.getInt(cursor.getColumnIndex("startHour"));
                priceInfo.startMinute = cursor.getInt(cursor.getColumnIndex("startMinute"));
                priceInfo.endHour = cursor.getInt(cursor.getColumnIndex("endHour"));
                priceInfo.endMinute = cursor.getInt(cursor.getColumnIndex("endMinute"));
                priceInfo.cost = cursor.getDouble(cursor.getColumnIndex("cost"));
                priceInfo.qblc = cursor.getDouble(cursor.getColumnIndex("qblc"));
                priceInfo.mfdhsj = cursor.getInt(cursor.getColumnIndex("mfdhsj"));
                priceInfo.dhsjUnit = cursor.getInt(cursor.getColumnIndex("dhsjUnit"));
                priceInfo.dhsjThresholdt = cursor.getInt(cursor.getColumnIndex("dhsjThresholdt"));
                priceInfo.dhsjCost = cursor.getDouble(cursor.getColumnIndex("dhsjCost"));
                priceInfo.djglUnit = cursor.getDouble(cursor.getColumnIndex("djglUnit"));
                priceInfo.djglThresholdt = cursor.getDouble(cursor.getColumnIndex("djglThresholdt"));
                priceInfo.djglCost = cursor.getDouble(cursor.getColumnIndex("djglCost"));
                priceInfo.qbsj = cursor.getDouble(cursor.getColumnIndex("qbsj"));
                priceInfo.djsjUnit = cursor.getDouble(cursor.getColumnIndex("djsjUnit"));
                priceInfo.djsjThresholdt = cursor.getDouble(cursor.getColumnIndex("djsjThresholdt"));
                priceInfo.djsjCost = cursor.getDouble(cursor.getColumnIndex("djsjCost"));
                priceInfo.dhsjAtonceCost = cursor.getDouble(cursor.getColumnIndex("dhsjAtonceCost"));
                ret.add(priceInfo);
            }
        } finally {
            cursor.close();
        }

        return ret;
    }

    /**
     * Same row-to-object mapping as queryByOrderId but over the whole table regardless of order;
     * an empty table gives an empty list.
     */
    public static List<PaoTuiPriceInfo> queryAll() {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();

        String sql = "select * from t_paotuipriceinfo ";
        Cursor cursor = db.rawQuery(sql, null);
        List<PaoTuiPriceInfo> ret = new LinkedList<PaoTuiPriceInfo>();
        try {
            while (cursor.moveToNext()) {
                PaoTuiPriceInfo priceInfo = new PaoTuiPriceInfo();

                priceInfo.priceId = cursor.getLong(cursor.getColumnIndex("price_id"));
                priceInfo.orderId = cursor.getLong(cursor.getColumnIndex("orderId"));
                priceInfo.id = cursor.getLong(cursor.getColumnIndex("id"));
                priceInfo.startHour = cursor.getInt(cursor.getColumnIndex("startHour"));
                priceInfo.startMinute = cursor.getInt(cursor.getColumnIndex("startMinute"));
                priceInfo.endHour = cursor.getInt(cursor.getColumnIndex("endHour"));
                priceInfo.endMinute = cursor.getInt(cursor.getColumnIndex("endMinute"));
                priceInfo.cost = cursor.getDouble(cursor.getColumnIndex("cost"));
                priceInfo.qblc = cursor.getDouble(cursor.getColumnIndex("qblc"));
                priceInfo.mfdhsj = cursor.getInt(cursor.getColumnIndex("mfdhsj"));
                priceInfo.dhsjUnit = cursor.getInt(cursor.getColumnIndex("dhsjUnit"));
                priceInfo.dhsjThresholdt = cursor.getInt(cursor.getColumnIndex("dhsjThresholdt"));
                priceInfo.dhsjCost = cursor.getDouble(cursor.getColumnIndex("dhsjCost"));
                priceInfo.djglUnit = cursor.getDouble(cursor.getColumnIndex("djglUnit"));
                priceInfo.djglThresholdt = cursor.getDouble(cursor.getColumnIndex("djglThresholdt"));
                priceInfo.djglCost = cursor.getDouble(cursor.getColumnIndex("djglCost"));
                priceInfo.qbsj = cursor.getDouble(cursor.getColumnIndex("qbsj"));
                priceInfo.djsjUnit = cursor.getDouble(cursor.getColumnIndex("djsjUnit"));
                priceInfo.djsjThresholdt = cursor.getDouble(cursor.getColumnIndex("djsjThresholdt"));
                priceInfo.djsjCost = cursor.getDouble(cursor.getColumnIndex("djsjCost"));
                priceInfo.dhsjAtonceCost = cursor.getDouble(cursor.getColumnIndex("dhsjAtonceCost"));
                ret.add(priceInfo);
            }
        } finally {
            cursor.close();
        }

        return ret;
    }

    /**
     * Removes every rule row for the order and returns true only if at least one row was deleted,
     * so false means nothing matched, not necessarily an error.
     */
    public static boolean deleteByOrderID(long orderId) {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();

        String where = " orderId = ? ";
        long num = db.delete("t_paotuipriceinfo", where, new String[]{String.valueOf(orderId)});
        return num > 0;
    }
}
