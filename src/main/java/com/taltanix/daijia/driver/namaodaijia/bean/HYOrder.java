/*
 * Extends BaseOrder with freight fields (truck type and number, four flags, a payment amount and
 * waypoints) and stores these orders in the SQLite table t_hyorder. cursorToOrder turns the
 * current cursor row into an instance and serves findByID, findAllExcuteTask and findAll.
 * saveOrder inserts a row built from getBaseContentValues("freight") plus the freight columns, and
 * saves the waypoints through WayPoint.saveOrUpdate. deleteAll, deleteById and updateEndAddr
 * change stored rows directly, each opening its database through SqliteHelper.getInstance().
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.driver.namaodaijia.db.SqliteHelper;

import java.util.LinkedList;
import java.util.List;

public class HYOrder extends BaseOrder{

    public long truckTypeId;//车型id
    public String truckTypeName;//车型名称
    public String truckNumber;//车牌号码

    public boolean flitting; //是否是甩挂单
    public boolean receipt; //是否需要签收
    public boolean receivedPay; //是否需要客户付款
    public boolean arriveJingPoint;//是否允许到达静点操作
    public double payMount; //付款金额

    /**
     * saveOrder writes these out, but cursorToOrder never fills them, so orders loaded from the
     * table have this field as null.
     */
    public List<WayPoint> waypoints; //途经点

    /**
     * Maps the row the cursor currently points at, reading each column by name. It neither moves
     * nor closes the cursor; both stay the caller's job. Some columns have names that differ from
     * their fields: consumerName fills passengerName, startAddr fills fromPlace, serverTime fills
     * time, and companyName fills companyAbbreviation.
     */
    public static HYOrder cursorToOrder(Cursor cursor){
        HYOrder orderInfo = new HYOrder();
        orderInfo.orderId = cursor.getLong(cursor.getColumnIndex("order_id"));
        orderInfo.orderNumber = cursor.getString(cursor.getColumnIndex("orderNumber"));
        orderInfo.passengerName = cursor.getString(cursor.getColumnIndex("consumerName"));
        orderInfo.passengerPhone = cursor.getString(cursor.getColumnIndex("consumerPhone"));
        orderInfo.startLat = cursor.getDouble(cursor.getColumnIndex("startLat"));
        orderInfo.startLng = cursor.getDouble(cursor.getColumnIndex("startLng"));
        orderInfo.fromPlace = cursor.getString(cursor.getColumnIndex("startAddr"));
        orderInfo.endLat = cursor.getDouble(cursor.getColumnIndex("endLat"));
        orderInfo.endLng = cursor.getDouble(cursor.getColumnIndex("endLng"));
        orderInfo.toPlace = cursor.getString(cursor.getColumnIndex("endAddr"));
        orderInfo.time = cursor.getLong(cursor.getColumnIndex("serverTime"));
        orderInfo.memo = cursor.getString(cursor.getColumnIndex("memo"));
        orderInfo.orderType = cursor.getString(cursor.getColumnIndex("orderType"));
        orderInfo.fromSource = cursor.getString(cursor.getColumnIndex("fromSource"));
        orderInfo.esMoney = cursor.getDouble(cursor.getColumnIndex("esMoney"));
        orderInfo.driverName = cursor.getString(cursor.getColumnIndex("driverName"));
        // Flag columns hold 1 for true, and any other value reads as false; the same rule applies
        // to the four freight flags below.
        orderInfo.fixPrice = cursor.getInt(cursor.getColumnIndex("fixPrice")) == 1;
        orderInfo.companyAbbreviation = cursor.getString(cursor.getColumnIndex("companyName"));
        orderInfo.budgetPay = cursor.getDouble(cursor.getColumnIndex("budgetPay"));
        orderInfo.passengerId = cursor.getLong(cursor.getColumnIndex("passengerId"));
        orderInfo.driverId = cursor.getLong(cursor.getColumnIndex("driverId"));
        orderInfo.companyId = cursor.getLong(cursor.getColumnIndex("companyId"));

        orderInfo.truckTypeId = cursor.getLong(cursor.getColumnIndex("truckTypeId"));
        orderInfo.truckTypeName = cursor.getString(cursor.getColumnIndex("truckTypeName"));
        orderInfo.truckNumber = cursor.getString(cursor.getColumnIndex("truckNumber"));
        orderInfo.flitting = cursor.getInt(cursor.getColumnIndex("flitting")) == 1;
        orderInfo.receipt = cursor.getInt(cursor.getColumnIndex("receipt")) == 1;
        orderInfo.receivedPay = cursor.getInt(cursor.getColumnIndex("receivedPay")) == 1;
        orderInfo.arriveJingPoint = cursor.getInt(cursor.getColumnIndex("arriveJingPoint")) == 1;
        orderInfo.payMount = cursor.getDouble(cursor.getColumnIndex("payMount"));
        orderInfo.status = cursor.getInt(cursor.getColumnIndex("status"));
        return orderInfo;
    }


    /**
     * Inserts this order into t_hyorder and returns whether the insert succeeded. Booleans are
     * stored as 1 or 0 to match the == 1 tests in cursorToOrder.
     */
    public boolean saveOrder(){
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();

        ContentValues values = getBaseContentValues("freight");
        values.put("truckTypeId", truckTypeId);
        values.put("truckTypeName",truckTypeName);
        values.put("truckNumber", truckNumber );
        values.put("flitting", flitting?1:0);
        values.put("receipt", receipt?1:0);
        values.put("receivedPay", receivedPay?1:0);
        values.put("arriveJingPoint", arriveJingPoint?1:0);
        values.put("payMount",payMount);

        // Waypoints are saved before the order row, and their results do not affect the return
        // value; a null list skips this step.
        if (waypoints != null){
            for (WayPoint wayPoint : waypoints) {
                // Stamps each waypoint with this order's id, which links it to the order.
                wayPoint.orderId = this.orderId;
                wayPoint.saveOrUpdate();
            }
        }

        // insert returns -1 on error, so any other row id means success.
        long result = db.insert("t_hyorder", null, values);
        return result != -1;

    }

    /**
     * Returns the first row with this order_id, or null when there is none.
     */
    public static HYOrder findByID(Long orderID){
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();

        Cursor cursor = db.rawQuery("select * from t_hyorder where order_id = ? "
                ,new String[]{String.valueOf(orderID)});
        HYOrder orderInfo = null;

        try{
            if(cursor.moveToNext()){
                orderInfo = cursorToOrder(cursor);
            }
        }finally {
            cursor.close();
        }
        return orderInfo;
    }

    /**
     * Returns this driver's rows with status 2, oldest created first. With no match, the list is
     * empty, not null.
     */
    public static List<HYOrder> findAllExcuteTask(long driverID){
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();

        Cursor cursor = db.rawQuery("select * from t_hyorder where driverId = ? and status = 2 order by created asc"
                ,new String[]{String.valueOf(driverID)});

        List<HYOrder> list = new LinkedList<>();
        HYOrder orderInfo;
        try{
            while(cursor.moveToNext()){
                orderInfo = cursorToOrder(cursor);
                list.add(orderInfo);
            }
        }finally {
            cursor.close();
        }
        return list;
    }

    /**
     * A null where clause deletes every row of t_hyorder; stored waypoints are not touched here.
     */
    public static void deleteAll(){
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        db.delete("t_hyorder",null,null);
    }

    /**
     * Returns every stored freight order in whatever order SQLite hands them back, since the query
     * has no order by.
     */
    public static  List<HYOrder> findAll(){
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();

        Cursor cursor = db.rawQuery("select * from t_hyorder"
               ,new String[]{});

        List<HYOrder> list = new LinkedList<>();
        HYOrder orderInfo;
        try{
            while(cursor.moveToNext()){
                orderInfo = cursorToOrder(cursor);
                list.add(orderInfo);
            }
        }finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Deletes the row for this order id; nothing is removed when none matches.
     */
    public static void deleteById(Long orderId){
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        db.delete("t_hyorder","order_id = ?",new String[]{String.valueOf(orderId)});
    }
    //根据订单ID，更新订单终点
    public boolean updateEndAddr(){
        // Writes only endLat, endLng and endAddr (taken from toPlace) for the row matching
        // orderId, and returns true only when exactly one row changed.
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();

        values.put("endLat", endLat);
        values.put("endLng", endLng);
        values.put("endAddr", toPlace);
        int result = db.update("t_hyorder",values,"order_id = ?",new String[]{String.valueOf(orderId)});
        return result == 1;
    }

}
