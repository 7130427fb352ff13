/*
 * Holds the per-order values the driver app keeps locally while an order runs: timers, fee parts,
 * mileage, positions, pause and out-time lists, and adjustment values. It moves them between
 * Android Parcels, through writeToParcel and CREATOR, and rows of the SQLite table t_dynorder,
 * through saveOrder, cursorToOrder and the static finders. A row is created once by saveOrder;
 * after that, each updateX or addX method writes just its own columns, matching the row by the
 * pair orderId and orderType. The finders open the shared database from SqliteHelper, turn each
 * row into a new object through cursorToOrder and close their cursor before returning. A field
 * change reaches the row once the caller runs the method that writes that column.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.taltanix.daijia.driver.namaodaijia.db.SqliteHelper;
import com.taltanix.daijia.driver.namaodaijia.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务端没有记录订单的动态变量,比如 adjustRemainingTravel adjustRemainingWait,isCheck,pointNo之类的
 */
public class DynamicOrder implements Parcelable{
    /**
     * orderId together with orderType is the key that every update, delete and lookup in
     * t_dynorder matches on. drivingTime is stored and parceled, but among the database methods
     * only saveOrder writes it.
     */
    public long orderId,drivingTime;
    /**
     * Fee parts written together by updateFee and updateConfirmAdjust; no code in this class
     * combines them into shouldCash, so callers set that field themselves.
     */
    public double qbFee,waitFee,disFee,travalTimeCost;
    /**
     * Time points: arriveBookTime and outsetTime each have a single-column update
     * (updateArriveTime, updateOutSetTime), while finishTime is written to the database only by
     * saveOrder.
     */
    public long finishTime,arriveBookTime,outsetTime;
    /**
     * In the database these two live under other column names: travelTimeStamp maps to
     * timerTapTime and waitTimeStamp to midtimerTapTime, in saveOrder, cursorToOrder and the two
     * timestamp updates. Keep all four places in step when renaming.
     */
    public long travelTimeStamp,waitTimeStamp;
    /**
     * Distance value; updateMileage writes it alone and updateConfirmAdjust writes it with the
     * confirmed fees. The changedMileage adjustment is held separately and is not folded into this
     * value anywhere in this class.
     */
    public double mileage;
    /**
     * Order stage as an int. The finders filter on it, 3 for finAllRunningOrders and 2, 3 or 5 for
     * findAllWaitOrRunOrders, so a new stage value is returned by neither finder unless it is
     * added to their queries.
     */
    public int subStatus;
    /**
     * Accumulated wait and travel durations, persisted by updateWaitMin and updateTravelMin
     * respectively, and both by updateConfirmAdjust.
     */
    public int waitedTime,travelTime;
    /**
     * Second half of the row key; it is bound as a query argument, so the same orderId with a
     * different orderType string addresses a different row.
     */
    public String orderType;
    /**
     * Pause values for the wait and travel timers, each saved by its own method,
     * updateWaitPauseTime or updateTravelPauseTime.
     */
    public long waitSecondsPauseTime,travelSecondsPauseTime;
    // 应收费用
    public double shouldCash;
    //经纬度时间
    public long checkTime;
    //当前位置
    public double checkLat,checkLng;
    //上次位置
    public double lastCheckLat,lastCheckLng;
    //<--是否检测纠偏-->
    public int isCheck;
    //剩余等待时间
    public int adjustRemainingWait;
    //剩余行程时间
    public int adjustRemainingTravel;

    /**
     * Comma-separated list built by addPauseTime, for example "120,45"; null or blank text means
     * it has no entry yet.
     */
    public String pauseTimeArrayStr;
    /**
     * Comma-separated list built the same way by addOutTime.
     */
    public String outTimeArrayStr;
    // guoluFee,yuancFee,其他费用,追加费用,备注
    public double guoluFee,yuancFee,otherFee,postPaid;
    /**
     * Saved alone by updatePointNo; apart from that, only saveOrder writes it.
     */
    public int pointNo;
    public String memo;

    public int changedMileage;//公里数调整值（正加负减）
    public int changedFee;//调整费用(0,1,2,3,4表示调整费用阶梯)

    /**
     * Returns 0 because the parcel carries only primitives and strings, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in one fixed sequence that createFromParcel reads back in the same
     * sequence. A Parcel has no field names, so adding, removing or moving one write without the
     * matching read shifts every later value. pointNo sits between outTimeArrayStr and guoluFee
     * here, not where it is declared.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(orderId);
        dest.writeLong(drivingTime);
        dest.writeDouble(qbFee);
        dest.writeDouble(waitFee);
        dest.writeDouble(disFee);
        dest.writeDouble(travalTimeCost);
        dest.writeLong(finishTime);
        dest.writeLong(arriveBookTime);
        dest.writeLong(outsetTime);
        dest.writeLong(travelTimeStamp);
        dest.writeLong(waitTimeStamp);
        dest.writeDouble(mileage);
        dest.writeInt(subStatus);
        dest.writeInt(waitedTime);
        dest.writeInt(travelTime);
        // writeString accepts null and readString gives null back, so an unset orderType,
        // pauseTimeArrayStr, outTimeArrayStr or memo survives the round trip.
        dest.writeString(orderType);
        dest.writeLong(waitSecondsPauseTime);
        dest.writeLong(travelSecondsPauseTime);
        dest.writeDouble(shouldCash);
        dest.writeLong(checkTime);
        dest.writeDouble(checkLat);
        dest.writeDouble(checkLng);
        dest.writeDouble(lastCheckLat);
        dest.writeDouble(lastCheckLng);
        dest.writeInt(isCheck);
        dest.writeInt(adjustRemainingWait);
        dest.writeInt(adjustRemainingTravel);
        dest.writeString(pauseTimeArrayStr);
        dest.writeString(outTimeArrayStr);
        dest.writeInt(pointNo);
        dest.writeDouble(guoluFee);
        dest.writeDouble(yuancFee);
        dest.writeDouble(otherFee);
        dest.writeDouble(postPaid);
        dest.writeInt(changedMileage);
        dest.writeInt(changedFee);
        dest.writeString(memo);
    }

    /**
     * Parcelable needs this static CREATOR to rebuild objects; it starts from a fresh object, and
     * any field it does not read keeps its Java default.
     */
    public static final Creator<DynamicOrder> CREATOR = new Creator<DynamicOrder>() {
        @Override
        public DynamicOrder createFromParcel(Parcel source) {
            // Each read below must stay at the same position as its write in writeToParcel, since
            // values are taken strictly in order.
            DynamicOrder order = new DynamicOrder();
            order.orderId = source.readLong();
            order.drivingTime = source.readLong();
            order.qbFee = source.readDouble();
            order.waitFee = source.readDouble();
            order.disFee = source.readDouble();
            order.travalTimeCost = source.readDouble();
            order.finishTime = source.readLong();
            order.arriveBookTime = source.readLong();
            order.outsetTime = source.readLong();
            order.travelTimeStamp = source.readLong();
            order.waitTimeStamp = source.readLong();
            order.mileage = source.readDouble();
            order.subStatus = source.readInt();
            order.waitedTime = source.readInt();
            order.travelTime = source.readInt();
            order.orderType = source.readString();
            order.waitSecondsPauseTime = source.readLong();
            order.travelSecondsPauseTime = source.readLong();
            order.shouldCash = source.readDouble();
            order.checkTime = source.readLong();
            order.checkLat = source.readDouble();
            order.checkLng = source.readDouble();
            order.lastCheckLat = source.readDouble();
            order.lastCheckLng = source.readDouble();
            order.isCheck = source.readInt();
            order.adjustRemainingWait = source.readInt();
            order.adjustRemainingTravel = source.readInt();
            order.pauseTimeArrayStr = source.readString();
            order.outTimeArrayStr = source.readString();
            order.pointNo = source.readInt();
            order.guoluFee = source.readDouble();
            order.yuancFee = source.readDouble();
            order.otherFee = source.readDouble();
            order.postPaid = source.readDouble();
            order.changedMileage = source.readInt();
            order.changedFee = source.readInt();
            order.memo = source.readString();
            return order;
        }

        @Override
        public DynamicOrder[] newArray(int size) {
            return new DynamicOrder[size];
        }
    };

    /**
     * 保存订单实例
     */
    public  boolean saveOrder(){
        // Builds one ContentValues holding every column and inserts a new row. It does not look
        // for an existing row first; for an order already stored, use isExits beforehand or the
        // update methods instead.
        SqliteHelper sqliteHelper=SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues dynorder = new ContentValues();
        dynorder.put("orderId", orderId);
        dynorder.put("drivingTime", drivingTime);
        dynorder.put("qbFee", qbFee);
        dynorder.put("waitFee", waitFee);
        dynorder.put("disFee", disFee);
        dynorder.put("travalTimeCost", travalTimeCost);
        dynorder.put("finishTime", finishTime);
        dynorder.put("arriveBookTime", arriveBookTime);
        dynorder.put("outsetTime", outsetTime);
        // Field and column names differ here: travelTimeStamp goes to timerTapTime and
        // waitTimeStamp to midtimerTapTime, matching cursorToOrder.
        dynorder.put("timerTapTime", travelTimeStamp);
        dynorder.put("midtimerTapTime", waitTimeStamp);
        dynorder.put("mileage", mileage);
        dynorder.put("subStatus", subStatus);
        dynorder.put("waitedTime", waitedTime);
        dynorder.put("travelTime", travelTime);
        dynorder.put("orderType", orderType);
        dynorder.put("orderId", orderId);
        dynorder.put("waitSecondsPauseTime", waitSecondsPauseTime);
        dynorder.put("travelSecondsPauseTime", travelSecondsPauseTime);
        dynorder.put("shouldCash", shouldCash);
        dynorder.put("checkTime", checkTime);
        dynorder.put("checkLat", checkLat);
        dynorder.put("checkLng", checkLng);
        dynorder.put("lastCheckLat", lastCheckLat);
        dynorder.put("lastCheckLng", lastCheckLng);
        dynorder.put("isCheck", isCheck);
        dynorder.put("adjustRemainingWait", adjustRemainingWait);
        dynorder.put("adjustRemainingTravel", adjustRemainingTravel);
        dynorder.put("pauseTimeArrayStr", pauseTimeArrayStr);
        dynorder.put("outTimeArrayStr", outTimeArrayStr);
        dynorder.put("pointNo", pointNo);
        dynorder.put("guoluFee",guoluFee);
        dynorder.put("yuancFee",yuancFee);
        dynorder.put("otherFee",otherFee);
        dynorder.put("postPaid",postPaid);
        dynorder.put("changedMileage",changedMileage);
        dynorder.put("changedFee",changedFee);
        dynorder.put("memo", memo);
        // SQLiteDatabase.insert returns -1 on failure, so a failed insert shows up as false rather
        // than as an exception.
        long rnum=db.insert("t_dynorder", null, dynorder);
        return rnum != -1;
    }

    /**
     * 根据订单id与订单类型查询出订单实例
     */
    public static DynamicOrder findByIDAndType(Long orderID,String orderType){
        // Returns the first matching row as a new object, or null when no row has this orderId and
        // orderType. The loop breaks after one row, so any further matches are ignored.
        SqliteHelper sqliteHelper=SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        DynamicOrder orderInfo=null;
        // The id is turned into text for the bound argument, e.g. 1024 becomes "1024".
        Cursor cursor = db.rawQuery("select * from t_dynorder where orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderID),orderType});
        try{
            while(cursor.moveToNext()) {
                orderInfo=cursorToOrder(cursor);
                break;
            }
        } finally {
            cursor.close();
        }
        return orderInfo;
    }

    /**
     * cursor 转order
     */
    public static DynamicOrder cursorToOrder(Cursor cursor) {
        // Copies the cursor's current row into a new object. It neither moves nor closes the
        // cursor, so the caller must already have positioned it on a row, as the finders do with
        // moveToNext, and must close it afterwards. The query must supply every column read below,
        // which select * does.
        DynamicOrder orderInfo=new DynamicOrder();
        orderInfo.orderId=cursor.getLong(cursor.getColumnIndex("orderId"));
        orderInfo.drivingTime=cursor.getLong(cursor.getColumnIndex("drivingTime"));
        orderInfo.qbFee=cursor.getDouble(cursor.getColumnIndex("qbFee"));
        orderInfo.waitFee=cursor.getDouble(cursor.getColumnIndex("waitFee"));
        orderInfo.disFee=cursor.getDouble(cursor.getColumnIndex("disFee"));
        orderInfo.travalTimeCost=cursor.getDouble(cursor.getColumnIndex("travalTimeCost"));
        orderInfo.finishTime=cursor.getLong(cursor.getColumnIndex("finishTime"));
        orderInfo.arriveBookTime=cursor.getLong(cursor.getColumnIndex("arriveBookTime"));
        orderInfo.outsetTime=cursor.getLong(cursor.getColumnIndex("outsetTime"));
        // Reverse of the mapping in saveOrder: column timerTapTime feeds travelTimeStamp and
        // midtimerTapTime feeds waitTimeStamp.
        orderInfo.travelTimeStamp=cursor.getLong(cursor.getColumnIndex("timerTapTime"));
        orderInfo.waitTimeStamp=cursor.getLong(cursor.getColumnIndex("midtimerTapTime"));
        orderInfo.mileage=cursor.getDouble(cursor.getColumnIndex("mileage"));
        orderInfo.subStatus=cursor.getInt(cursor.getColumnIndex("subStatus"));
        orderInfo.waitedTime=cursor.getInt(cursor.getColumnIndex("waitedTime"));
        orderInfo.travelTime=cursor.getInt(cursor.getColumnIndex("travelTime"));
        // For a NULL column the SQLite cursor returns null from getString, so orderType and the
        // other text fields can come back null.
        orderInfo.orderType=cursor.getString(cursor.getColumnIndex("orderType"));
        orderInfo.waitSecondsPauseTime=cursor.getLong(cursor.getColumnIndex("waitSecondsPauseTime"));
        orderInfo.travelSecondsPauseTime=cursor.getLong(cursor.getColumnIndex("travelSecondsPauseTime"));
        orderInfo.shouldCash=cursor.getDouble(cursor.getColumnIndex("shouldCash"));
        orderInfo.checkTime=cursor.getLong(cursor.getColumnIndex("checkTime"));
        orderInfo.checkLat=cursor.getDouble(cursor.getColumnIndex("checkLat"));
        orderInfo.checkLng=cursor.getDouble(cursor.getColumnIndex("checkLng"));
        orderInfo.lastCheckLat=cursor.getDouble(cursor.getColumnIndex("lastCheckLat"));
        orderInfo.lastCheckLng=cursor.getDouble(cursor.getColumnIndex("lastCheckLng"));
        orderInfo.isCheck=cursor.getInt(cursor.getColumnIndex("isCheck"));
        orderInfo.adjustRemainingWait=cursor.getInt(cursor.getColumnIndex("adjustRemainingWait"));
        orderInfo.adjustRemainingTravel=cursor.getInt(cursor.getColumnIndex("adjustRemainingTravel"));
        orderInfo.pauseTimeArrayStr=cursor.getString(cursor.getColumnIndex("pauseTimeArrayStr"));
        orderInfo.outTimeArrayStr=cursor.getString(cursor.getColumnIndex("outTimeArrayStr"));
        orderInfo.pointNo=cursor.getInt(cursor.getColumnIndex("pointNo"));
        orderInfo.guoluFee=cursor.getDouble(cursor.getColumnIndex("guoluFee"));
        orderInfo.yuancFee=cursor.getDouble(cursor.getColumnIndex("yuancFee"));
        orderInfo.otherFee=cursor.getDouble(cursor.getColumnIndex("otherFee"));
        orderInfo.postPaid=cursor.getDouble(cursor.getColumnIndex("postPaid"));
        orderInfo.changedMileage=cursor.getInt(cursor.getColumnIndex("changedMileage"));
        orderInfo.changedFee=cursor.getInt(cursor.getColumnIndex("changedFee"));
        orderInfo.memo=cursor.getString(cursor.getColumnIndex("memo"));
        return orderInfo;
    }

    /**
     * 找出所有订单实例
     */
    public static List<DynamicOrder> findAll() {
        // Loads every row of t_dynorder; the result is an empty list, not null, when the table is
        // empty.
        SqliteHelper sqliteHelper=SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        Cursor cursor = db.rawQuery("select * from t_dynorder", null);
        List<DynamicOrder> orders = new ArrayList<DynamicOrder>();
        try{
            // Each row becomes its own new object through cursorToOrder, in whatever order SQLite
            // returns them, since the query has no ORDER BY.
            while(cursor.moveToNext()) {
                DynamicOrder orderInfo=cursorToOrder(cursor);
                orders.add(orderInfo);
            }
        } finally {
            cursor.close();
        }
        return orders;
    }

    /**
     * 更新地址点序号
     */
    public boolean updatePointNo(){
        // Writes only pointNo to the row keyed by orderId and orderType. Like every update and add
        // method in this class, it returns true just when exactly one row changed; both zero rows
        // (no row for the key) and several rows sharing the key give false.
        SqliteHelper sqliteHelper=SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("pointNo", pointNo);
        int i = db.update("t_dynorder", values, "orderId = ? and orderType = ?", new String[]{String.valueOf(orderId),orderType});
        return i == 1;
    }
    /**
     * 更新确认调整后的状态、费用与时间
     */
    public boolean updateConfirmAdjust(){
        // Writes in one statement the stage and check flag, every fee field including shouldCash,
        // memo, mileage and both durations. That covers everything updateSubStatusAndCheck,
        // updateConfirm and updateFee write separately, while changedMileage, changedFee,
        // timestamps and positions are left untouched.
        SqliteHelper sqliteHelper=SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("subStatus", subStatus);
        values.put("isCheck", isCheck);
        values.put("shouldCash", shouldCash);
        values.put("guoluFee", guoluFee);
        values.put("yuancFee", yuancFee);
        values.put("otherFee", otherFee);
        values.put("memo", memo);
        values.put("postPaid", postPaid);
        values.put("qbFee", qbFee);
        values.put("mileage", mileage);
        values.put("disFee", disFee);
        values.put("waitFee", waitFee);
        values.put("waitedTime", waitedTime);
        values.put("travelTime", travelTime);
        values.put("travalTimeCost", travalTimeCost);
        int i = db.update("t_dynorder", values, "orderId = ? and orderType = ?", new String[]{String.valueOf(orderId),orderType});
        return i == 1;
    }

    /**
     * 找出所有 subStatus 为 3 的订单实例
     */
    public static List<DynamicOrder> finAllRunningOrders() {
        // Same steps as findAll, limited to rows whose subStatus is 3; the list is empty when none
        // match.
        SqliteHelper sqliteHelper=SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        Cursor cursor = db.rawQuery("select * from t_dynorder where subStatus = 3", null);
        List<DynamicOrder> orders = new ArrayList<DynamicOrder>();
        try{
            while(cursor.moveToNext()) {
                DynamicOrder orderInfo=cursorToOrder(cursor);
                orders.add(orderInfo);
            }
        } finally {
            cursor.close();
        }
        return orders;
    }

    /**
     * 找出所有 subStatus 为 2、3、5 的订单
     */
    public static List<DynamicOrder> findAllWaitOrRunOrders() {
        SqliteHelper sqliteHelper=SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        // IN (2,3,5) matches any of the three stages, so an order at stage 3 appears both here and
        // in finAllRunningOrders.
        Cursor cursor = db.rawQuery("select * from t_dynorder where subStatus in (2,3,5)", null);
        List<DynamicOrder> orders = new ArrayList<DynamicOrder>();
        try{
            while(cursor.moveToNext()) {
                DynamicOrder orderInfo=cursorToOrder(cursor);
                orders.add(orderInfo);
            }
        } finally {
            cursor.close();
        }
        return orders;
    }

    /**
     * 订单实例是否存在
     */
    public static boolean isExits(long orderId,String orderType){
        // Reports whether at least one row has this orderId and orderType. It builds a full object
        // from the first match only to test for its presence, then stops.
        SqliteHelper sqliteHelper=SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        DynamicOrder orderInfo=null;
        Cursor cursor = db.rawQuery("select * from t_dynorder where orderId = ? and orderType = ?", new String[]{String.valueOf(orderId),String.valueOf(orderType)});
        try{
            while(cursor.moveToNext()) {
                orderInfo=cursorToOrder(cursor);
                break;
            }
        } finally {
            cursor.close();
        }
        return orderInfo!=null;
    }

    /**
     * 删除订单实例
     */
    public boolean delete(){
        // Removes the row for this orderId and orderType. It returns false when no row was
        // removed, and also when more than one was, though in that case the rows are still gone.
        SqliteHelper sqliteHelper=SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        int i = db.delete("t_dynorder", "orderId = ? and orderType = ?", new String[]{String.valueOf(orderId),orderType});
        return i == 1;
    }


    /**
     * 更新当前位置,上一次位置,检测时间
     */
    public boolean updateLocation(double lat,double lng,double lastLat,double lastLng){
        // Writes the given coordinates and stamps checkTime with the current time from
        // System.currentTimeMillis. The object's own checkLat, checkLng, lastCheckLat,
        // lastCheckLng and checkTime fields are not changed, so they keep their previous values
        // until the row is read back.
        SqliteHelper sqliteHelper=SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("checkLat", lat);
        values.put("checkLng", lng);
        values.put("lastCheckLat", lastLat);
        values.put("lastCheckLng", lastLng);
        values.put("checkTime", System.currentTimeMillis());
        int i = db.update("t_dynorder", values, "orderId = ? and orderType = ?", new String[]{String.valueOf(orderId),orderType});
        return i == 1;
    }

    /**
     * 更新当前公里数
     */
    public boolean updateMileage(){
        // Writes the mileage field as it stands; the caller sets the new value on the object
        // before calling.
        SqliteHelper sqliteHelper=SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("mileage", mileage);
        int i = db.update("t_dynorder", values, "orderId = ? and orderType = ?", new String[]{String.valueOf(orderId),orderType});
        return i == 1;
    }

    /**
     * 更新公里数调整值与费用调整值
     */
    public boolean updateChangedMileageAndFee(){
        // Stores both adjustment values in one update; no code in this class applies them to
        // mileage or fees.
        SqliteHelper sqliteHelper=SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("changedMileage", changedMileage);
        values.put("changedFee", changedFee);
        int i = db.update("t_dynorder", values, "orderId = ? and orderType = ?", new String[]{String.valueOf(orderId),orderType});
        return i == 1;
    }

    /**
     * 更新开始时间
     */
    public boolean updateOutSetTime(){
        // Writes only outsetTime; the caller sets the field first.
        SqliteHelper sqliteHelper=SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("outsetTime", outsetTime);
        int i = db.update("t_dynorder", values, "orderId = ? and orderType = ?", new String[]{String.valueOf(orderId),orderType});
        return i == 1;
    }

    /**
     * 更新是否检测标志
     */
    public boolean updateIsCheck(){
        // Writes only the isCheck flag.
        SqliteHelper sqliteHelper=SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("isCheck", isCheck);
        int i = db.update("t_dynorder", values, "orderId = ? and orderType = ?", new String[]{String.valueOf(orderId),orderType});
        return i == 1;
    }

    /**
     * 更新 guoluFee、yuancFee、其他费用、追加费用与备注
     */
    public boolean updateConfirm(){
        // Writes the extra fee parts and memo without touching shouldCash; a changed total is
        // saved separately through updateFee or updateConfirmAdjust.
        SqliteHelper sqliteHelper=SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("guoluFee", guoluFee);
        values.put("yuancFee", yuancFee);
        values.put("otherFee", otherFee);
        values.put("postPaid", postPaid);
        values.put("memo", memo);
        int i = db.update("t_dynorder", values, "orderId = ? and orderType = ?", new String[]{String.valueOf(orderId),orderType});
        return i == 1;
    }

    /**
     * 更新状态
     */
    public boolean updateSubStatusAndCheck(){
        // Writes subStatus and isCheck in the same statement, so the stage and check flag change
        // together.
        SqliteHelper sqliteHelper=SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("subStatus", subStatus);
        values.put("isCheck", isCheck);
        int i = db.update("t_dynorder", values, "orderId = ? and orderType = ?", new String[]{String.valueOf(orderId),orderType});
        return i == 1;
    }

    /**
     * 更新等待暂停时间
     */
    public boolean updateWaitPauseTime(){
        // Writes only waitSecondsPauseTime.
        SqliteHelper sqliteHelper=SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("waitSecondsPauseTime", waitSecondsPauseTime);
        int i = db.update("t_dynorder", values, "orderId = ? and orderType = ?", new String[]{String.valueOf(orderId),orderType});
        return i == 1;
    }

    /**
     * 更新行程暂停时间
     */
    public boolean updateTravelPauseTime(){
        // Writes only travelSecondsPauseTime.
        SqliteHelper sqliteHelper=SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("travelSecondsPauseTime", travelSecondsPauseTime);
        int i = db.update("t_dynorder", values, "orderId = ? and orderType = ?", new String[]{String.valueOf(orderId),orderType});
        return i == 1;
    }

    /**
     * 更新等待时间
     */
    public boolean updateWaitMin(){
        // Writes only waitedTime.
        SqliteHelper sqliteHelper=SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("waitedTime", waitedTime);
        int i = db.update("t_dynorder", values, "orderId = ? and orderType = ?", new String[]{String.valueOf(orderId),orderType});
        return i == 1;
    }

    /**
     * 更新行程时间
     */
    public boolean updateTravelMin(){
        // Writes only travelTime.
        SqliteHelper sqliteHelper=SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("travelTime", travelTime);
        int i = db.update("t_dynorder", values, "orderId = ? and orderType = ?", new String[]{String.valueOf(orderId),orderType});
        return i == 1;
    }

    /**
     * 更新剩余的等待时间
     */
    public boolean updateRemainWait(){
        // Writes only adjustRemainingWait.
        SqliteHelper sqliteHelper=SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("adjustRemainingWait", adjustRemainingWait);
        int i = db.update("t_dynorder", values, "orderId = ? and orderType = ?", new String[]{String.valueOf(orderId),orderType});
        return i == 1;
    }
    /**
     * 更新剩余的行程时间
     */
    public boolean updateRemainTravel(){
        // Writes only adjustRemainingTravel.
        SqliteHelper sqliteHelper=SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("adjustRemainingTravel", adjustRemainingTravel);
        int i = db.update("t_dynorder", values, "orderId = ? and orderType = ?", new String[]{String.valueOf(orderId),orderType});
        return i == 1;
    }

    /**
     * 更新到达预约点时间
     */
    public boolean updateArriveTime(){
        // Writes only arriveBookTime.
        SqliteHelper sqliteHelper=SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("arriveBookTime", arriveBookTime);
        int i = db.update("t_dynorder", values, "orderId = ? and orderType = ?", new String[]{String.valueOf(orderId),orderType});
        return i == 1;
    }

    /**
     * 更新等待计时时间戳
     */
    public boolean updateWaitTimestamp(){
        // The waitTimeStamp field is stored in column midtimerTapTime, the same mapping saveOrder
        // and cursorToOrder use.
        SqliteHelper sqliteHelper=SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("midtimerTapTime", waitTimeStamp);
        int i = db.update("t_dynorder", values, "orderId = ? and orderType = ?", new String[]{String.valueOf(orderId),orderType});
        return i == 1;
    }

    /**
     * 更新代驾行程计时时间戳
     */
    public boolean updateTravelTimestamp(){
        // The travelTimeStamp field is stored in column timerTapTime, the same mapping saveOrder
        // and cursorToOrder use.
        SqliteHelper sqliteHelper=SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("timerTapTime", travelTimeStamp);
        int i = db.update("t_dynorder", values, "orderId = ? and orderType = ?", new String[]{String.valueOf(orderId),orderType});
        return i == 1;
    }

    /**
     * 更新费用数据
     */
    public boolean updateFee(){
        // Writes the four fee parts and shouldCash in one statement, so the stored total and its
        // parts change together.
        SqliteHelper sqliteHelper=SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("qbFee", qbFee);
        values.put("waitFee", waitFee);
        values.put("disFee", disFee);
        values.put("travalTimeCost", travalTimeCost);
        values.put("shouldCash", shouldCash);
        int i = db.update("t_dynorder", values, "orderId = ? and orderType = ?", new String[]{String.valueOf(orderId),orderType});
        return i == 1;
    }

    /**
     * 追加暂停时间并保存
     */
    public  boolean addPauseTime(long pauseTime){
        // Appends to the in-memory list first, then writes the whole string back. Example: with
        // pauseTimeArrayStr "120" and pauseTime 45, the field becomes "120,45"; with null or blank
        // text it becomes "45". Because the field changes before the update runs, a false return
        // leaves the object holding the new entry while the row lacks it, and a repeat call
        // appends the value a second time.
        if(StringUtils.isNotBlank(pauseTimeArrayStr)){
            pauseTimeArrayStr = pauseTimeArrayStr + "," + pauseTime;
        }else{
            pauseTimeArrayStr = String.valueOf(pauseTime);
        }

        SqliteHelper sqliteHelper=SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("pauseTimeArrayStr", pauseTimeArrayStr);
        int i = db.update("t_dynorder", values, "orderId = ? and orderType = ?", new String[]{String.valueOf(orderId),orderType});
        return i == 1;
    }

    /**
     * 追加 outTime 并保存
     */
    public  boolean addOutTime(long outTime){
        // Same append-then-write steps as addPauseTime, applied to outTimeArrayStr; for example,
        // null plus 300 gives "300", then adding 600 gives "300,600".
        if(StringUtils.isNotBlank(outTimeArrayStr)){
            outTimeArrayStr = outTimeArrayStr + "," + outTime;
        }else{
            outTimeArrayStr = String.valueOf(outTime);
        }
        SqliteHelper sqliteHelper=SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("outTimeArrayStr", outTimeArrayStr);
        int i = db.update("t_dynorder", values, "orderId = ? and orderType = ?", new String[]{String.valueOf(orderId),orderType});
        return i == 1;
    }
}
