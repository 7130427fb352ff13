/*
 * Holds one errand order and moves it between three forms: an Android Parcel, rows of the SQLite
 * table t_paotuiorderinfo keyed by order_id, and JSON parsed through Gson. saveJson is the entry
 * point for server data. It parses the order, stamps its start time and upserts it with
 * saveOrUpdate. It then gives each nested price tier, and each tier's distance entries, fresh ids
 * and saves them in their own tables. The many update methods each rewrite a chosen set of columns
 * for one order_id, so timers, fees and position can be saved often without touching the rest of
 * the row. The static queries filter rows by employId and the numeric status, and each method here
 * that opens a cursor closes it in a finally block.
 */
package com.taltanix.daijia.driver.emdaijia.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.taltanix.daijia.driver.emdaijia.common.GsonProvider;
import com.taltanix.daijia.driver.emdaijia.db.SqliteHelper;
import com.google.gson.JsonElement;
import com.litesuits.android.log.Log;

import java.util.LinkedList;
import java.util.List;

/**
 * 描述：跑腿订单
 */
public class PaoTuiOrder implements Parcelable {
    /**
     * Key for every row lookup: it is stored in column order_id and used in the WHERE clause of
     * each instance update and delete method, so it must be set before any of them run.
     */
    public long orderId;  //订单ID
    public String passengerPhone;  //乘客电话
    /**
     * Compared as raw numbers in the queries below: 1 is read as new, 3 as executing, 4 as
     * finished, and 1 to 3 together as the active total in countAllTask.
     */
    public int status;          //订单状态
    public String deliverAddress;  //送货地址

    public long passengerId;      //乘客ID
    public String employPhone;    //员工电话
    public long employId; //员工ID

    /**
     * None of distance, distanceStr, memoStr, orderForm or channelName is parceled or written to
     * the table, so they hold only values set in memory.
     */
    public double distance;       //距离
    public String distanceStr;    //距离描述

    public String content;        //订单描述
    public String memoStr;        //订单描述详细
    public double shouldPay;      //应收金额
    public String title;          //订单标题

    public String orderNo;        //订单No
    public String employName;     //员工姓名

    public int orderForm;        //订单形式

    public String passengerName; //乘客名字
    /**
     * Boxed so it may be null; writeToParcel sends null as 0.0, and both read paths assign a plain
     * double, so a missing coordinate comes back as 0.0 rather than null.
     */
    public Double deliverLat;   //收货地纬度
    public Double deliverLng;   //收货地经度
    public long deliverTime;    //收货时间

    public boolean review;        //是否评论
    public long serverTime;       //服务器时间
    /**
     * startPrice, mileagePrice and travelTimePrice travel only through the parcel; no save or
     * update writes them and cursorToOrderInfo does not read them, so an order loaded from the
     * table has them null.
     */
    public Double startPrice;     //起步价

    public String payType;        //支付类型
    public String channelName;    //通道名称

    public Double mileage;    //公里数
    /**
     * Boxed like mileage; writeToParcel sets it to 0 on this object when null, because unboxing
     * null for Parcel.writeInt would throw.
     */
    public Integer travelTime;   //时长
    /**
     * Price tiers nested in the server JSON; not a column and not parceled, saveJson stores each
     * element in the price table with a new priceId and this order's id.
     */
    public List<PaoTuiPriceInfo> chargeStartTimes;
    public long outsetTime; //开始时间
    public long finishTime; //结束时间
    public double qbFee; //钱包支付金额
    public double disFee; //里程费
    public double waitFee; //等待费
    public double travalTimeCost; //行程费
    /**
     * Written by the parcel, save and update only; none of the partial update methods below touch
     * it.
     */
    public double realCash;

    /**
     * updateTime() saves timerTapTime but not midtimerTapTime, which is written only by save,
     * update and the parcel.
     */
    public long timerTapTime;//下次刷新时间戳
    public int waitedTime;//已等待时间
    public long midtimerTapTime;//下次刷新时间戳
    public int midWaitStartTime;//已等待时间

    public Double mileagePrice; //公里价格
    public Double travelTimePrice; //时间价格

    public boolean errandFixPrice;   //一口价
    /**
     * Last recorded position and its time; updateDistance and updateLoc write these three together
     * with mileage.
     */
    public double drivingLat; //行驶的位置纬度
    public double drivingLng; //行驶的位置经度
    public long drivingTime; //行驶计时
    public String orderType; //订单类型

    /**
     * Kept as one string; nothing here splits or parses it.
     */
    public String imgs;//图片列表
    /**
     * The start fields and endPhone are written by save and update but not by saveBasic or
     * updateBasic, so a basic upsert leaves them unchanged or at column defaults.
     */
    public String startPhone;
    public String endPhone;
    public String startAddress;
    public long startTime;
    public Double startLat;
    public Double startLng;

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nulls in these boxed fields are replaced with zero on this object itself, since the
        // unboxing writes further down would throw on null; parceling therefore changes the order
        // it is called on.
        if (startPrice == null) startPrice = 0.0;
        if (mileagePrice == null) mileagePrice = 0.0;
        if (travelTimePrice == null) travelTimePrice = 0.0;
        if (travelTime == null) travelTime = 0;
        if (mileage == null) mileage = 0.0;

        // The write order defines the parcel layout: CREATOR reads fields in exactly this sequence
        // and with the same types, so adding or moving a field means changing both in step.
        dest.writeString(this.passengerPhone);
        dest.writeInt(this.status);
        dest.writeString(this.deliverAddress);
        dest.writeLong(this.passengerId);
        dest.writeString(this.employPhone);
        dest.writeLong(this.employId);
        dest.writeString(this.content);
        dest.writeDouble(this.shouldPay);
        dest.writeString(this.title);
        dest.writeString(this.orderNo);
        dest.writeString(this.employName);
        dest.writeString(this.passengerName);
        // Null coordinates go out as 0.0 without altering the field, unlike the block above.
        dest.writeDouble(this.deliverLat == null ? 0.0 : this.deliverLat);
        dest.writeLong(this.deliverTime);
        // Booleans are sent as int 1 or 0, and CREATOR maps only 1 back to true.
        dest.writeInt(this.review ? 1 : 0);
        dest.writeLong(this.orderId);
        dest.writeDouble(this.deliverLng == null ? 0.0 : this.deliverLng);
        dest.writeInt(this.errandFixPrice ? 1 : 0);
        dest.writeLong(this.serverTime);
        dest.writeDouble(this.realCash);
        dest.writeDouble(this.mileage);
        dest.writeInt(this.waitedTime);
        dest.writeInt(this.travelTime);
        dest.writeString(this.payType);
        dest.writeLong(this.finishTime);
        dest.writeLong(this.outsetTime);
        dest.writeDouble(this.qbFee);
        dest.writeDouble(this.disFee);
        dest.writeDouble(this.waitFee);
        dest.writeDouble(this.travalTimeCost);
        dest.writeLong(this.timerTapTime);
        dest.writeLong(this.midtimerTapTime);
        dest.writeInt(this.midWaitStartTime);
        // drivingLng is written before drivingLat and CREATOR mirrors that order, so the pair must
        // be swapped in both places or in neither.
        dest.writeDouble(this.drivingLng);
        dest.writeDouble(this.drivingLat);
        dest.writeLong(this.drivingTime);
        dest.writeString(this.orderType);
        dest.writeString(this.imgs);
        dest.writeString(this.startPhone);
        dest.writeString(this.endPhone);
        dest.writeString(this.startAddress);
        dest.writeLong(this.startTime);
        dest.writeDouble(this.startLat == null ? 0.0 : this.startLat);
        dest.writeDouble(this.startLng == null ? 0.0 : this.startLng);
        dest.writeDouble(this.startPrice);
        dest.writeDouble(this.mileagePrice);
        dest.writeDouble(this.travelTimePrice);
    }

    public static final Creator<PaoTuiOrder> CREATOR = new Creator<PaoTuiOrder>() {
        // Reads back in the same order writeToParcel wrote; boxed fields are autoboxed and so
        // arrive non-null, while fields never written keep their Java defaults.
        public PaoTuiOrder createFromParcel(Parcel source) {
            PaoTuiOrder order = new PaoTuiOrder();
            order.passengerPhone = source.readString();
            order.status = source.readInt();
            order.deliverAddress = source.readString();
            order.passengerId = source.readLong();
            order.employPhone = source.readString();
            order.employId = source.readLong();
            order.content = source.readString();
            order.shouldPay = source.readDouble();
            order.title = source.readString();
            order.orderNo = source.readString();
            order.employName = source.readString();
            order.passengerName = source.readString();
            order.deliverLat = source.readDouble();
            order.deliverTime = source.readLong();
            order.review = source.readInt() == 1;
            order.orderId = source.readLong();
            order.deliverLng = source.readDouble();
            order.errandFixPrice = source.readInt() == 1;
            order.serverTime = source.readLong();
            order.realCash = source.readDouble();
            order.mileage = source.readDouble();
            order.waitedTime = source.readInt();
            order.travelTime = source.readInt();
            order.payType = source.readString();
            order.finishTime = source.readLong();
            order.outsetTime = source.readLong();
            order.qbFee = source.readDouble();
            order.disFee = source.readDouble();
            order.waitFee = source.readDouble();
            order.travalTimeCost = source.readDouble();
            order.timerTapTime = source.readLong();
            order.midtimerTapTime = source.readLong();
            order.midWaitStartTime = source.readInt();
            order.drivingLng = source.readDouble();
            order.drivingLat = source.readDouble();
            order.drivingTime = source.readLong();
            order.orderType = source.readString();
            order.imgs = source.readString();
            order.startPhone = source.readString();
            order.endPhone = source.readString();
            order.startAddress = source.readString();
            order.startTime = source.readLong();
            order.startLat = source.readDouble();
            order.startLng = source.readDouble();
            order.startPrice = source.readDouble();
            order.mileagePrice = source.readDouble();
            order.travelTimePrice = source.readDouble();

            return order;
        }

        // Required by Parcelable for typed arrays; the entries start null.
        public PaoTuiOrder[] newArray(int size) {
            return new PaoTuiOrder[size];
        }
    };

    /**
     * Inserts a new row with every stored column; SQLiteDatabase.insert returns -1 on error, which
     * becomes false here.
     */
    public boolean save() {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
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
        // A null Double is put as SQL NULL.
        values.put("deliverLat", deliverLat);
        values.put("deliverTime", deliverTime);
        // Boolean values are stored as 1 or 0, which cursorToOrderInfo compares with 1.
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
        // The column name is fixPrice, not the field name; cursorToOrderInfo reads the same column
        // back into errandFixPrice.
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

        long count = db.insert("t_paotuiorderinfo", null, values);
        return count != -1;
    }

    /**
     * Counts rows with this order_id. count(*) returns exactly one row, so the loop body runs
     * once, and the final return false is reached only if the cursor is empty.
     */
    public static boolean exists(Long orderID) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();

        Cursor cursor = db.rawQuery("select count(*) from t_paotuiorderinfo where order_id = ? ", new String[]{String.valueOf(orderID)});
        try {
            while (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                return count > 0;
            }
        } finally {
            // Closed in finally, so the return inside the loop does not leave the cursor open.
            cursor.close();
        }
        return false;
    }

    /**
     * Builds an order from the current cursor row by column name, so the query must select these
     * columns; getColumnIndex yields -1 for a missing one and the getter then fails. startPrice,
     * mileagePrice, travelTimePrice and chargeStartTimes are not read and stay null.
     */
    private static PaoTuiOrder cursorToOrderInfo(Cursor cursor) {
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
        orderInfo.deliverLat = cursor.getDouble(cursor.getColumnIndex("deliverLat"));
        orderInfo.deliverTime = cursor.getLong(cursor.getColumnIndex("deliverTime"));
        // Stored booleans come back through getInt, and only 1 counts as true.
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
        orderInfo.errandFixPrice = cursor.getInt(cursor.getColumnIndex("fixPrice")) == 1;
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
     * Returns the first matching row, or null when none; the while loop returns on its first pass,
     * so it acts as an if.
     */
    public static PaoTuiOrder findByID(Long orderID) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();

        Cursor cursor = db.rawQuery("select * from t_paotuiorderinfo where order_id = ? ", new String[]{String.valueOf(orderID)});
        try {
            while (cursor.moveToNext()) {
                return cursorToOrderInfo(cursor);
            }
        } finally {
            cursor.close();
        }
        return null;
    }

    /**
     * 更新订单
     *
     * @return 是否更新了一行
     */
    public boolean update() {
        // Rewrites every stored column, order_id included, for the row matching this orderId; any
        // count other than exactly one, including zero when the row is absent, gives false.
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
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

        long count = db.update("t_paotuiorderinfo", values, "order_id = ?", new String[]{String.valueOf(orderId)});
        return count == 1;
    }

    /**
     * Saves only the four fee fields for this orderId; realCash and shouldPay keep their stored
     * values.
     */
    public boolean updateFee() {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("qbFee", qbFee);
        values.put("waitFee", waitFee);
        values.put("disFee", disFee);
        values.put("travalTimeCost", travalTimeCost);
        long count = db.update("t_paotuiorderinfo", values, "order_id = ?", new String[]{String.valueOf(orderId)});
        return count == 1;
    }

    /**
     * Saves the wait-timer state: outsetTime, waitedTime, midWaitStartTime and timerTapTime,
     * without midtimerTapTime.
     */
    public boolean updateTime() {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("outsetTime", outsetTime);
        values.put("waitedTime", waitedTime);
        values.put("midWaitStartTime", midWaitStartTime);
        values.put("timerTapTime", timerTapTime);
        long count = db.update("t_paotuiorderinfo", values, "order_id = ?", new String[]{String.valueOf(orderId)});
        return count == 1;
    }

    /**
     * Static form for when only the id is known; writes mileage and the last position and time,
     * and discards the count of changed rows.
     */
    public static void updateDistance(double miles, double lat, double lng, long time, long order_id) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("mileage", miles);
        values.put("drivingLng", lng);
        values.put("drivingLat", lat);
        values.put("drivingTime", time);
        db.update("t_paotuiorderinfo", values, "order_id = ?", new String[]{String.valueOf(order_id)});
    }

    /**
     * Like updateDistance but taken from this object's fields, and it also stores qbFee, waitFee
     * and disFee; travalTimeCost is not written here, unlike in updateFee.
     */
    public boolean updateLoc() {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("mileage", mileage);
        values.put("drivingLng", drivingLng);
        values.put("drivingLat", drivingLat);
        values.put("drivingTime", drivingTime);
        values.put("qbFee", qbFee);
        values.put("waitFee", waitFee);
        values.put("disFee", disFee);
        long count = db.update("t_paotuiorderinfo", values, "order_id = ?", new String[]{String.valueOf(orderId)});
        return count == 1;
    }

    /**
     * Writes only mileage; a null mileage is put as SQL NULL, and cursorToOrderInfo reads that
     * back as 0.0.
     */
    public boolean updateMileage() {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("mileage", mileage);
        long count = db.update("t_paotuiorderinfo", values, "order_id = ?", new String[]{String.valueOf(orderId)});
        return count == 1;
    }

    /**
     * Static form that writes only travelTime for the given order id; it returns true only when
     * exactly one row changed.
     */
    public static boolean updateTime(long time, long order_id) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("travelTime", time);
        long count = db.update("t_paotuiorderinfo", values, "order_id = ?", new String[]{String.valueOf(order_id)});
        return count == 1;
    }

    /**
     * Writes the time count and its cost in a single update statement, so the two columns change
     * together.
     */
    public static boolean updateTime(int time, double money, long order_id) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("travelTime", time);
        values.put("travalTimeCost", money);
        long count = db.update("t_paotuiorderinfo", values, "order_id = ?", new String[]{String.valueOf(order_id)});
        return count == 1;
    }

    /**
     * 更新或者插入订单
     *
     * @return 是否成功
     */
    public boolean saveOrUpdate() {
        // Existence is checked with a separate count query, then either the full update or the
        // full insert runs.
        if (exists(orderId)) {
            return update();
        } else {
            return save();
        }
    }

    /**
     * Same choice as saveOrUpdate but writes only the seventeen basic columns, through updateBasic
     * or saveBasic.
     */
    public boolean saveOrUpdateBasic() {
        if (exists(orderId)) {
            return updateBasic();
        } else {
            return saveBasic();
        }
    }

    /**
     * Inserts only the id, contact, address, amount and review columns; every other column takes
     * the table's default.
     */
    private boolean saveBasic() {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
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
     * Overwrites the same columns as saveBasic and leaves timers, fees, mileage, position and
     * start fields untouched, so tracking data kept during a trip survives a refresh of the basic
     * details.
     */
    private boolean updateBasic() {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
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

        long count = db.update("t_paotuiorderinfo", values, "order_id = ?", new String[]{String.valueOf(orderId)});
        return count == 1;
    }

    /**
     * 删除订单
     *
     * @return 是否删除了一行
     */
    public boolean delete() {
        // Removes this object's row only; the price and distance rows that saveJson created are
        // removed separately through deletePaoTuiPriceDistancePrice.
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        long count = db.delete("t_paotuiorderinfo", "order_id = ?", new String[]{String.valueOf(orderId)});
        return count == 1;
    }

    /**
     * 更新或者插入订单
     *
     * @param jobject json格式
     * @return 订单id
     */
    public static long saveJson(JsonElement jobject) {
        // Stays 0 if an exception is thrown before the id is copied out; a false result from
        // saveOrUpdate or from a save does not change it.
        long orderID = 0L;

        try {
            PaoTuiOrder orderInfo = GsonProvider.getInstance().fromJson(jobject, PaoTuiOrder.class);
            // The start time comes from the device clock at parse time, and mileage is reset to
            // zero, overriding whatever the JSON carried before the row is written.
            orderInfo.outsetTime = System.currentTimeMillis();
            orderInfo.mileage = 0.0;
            orderInfo.saveOrUpdate();
            List<PaoTuiPriceInfo> chargeStartTimes = orderInfo.chargeStartTimes;
            if (chargeStartTimes != null) {
                for (PaoTuiPriceInfo chargeStartTime : chargeStartTimes) {
                    // Takes the largest priceId across the whole price table, not just this order,
                    // and re-queries it for each tier, so the previous tier's save is counted.
                    // Example: stored ids up to 7 give the first tier 8 and, once that is saved,
                    // the next tier 9.
                    List<PaoTuiPriceInfo> paoTuiPriceInfoList = PaoTuiPriceInfo.queryAll();
                    long priceId = 0L;
                    for (PaoTuiPriceInfo priceInfo : paoTuiPriceInfoList) {
                        if (priceInfo.priceId > priceId) {
                            priceId = priceInfo.priceId;
                        }
                    }
                    chargeStartTime.priceId = priceId + 1;
                    chargeStartTime.orderId = orderInfo.orderId;

                    // Saved before the distance scan and before the next tier's id query, so the
                    // id just assigned counts toward the next maximum.
                    chargeStartTime.save();
                    // Distance ids are drawn the same way but once per tier: the maximum is found
                    // once and entries get max+1+i. Example: a maximum of 20 and three entries
                    // give 21, 22 and 23.
                    List<PaoTuiDistancePriceInfo> paoTuiDistancePriceInfoList = PaoTuiDistancePriceInfo.queryAll();
                    long distanceId = 0L;
                    for (PaoTuiDistancePriceInfo priceInfo : paoTuiDistancePriceInfoList) {
                        if (priceInfo.distanceId > distanceId) {
                            distanceId = priceInfo.distanceId;
                        }
                    }

                    List<PaoTuiDistancePriceInfo> chargeStartDistances = chargeStartTime.chargeStartDistances;
                    if (chargeStartDistances != null) {
                        for (int i = 0; i < chargeStartDistances.size(); i++) {
                            PaoTuiDistancePriceInfo paoTuiDistancePriceInfo = chargeStartDistances.get(i);
                            // Links each distance entry to its tier through priceID, the key that
                            // deletePaoTuiPriceDistancePrice later uses to remove them.
                            paoTuiDistancePriceInfo.priceID = chargeStartTime.priceId;
                            paoTuiDistancePriceInfo.distanceId = distanceId + 1 + i;
                            paoTuiDistancePriceInfo.save();
                        }
                    }
                }
            }
            orderID = orderInfo.orderId;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("datadata", "saveJson exception---" + e.toString());
        }
        return orderID;
    }

    /**
     * 查询得到新的订单
     *
     * @param driverID 司机id
     * @return 订单列表
     */
    public static List<PaoTuiOrder> queryNewTask(long driverID) {
        // Lists this driver's status 1 rows in ascending order of the created column; it returns
        // an empty list when none match.
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();

        Cursor cursor = db.rawQuery("select * from t_paotuiorderinfo where employId = ? and status = 1 order by created asc", new String[]{String.valueOf(driverID)});
        List<PaoTuiOrder> orderInfos = new LinkedList<PaoTuiOrder>();
        try {
            while (cursor.moveToNext()) {
                PaoTuiOrder orderInfo = cursorToOrderInfo(cursor);
                orderInfos.add(orderInfo);
            }
            // Returning inside try still runs the finally block, so the cursor is closed after the
            // list is built.
            return orderInfos;
        } finally {
            cursor.close();
        }
    }

    /**
     * 查询已完成的订单
     *
     * @param driverID 司机id
     * @return 订单列表
     */
    public static List<PaoTuiOrder> queryFinishTask(long driverID) {
        // Same as queryNewTask but for status 4.
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();

        Cursor cursor = db.rawQuery("select * from t_paotuiorderinfo where employId = ? and status = 4 order by created asc", new String[]{String.valueOf(driverID)});
        List<PaoTuiOrder> orderInfos = new LinkedList<PaoTuiOrder>();
        try {
            while (cursor.moveToNext()) {
                PaoTuiOrder orderInfo = cursorToOrderInfo(cursor);
                orderInfos.add(orderInfo);
            }
            return orderInfos;
        } finally {
            cursor.close();
        }
    }

    /**
     * 查询执行中的订单
     *
     * @param driverID 司机id
     * @return 订单列表
     */
    public static List<PaoTuiOrder> findExcuteTask(long driverID) {
        // Same as queryNewTask but for status 3.
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();

        Cursor cursor = db.rawQuery("select * from t_paotuiorderinfo where employId = ? and status = 3 order by created asc", new String[]{String.valueOf(driverID)});
        List<PaoTuiOrder> orderInfos = new LinkedList<PaoTuiOrder>();
        try {
            while (cursor.moveToNext()) {
                PaoTuiOrder orderInfo = cursorToOrderInfo(cursor);
                orderInfos.add(orderInfo);
            }
            return orderInfos;
        } finally {
            cursor.close();
        }
    }


    /**
     * 计算全部的订单
     *
     * @param driverId 司机id
     * @return 订单数
     */
    public static long countAllTask(long driverId) {
        // Counts this driver's rows with status 1, 2 or 3; status 2 is counted here although none
        // of the list queries above selects it. The int from getInt widens to the long return
        // type.
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        Cursor cursor = db.rawQuery("select count(*) from t_paotuiorderinfo where employId = ? and ( status = 1 or status = 2 or status = 3)", new String[]{String.valueOf(driverId)});
        int count = 0;
        try {
            while (cursor.moveToNext()) {
                count = cursor.getInt(0);
                return count;
            }
            return count;
        } finally {
            cursor.close();
        }
    }


    /**
     * 计算新的订单
     *
     * @param driverID 司机id
     * @return 订单数
     */
    public static long countNewTask(long driverID) {
        // count(*) yields one row, so the return inside the loop is the path taken; the trailing
        // return of 0 covers an empty cursor.
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        Cursor cursor = db.rawQuery("select count(*) from t_paotuiorderinfo where employId = ? and status = 1", new String[]{String.valueOf(driverID)});
        long count = 0;
        try {
            while (cursor.moveToNext()) {
                count = cursor.getInt(0);
                return count;
            }
            return count;
        } finally {
            cursor.close();
        }
    }

    /**
     * 计算执行中的订单
     *
     * @param driverID 司机id
     * @return 订单数
     */
    public static long countExcuteTask(long driverID) {
        // Same pattern as countNewTask, restricted to status 3.
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();

        Cursor cursor = db.rawQuery("select count(*) from t_paotuiorderinfo where employId = ? and status = 3", new String[]{String.valueOf(driverID)});
        long count = 0;
        try {
            while (cursor.moveToNext()) {
                count = cursor.getInt(0);
                return count;
            }
            return count;
        } finally {
            cursor.close();

        }

    }


    /**
     * 计算已完成的订单
     *
     * @param driverID 司机id
     * @return 订单数
     */
    public static long countFinishTask(long driverID) {
        // Same pattern as countNewTask, restricted to status 4.
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        Cursor cursor = db.rawQuery("select count(*) from t_paotuiorderinfo where employId = ? and status = 4", new String[]{String.valueOf(driverID)});
        long count = 0;
        try {
            while (cursor.moveToNext()) {
                count = cursor.getInt(0);
                return count;
            }
            return count;
        } finally {
            cursor.close();
        }
    }


    /**
     * 根据司机id删除所有为新任务的订单
     *
     * @param driverID 司机id
     */
    public static void deleteByDriverID(long driverID) {
        // Clears only status 1 rows for this driver; executing and finished orders stay, and the
        // linked price rows are not touched.
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        db.delete("t_paotuiorderinfo", "employId = ? and status = 1", new String[]{String.valueOf(driverID)});
    }

    /**
     * 根据订单ID删除订单
     *
     * @param id 订单ID
     */
    public static void deleteByID(long id) {
        // Deletes by id without reporting how many rows were removed, and leaves the linked price
        // data in place.
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        db.delete("t_paotuiorderinfo", "order_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * 根据订单ID更新等待时间
     *
     * @param date    等待时间秒数
     * @param orderId 订单id
     */
    public static void updateWaitTime(long date, Long orderId) {
        // Stored in waitedTime, which cursorToOrderInfo reads back as an int.
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("waitedTime", date);
        db.update("t_paotuiorderinfo", values, "order_id = ?", new String[]{String.valueOf(orderId)});
    }

    /**
     * Static counterpart of updateWaitTime for midWaitStartTime, a column that the instance method
     * updateTime() also writes.
     */
    public static void updateMiddleWaitTime(long date, Long orderId) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("midWaitStartTime", date);
        db.update("t_paotuiorderinfo", values, "order_id = ?", new String[]{String.valueOf(orderId)});
    }

    /**
     * Removes the pricing data tied to an order. The distance rows go first because they are found
     * through the priceIds of the order's price rows; deleting the price rows first would leave
     * nothing to look them up by. The order's extension info is removed too, and the order row
     * itself is left to delete or deleteByID.
     */
    public static void deletePaoTuiPriceDistancePrice(long orderId) {
        List<PaoTuiPriceInfo> paoTuiPriceInfos = PaoTuiPriceInfo.queryByOrderId(orderId);
        for (PaoTuiPriceInfo chargeStartTime : paoTuiPriceInfos) {
            PaoTuiDistancePriceInfo.deleteByPriceID(chargeStartTime.priceId);
        }
        PaoTuiOrderExtInfo.delete(orderId);
        PaoTuiPriceInfo.deleteByOrderID(orderId);
    }

}
