/*
 * Holds one area pricing rule and moves it through Android Parcel and the local SQLite table
 * t_priceinfo. The parcel form carries chargeStartDistances after all scalar fields, while the
 * database form omits that list. The id field lives in the price_id column, which exists, findByID
 * and update use as the row key; areaID groups rules for queryByAreaID and deleteByAreaID.
 * saveOrUpdate picks between insert and update by first querying for that key.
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
public class PriceInfo implements Parcelable {
    /**
     * Carried through Parcel as a list of DistancePriceInfo, but never saved to or loaded from the
     * database, so objects read back from rows leave it null.
     */
    public List<DistancePriceInfo> chargeStartDistances;
    /**
     * Row key: written to and matched against the price_id column, not a column named id.
     */
    public long id;
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;
    public double cost;
    /**
     * Groups rules per area; stored in the areaID column and used to select and delete whole sets
     * of rows.
     */
    public long areaID;

    // 起步公里
    public double qblc;

    /**
     * This field and the next two are ints and must stay paired with writeInt/readInt and cursor
     * getInt; all other rate fields are doubles.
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
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Scalars are written by position in the order the CREATOR reads them, with areaID placed
     * between cost and qblc; the distance list goes last, so any new field must be added at the
     * same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.id);
        parcel.writeInt(startHour);
        parcel.writeInt(startMinute);
        parcel.writeInt(endHour);
        parcel.writeInt(endMinute);
        parcel.writeDouble(cost);
        parcel.writeLong(this.areaID);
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
        // writeList records each element with its type; a null list is written as null and
        // readArrayList then returns null.
        parcel.writeList(chargeStartDistances);

    }

    /**
     * Static creator required by Parcelable; rebuilds a PriceInfo by reading fields in the same
     * sequence writeToParcel wrote them.
     */
    public static final Creator<PriceInfo> CREATOR = new Creator<PriceInfo>() {
        @Override
        public PriceInfo createFromParcel(Parcel parcel) {
            PriceInfo priceInfo = new PriceInfo();
            priceInfo.id = parcel.readLong();
            priceInfo.startHour = parcel.readInt();
            priceInfo.startMinute = parcel.readInt();
            priceInfo.endHour = parcel.readInt();
            priceInfo.endMinute = parcel.readInt();
            priceInfo.cost = parcel.readDouble();
            priceInfo.areaID = parcel.readLong();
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
            // The DistancePriceInfo class loader lets elements of that class be instantiated; the
            // result is an ArrayList assigned to the List field.
            priceInfo.chargeStartDistances = parcel.readArrayList(DistancePriceInfo.class.getClassLoader());

            return priceInfo;
        }

        @Override
        public PriceInfo[] newArray(int i) {
            return new PriceInfo[i];
        }
    };

    /**
     * Inserts a new row unconditionally; whether a duplicate price_id is rejected depends on the
     * table's constraints. Returns false only when insert reports -1, so callers that may already
     * have the row should go through saveOrUpdate.
     */
    public boolean save() {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues cv = new ContentValues();

        // Field id goes to column price_id; the remaining column names match the field names read
        // back by findByID and queryByAreaID.
        cv.put("price_id", id);
        cv.put("startHour", startHour);
        cv.put("startMinute", startMinute);
        cv.put("endHour", endHour);
        cv.put("endMinute", endMinute);
        cv.put("cost", cost);
        cv.put("areaID", areaID);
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

        long affect = db.insert("t_priceinfo", null, cv);

        return affect != -1;
    }

    /**
     * count(*) yields exactly one row, so the loop body runs once: a count of 1 or more gives
     * true, 0 gives false.
     */
    public static boolean exists(Long priceID) {
        boolean ret = false;

        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();

        String sql = "select count(*) from t_priceinfo where price_id = ? ";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(priceID)});
        try {
            while (cursor.moveToNext()) {
                if (cursor.getInt(0) > 0) {
                    ret = true;
                } else {
                    ret = false;
                }

            }
        } finally {
            cursor.close();
        }

        return ret;
    }

    /**
     * Returns the first row with this price_id as a new object, or null when no row matches; if
     * several rows share the key, only the first one the cursor yields is read.
     */
    public static PriceInfo findByID(Long priceID) {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();

        String sql = "select * from t_priceinfo where price_id = ? ";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(priceID)});
        PriceInfo ret = null;
        try {
            // if rather than while: at most one row is converted.
            if (cursor.moveToNext()) {
                ret = new PriceInfo();

                // Columns are looked up by name; a missing column gives index -1 and the read
                // fails, so the table must contain every column named here.
                ret.id = cursor.getLong(cursor.getColumnIndex("price_id"));
                ret.startHour = cursor.getInt(cursor.getColumnIndex("startHour"));
                ret.startMinute = cursor.getInt(cursor.getColumnIndex("startMinute"));
                ret.endHour = cursor.getInt(cursor.getColumnIndex("endHour"));
                ret.endMinute = cursor.getInt(cursor.getColumnIndex("endMinute"));
                ret.cost = cursor.getDouble(cursor.getColumnIndex("cost"));
                ret.areaID = cursor.getLong(cursor.getColumnIndex("areaID"));
                ret.qblc = cursor.getDouble(cursor.getColumnIndex("qblc"));
                ret.mfdhsj = cursor.getInt(cursor.getColumnIndex("mfdhsj"));
                ret.dhsjUnit = cursor.getInt(cursor.getColumnIndex("dhsjUnit"));
                ret.dhsjThresholdt = cursor.getInt(cursor.getColumnIndex("dhsjThresholdt"));
                ret.dhsjCost = cursor.getDouble(cursor.getColumnIndex("dhsjCost"));
                ret.djglUnit = cursor.getDouble(cursor.getColumnIndex("djglUnit"));
                ret.djglThresholdt = cursor.getDouble(cursor.getColumnIndex("djglThresholdt"));
                ret.djglCost = cursor.getDouble(cursor.getColumnIndex("djglCost"));
                ret.qbsj = cursor.getDouble(cursor.getColumnIndex("qbsj"));
                ret.djsjUnit = cursor.getDouble(cursor.getColumnIndex("djsjUnit"));
                ret.djsjThresholdt = cursor.getDouble(cursor.getColumnIndex("djsjThresholdt"));
                ret.djsjCost = cursor.getDouble(cursor.getColumnIndex("djsjCost"));
                ret.dhsjAtonceCost = cursor.getDouble(cursor.getColumnIndex("dhsjAtonceCost"));

            }
        } finally {
            cursor.close();
        }

        return ret;
    }


    /**
     * Rewrites every stored column of the row whose price_id equals id, including price_id itself
     * with the same value. Returns true only when exactly one row changed: no matching row, or
     * more than one row sharing the key, both give false.
     */
    public boolean update() {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues cv = new ContentValues();

        cv.put("price_id", id);
        cv.put("startHour", startHour);
        cv.put("startMinute", startMinute);
        cv.put("endHour", endHour);
        cv.put("endMinute", endMinute);
        cv.put("cost", cost);
        cv.put("areaID", areaID);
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


        int affect = db.update("t_priceinfo", cv, "price_id = ?", new String[]{String.valueOf(id)});

        return affect == 1;
    }

    /**
     * Chooses the write path by key: if exists finds id, say 42, in price_id, the row is rewritten
     * and the result is update's exactly-one-row check; otherwise a new row is inserted and the
     * result is save's not-minus-one check.
     */
    public boolean saveOrUpdate() {
        // The primitive id is autoboxed to Long for exists.
        boolean exists = PriceInfo.exists(id);

        if (exists) {
            return update();
        } else {

            return save();
        }

    }

    /**
     * Returns all rules for one area as new objects in query order, as there is no ORDER BY; an
     * area with no rows yields an empty list, never null.
     */
    public static List<PriceInfo> queryByAreaID(long areaID) {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();

        String sql = "select * from t_priceinfo where areaID = ? ";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(areaID)});
        List<PriceInfo> ret = new LinkedList<PriceInfo>();
        try {
            while (cursor.moveToNext()) {
                PriceInfo priceInfo = new PriceInfo();

                priceInfo.id = cursor.getLong(cursor.getColumnIndex("price_id"));
                priceInfo.startHour = cursor.getInt(cursor.getColumnIndex("startHour"));
                priceInfo.startMinute = cursor.getInt(cursor.getColumnIndex("startMinute"));
                priceInfo.endHour = cursor.getInt(cursor.getColumnIndex("endHour"));
                priceInfo.endMinute = cursor.getInt(cursor.getColumnIndex("endMinute"));
                priceInfo.cost = cursor.getDouble(cursor.getColumnIndex("cost"));
                priceInfo.areaID = cursor.getLong(cursor.getColumnIndex("areaID"));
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
     * Deletes every rule of the area; true only if at least one row was removed, so false also
     * covers an area that simply had no rows.
     */
    public static boolean deleteByAreaID(long areaID) {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();

        String where = " areaID = ? ";
        long num = db.delete("t_priceinfo", where, new String[]{String.valueOf(areaID)});
        return num > 0;
    }


    public static boolean deleteByOrderID(long orderId) {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();

        String where = " areaID = ? ";
        long num = db.delete("t_priceinfo", where, new String[]{String.valueOf(orderId)});
        return num > 0;
    }
}
