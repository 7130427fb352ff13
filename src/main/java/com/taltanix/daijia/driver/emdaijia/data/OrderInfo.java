/*
 * Stores a driving order in the SQLite table t_orderinfo and also packs it into Android Parcels.
 * Static helpers get the shared database from SqliteHelper, then query, count, delete or patch
 * rows selected by driverId, status or order_id. Instance methods write the whole object through
 * save, update or saveOrUpdate. saveOrderInfo and saveJson persist a full received order graph in
 * parent-first order: area, company, order row, then the area's price rows and each price's
 * distance rows, stamping the parent ids onto the children before each write. cursorToOrderInfo
 * and the Parcel pair rebuild only the flat fields, so the nested company object is not restored.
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

import java.util.LinkedList;
import java.util.List;

public class OrderInfo implements Parcelable {

    /**
     * Persists the order together with its company, area and pricing tree, and returns the order
     * id, or 0 if any step throws. A null company or area makes the first lines throw, and the
     * exception is caught and printed. Writes that finished before a failure stay in the database,
     * because no transaction wraps these steps.
     */
    public static long saveOrderInfo(final OrderInfo orderInfo) {
        long orderid = 0;
        try {
            // The foreign keys are copied from the nested objects before any save, so the order
            // row and the company row both point at the right parents when they are written.
            orderInfo.companyID = orderInfo.company.id;
            orderInfo.company.areaID = orderInfo.company.area.id;
            AreaInfo areaInfo = orderInfo.company.area;
            areaInfo.saveOrUpdate();
            orderInfo.company.saveOrUpdate();
            orderInfo.saveOrUpdate();

            // The area's price rows are deleted first and then written again from the incoming
            // list. A price that is no longer sent therefore does not survive. If chargeStartTimes
            // is null, the area ends up with no price rows at all.
            PriceInfo.deleteByAreaID(areaInfo.id);
            if (areaInfo.chargeStartTimes != null) {
                for (PriceInfo priceInfo : areaInfo.chargeStartTimes) {
                    priceInfo.areaID = areaInfo.id;
                    priceInfo.saveOrUpdate();
                    // Each price's distance rows are cleared and rebuilt the same way, after the
                    // price itself has been saved. The priceID copied onto each child is the
                    // price's own id.
                    DistancePriceInfo.deleteByPriceID(priceInfo.id);
                    if (priceInfo.chargeStartDistances != null) {
                        for (DistancePriceInfo distancePriceInfo : priceInfo.chargeStartDistances) {
                            distancePriceInfo.priceID = priceInfo.id;
                            distancePriceInfo.saveOrUpdate();
                        }
                    }
                }
            }

            // Set only after every write has finished. An exception anywhere above leaves the
            // result at 0.
            orderid = orderInfo.id;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return orderid;
    }

    /**
     * Parses the JSON with the shared Gson instance into a new OrderInfo, then runs the same save
     * sequence as saveOrderInfo. Both methods link ids the same way, and both return the parsed
     * order's id, or 0 on any exception. Exceptions from parsing, a missing company or area, or a
     * database write are all caught here.
     */
    public static long saveJson(JsonElement jsonElement) {
        long orderid = 0;
        try {
            OrderInfo orderInfo = GsonProvider.getInstance().fromJson(jsonElement, OrderInfo.class);
            orderInfo.companyID = orderInfo.company.id;
            orderInfo.company.areaID = orderInfo.company.area.id;
            AreaInfo areaInfo = orderInfo.company.area;
            areaInfo.saveOrUpdate();
            orderInfo.company.saveOrUpdate();
            orderInfo.saveOrUpdate();

            // As in saveOrderInfo, price rows for the area are replaced instead of merged, and the
            // distance rows under each price are replaced after that price is saved.
            PriceInfo.deleteByAreaID(areaInfo.id);
            if (areaInfo.chargeStartTimes != null) {
                for (PriceInfo priceInfo : areaInfo.chargeStartTimes) {
                    priceInfo.areaID = areaInfo.id;
                    priceInfo.saveOrUpdate();
                    DistancePriceInfo.deleteByPriceID(priceInfo.id);
                    if (priceInfo.chargeStartDistances != null) {
                        for (DistancePriceInfo distancePriceInfo : priceInfo.chargeStartDistances) {
                            distancePriceInfo.priceID = priceInfo.id;
                            distancePriceInfo.saveOrUpdate();
                        }
                    }
                }
            }
            orderid = orderInfo.id;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return orderid;

    }

    /**
     * Returns every order of the driver with status 1, the new orders, oldest created first. The
     * driver id is passed as a bound argument, not joined into the SQL text. The list is empty
     * when nothing matches.
     */
    public static List<OrderInfo> queryNewTask(long driverId) {
        SqliteHelper alarmOpenHelper = SqliteHelper.getInstance();
        SQLiteDatabase database = alarmOpenHelper.openSqliteDatabase();
        Cursor c = database.rawQuery("select * from t_orderinfo where driverId = ? and status = 1 order by created asc", new String[]{
                String.valueOf(driverId)
        });
        List<OrderInfo> ret = new LinkedList<OrderInfo>();
        try {
            while (c.moveToNext()) {
                ret.add(cursorToOrderInfo(c));
            }
        } finally {
            // The cursor is closed in finally, so it is released even if building an OrderInfo
            // from a row throws.
            c.close();
        }
        return ret;
    }

    /**
     * Same query shape as queryNewTask, but for status 3, the finished orders, ordered by created
     * ascending.
     */
    public static List<OrderInfo> queryFinishTask(long driverId) {
        SqliteHelper alarmOpenHelper = SqliteHelper.getInstance();
        SQLiteDatabase database = alarmOpenHelper.openSqliteDatabase();
        Cursor c = database.rawQuery("select * from t_orderinfo where driverId = ? and status = 3 order by created asc", new String[]{
                String.valueOf(driverId)
        });
        List<OrderInfo> ret = new LinkedList<OrderInfo>();
        try {
            while (c.moveToNext()) {
                ret.add(cursorToOrderInfo(c));
            }
        } finally {
            c.close();
        }
        return ret;
    }

    /**
     * Same query shape for status 2, the orders in progress. The result is a list, so it can hold
     * more than one running order.
     */
    public static List<OrderInfo> findExcuteTask(long driverId) {
        SqliteHelper alarmOpenHelper = SqliteHelper.getInstance();
        SQLiteDatabase database = alarmOpenHelper.openSqliteDatabase();
        Cursor c = database.rawQuery("select * from t_orderinfo where driverId = ? and status = 2 order by created asc", new String[]{
                String.valueOf(driverId)
        });
        List<OrderInfo> ret = new LinkedList<OrderInfo>();
        try {
            while (c.moveToNext()) {
                ret.add(cursorToOrderInfo(c));
            }
        } finally {
            c.close();
        }
        return ret;
    }

    /**
     * count(*) always returns exactly one row, so the loop runs once and keeps that value. Only
     * statuses 1, 2 and 3 are counted, and rows with any other status value are left out. getInt
     * reads the count as an int before it is widened to the returned long.
     */
    public static long countAllTask(long driverId) {
        SqliteHelper alarmOpenHelper = SqliteHelper.getInstance();
        SQLiteDatabase database = alarmOpenHelper.openSqliteDatabase();
        Cursor c = database.rawQuery("select count(*) from t_orderinfo where driverId = ? and ( status = 1 or status = 2 or status = 3)", new String[]{
                String.valueOf(driverId)
        });
        long count = 0;
        try {
            while (c.moveToNext()) {
                count = c.getInt(0);
            }
        } finally {
            c.close();
        }
        return count;
    }

    /**
     * Counts the driver's status 1 rows. It returns 0 when the driver has none.
     */
    public static long countNewTask(long driverId) {
        SqliteHelper alarmOpenHelper = SqliteHelper.getInstance();
        SQLiteDatabase database = alarmOpenHelper.openSqliteDatabase();
        Cursor c = database.rawQuery("select count(*) from t_orderinfo where driverId = ? and status = 1", new String[]{
                String.valueOf(driverId)
        });
        long count = 0;
        try {
            while (c.moveToNext()) {
                count = c.getInt(0);
            }
        } finally {
            c.close();
        }
        return count;
    }

    /**
     * Counts the driver's status 2 rows, the orders in progress.
     */
    public static long countExcuteTask(long driverId) {
        SqliteHelper alarmOpenHelper = SqliteHelper.getInstance();
        SQLiteDatabase database = alarmOpenHelper.openSqliteDatabase();
        Cursor c = database.rawQuery("select count(*) from t_orderinfo where driverId = ? and status = 2", new String[]{
                String.valueOf(driverId)
        });
        long count = 0;
        try {
            while (c.moveToNext()) {
                count = c.getInt(0);
            }
        } finally {
            c.close();
        }
        return count;
    }

    /**
     * Counts the driver's status 3 rows, the finished orders.
     */
    public static long countFinishTask(long driverId) {
        SqliteHelper alarmOpenHelper = SqliteHelper.getInstance();
        SQLiteDatabase database = alarmOpenHelper.openSqliteDatabase();
        Cursor c = database.rawQuery("select count(*) from t_orderinfo where driverId = ? and status = 3", new String[]{
                String.valueOf(driverId)
        });
        long count = 0;
        try {
            while (c.moveToNext()) {
                count = c.getInt(0);
            }
        } finally {
            c.close();
        }
        return count;
    }

    /**
     * Deletes only the driver's status 1 rows. Orders in progress and finished orders for the same
     * driver stay in the table.
     */
    public static void deleteByDriverID(long driverID) {
        SqliteHelper alarmOpenHelper = SqliteHelper.getInstance();
        SQLiteDatabase database = alarmOpenHelper.openSqliteDatabase();
        database.delete("t_orderinfo", "driverId = ? and status = 1",
                new String[]{String.valueOf(driverID)});
    }

    /**
     * Deletes the row whose order_id matches, whatever its status. Nothing happens if there is no
     * such row.
     */
    public static void deleteByID(long orderID) {
        SqliteHelper alarmOpenHelper = SqliteHelper.getInstance();
        SQLiteDatabase database = alarmOpenHelper.openSqliteDatabase();
        database.delete("t_orderinfo", "order_id = ?",
                new String[]{String.valueOf(orderID)});
    }

    /**
     * Writes status and subStatus together in one update, so the two columns change at the same
     * time. The other columns are left as they are.
     */
    public static void updateStatus(int status, int sstatus, long oid) {
        SqliteHelper alarmOpenHelper = SqliteHelper.getInstance();
        SQLiteDatabase database = alarmOpenHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("status", status);
        values.put("subStatus", sstatus);
        database.update("t_orderinfo", values, "order_id = ?",
                new String[]{String.valueOf(oid)});
    }


    /**
     * Writes only the waitedTime column. oid is a boxed Long passed to String.valueOf(Object), so
     * a null oid becomes the text "null" and updates no row.
     */
    public static void updateWaitTime(long waitTime, Long oid){
        SqliteHelper alarmOpenHelper = SqliteHelper.getInstance();
        SQLiteDatabase database = alarmOpenHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("waitedTime", waitTime);
        database.update("t_orderinfo", values, "order_id = ?",
                new String[]{String.valueOf(oid)});
    }

    /**
     * Writes only midWaitStartTime. The value is taken as a long here, but the field and
     * cursorToOrderInfo read it as an int.
     */
    public static void updateMiddleWaitTime(long midwaitStartTime, Long oid){
        SqliteHelper alarmOpenHelper = SqliteHelper.getInstance();
        SQLiteDatabase database = alarmOpenHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("midWaitStartTime", midwaitStartTime);
        database.update("t_orderinfo", values, "order_id = ?",
                new String[]{String.valueOf(oid)});
    }

    /**
     * Returns true when at least one row has this order_id. saveOrUpdate uses this to choose
     * between insert and update. As in updateWaitTime, a null id is bound as "null" and gives
     * false.
     */
    public static boolean exists(Long orderId) {
        SqliteHelper alarmOpenHelper = SqliteHelper.getInstance();
        SQLiteDatabase database = alarmOpenHelper.openSqliteDatabase();
        Cursor c = database.rawQuery("select count(*) from t_orderinfo where order_id = ? ", new String[]{
                String.valueOf(orderId)
        });
        boolean ret = false;
        try {
            while (c.moveToNext()) {
                ret = c.getInt(0) > 0;
            }
        } finally {
            c.close();
        }
        return ret;
    }

    /**
     * Builds an OrderInfo from the cursor's current row, looking up each column by name. The
     * select * queries supply every column read here. company is left null, because the row holds
     * only companyID. fixPrice is stored as an integer and becomes true only when it equals 1.
     */
    private static OrderInfo cursorToOrderInfo(Cursor cursor) {
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.id = cursor.getLong(cursor.getColumnIndex("order_id"));
        orderInfo.created = cursor.getLong(cursor.getColumnIndex("created"));
        orderInfo.updated = cursor.getLong(cursor.getColumnIndex("updated"));
        orderInfo.orderNumber = cursor.getString(cursor.getColumnIndex("orderNumber"));
        orderInfo.fromPlace = cursor.getString(cursor.getColumnIndex("fromPlace"));
        orderInfo.toPlace = cursor.getString(cursor.getColumnIndex("toPlace"));
        orderInfo.clientName = cursor.getString(cursor.getColumnIndex("clientName"));
        orderInfo.clientPhone = cursor.getString(cursor.getColumnIndex("clientPhone"));
        orderInfo.clientLongitude = cursor.getDouble(cursor.getColumnIndex("clientLongitude"));
        orderInfo.clientLatitude = cursor.getDouble(cursor.getColumnIndex("clientLatitude"));
        orderInfo.serverTime = cursor.getLong(cursor.getColumnIndex("serverTime"));
        orderInfo.memo = cursor.getString(cursor.getColumnIndex("memo"));
        orderInfo.status = cursor.getInt(cursor.getColumnIndex("status"));
        orderInfo.orderType = cursor.getString(cursor.getColumnIndex("orderType"));
        orderInfo.fromSource = cursor.getString(cursor.getColumnIndex("fromSource"));
        orderInfo.shouldCash = cursor.getDouble(cursor.getColumnIndex("shouldCash"));
        orderInfo.realCash = cursor.getDouble(cursor.getColumnIndex("realCash"));
        orderInfo.driverName = cursor.getString(cursor.getColumnIndex("driverName"));
        orderInfo.driverId = cursor.getLong(cursor.getColumnIndex("driverId"));
        orderInfo.carNumber = cursor.getString(cursor.getColumnIndex("carNumber"));
        orderInfo.mileage = cursor.getDouble(cursor.getColumnIndex("mileage"));
        orderInfo.waitedTime = cursor.getInt(cursor.getColumnIndex("waitedTime"));
        orderInfo.travelTime = cursor.getInt(cursor.getColumnIndex("travelTime"));
        orderInfo.payType = cursor.getString(cursor.getColumnIndex("payType"));
        orderInfo.companyID = cursor.getLong(cursor.getColumnIndex("companyID"));
        orderInfo.finishTime = cursor.getLong(cursor.getColumnIndex("finishTime"));
        orderInfo.subStatus = cursor.getInt(cursor.getColumnIndex("subStatus"));
        orderInfo.arriveBookTime = cursor.getLong(cursor.getColumnIndex("arriveBookTime"));
        orderInfo.outsetTime = cursor.getLong(cursor.getColumnIndex("outsetTime"));
        orderInfo.timerTapTime = cursor.getLong(cursor.getColumnIndex("timerTapTime"));
        orderInfo.midtimerTapTime = cursor.getLong(cursor.getColumnIndex("midtimerTapTime"));
        orderInfo.midWaitStartTime = cursor.getInt(cursor.getColumnIndex("midWaitStartTime"));
        orderInfo.drivingLng = cursor.getDouble(cursor.getColumnIndex("drivingLng"));
        orderInfo.drivingLat = cursor.getDouble(cursor.getColumnIndex("drivingLat"));
        orderInfo.drivingTime = cursor.getLong(cursor.getColumnIndex("drivingTime"));
        orderInfo.qbFee = cursor.getDouble(cursor.getColumnIndex("qbFee"));
        orderInfo.waitFee = cursor.getDouble(cursor.getColumnIndex("waitFee"));
        orderInfo.disFee = cursor.getDouble(cursor.getColumnIndex("disFee"));
        orderInfo.travalTimeCost = cursor.getDouble(cursor.getColumnIndex("travalTimeCost"));
        // A boolean put into ContentValues is stored by SQLite as 1 or 0, which is why the
        // comparison with 1 turns it back into fixPrice.
        orderInfo.fixPrice = cursor.getInt(cursor.getColumnIndex("fixPrice"))==1;
        orderInfo.orderCarType = cursor.getString(cursor.getColumnIndex("orderCarType"));
        orderInfo.orderCarTypeDetail = cursor.getString(cursor.getColumnIndex("orderCarTypeDetail"));
        return orderInfo;
    }

    /**
     * Returns the row with this order_id built into an OrderInfo, or null when none exists. Only
     * the first matching row is read.
     */
    public static OrderInfo findByID(Long orderId) {
        SqliteHelper alarmOpenHelper = SqliteHelper.getInstance();
        SQLiteDatabase database = alarmOpenHelper.openSqliteDatabase();
        Cursor c = database.rawQuery("select * from t_orderinfo where order_id = ? ", new String[]{
                String.valueOf(orderId)
        });
        OrderInfo ret = null;
        try {
            if (c.moveToNext()) {
                ret = cursorToOrderInfo(c);
            }
        } finally {
            c.close();
        }
        return ret;
    }

    /**
     * Overwrites every stored column of the row whose order_id equals id, including order_id
     * itself with the same value. It returns true only when exactly one row changed, so a missing
     * row gives false. company is not written, only companyID. The column list must stay in step
     * with save and cursorToOrderInfo.
     */
    public boolean update() {
        SqliteHelper alarmOpenHelper = SqliteHelper.getInstance();
        SQLiteDatabase database = alarmOpenHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("order_id", id);
        values.put("created", created);
        values.put("updated", updated);
        values.put("orderNumber", orderNumber);
        values.put("fromPlace", fromPlace);
        values.put("toPlace", toPlace);
        values.put("clientName", clientName);
        values.put("clientPhone", clientPhone);
        values.put("clientLongitude", clientLongitude);
        values.put("clientLatitude", clientLatitude);
        values.put("serverTime", serverTime);
        values.put("memo", memo);
        values.put("status", status);
        values.put("orderType", orderType);
        values.put("fromSource", fromSource);
        values.put("shouldCash", shouldCash);
        values.put("realCash", realCash);
        values.put("driverName", driverName);
        values.put("driverId", driverId);
        values.put("carNumber", carNumber);
        values.put("mileage", mileage);
        values.put("waitedTime", waitedTime);
        values.put("travelTime", travelTime);
        values.put("payType", payType);
        values.put("companyID", companyID);
        values.put("finishTime", finishTime);
        values.put("subStatus", subStatus);
        values.put("arriveBookTime", arriveBookTime);
        values.put("outsetTime", outsetTime);
        values.put("timerTapTime", timerTapTime);
        values.put("midtimerTapTime", midtimerTapTime);
        values.put("midWaitStartTime", midWaitStartTime);
        values.put("drivingLng", drivingLng);
        values.put("drivingLat", drivingLat);
        values.put("drivingTime", drivingTime);
        values.put("qbFee", qbFee);
        values.put("waitFee", waitFee);
        values.put("disFee", disFee);
        values.put("travalTimeCost", travalTimeCost);
        values.put("fixPrice", fixPrice);
        values.put("orderCarType", orderCarType);
        values.put("orderCarTypeDetail", orderCarTypeDetail);
        return database.update("t_orderinfo", values, "order_id = ?", new String[]{
                String.valueOf(id)
        }) == 1;
    }

    /**
     * Writes only the four fee columns from this object's fields. Distance, time and status
     * columns are left as they are.
     */
    public boolean updateFee() {
        SqliteHelper alarmOpenHelper = SqliteHelper.getInstance();
        SQLiteDatabase database = alarmOpenHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("qbFee", qbFee);
        values.put("waitFee", waitFee);
        values.put("disFee", disFee);
        values.put("travalTimeCost", travalTimeCost);
        return database.update("t_orderinfo", values, "order_id = ?", new String[]{
                String.valueOf(id)
        }) == 1;
    }

    /**
     * Static form of a position update for an order known only by id. It records the new mileage
     * and the point and time of the last distance calculation. Fee columns are left unchanged, and
     * the update count is not returned.
     */
    public static void updateDistance(double mileage, double lat, double lng, long time, long orderId) {
        SqliteHelper alarmOpenHelper = SqliteHelper.getInstance();
        SQLiteDatabase database = alarmOpenHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("mileage", mileage);
        values.put("drivingLng", lng);
        values.put("drivingLat", lat);
        values.put("drivingTime", time);
        database.update("t_orderinfo", values, "order_id = ?", new String[]{
                String.valueOf(orderId)
        });
    }

    /**
     * Instance form that writes mileage, the last distance point and time, and three fee columns
     * (qbFee, waitFee and disFee) from this object. travalTimeCost is not written here, so
     * updateTime or updateFee has to store it. It returns true when exactly one row changed.
     */
    public boolean updateLoc() {
        SqliteHelper alarmOpenHelper = SqliteHelper.getInstance();
        SQLiteDatabase database = alarmOpenHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("mileage", mileage);
        values.put("drivingLng", drivingLng);
        values.put("drivingLat", drivingLat);
        values.put("drivingTime", drivingTime);
        values.put("qbFee", qbFee);
        values.put("waitFee", waitFee);
        values.put("disFee", disFee);
        return database.update("t_orderinfo", values, "order_id = ?", new String[]{
                String.valueOf(id)
        }) == 1;
    }

    /**
     * Writes only travelTime, and returns true when exactly one row matched orderId. The long
     * argument is stored as given, while cursorToOrderInfo reads the column back as an int.
     */
    public static boolean updateTime(long time, long orderId) {
        SqliteHelper alarmOpenHelper = SqliteHelper.getInstance();
        SQLiteDatabase database = alarmOpenHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("travelTime", time);
        return database.update("t_orderinfo", values, "order_id = ?", new String[]{
                String.valueOf(orderId)
        }) == 1;
    }

    /**
     * Overload that writes travelTime and travalTimeCost in one statement, keeping the time and
     * its cost in step.
     */
    public static boolean updateTime(int travalTime,double travalTimeCost, long orderId) {
        SqliteHelper alarmOpenHelper = SqliteHelper.getInstance();
        SQLiteDatabase database = alarmOpenHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("travelTime", travalTime);
        values.put("travalTimeCost", travalTimeCost);
        return database.update("t_orderinfo", values, "order_id = ?", new String[]{
                String.valueOf(orderId)
        }) == 1;
    }

    /**
     * Inserts a new row with every column taken from this object, using id as order_id. insert
     * returns -1 on failure, for example a constraint conflict, so the method returns false
     * instead of throwing.
     */
    public boolean save() {
        SqliteHelper alarmOpenHelper = SqliteHelper.getInstance();
        SQLiteDatabase database = alarmOpenHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("order_id", id);
        values.put("created", created);
        values.put("updated", updated);
        values.put("orderNumber", orderNumber);
        values.put("fromPlace", fromPlace);
        values.put("toPlace", toPlace);
        values.put("clientName", clientName);
        values.put("clientPhone", clientPhone);
        values.put("clientLongitude", clientLongitude);
        values.put("clientLatitude", clientLatitude);
        values.put("serverTime", serverTime);
        values.put("memo", memo);
        values.put("status", status);
        values.put("orderType", orderType);
        values.put("fromSource", fromSource);
        values.put("shouldCash", shouldCash);
        values.put("realCash", realCash);
        values.put("driverName", driverName);
        values.put("driverId", driverId);
        values.put("carNumber", carNumber);
        values.put("mileage", mileage);
        values.put("waitedTime", waitedTime);
        values.put("travelTime", travelTime);
        values.put("payType", payType);
        values.put("companyID", companyID);
        values.put("finishTime", finishTime);
        values.put("subStatus", subStatus);
        values.put("arriveBookTime", arriveBookTime);
        values.put("outsetTime", outsetTime);
        values.put("timerTapTime", timerTapTime);
        values.put("midtimerTapTime", midtimerTapTime);
        values.put("midWaitStartTime", midWaitStartTime);
        values.put("drivingLng", drivingLng);
        values.put("drivingLat", drivingLat);
        values.put("drivingTime", drivingTime);
        values.put("qbFee", qbFee);
        values.put("waitFee", waitFee);
        values.put("disFee", disFee);
        values.put("travalTimeCost", travalTimeCost);
        values.put("fixPrice", fixPrice);
        values.put("orderCarType", orderCarType);
        values.put("orderCarTypeDetail", orderCarTypeDetail);
        return database.insert("t_orderinfo", null, values) != -1;
    }

    /**
     * Runs a count query on id and then chooses update or insert. The check and the write are two
     * separate statements. It returns the success flag of whichever one ran.
     */
    public boolean saveOrUpdate() {
        return exists(id) ? update() : save();
    }

    /**
     * Deletes this object's row by id, and returns true only when exactly one row was removed.
     */
    public boolean delete() {
        SqliteHelper alarmOpenHelper = SqliteHelper.getInstance();
        SQLiteDatabase database = alarmOpenHelper.openSqliteDatabase();
        return database.delete("t_orderinfo", "order_id = ?",
                new String[]{String.valueOf(id)}) == 1;
    }

    public static final String TYPE_DAIJIA = "daijia";
    public static final String TYPE_ZHUANCHE = "zhuanche";
    /**
     * Used as the order_id column value and as the key for every update and delete by id.
     * saveOrderInfo and saveJson return it as the saved order's id.
     */
    public long id;
    public long created;
    public long updated;
    public String orderNumber;
    public String fromPlace;
    public String toPlace;
    public String clientName;
    public String clientPhone;
    public double clientLongitude;
    public double clientLatitude;
    public long serverTime;
    public String memo;
    /**
     * Status 1 is new, 2 is in progress and 3 is finished. The query, count and deleteByDriverID
     * methods filter on these exact numbers.
     */
    public int status;// 任务的状态（1：新任务 2：任务进行中 3：任务完成）
    public String orderType;
    public String fromSource;
    public double shouldCash;
    public double realCash;
    public String driverName;
    public long driverId;
    public String carNumber;
    public double mileage;//行驶路程
    public int waitedTime;//等待时间
    public int travelTime;//行驶时间
    public String payType;
    /**
     * Foreign key to the company row. saveOrderInfo and saveJson copy it from company.id before
     * saving.
     */
    public long companyID;
    public long finishTime;
    public int subStatus;

    /**
     * Filled from received JSON and used by saveOrderInfo and saveJson to reach the area and its
     * prices. It is not a column of t_orderinfo and is not written to a Parcel, so it is null on
     * orders read from the database or from a Parcel.
     */
    public CompanyInfo company;
    public long arriveBookTime;//预约单到达起点时间
    public long outsetTime;//出发时间
    public long timerTapTime;//到达时间
    public long midtimerTapTime;//中间途经点待命时间
    public int midWaitStartTime;//中途等待起始时间

    public double drivingLng;//上次计算距离的经纬度
    public double drivingLat;//上次计算距离的经纬度
    public long drivingTime;//上次计算距离的时间

    public double qbFee;
    public double waitFee;
    public double disFee;
    public double travalTimeCost;

    /**
     * Stored as integer 1 or 0 both in the table and in the Parcel.
     */
    public boolean fixPrice;

    public String orderCarType;//订单车型
    public String orderCarTypeDetail;//详细车型具体信息

    /**
     * Rebuilds an order by reading values in exactly the order writeToParcel writes them. Each
     * read takes the next value from the parcel, so a field added, removed or moved on one side
     * without the other shifts every later field. company is not read and stays null.
     */
    public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
        public OrderInfo createFromParcel(Parcel source) {
            OrderInfo orderInfo = new OrderInfo();
            orderInfo.id = source.readLong();
            orderInfo.created = source.readLong();
            orderInfo.updated = source.readLong();
            orderInfo.orderNumber = source.readString();
            orderInfo.fromPlace = source.readString();
            orderInfo.toPlace = source.readString();
            orderInfo.clientName = source.readString();
            orderInfo.clientPhone = source.readString();
            orderInfo.clientLongitude = source.readDouble();
            orderInfo.clientLatitude = source.readDouble();
            orderInfo.serverTime = source.readLong();
            orderInfo.memo = source.readString();
            orderInfo.status = source.readInt();
            orderInfo.orderType = source.readString();
            orderInfo.fromSource = source.readString();
            orderInfo.shouldCash = source.readDouble();
            orderInfo.realCash = source.readDouble();
            orderInfo.driverName = source.readString();
            orderInfo.driverId = source.readLong();
            orderInfo.carNumber = source.readString();
            orderInfo.mileage = source.readDouble();
            orderInfo.waitedTime = source.readInt();
            orderInfo.travelTime = source.readInt();
            orderInfo.payType = source.readString();
            orderInfo.companyID = source.readLong();
            orderInfo.finishTime = source.readLong();
            orderInfo.subStatus = source.readInt();

            orderInfo.arriveBookTime = source.readLong();
            orderInfo.outsetTime = source.readLong();
            orderInfo.timerTapTime = source.readLong();
            orderInfo.midtimerTapTime = source.readLong();
            orderInfo.midWaitStartTime = source.readInt();
            orderInfo.drivingLng = source.readDouble();
            orderInfo.drivingLat = source.readDouble();
            orderInfo.drivingTime = source.readLong();
            orderInfo.qbFee = source.readDouble();
            orderInfo.waitFee = source.readDouble();
            orderInfo.disFee = source.readDouble();
            orderInfo.travalTimeCost = source.readDouble();
            // The boolean was written as the int 1 or 0, so only 1 gives true.
            orderInfo.fixPrice = source.readInt() == 1;
            orderInfo.orderCarType = source.readString();
            orderInfo.orderCarTypeDetail = source.readString();

            return orderInfo;
        }

        // Lets Android build typed arrays when a list of orders is unparcelled. The array's slots
        // start as null.
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };

    /**
     * Returns 0 because the order holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that createFromParcel reads back one by one. Any new
     * persistent field has to be added at the same position in both methods, and also to save,
     * update and cursorToOrderInfo if it belongs in the table. flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(created);
        dest.writeLong(updated);
        dest.writeString(orderNumber);
        dest.writeString(fromPlace);
        dest.writeString(toPlace);
        dest.writeString(clientName);
        dest.writeString(clientPhone);
        dest.writeDouble(clientLongitude);
        dest.writeDouble(clientLatitude);
        dest.writeLong(serverTime);
        dest.writeString(memo);
        dest.writeInt(status);
        dest.writeString(orderType);
        dest.writeString(fromSource);
        dest.writeDouble(shouldCash);
        dest.writeDouble(realCash);
        dest.writeString(driverName);
        dest.writeLong(driverId);
        dest.writeString(carNumber);
        dest.writeDouble(mileage);
        dest.writeInt(waitedTime);
        dest.writeInt(travelTime);
        dest.writeString(payType);
        dest.writeLong(companyID);
        dest.writeLong(finishTime);
        dest.writeInt(subStatus);

        dest.writeLong(arriveBookTime);
        dest.writeLong(outsetTime);
        dest.writeLong(timerTapTime);
        dest.writeLong(midtimerTapTime);
        dest.writeInt(midWaitStartTime);
        dest.writeDouble(drivingLng);
        dest.writeDouble(drivingLat);
        dest.writeLong(drivingTime);
        dest.writeDouble(qbFee);
        dest.writeDouble(waitFee);
        dest.writeDouble(disFee);
        dest.writeDouble(travalTimeCost);
        // A Parcel has no boolean write here, so fixPrice is encoded as 1 or 0 and decoded by
        // comparing with 1.
        dest.writeInt(fixPrice ? 1 : 0);
        dest.writeString(orderCarType);
        dest.writeString(orderCarTypeDetail);
    }
}
