/*
 * Holds price data tied to an order id and order type: start and end hour and minute, a cost and a
 * set of further fee fields. It also persists that data in the local t_priceinfo table. save
 * writes one row per call. findByOrderIdAndOrderType reads rows back by order and type, and exists
 * checks a single id. delete removes one row, deleteByOrderIdAndType removes a whole order's rows,
 * and deleteAll clears the table. The id field is stored in the priceId column, which links save,
 * delete and exists.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.driver.namaodaijia.db.SqliteHelper;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class PriceInfo implements Serializable{

    public long id;

    public int  startHour;

    public int  startMinute;

    public int  endHour;

    public int  endMinute;

    public double cost;

    public long  orderId;

    public double  qblc;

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
     * Neither save nor the finder touches this list, so it is kept only in memory and is null on
     * objects read from the table.
     */
    public List<DistancePriceInfo> chargeStartDistances;
    
    /**
     * Forms the lookup key together with orderId in findByOrderIdAndOrderType and
     * deleteByOrderIdAndType.
     */
    public String orderType;

  

    /**
     * Prints every field except orderType, and the distance list appears through its own toString.
     */
    @Override
    public String toString() {
        return "PriceInfo{" +
                "id=" + id +
                ", startHour=" + startHour +
                ", startMinute=" + startMinute +
                ", endHour=" + endHour +
                ", endMinute=" + endMinute +
                ", cost=" + cost +
                ", orderId=" + orderId +
                ", qblc=" + qblc +
                ", mfdhsj=" + mfdhsj +
                ", dhsjUnit=" + dhsjUnit +
                ", dhsjThresholdt=" + dhsjThresholdt +
                ", dhsjCost=" + dhsjCost +
                ", djglUnit=" + djglUnit +
                ", djglThresholdt=" + djglThresholdt +
                ", djglCost=" + djglCost +
                ", qbsj=" + qbsj +
                ", djsjUnit=" + djsjUnit +
                ", djsjThresholdt=" + djsjThresholdt +
                ", djsjCost=" + djsjCost +
                ", dhsjAtonceCost=" + dhsjAtonceCost +
                ", chargeStartDistances=" + chargeStartDistances +
                '}';
    }

    /**
     * Inserts a new row on each call without consulting exists, so saving the same id again
     * attempts a second row. Returns false when the insert reports -1.
     */
    public boolean save() {
        SqliteHelper sHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        // The id goes into priceId, the column that delete and exists match on.
        values.put("priceId", id );
        values.put("startHour", startHour);
        values.put("startMinute", startMinute);
        values.put("endHour", endHour);
        values.put("endMinute", endMinute);
        values.put("cost", cost);
        values.put("orderId", orderId);
        values.put("qblc", qblc);
        values.put("mfdhsj", mfdhsj);
        values.put("dhsjUnit", dhsjUnit);
        values.put("dhsjThresholdt", dhsjThresholdt);
        values.put("dhsjCost", dhsjCost);
        values.put("djglUnit", djglUnit);
        values.put("djglThresholdt", djglThresholdt);
        values.put("djglCost", djglCost);
        values.put("qbsj", qbsj);
        values.put("djsjUnit", djsjUnit);
        values.put("djsjThresholdt", djsjThresholdt);
        values.put("djsjCost", djsjCost);
        values.put("dhsjAtonceCost", dhsjAtonceCost);
        values.put("orderType", orderType);
        return db.insert("t_priceinfo", null, values) != -1;
    }

    /**
     * Deletes by priceId and returns true only when exactly one row went away. It returns false
     * when nothing matched, and also when duplicate rows were all removed.
     */
    public boolean delete() {
        SqliteHelper sHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sHelper.openSqliteDatabase();
        int res = db.delete("t_priceinfo", " priceId  = ? ", new String[]{String.valueOf(id)});
        return res == 1;

    }

    /**
     * A count(*) query always yields exactly one row, so the loop reads once and the result is
     * true when the count is above 0.
     */
    public static boolean exists(Long priceId){
        SqliteHelper sHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sHelper.openSqliteDatabase();
        Cursor cursor = db.rawQuery("select count(*) from t_priceinfo where priceId = ? ", new String[]{String.valueOf(priceId)});
        boolean res = false;
        try {
            while (cursor.moveToNext()) {
               res =  cursor.getInt(0) > 0;
                break;
            }
        } finally {
            cursor.close();
        }
        return res;
    }

    /**
     * Maps every row that matches both orderId and orderType field by field, returning an empty
     * list when none match. The cursor is closed in finally.
     */
    public static List<PriceInfo> findByOrderIdAndOrderType(Long orderId, String orderType) {
        SqliteHelper sHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sHelper.openSqliteDatabase();
        Cursor cursor = db.rawQuery("select * from t_priceinfo where orderId = ? and orderType = ?", new String[]{String.valueOf(orderId), orderType});
        List<PriceInfo> prices = new LinkedList<>();
        try {
            while (cursor.moveToNext()) {
                PriceInfo priceInfo = new PriceInfo();
                // The priceId column is read back into id, mirroring save.
                priceInfo.id = cursor.getLong(cursor.getColumnIndex("priceId"));
                priceInfo.startHour = cursor.getInt(cursor.getColumnIndex("startHour"));
                priceInfo.startMinute = cursor.getInt(cursor.getColumnIndex("startMinute"));
                priceInfo.endHour = cursor.getInt(cursor.getColumnIndex("endHour"));
                priceInfo.endMinute = cursor.getInt(cursor.getColumnIndex("endMinute"));
                priceInfo.cost = cursor.getDouble(cursor.getColumnIndex("cost"));
                priceInfo.orderId = cursor.getLong(cursor.getColumnIndex("orderId"));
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
                priceInfo.orderType =cursor.getString(cursor.getColumnIndex("orderType"));
                prices.add(priceInfo);
            }
        } finally {
            cursor.close();
        }
        return prices;
    }
    /**
     * Returns true when at least one row was removed, unlike delete, which needs exactly one.
     */
    public static boolean deleteByOrderIdAndType(long orderId, String orderType) {
        SqliteHelper sHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sHelper.openSqliteDatabase();
        int result = db.delete("t_priceinfo"," orderId = ? and orderType = ?", new String[]{String.valueOf(orderId),orderType});
        return result > 0;
    }

    /**
     * With no where clause, every price row of every order is removed.
     */
    public static void deleteAll() {
        SqliteHelper sHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sHelper.openSqliteDatabase();
        db.delete("t_priceinfo",null,null);
    }
}
