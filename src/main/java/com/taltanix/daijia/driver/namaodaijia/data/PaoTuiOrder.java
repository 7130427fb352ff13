/*
 * Holds one errand order for a driver and moves it between three forms: an Android Parcel, a row
 * of the local SQLite table t_paotuiorderinfo, and JSON parsed with Gson. The Parcel writer and
 * the creator must keep the same field order, and the insert, update and cursor-reading methods
 * must agree on column names. Instance methods write this object's fields keyed by order_id,
 * either every stored column or a small group such as fees, times or location. Static methods
 * query, count or delete rows for a driver by status. saveJson stores an incoming order, then its
 * time-based price tiers and their distance prices, giving each new row an id one above the
 * largest id already stored.
 */
package com.taltanix.daijia.driver.namaodaijia.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.taltanix.daijia.driver.namaodaijia.common.GsonProvider;
import com.taltanix.daijia.driver.namaodaijia.db.SqliteHelper;
import com.google.gson.JsonElement;
import com.litesuits.android.log.Log;

import java.util.LinkedList;
import java.util.List;

/**
 * Fields are public and filled directly by Gson, the Parcel creator and cursorToOrderInfo. Each
 * path carries a different subset of fields, so a value set on one path can come back as a default
 * on another.
 */
public class PaoTuiOrder implements Parcelable {
    public long orderId;//订单id
    public String passengerPhone;//客户电话
    public String deliverAddress;//终点
    public long passengerId;//客户id
    public String employPhone;//司机电话
    public long employId;//司机id
    public String content;//呼叫内容
    public double shouldPay;//应付金额
    public String title;//标题
    public String orderNo;//订单号
    public String employName;//司机名字
    public String passengerName;//客户名字
    /**
     * Boxed so JSON can leave it null. writeToParcel sends a null as 0.0, and a row read back by
     * cursorToOrderInfo always yields a non-null value.
     */
    public Double deliverLat;//终点纬度
    public long deliverTime;//送达时间
    public boolean review;//是否已点评
    public Double deliverLng;//终点经度
    public long serverTime;
    /**
     * Neither parceled nor stored in the table, so only an object built by Gson carries it.
     */
    public int orderForm;
    /**
     * Status code used by the queries: 1 is read as a new task, 3 as executing and 4 as finished;
     * countAllTask also counts 2.
     */
    public int status;
    /**
     * Saved with the other fees by updateFee and updateLoc.
     */
    public double disFee;
    public long timerTapTime;//起步点击的时间
    /**
     * Stored in the midWaitStartTime column, which updateMiddleWaitTime also sets from a count of
     * seconds passed as a long.
     */
    public int midWaitStartTime;
    public long midtimerTapTime;

    /**
     * 时间阶梯价格，不对应数据库字段
     */
    public List<PaoTuiPriceInfo> chargeStartTimes;

    /**
     * startPhone, endPhone and startAddress are parceled and stored the same way as the delivery
     * fields.
     */
    public String startPhone;
    public String endPhone;
    public String startAddress;
    public long startTime;
    /**
     * Same null handling as deliverLat: 0.0 in the Parcel, non-null after a cursor read.
     */
    public Double startLat;
    public Double startLng;

    /**
     * These three prices go through the Parcel, where writeToParcel replaces a null with 0.0 on
     * this object. No column holds them, so an order loaded by findByID or one of the queries has
     * them null.
     */
    public Double startPrice; //起步价
    public Double mileagePrice; //里程价格
    public Double travelTimePrice; //时间价格
    /**
     * Reset to 0.0 by saveJson and rewritten by updateMileage, updateLoc and updateDistance; a
     * null becomes 0.0 when parceled.
     */
    public Double mileage;
    /**
     * distance and distanceStr are neither parceled nor stored.
     */
    public double distance; //订单距离
    public String distanceStr;
    /**
     * Boxed. It is set alone by the updateTime(long, long) overload, or together with
     * travalTimeCost by updateTime(int, double, long).
     */
    public Integer travelTime;
    public double travalTimeCost;//时间费用
    public int waitedTime;//等待秒数
    public String payType;//支付方式
    public long finishTime;//订单的完成时间
    /**
     * saveJson overwrites this with the current time in milliseconds before saving.
     */
    public long outsetTime;//订单的开始时间
    /**
     * Written to the fixPrice column, and as a 1/0 long in the Parcel.
     */
    public boolean errandFixPrice;//是否固定价格
    public double qbFee;//快保费
    public double waitFee;//等待费用
    public String channelName;//渠道名称
    /**
     * Last recorded position and its time. updateLoc writes them from these fields, and
     * updateDistance writes them from its arguments.
     */
    public double drivingLng;
    public double drivingLat;
    public long drivingTime;
    public double realCash;//现金费用

    public String orderType;

    /**
     * Neither parceled nor stored.
     */
    public String memoStr;

    /**
     * Kept as a single string in both the Parcel and the table.
     */
    public String imgs;

    /**
     * Rebuilds an order by reading values in exactly the order writeToParcel writes them. Adding a
     * field means adding the read and the write at the same position, or every later value is read
     * from the wrong place.
     */
    public static final Parcelable.Creator<PaoTuiOrder> CREATOR = new Parcelable.Creator<PaoTuiOrder>() {
        @Override
        public PaoTuiOrder createFromParcel(Parcel in) {
            PaoTuiOrder orderInfo = new PaoTuiOrder();
            orderInfo.passengerPhone = in.readString();
            orderInfo.status = in.readInt();
            orderInfo.deliverAddress = in.readString();
            orderInfo.passengerId = in.readLong();
            orderInfo.employPhone = in.readString();
            orderInfo.employId = in.readLong();
            orderInfo.content = in.readString();
            orderInfo.shouldPay = in.readDouble();
            orderInfo.title = in.readString();
            orderInfo.orderNo = in.readString();
            orderInfo.employName = in.readString();
            orderInfo.passengerName = in.readString();
            // Autoboxed from the primitive, so a null that the writer sent as 0.0 arrives as 0.0,
            // not null.
            orderInfo.deliverLat = in.readDouble();
            orderInfo.deliverTime = in.readLong();
            // review travels as an int and errandFixPrice as a long. Each must be read with the
            // same width it was written with, or the reads that follow shift.
            orderInfo.review = in.readInt() == 1;
            orderInfo.orderId = in.readLong();
            orderInfo.deliverLng = in.readDouble();
            orderInfo.errandFixPrice = in.readLong() == 1 ? true : false;
            orderInfo.serverTime = in.readLong();
            orderInfo.realCash = in.readDouble();

            // Reads from here on follow the second block of writeToParcel, in the same order.
            orderInfo.mileage = in.readDouble();
            orderInfo.waitedTime = in.readInt();
            orderInfo.travelTime = in.readInt();
            orderInfo.payType = in.readString();
            orderInfo.finishTime = in.readLong();
            orderInfo.outsetTime = in.readLong();
            orderInfo.qbFee = in.readDouble();
            orderInfo.disFee = in.readDouble();
            orderInfo.waitFee = in.readDouble();
            orderInfo.travalTimeCost = in.readDouble();
            orderInfo.timerTapTime = in.readLong();
            orderInfo.midtimerTapTime = in.readLong();
            orderInfo.midWaitStartTime = in.readInt();
            orderInfo.drivingLng = in.readDouble();
            orderInfo.drivingLat = in.readDouble();
            orderInfo.drivingTime = in.readLong();
            orderInfo.orderType = in.readString();
            orderInfo.imgs = in.readString();
            orderInfo.startPhone = in.readString();
            orderInfo.endPhone = in.readString();
            orderInfo.startAddress = in.readString();
            orderInfo.startTime = in.readLong();
            orderInfo.startLat = in.readDouble();
            orderInfo.startLng = in.readDouble();
            orderInfo.startPrice = in.readDouble();
            orderInfo.mileagePrice = in.readDouble();
            orderInfo.travelTimePrice = in.readDouble();
            return orderInfo;
        }

        @Override
        public PaoTuiOrder[] newArray(int size) {
            // Required by Parcelable for array creation; the entries start as null.
            return new PaoTuiOrder[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written to the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every parceled field in a fixed order that CREATOR.createFromParcel mirrors.
     * chargeStartTimes, orderForm, distance, distanceStr and memoStr are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeDouble and writeInt take primitives, and unboxing a null throws
        // NullPointerException. These five boxed fields are therefore set to zero on this object
        // itself before writing, and the object keeps the zeros afterwards.
        if (startPrice == null) {
            startPrice = 0.0;
        }
        if (mileagePrice == null) {
            mileagePrice = 0.0;
        }
        if (travelTimePrice == null) {
            travelTimePrice = 0.0;
        }
        if (travelTime == null) {
            travelTime = 0;
        }
        if (mileage == null) {
            mileage = 0.0;
        }
        dest.writeString(passengerPhone);
        dest.writeInt(status);
        dest.writeString(deliverAddress);
        dest.writeLong(passengerId);
        dest.writeString(employPhone);
        dest.writeLong(employId);
        dest.writeString(content);
        dest.writeDouble(shouldPay);
        dest.writeString(title);
        dest.writeString(orderNo);
        dest.writeString(employName);
        dest.writeString(passengerName);
        // The coordinates are zeroed only in the written value; the fields themselves stay null on
        // this object.
        dest.writeDouble(deliverLat == null ? 0.0 : deliverLat);
        dest.writeLong(deliverTime);
        dest.writeInt(review ? 1 : 0);
        dest.writeLong(orderId);
        dest.writeDouble(deliverLng == null ? 0.0 : deliverLng);
        // Written as a long, so CREATOR must read it with readLong.
        dest.writeLong(errandFixPrice ? 1 : 0);
        dest.writeLong(serverTime);
        dest.writeDouble(realCash);

        // Unboxing mileage and travelTime here relies on the null checks above having run first.
        dest.writeDouble(mileage);
        dest.writeInt(waitedTime);
        dest.writeInt(travelTime);
        dest.writeString(payType);
        dest.writeLong(finishTime);
        dest.writeLong(outsetTime);
        dest.writeDouble(qbFee);
        dest.writeDouble(disFee);
        dest.writeDouble(waitFee);
        dest.writeDouble(travalTimeCost);
        dest.writeLong(timerTapTime);
        dest.writeLong(midtimerTapTime);
        dest.writeInt(midWaitStartTime);
        dest.writeDouble(drivingLng);
        dest.writeDouble(drivingLat);
        dest.writeLong(drivingTime);
        // The start-side fields come last. Keep any new field in step with the matching read near
        // the end of CREATOR.
        dest.writeString(orderType);
        dest.writeString(imgs);
        dest.writeString(startPhone);
        dest.writeString(endPhone);
        dest.writeString(startAddress);
        dest.writeLong(startTime);
        dest.writeDouble(startLat == null ? 0.0 : startLat);
        dest.writeDouble(startLng == null ? 0.0 : startLng);
        dest.writeDouble(startPrice);
        dest.writeDouble(mileagePrice);
        dest.writeDouble(travelTimePrice);
    }

    /**
     * 保存
     */
    public boolean save() {
        // Inserts a new row with every stored column, without checking for an existing row;
        // saveOrUpdate does that check. Each method in this class gets the database from the
        // shared helper instance and does not close it.
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        // order_id is the key that every lookup, update and delete below matches on.
        values.put("order_id", orderId);
        values.put("passengerPhone", passengerPhone);
        values.put("status", status);
        values.put("deliverAddress", deliverAddress);
        values.put("passengerId", passengerId);
        values.put("employPhone", employPhone);
        values.put("employId", employId);
        values.put("content", content);
        values.put("shouldPay", shouldPay);
        values.put("title", title);
        values.put("orderNo", orderNo);
        values.put("employName", employName);
        values.put("passengerName", passengerName);
        // A null Double is put as a null value, so the column is left empty instead of getting 0.
        values.put("deliverLat", deliverLat);
        values.put("deliverTime", deliverTime);
        // Booleans are put as Boolean values; cursorToOrderInfo reads them back with getInt and
        // compares the result with 1.
        values.put("review", review);
        values.put("deliverLng", deliverLng);
        values.put("waitedTime", waitedTime);
        values.put("travelTime", travelTime);
        values.put("payType", payType);
        values.put("finishTime", finishTime);
        values.put("outsetTime", outsetTime);
        values.put("qbFee", qbFee);
        values.put("waitFee", waitFee);
        values.put("disFee", disFee);
        values.put("fixPrice", errandFixPrice);
        values.put("travalTimeCost", travalTimeCost);
        values.put("timerTapTime", timerTapTime);
        values.put("midtimerTapTime", midtimerTapTime);
        values.put("midWaitStartTime", midWaitStartTime);
        values.put("serverTime", serverTime);
        values.put("realCash", realCash);

        values.put("mileage", mileage);
        values.put("drivingLng", drivingLng);
        values.put("drivingLat", drivingLat);
        values.put("drivingTime", drivingTime);
        values.put("orderType", orderType);
        values.put("imgs", imgs);
        values.put("startPhone", startPhone);
        values.put("endPhone", endPhone);
        values.put("startAddress", startAddress);
        values.put("startTime", startTime);
        values.put("startLat", startLat);
        values.put("startLng", startLng);
        // insert returns -1 on failure, which becomes false; any other row id means success.
        long count = db.insert("t_paotuiorderinfo", null, values);
        return count != -1;
    }

    /**
     * 通过订单id判断该订单是否存在
     */
    public static boolean exists(Long orderId) {
        // count(*) always yields one row, so the loop runs at most once and the result is whether
        // that count is above zero. The trailing false covers a cursor with no rows.
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        Cursor cursor = db.rawQuery("select count(*) from "
                + "t_paotuiorderinfo" + " where order_id = ? ", new String[]{String.valueOf(orderId)});
        try {
            while (cursor.moveToNext()) {
                if (cursor.getInt(0) > 0) {
                    return true;
                } else {
                    return false;
                }
            }
        } finally {
            // The cursor is closed in finally, even on the early returns inside the loop.
            cursor.close();
        }
        return false;
    }

    /**
     * 将游标当前行转为订单
     */
    private static PaoTuiOrder cursorToOrderInfo(Cursor cursor) {
        // Reads the cursor's current row by column name, so the caller must already have moved the
        // cursor onto a row. The three price fields, orderForm, distance, distanceStr, memoStr and
        // chargeStartTimes are not read and keep their defaults.
        PaoTuiOrder orderInfo = new PaoTuiOrder();
        orderInfo.orderId = cursor.getLong(cursor.getColumnIndex("order_id"));
        orderInfo.passengerPhone = cursor.getString(cursor.getColumnIndex("passengerPhone"));
        orderInfo.deliverAddress = cursor.getString(cursor.getColumnIndex("deliverAddress"));
        orderInfo.passengerId = cursor.getLong(cursor.getColumnIndex("passengerId"));
        orderInfo.employPhone = cursor.getString(cursor.getColumnIndex("employPhone"));
        orderInfo.employId = cursor.getLong(cursor.getColumnIndex("employId"));
        orderInfo.content = cursor.getString(cursor.getColumnIndex("content"));
        orderInfo.shouldPay = cursor.getDouble(cursor.getColumnIndex("shouldPay"));
        orderInfo.title = cursor.getString(cursor.getColumnIndex("title"));
        orderInfo.serverTime = cursor.getLong(cursor.getColumnIndex("serverTime"));
        orderInfo.orderNo = cursor.getString(cursor.getColumnIndex("orderNo"));
        orderInfo.status = cursor.getInt(cursor.getColumnIndex("status"));
        orderInfo.employName = cursor.getString(cursor.getColumnIndex("employName"));
        orderInfo.passengerName = cursor.getString(cursor.getColumnIndex("passengerName"));
        // getDouble returns a primitive, so these boxed coordinates come back non-null.
        orderInfo.deliverLat = cursor.getDouble(cursor.getColumnIndex("deliverLat"));
        orderInfo.deliverTime = cursor.getLong(cursor.getColumnIndex("deliverTime"));
        orderInfo.review = cursor.getInt(cursor.getColumnIndex("review")) == 1;
        orderInfo.deliverLng = cursor.getDouble(cursor.getColumnIndex("deliverLng"));
        orderInfo.waitedTime = cursor.getInt(cursor.getColumnIndex("waitedTime"));
        orderInfo.mileage = cursor.getDouble(cursor.getColumnIndex("mileage"));
        orderInfo.travelTime = cursor.getInt(cursor.getColumnIndex("travelTime"));
        orderInfo.payType = cursor.getString(cursor.getColumnIndex("payType"));
        orderInfo.finishTime = cursor.getLong(cursor.getColumnIndex("finishTime"));
        orderInfo.outsetTime = cursor.getLong(cursor.getColumnIndex("outsetTime"));

        orderInfo.timerTapTime = cursor.getLong(cursor.getColumnIndex("timerTapTime"));
        orderInfo.midtimerTapTime = cursor.getLong(cursor.getColumnIndex("midtimerTapTime"));
        orderInfo.midWaitStartTime = cursor.getInt(cursor.getColumnIndex("midWaitStartTime"));

        orderInfo.qbFee = cursor.getDouble(cursor.getColumnIndex("qbFee"));
        orderInfo.waitFee = cursor.getDouble(cursor.getColumnIndex("waitFee"));
        orderInfo.disFee = cursor.getDouble(cursor.getColumnIndex("disFee"));
        orderInfo.travalTimeCost = cursor.getDouble(cursor.getColumnIndex("travalTimeCost"));
        orderInfo.realCash = cursor.getDouble(cursor.getColumnIndex("realCash"));
        // Like review, the stored flag is true only when the int is exactly 1.
        orderInfo.errandFixPrice = cursor.getInt(cursor.getColumnIndex("fixPrice")) == 1 ? true : false;
        orderInfo.drivingLng = cursor.getDouble(cursor.getColumnIndex("drivingLng"));
        orderInfo.drivingLat = cursor.getDouble(cursor.getColumnIndex("drivingLat"));
        orderInfo.drivingTime = cursor.getLong(cursor.getColumnIndex("drivingTime"));
        orderInfo.orderType = cursor.getString(cursor.getColumnIndex("orderType"));
        orderInfo.imgs = cursor.getString(cursor.getColumnIndex("imgs"));
        orderInfo.startPhone = cursor.getString(cursor.getColumnIndex("startPhone"));
        orderInfo.endPhone = cursor.getString(cursor.getColumnIndex("endPhone"));
        orderInfo.startAddress = cursor.getString(cursor.getColumnIndex("startAddress"));
        orderInfo.startTime = cursor.getLong(cursor.getColumnIndex("startTime"));
        orderInfo.startLat = cursor.getDouble(cursor.getColumnIndex("startLat"));
        orderInfo.startLng = cursor.getDouble(cursor.getColumnIndex("startLng"));
        return orderInfo;
    }

    /**
     * 按ID查找数据
     */
    public static PaoTuiOrder findByID(Long orderID) {
        // Returns the first matching row as an order, or null when nothing matches. If several
        // rows share one order_id, only the first is used.
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        // The id is bound as a string argument, not concatenated into the SQL.
        Cursor cursor = db.rawQuery("select * from " + "t_paotuiorderinfo" + " where order_id = ? ", new String[]{String.valueOf(orderID)});
        try {
            while (cursor.moveToNext()) {
                PaoTuiOrder orderInfo = cursorToOrderInfo(cursor);
                return orderInfo;
            }
        } finally {
            cursor.close();
        }
        return null;
    }

    /**
     * 更新数据
     */
    public boolean update() {
        // Rewrites every stored column of the row whose order_id equals this order's id. It
        // returns true only when exactly one row changed, so it returns false both when the row is
        // missing and when several rows share the id.
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("order_id", orderId);
        values.put("passengerPhone", passengerPhone);
        values.put("status", status);
        values.put("deliverAddress", deliverAddress);
        values.put("passengerId", passengerId);
        values.put("employPhone", employPhone);
        values.put("employId", employId);
        values.put("content", content);
        values.put("shouldPay", shouldPay);
        values.put("title", title);
        values.put("orderNo", orderNo);
        values.put("employName", employName);
        values.put("passengerName", passengerName);
        values.put("deliverLat", deliverLat);
        values.put("deliverTime", deliverTime);
        values.put("review", review);
        values.put("deliverLng", deliverLng);
        values.put("waitedTime", waitedTime);
        values.put("travelTime", travelTime);
        values.put("payType", payType);
        values.put("finishTime", finishTime);
        values.put("outsetTime", outsetTime);
        values.put("qbFee", qbFee);
        values.put("waitFee", waitFee);
        values.put("disFee", disFee);
        values.put("fixPrice", errandFixPrice);
        values.put("travalTimeCost", travalTimeCost);
        values.put("timerTapTime", timerTapTime);
        values.put("midtimerTapTime", midtimerTapTime);
        values.put("midWaitStartTime", midWaitStartTime);
        values.put("serverTime", serverTime);
        values.put("realCash", realCash);

        values.put("mileage", mileage);
        values.put("drivingLng", drivingLng);
        values.put("drivingLat", drivingLat);
        values.put("drivingTime", drivingTime);
        values.put("orderType", orderType);
        values.put("imgs", imgs);
        values.put("startPhone", startPhone);
        values.put("endPhone", endPhone);
        values.put("startAddress", startAddress);
        values.put("startTime", startTime);
        values.put("startLat", startLat);
        values.put("startLng", startLng);
        return db.update("t_paotuiorderinfo", values, "order_id = ?", new String[]{String.valueOf(orderId)}) == 1;
    }

    /**
     * 更新费用
     */
    public boolean updateFee() {
        // Writes only the four fee columns and leaves the rest of the row as it was. Like update,
        // it returns true only when exactly one row changed.
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("qbFee", qbFee);
        values.put("waitFee", waitFee);
        values.put("disFee", disFee);
        values.put("travalTimeCost", travalTimeCost);
        return db.update("t_paotuiorderinfo", values, "order_id = ?", new String[]{String.valueOf(orderId)}) == 1;
    }

    /**
     * 更新时间
     */
    public boolean updateTime() {
        // Saves the start time and waiting counters in one statement without touching travelTime,
        // which the static updateTime overloads write. It returns true only when exactly one row
        // changed.
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("outsetTime", outsetTime);
        values.put("waitedTime", waitedTime);
        values.put("midWaitStartTime", midWaitStartTime);
        values.put("timerTapTime", timerTapTime);
        return db.update("t_paotuiorderinfo", values,
                "order_id = ?", new String[]{String.valueOf(orderId)}) == 1;
    }

    /**
     * 记录移动距离
     */
    public static void updateDistance(double mileage, double lat, double lng, long time, long orderId) {
        // Writes the same location columns as updateLoc, but from arguments, so the order need not
        // be loaded. lat comes before lng in the parameters, while the columns are put lng first.
        // The row count is not returned, so the caller cannot tell whether the order existed.
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("mileage", mileage);
        values.put("drivingLng", lng);
        values.put("drivingLat", lat);
        values.put("drivingTime", time);
        db.update("t_paotuiorderinfo", values,
                "order_id = ?", new String[]{String.valueOf(orderId)});
    }

    /**
     * 记录移动
     */
    public boolean updateLoc() {
        // Persists mileage, position and three of the fees from this object's fields in one
        // update; travalTimeCost is not among them.
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("mileage", mileage);
        values.put("drivingLng", drivingLng);
        values.put("drivingLat", drivingLat);
        values.put("drivingTime", drivingTime);
        values.put("qbFee", qbFee);
        values.put("waitFee", waitFee);
        values.put("disFee", disFee);
        return db.update("t_paotuiorderinfo", values,
                "order_id = ?", new String[]{String.valueOf(orderId)}) == 1;
    }

    /**
     * Writes only mileage; a null mileage is put as a null value.
     */
    public boolean updateMileage() {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("mileage", mileage);
        return db.update("t_paotuiorderinfo", values,
                "order_id = ?", new String[]{String.valueOf(orderId)}) == 1;
    }

    /**
     * 更新订单时间
     */
    public static boolean updateTime(long time, long orderId) {
        // Static overload that sets only travelTime for the given order id, without loading the
        // order.
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("travelTime", time);
        return db.update("t_paotuiorderinfo", values,
                "order_id = ?", new String[]{String.valueOf(orderId)}) == 1;
    }

    /**
     * Sets travelTime and travalTimeCost in one update so the stored time and its cost change
     * together. Example: updateTime(120, 3.5, id) resolves here, while updateTime(120L, id) goes
     * to the overload above.
     */
    public static boolean updateTime(int time, double cost, long orderId) {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("travelTime", time);
        values.put("travalTimeCost", cost);
        return db.update("t_paotuiorderinfo", values,
                "order_id = ?", new String[]{String.valueOf(orderId)}) == 1;
    }

    /**
     * 如果存在更新数据，否者保存数据
     */
    public boolean saveOrUpdate() {
        // Runs the count query first, then either the full update or the full insert as a separate
        // statement. For an order already stored, the result is update's, which is true only when
        // exactly one row changed.
        return exists(orderId) ? update() : save();
    }

    /**
     * 如果存在更新数据，否者保存数据
     */
    public boolean saveOrUpdateBasic() {
        // Same check as saveOrUpdate, but it writes only the 17 basic columns. An existing row
        // therefore keeps its stored fees, times, mileage, location and start-side fields.
        return exists(orderId) ? updateBasic() : saveBasic();
    }

    /**
     * Inserts a row with only the basic columns; the other columns are not supplied, so they take
     * whatever the table gives unsupplied columns.
     */
    private boolean saveBasic() {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("order_id", orderId);
        values.put("passengerPhone", passengerPhone);
        values.put("status", status);
        values.put("deliverAddress", deliverAddress);
        values.put("passengerId", passengerId);
        values.put("employPhone", employPhone);
        values.put("employId", employId);
        values.put("content", content);
        values.put("shouldPay", shouldPay);
        values.put("title", title);
        values.put("orderNo", orderNo);
        values.put("employName", employName);
        values.put("passengerName", passengerName);
        values.put("deliverLat", deliverLat);
        values.put("deliverTime", deliverTime);
        values.put("review", review);
        values.put("deliverLng", deliverLng);
        long count = db.insert("t_paotuiorderinfo", null, values);
        return count != -1;
    }

    /**
     * Updates the same 17 columns that saveBasic inserts; it returns true only when exactly one
     * row changed.
     */
    private boolean updateBasic() {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("order_id", orderId);
        values.put("passengerPhone", passengerPhone);
        values.put("status", status);
        values.put("deliverAddress", deliverAddress);
        values.put("passengerId", passengerId);
        values.put("employPhone", employPhone);
        values.put("employId", employId);
        values.put("content", content);
        values.put("shouldPay", shouldPay);
        values.put("title", title);
        values.put("orderNo", orderNo);
        values.put("employName", employName);
        values.put("passengerName", passengerName);
        values.put("deliverLat", deliverLat);
        values.put("deliverTime", deliverTime);
        values.put("review", review);
        values.put("deliverLng", deliverLng);
        return db.update("t_paotuiorderinfo", values, "order_id = ?", new String[]{String.valueOf(orderId)}) == 1;
    }

    /**
     * 删除
     */
    public boolean delete() {
        // Removes only this order's row; its price tiers and distance prices stay until
        // deletePaoTuiPriceDistancePrice runs. Returns true only when exactly one row was deleted.
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        return db.delete("t_paotuiorderinfo", "order_id = ?", new String[]{String.valueOf(orderId)}) == 1;
    }

    public static long saveJson(JsonElement json) {
        // Returns the parsed order's id, or 0 when anything throws. A 0 can therefore also follow
        // a failure that happened after some rows were already written.
        long orderID = 0;
        try {
            // Gson fills the public fields, including the nested chargeStartTimes list that no
            // column of this table stores.
            PaoTuiOrder orderInfo = GsonProvider.getInstance().fromJson(json, PaoTuiOrder.class);
            // outsetTime and mileage are reset before saving. Re-sending an order that already
            // exists therefore overwrites its stored start time and mileage through the full
            // update.
            orderInfo.outsetTime = System.currentTimeMillis();
            orderInfo.mileage = 0.0;
            // The boolean result is not checked; the tiers below are saved either way.
            orderInfo.saveOrUpdate();
            List<PaoTuiPriceInfo> chargeStartTimes = orderInfo.chargeStartTimes;
            if (chargeStartTimes != null) {
                for (PaoTuiPriceInfo paoTuiPriceInfo : chargeStartTimes) {
                    // The largest stored priceId is looked up again for each tier, so each new id
                    // follows what the table holds at that moment. Example: with stored ids 3 and
                    // 5, the first tier gets 6; if that save shows up in the next queryAll, the
                    // next tier gets 7.
                    List<PaoTuiPriceInfo> paoTuiPriceInfos = PaoTuiPriceInfo.queryAll();
                    long priceID = 0;
                    for (PaoTuiPriceInfo tuiPriceInfo : paoTuiPriceInfos) {
                        if (tuiPriceInfo.priceId > priceID) {
                            priceID = tuiPriceInfo.priceId;
                        }
                    }
                    paoTuiPriceInfo.priceId = priceID + 1;
                    // Links the tier to this order so that PaoTuiPriceInfo.queryByOrderId can find
                    // it when the order's pricing is deleted.
                    paoTuiPriceInfo.orderId = orderInfo.orderId;
                    paoTuiPriceInfo.save();

                    // distanceID becomes the largest distanceId stored before this tier's
                    // distances are saved, and each distance then takes distanceID + i + 1.
                    // Example: with a stored maximum of 10 and three distances in the tier, they
                    // get 11, 12 and 13.
                    List<PaoTuiDistancePriceInfo> distancePriceInfos = PaoTuiDistancePriceInfo.queryAll();
                    long distanceID = 0;
                    for (PaoTuiDistancePriceInfo tuiDistancePriceInfo : distancePriceInfos) {
                        if (tuiDistancePriceInfo.distanceId > distanceID) {
                            distanceID = tuiDistancePriceInfo.distanceId;
                        }
                    }
                    List<PaoTuiDistancePriceInfo> chargeStartDistances = paoTuiPriceInfo.chargeStartDistances;
                    if (chargeStartDistances != null) {
                        for (int i = 0; i < chargeStartDistances.size(); i++) {
                            PaoTuiDistancePriceInfo priceInfo = chargeStartDistances.get(i);
                            // Each distance points to its tier through the tier's new priceId;
                            // deletePaoTuiPriceDistancePrice finds distances by that link.
                            priceInfo.priceID = paoTuiPriceInfo.priceId;
                            priceInfo.distanceId = distanceID + i + 1;
                            priceInfo.save();
                        }
                    }
                }
            }
            orderID = orderInfo.orderId;
        } catch (Exception e) {
            // Any exception is printed and logged, then swallowed, leaving orderID at 0.
            e.printStackTrace();
            Log.e("datadata", "saveJson exception---" + e.toString());
        }
        return orderID;
    }

    /**
     * Deletes an order's pricing data, but not the order row. Distance prices go first because
     * they are found through the tiers' priceIds, which can no longer be looked up once the tiers
     * are deleted. The order's extension info is removed between the two steps.
     */
    public static void deletePaoTuiPriceDistancePrice(long orderId) {
        List<PaoTuiPriceInfo> priceInfos = PaoTuiPriceInfo.queryByOrderId(orderId);
        for (PaoTuiPriceInfo tuiPriceInfo : priceInfos) {
            PaoTuiDistancePriceInfo.deleteByPriceID(tuiPriceInfo.priceId);
        }
        PaoTuiOrderExtInfo.delete(orderId);
        PaoTuiPriceInfo.deleteByOrderID(orderId);
    }

    /**
     * 查询所有的新任务
     */
    public static List<PaoTuiOrder> queryNewTask(long driverID) {
        // Returns the driver's status-1 orders, oldest created first, as a list that is empty when
        // nothing matches.
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        // created is used only for ordering; no method in this class writes that column.
        Cursor cursor = db.rawQuery("select * from "
                        + "t_paotuiorderinfo" + " where employId = ? and status = 1 order by created asc",
                new String[]{String.valueOf(driverID)});
        List<PaoTuiOrder> taskInfos = new LinkedList<>();
        try {
            while (cursor.moveToNext()) {
                PaoTuiOrder orderInfo = cursorToOrderInfo(cursor);
                taskInfos.add(orderInfo);
            }
        } finally {
            cursor.close();
        }
        return taskInfos;
    }

    /**
     * 查询所有的完成任务
     */
    public static List<PaoTuiOrder> queryFinishTask(long driverID) {
        // Same as queryNewTask, but for status 4.
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        Cursor cursor = db.rawQuery("select * from "
                        + "t_paotuiorderinfo" + " where employId = ? and status = 4 order by created asc",
                new String[]{String.valueOf(driverID)});
        List<PaoTuiOrder> taskInfos = new LinkedList<>();
        try {
            while (cursor.moveToNext()) {
                PaoTuiOrder orderInfo = cursorToOrderInfo(cursor);
                taskInfos.add(orderInfo);
            }
        } finally {
            cursor.close();
        }
        return taskInfos;
    }

    /**
     * Returns the driver's status-3 orders ordered by created, as a list that may be empty but is
     * never null.
     */
    public static List<PaoTuiOrder> findExcuteTask(long driverID) {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        Cursor cursor = db.rawQuery("select * from "
                        + "t_paotuiorderinfo" + " where employId = ? and status = 3 order by created asc",
                new String[]{String.valueOf(driverID)});
        List<PaoTuiOrder> orderInfos = new LinkedList<>();
        try {
            while (cursor.moveToNext()) {
                PaoTuiOrder orderInfo = cursorToOrderInfo(cursor);
                orderInfos.add(orderInfo);
            }
        } finally {
            cursor.close();
        }
        return orderInfos;
    }

    /**
     * 查询所有任务总数
     */
    public static long countAllTask(long driverId) {
        // Counts statuses 1, 2 and 3 together and leaves status 4 out. The int count widens to the
        // long result, and 0 is returned if the cursor has no row.
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        Cursor cursor = db.rawQuery("select count(*) from "
                        + "t_paotuiorderinfo" +
                        " where employId = ? and ( status = 1 or status = 2 or status = 3)",
                new String[]{String.valueOf(driverId)});
        try {
            while (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                return count;
            }
        } finally {
            cursor.close();
        }
        return 0;
    }

    /**
     * 查询所有的新任务,总数
     */
    public static long countNewTask(long driverID) {
        // count(*) gives one row, so the loop returns its value on the first pass; the trailing 0
        // covers a cursor with no rows.
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        Cursor cursor = db.rawQuery("select count(*) from "
                        + "t_paotuiorderinfo" + " where employId = ? and status = 1",
                new String[]{String.valueOf(driverID)});
        try {
            while (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                return count;
            }
        } finally {
            cursor.close();
        }
        return 0;
    }

    /**
     * 查询执行中订单总数
     */
    public static long countExcuteTask(long driverID) {
        // Same single-row count as countNewTask, for status 3.
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        Cursor cursor = db.rawQuery("select count(*) from "
                        + "t_paotuiorderinfo" + " where employId = ? and status = 3",
                new String[]{String.valueOf(driverID)});
        try {
            while (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                return count;
            }
        } finally {
            cursor.close();
        }
        return 0;
    }

    /**
     * 查询已完成订单总数
     */
    public static long countFinishTask(long driverID) {
        // Same single-row count as countNewTask, for status 4.
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        Cursor cursor = db.rawQuery("select count(*) from "
                        + "t_paotuiorderinfo" + " where employId = ? and status = 4",
                new String[]{String.valueOf(driverID)});
        try {
            while (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                return count;
            }
        } finally {
            cursor.close();
        }
        return 0;
    }

    /**
     * 根据司机id删除新任务
     */
    public static void deleteByDriverID(long driverID) {
        // Deletes only the driver's status-1 rows. Rows in status 2, 3 or 4 stay, and so do any
        // price tiers tied to the deleted orders.
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        db.delete("t_paotuiorderinfo", "employId = ? and status = 1", new String[]{String.valueOf(driverID)});
    }

    /**
     * Deletes an order's row in any status and returns nothing, unlike delete(), which reports
     * whether exactly one row was removed.
     */
    public static void deleteByID(long id) {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        db.delete("t_paotuiorderinfo", "order_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * 更新等待时间
     */
    public static void updateWaitTime(long waitedSecond, Long orderId) {
        // Stores the waited seconds for an order without loading it; the updated row count is not
        // returned.
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("waitedTime", waitedSecond);
        db.update("t_paotuiorderinfo", values,
                "order_id = ?", new String[]{String.valueOf(orderId)});
    }

    /**
     * Writes the given seconds into the midWaitStartTime column, the same column that updateTime()
     * fills from the midWaitStartTime field.
     */
    public static void updateMiddleWaitTime(long middleWaitTimeSecond, Long orderId) {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("midWaitStartTime", middleWaitTimeSecond);
        db.update("t_paotuiorderinfo", values,
                "order_id = ?", new String[]{String.valueOf(orderId)});
    }
}
