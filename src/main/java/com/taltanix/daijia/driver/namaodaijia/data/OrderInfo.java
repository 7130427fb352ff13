/*
 * Holds one driver order and converts it between server JSON, an Android Parcel, a row of the
 * local SQLite table t_orderinfo, and a debug string. Three static parsers read differently shaped
 * payloads for daijia, zhuanche and freight orders, fix orderType, and save the attached area,
 * price and distance-price records while parsing. saveNew, updateNew and saveNewOrUpdateNew write
 * a whole row keyed by order_id. The many small update methods rewrite only the columns a running
 * trip changes: timers, fees, mileage, last position and status. Reads go through
 * cursorToOrderInfo, and the query and count methods filter by driverId and by local status 1, 2
 * or 3. Each database method gets its database from the SqliteHelper singleton on every call.
 */
package com.taltanix.daijia.driver.namaodaijia.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.taltanix.daijia.driver.namaodaijia.common.GsonProvider;
import com.taltanix.daijia.driver.namaodaijia.db.SqliteHelper;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.litesuits.android.log.Log;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfo implements Parcelable {
    /**
     * Values stored in orderType. fromDJ and fromZC assign the first two constants, and fromHY
     * writes the same text as TYPE_FREIGHT as a literal. findExcuteTask compares this column to
     * the string it is given.
     */
    public static final String TYPE_DAIJIA = "daijia";
    public static final String TYPE_ZHUANCHE = "zhuanche";
    public static final String TYPE_FREIGHT = "freight";           // 货运

    /**
     * Server order id, stored in the order_id column. Every lookup, update and delete in this
     * class uses that column as its key.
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
    public long serverTime;   // 服务开始时间
    public String memo;
    /**
     * Local status. fromZC and fromHY fold server values 2, 3 and 4 into 2 and turn 5 into 3. The
     * queries read 1, 2 and 3 as three separate lists.
     */
    public int status;
    public String orderType;
    public String fromSource;
    public double shouldCash;
    public double realCash;
    public String driverName;
    public long driverId;
    public String carNumber;   // 司机用车 Car 的车牌号
    public double mileage;     // 总里程
    public int waitedTime;     // 等待时间(秒)
    public int travelTime;     // 行驶时长
    public String payType;
    public long companyID;
    public long finishTime;    // 结束时间
    /**
     * fromZC and fromHY derive this from the server status: 2 gives 1, 3 gives 2 and 4 gives 3.
     * updateNew overwrites it only while the stored value is still 0.
     */
    public int subStatus;      // 租车才用的状态 0,未操作 1.等待 2.行驶  3.到达
    public long arriveBookTime;// 到达预定点时间
    public long outsetTime;    // 出发时间
    public long timerTapTime;  // 等待计时器启动时间
    public long midtimerTapTime;  // 中途等待启动时间
    public int midWaitStartTime; // 中途等待时间(秒)

    public double drivingLng; // 最后定位的经度
    public double drivingLat; // 最后定位的纬度
    public long drivingTime;  // 最后定位的更新时间
    public double qbFee;      // 起步费
    public double waitFee;    // 等待费
    public double disFee;     // 里程费
    public double travalTimeCost;  // 行驶时长费

    public boolean fixPrice;    // 是否一口价
    public String orderCarType;   // Car 中的车型
    public String orderCarTypeDetail; // 车型的规格描述

    public long carId;
    public long carTypeId;
    public String carTypeName;
    public double endLat;
    public double endLng;

    /**
     * Not parceled and not a t_orderinfo column. Only the parsers and the JSON save paths fill it,
     * and they persist it through its own saveOrUpdate.
     */
    public AreaInfo area;

    /**
     * Filled only by fromDJ and by the objects handed to saveOrderInfo or produced by saveJson.
     * fromZC and fromHY leave it null, and cursorToOrderInfo never loads it.
     */
    public CompanyInfo company;
    public double budgetPay;// 预约价格

    public String companyName;

    public long areaId;
    public long passengerId;
    public long truckTypeId;
    public String truckTypeName;
    public String truckNumber;
    public boolean flitting;
    public boolean receipt;
    public boolean receivedPay;
    public boolean arriveJingPoint;//是否到达途经点,默认false
    public double payMount;
    /**
     * saveNew always stores 0 in this column, so the field's value reaches the database only
     * through updatePointNo.
     */
    public int pointNo;//途经点点击的个数

    /**
     * No file descriptors are written into the Parcel, so 0.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that createFromParcel reads back in exactly the same
     * order. Adding, removing or moving a write without the matching read shifts every later
     * value. Booleans travel as the ints 1 and 0. area and company are not written, so a copy
     * rebuilt from a Parcel has both null.
     */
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
        dest.writeInt(fixPrice ? 1 : 0);
        dest.writeString(orderCarType);
        dest.writeString(orderCarTypeDetail);
        dest.writeLong(areaId);
        dest.writeLong(passengerId);
        dest.writeLong(truckTypeId);
        dest.writeString(truckTypeName);
        dest.writeString(truckNumber);
        dest.writeInt(flitting ? 1 : 0);
        dest.writeInt(receipt ? 1 : 0);
        dest.writeInt(receivedPay ? 1 : 0);
        dest.writeInt(arriveJingPoint ? 1 : 0);
        dest.writeDouble(payMount);
        dest.writeInt(pointNo);
        dest.writeDouble(endLat);
        dest.writeDouble(endLng);
        dest.writeLong(carTypeId);
        dest.writeString(carTypeName);
        dest.writeDouble(budgetPay);
        dest.writeString(companyName);
        dest.writeLong(carId);
    }


    /**
     * Rebuilds an OrderInfo by reading values in writeToParcel's order. Each boolean is true only
     * when its int equals 1.
     */
    public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
        public OrderInfo createFromParcel(Parcel source) {
            OrderInfo t = new OrderInfo();
            t.id = source.readLong();
            t.created = source.readLong();
            t.updated = source.readLong();
            t.orderNumber = source.readString();
            t.fromPlace = source.readString();
            t.toPlace = source.readString();
            t.clientName = source.readString();
            t.clientPhone = source.readString();
            t.clientLongitude = source.readDouble();
            t.clientLatitude = source.readDouble();
            t.serverTime = source.readLong();
            t.memo = source.readString();
            t.status = source.readInt();
            t.orderType = source.readString();
            t.fromSource = source.readString();
            t.shouldCash = source.readDouble();
            t.realCash = source.readDouble();
            t.driverName = source.readString();
            t.driverId = source.readLong();
            t.carNumber = source.readString();
            t.mileage = source.readDouble();
            t.waitedTime = source.readInt();
            t.travelTime = source.readInt();
            t.payType = source.readString();
            t.companyID = source.readLong();
            t.finishTime = source.readLong();
            t.subStatus = source.readInt();
            t.arriveBookTime = source.readLong();
            t.outsetTime = source.readLong();
            t.timerTapTime = source.readLong();
            t.midtimerTapTime = source.readLong();
            t.midWaitStartTime = source.readInt();
            t.drivingLng = source.readDouble();
            t.drivingLat = source.readDouble();
            t.drivingTime = source.readLong();
            t.qbFee = source.readDouble();
            t.waitFee = source.readDouble();
            t.disFee = source.readDouble();
            t.travalTimeCost = source.readDouble();
            t.fixPrice = source.readInt() == 1;
            t.orderCarType = source.readString();
            t.orderCarTypeDetail = source.readString();
            t.areaId = source.readLong();
            t.passengerId = source.readLong();
            t.truckTypeId = source.readLong();
            t.truckTypeName = source.readString();
            t.truckNumber = source.readString();
            t.flitting = source.readInt() == 1;
            t.receipt = source.readInt() == 1;
            t.receivedPay = source.readInt() == 1;
            t.arriveJingPoint = source.readInt() == 1;
            t.payMount = source.readDouble();
            t.pointNo = source.readInt();
            t.endLat = source.readDouble();
            t.endLng = source.readDouble();
            t.carTypeId = source.readLong();
            t.carTypeName = source.readString();
            t.budgetPay = source.readDouble();
            t.companyName = source.readString();
            t.carId = source.readLong();
            return t;
        }

        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };

    /**
     * Parses a daijia order. id, orderNumber, fromPlace, serverTime, memo, status, driverId,
     * fixPrice, shouldCash, companyId and company are read without checks, so the payload must
     * carry them as non-null values. The other keys are read only when present and not JSON null;
     * otherwise their fields keep the defaults, null or 0. Unlike fromZC and fromHY, status is
     * stored exactly as the server sent it.
     */
    public static OrderInfo fromDJ(JsonObject jsonObject) {
        OrderInfo info = new OrderInfo();
        info.id = jsonObject.get("id").getAsLong();
        info.orderNumber = jsonObject.get("orderNumber").getAsString();
        info.fromPlace = jsonObject.get("fromPlace").getAsString();
        // The detail is joined after a single space. For example, fromPlace "A" with
        // fromPlaceDetail "B" becomes "A B".
        if (jsonObject.get("fromPlaceDetail") != null &&
                !jsonObject.get("fromPlaceDetail").isJsonNull()) {
            info.fromPlace += " " + jsonObject.get("fromPlaceDetail").getAsString();
        }
        if (jsonObject.get("clientName") != null &&
                !jsonObject.get("clientName").isJsonNull()) {
            info.clientName = jsonObject.get("clientName").getAsString();
        }
        // userPhone takes priority. clientPhone is read only when userPhone is absent or JSON
        // null.
        if (jsonObject.get("userPhone") != null &&
                !jsonObject.get("userPhone").isJsonNull()) {
            info.clientPhone = jsonObject.get("userPhone").getAsString();
        } else if (jsonObject.get("clientPhone") != null &&
                !jsonObject.get("clientPhone").isJsonNull()) {
            info.clientPhone = jsonObject.get("clientPhone").getAsString();
        }
        if (jsonObject.get("clientLatitude") != null &&
                !jsonObject.get("clientLatitude").isJsonNull()) {
            info.clientLatitude = jsonObject.get("clientLatitude").getAsDouble();
        }
        if (jsonObject.get("clientLongitude") != null &&
                !jsonObject.get("clientLongitude").isJsonNull()) {
            info.clientLongitude = jsonObject.get("clientLongitude").getAsDouble();
        }
        if (jsonObject.get("toPlaceLatitude") != null &&
                !jsonObject.get("toPlaceLatitude").isJsonNull()) {
            info.endLat = jsonObject.get("toPlaceLatitude").getAsDouble();
        }
        if (jsonObject.get("toPlaceLongitude") != null &&
                !jsonObject.get("toPlaceLongitude").isJsonNull()) {
            info.endLng = jsonObject.get("toPlaceLongitude").getAsDouble();
        }

        if (jsonObject.get("toPlace") != null &&
                !jsonObject.get("toPlace").isJsonNull()) {
            // 目的地可能为null
            info.toPlace = jsonObject.get("toPlace").getAsString();
        }
        if (jsonObject.get("toPlaceDetail") != null &&
                !jsonObject.get("toPlaceDetail").isJsonNull()) {
            info.toPlace += " " + jsonObject.get("toPlaceDetail").getAsString();
        }

        info.serverTime = jsonObject.get("serverTime").getAsLong();
        info.memo = jsonObject.get("memo").getAsString();
        info.status = jsonObject.get("status").getAsInt();
        // orderType is set here and never read from the payload.
        info.orderType = (TYPE_DAIJIA);
        info.driverId = jsonObject.get("driverId").getAsLong();
        info.fixPrice = jsonObject.get("fixPrice").getAsBoolean();
        info.shouldCash = jsonObject.get("shouldCash").getAsDouble();
        // This value is replaced further down by the id of the nested company object.
        info.companyID = jsonObject.get("companyId").getAsLong();

        Gson gson = new Gson();
        // A plain Gson instance parses the nested company, not the shared one that saveJson gets
        // from GsonProvider.
        info.company = gson.fromJson(jsonObject.get("company"), CompanyInfo.class);

        // Links the company to its area and copies the ids before anything is saved, so the stored
        // company row carries the area id. The area is saved before the company, and the same area
        // object is then kept in info.area and saved once more.
        info.company.areaID = info.company.area.id;
        info.companyID = info.company.id;
        info.company.area.saveOrUpdate();
        info.company.saveOrUpdate();
        info.area = info.company.area;
        info.area.saveOrUpdate();

        // Each PriceInfo is tagged with this order's id and saved before its distance rows,
        // because those rows take p.id as their priceID. Neither list is checked for null, so the
        // area JSON must contain chargeStartTimes and each entry must contain
        // chargeStartDistances.
        List<PriceInfo> priceInfoList = info.area.chargeStartTimes;
        for (PriceInfo p : priceInfoList) {
            p.orderId = info.id;
            p.saveOrUpdate();

            List<DistancePriceInfo> distancePriceInfoList = p.chargeStartDistances;
            for (DistancePriceInfo d : distancePriceInfoList) {
                d.priceID = p.id;
                d.saveOrUpdate();
            }
        }
        return info;
    }

    /**
     * Parses a zhuanche order, whose keys differ from daijia (orderNo, startAddress, startLat and
     * startLng, employId). passengerName, startLat, startLng, serverTime, status, companyId,
     * employId, carTypeId, areaId, carTypeName, budgetPay, companyName and area must be present
     * and non-null. Area and its price tables are saved, but no company object is built.
     */
    public static OrderInfo fromZC(JsonObject jsonObject) {
        OrderInfo info = new OrderInfo();
        info.id = jsonObject.get("id").getAsLong();
        info.orderNumber = jsonObject.get("orderNo").getAsString();
        info.fromPlace = jsonObject.get("startAddress").getAsString();
        if (jsonObject.get("startAddressDetail") != null &&
                !jsonObject.get("startAddressDetail").isJsonNull()) {
            info.fromPlace += " " + jsonObject.get("startAddressDetail").getAsString();
        }
        info.clientName = jsonObject.get("passengerName").getAsString();
        // showPhone wins over passengerPhone when it is present and not JSON null. Otherwise
        // passengerPhone is required.
        if (jsonObject.get("showPhone") != null &&
                !jsonObject.get("showPhone").isJsonNull()) {
            info.clientPhone = jsonObject.get("showPhone").getAsString();
        } else {
            info.clientPhone = jsonObject.get("passengerPhone").getAsString();
        }
        info.clientLatitude = jsonObject.get("startLat").getAsDouble();
        info.clientLongitude = jsonObject.get("startLng").getAsDouble();

        if (jsonObject.get("endLat") != null &&
                !jsonObject.get("endLat").isJsonNull()) {
            info.endLat = jsonObject.get("endLat").getAsDouble();
        }
        if (jsonObject.get("endLng") != null &&
                !jsonObject.get("endLng").isJsonNull()) {
            info.endLng = jsonObject.get("endLng").getAsDouble();
        }

        if (jsonObject.get("endAddress") != null &&
                !jsonObject.get("endAddress").isJsonNull()) {
            // 目的地可能为null
            info.toPlace = jsonObject.get("endAddress").getAsString();
        }
        if (jsonObject.get("endAddressDetail") != null &&
                !jsonObject.get("endAddressDetail").isJsonNull()) {
            info.toPlace += " " + jsonObject.get("endAddressDetail").getAsString();
        }

        info.serverTime = jsonObject.get("serverTime").getAsLong();
        // orderMemos is optional. An absent key or a value that is not an array leaves the memo
        // empty.
        JsonArray jsonArray = jsonObject.has("orderMemos") && jsonObject.get("orderMemos").isJsonArray() ? jsonObject.get("orderMemos").getAsJsonArray() : null;
        StringBuilder memo = new StringBuilder();
        if (jsonArray != null && !jsonArray.isJsonNull()) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonElement e = jsonArray.get(i);
                // Each entry's memo element is followed by one space. A non-empty array therefore
                // gives a memo that ends in a space, and an entry without a memo key appends
                // "null".
                memo.append(e.getAsJsonObject().get("memo")).append(" ");
            }
        }

        info.memo = memo.toString();

        info.status = jsonObject.get("status").getAsInt();
        // companyId is read as an int and widened to the long field.
        info.companyID = jsonObject.get("companyId").getAsInt();
        // Server statuses 2, 3 and 4 all become local status 2, and subStatus 1, 2 or 3 records
        // which step it was. 5 becomes local 3, and any other value passes through unchanged.
        // Example: server status 4 gives status 2 and subStatus 3.
        if (info.status == 2 || info.status == 3 || info.status == 4) {
            if (info.status == 2)
                info.subStatus = 1;
            else if (info.status == 3)
                info.subStatus = 2;
            else if (info.status == 4)
                info.subStatus = 3;
            info.status = 2;
        } else if (info.status == 5) {
            info.status = 3;
        }
        info.orderType = (TYPE_ZHUANCHE);
        info.driverId = jsonObject.get("employId").getAsLong();
        info.carTypeId = jsonObject.get("carTypeId").getAsLong();
        info.areaId = jsonObject.get("areaId").getAsLong();

        info.carTypeName = jsonObject.get("carTypeName").getAsString();
        info.budgetPay = jsonObject.get("budgetPay").getAsDouble();
        info.companyName = jsonObject.get("companyName").getAsString();

        Gson gson = new Gson();
        // Here areaId comes from the top-level areaId key, not from the parsed area object as in
        // fromHY.
        info.area = gson.fromJson(jsonObject.get("area"), AreaInfo.class);//预约时区域信息
        info.area.saveOrUpdate();

        // Same save loop as fromDJ. Each PriceInfo is saved first so that its id can be stamped on
        // each of its DistancePriceInfo rows.
        List<PriceInfo> priceInfoList = info.area.chargeStartTimes;
        for (PriceInfo p : priceInfoList) {
            p.orderId = info.id;
            p.saveOrUpdate();

            List<DistancePriceInfo> distancePriceInfoList = p.chargeStartDistances;
            for (DistancePriceInfo d : distancePriceInfoList) {
                d.priceID = p.id;
                d.saveOrUpdate();
            }
        }
        return info;
    }

    /**
     * Parses a freight order from an org.json object. The opt getters never throw on a missing
     * key. They return 0 for numbers, false for booleans, an empty string for strings, and NaN for
     * optDouble. So absent coordinates or payMount become NaN, not 0.
     */
    public static OrderInfo fromHY(JSONObject json) {
        OrderInfo order = new OrderInfo();
        order.id = json.optLong("id");

        order.status = json.optInt("status");
        order.orderNumber = json.optString("orderNo");

        // For freight orders, serverTime is read from startTime.
        order.serverTime = json.optLong("startTime");

        order.passengerId = json.optLong("passengerId");
        order.clientName = json.optString("passengerName");
        order.clientPhone = json.optString("passengerPhone");
        order.truckTypeId = json.optLong("truckTypeId");
        order.truckTypeName = json.optString("truckTypeName");
        order.truckNumber = json.optString("truckNumber");
        order.companyID = json.optLong("companyId");
        order.companyName = json.optString("companyName");
        order.fromPlace = json.optString("startAddress");
        order.clientLatitude = json.optDouble("startLat");
        order.clientLongitude = json.optDouble("startLng");
        order.toPlace = json.optString("destination");
        order.endLat = json.optDouble("endLat");
        order.endLng = json.optDouble("endLng");
        order.memo = json.optString("memo");
        order.flitting = json.optBoolean("flitting");
        order.receipt = json.optBoolean("receipt");
        order.receivedPay = json.optBoolean("receivedPay");
        order.payMount = json.optDouble("payMount");
        order.driverId = json.optLong("employId");
        order.driverName = json.optString("employName");

        order.orderType = "freight";

        // Same status folding as fromZC: 2, 3 and 4 become 2 with subStatus 1, 2 and 3, and 5
        // becomes 3.
        if (order.status == 2 || order.status == 3 || order.status == 4) {
            if (order.status == 2)
                order.subStatus = 1;
            else if (order.status == 3)
                order.subStatus = 2;
            else if (order.status == 4)
                order.subStatus = 3;
            order.status = 2;
        } else if (order.status == 5) {
            order.status = 3;
        }

        // Each waypoint is saved straight away with this order's id. A waypoint is skipped when a
        // row with its id already exists, so parsing the same order again does not insert it twice
        // and leaves stored waypoints unchanged. A JSONException on one entry is logged, and the
        // loop moves to the next entry.
        JSONArray jsonArray = json.optJSONArray("waypoints");//获取所有的途经点数据
        WayPoint wayPoint;
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jb = jsonArray.getJSONObject(i);
                    wayPoint = new Gson().fromJson(jb.toString(), WayPoint.class);
                    wayPoint.orderId = order.id;
                    if (!WayPoint.exists(wayPoint.id)) {
                        wayPoint.save();
                    }
                } catch (JSONException e) {
                    Log.e("exception", "解析异常----》》");
                    e.printStackTrace();
                }
            }
        }

        Gson gson = new Gson();
        try {
            // Android's getString turns the nested area object into JSON text, which Gson then
            // parses. If the area key is missing, getString throws JSONException. That skips
            // areaId and every price save, but the order is still returned.
            order.area = gson.fromJson(json.getString("area"), AreaInfo.class);//预约时区域信息
            // For freight orders, areaId is taken from the parsed area rather than from a
            // top-level key.
            order.areaId = order.area.id;
            order.area.saveOrUpdate();

            List<PriceInfo> priceInfoList = order.area.chargeStartTimes;
            for (PriceInfo p : priceInfoList) {
                p.orderId = order.id;
                p.saveOrUpdate();

                List<DistancePriceInfo> distancePriceInfoList = p.chargeStartDistances;
                for (DistancePriceInfo d : distancePriceInfoList) {
                    d.priceID = p.id;
                    d.saveOrUpdate();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return order;
    }

    /**
     * Inserts a new row keyed by order_id with the fields the parsers fill. Trip-progress columns
     * such as mileage, timers, fees and position are not written here, and pointNo always starts
     * at 0. Booleans are stored as 1 and 0. Returns true unless SQLiteDatabase.insert returns -1,
     * which it does when the insert fails, for example on a constraint violation.
     */
    public boolean saveNew() {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("order_id", id);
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
        values.put("subStatus", subStatus);

        values.put("orderType", orderType);
        values.put("driverId", driverId);
        values.put("fixPrice", fixPrice ? 1 : 0);
        values.put("shouldCash", shouldCash);

        values.put("carTypeId", carTypeId);
        values.put("carTypeName", carTypeName);
        values.put("endLat", endLat);
        values.put("endLng", endLng);
        values.put("areaId", areaId);

        values.put("budgetPay", budgetPay);

        values.put("companyName", companyName);
        values.put("companyID", companyID);
        values.put("passengerId", passengerId);

        values.put("truckTypeId", truckTypeId);
        values.put("truckTypeName", truckTypeName);
        values.put("truckNumber", truckNumber);
        values.put("flitting", flitting ? 1 : 0);
        values.put("receipt", receipt ? 1 : 0);
        values.put("receivedPay", receivedPay ? 1 : 0);
        values.put("arriveJingPoint", arriveJingPoint ? 1 : 0);
        values.put("payMount", payMount);

        values.put("pointNo", 0);
        long n = db.insert("t_orderinfo", null, values);

        return n != -1;
    }

    public static boolean exists(Long orderID) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        // Counts the rows with this order_id, so the result is true for one or more rows. The
        // cursor is closed in finally even when reading it throws.
        Cursor cursor = db.rawQuery("select count(*) from t_orderinfo where order_id = ?",
                new String[]{String.valueOf(orderID)});
        try {
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    return true;
                }
            }
        } finally {
            cursor.close();
        }
        return false;
    }

    /**
     * Copies the cursor's current row into a new OrderInfo, looking up each column by name. The
     * caller must have moved the cursor onto a row, and every name used here must exist in the
     * result set. company and area are not loaded. A boolean column is true only when it holds 1.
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

        orderInfo.fixPrice = cursor.getInt(cursor.getColumnIndex("fixPrice")) == 1;
        orderInfo.orderCarType = cursor.getString(cursor.getColumnIndex("orderCarType"));
        orderInfo.orderCarTypeDetail = cursor.getString(cursor.getColumnIndex("orderCarTypeDetail"));

        orderInfo.carTypeId = cursor.getLong(cursor.getColumnIndex("carTypeId"));
        orderInfo.carTypeName = cursor.getString(cursor.getColumnIndex("carTypeName"));

        orderInfo.endLat = cursor.getDouble(cursor.getColumnIndex("endLat"));
        orderInfo.endLng = cursor.getDouble(cursor.getColumnIndex("endLng"));
        orderInfo.budgetPay = cursor.getDouble(cursor.getColumnIndex("budgetPay"));
        orderInfo.companyName = cursor.getString(cursor.getColumnIndex("companyName"));

        orderInfo.areaId = cursor.getLong(cursor.getColumnIndex("areaId"));

        orderInfo.passengerId = cursor.getLong(cursor.getColumnIndex("passengerId"));
        orderInfo.truckTypeId = cursor.getLong(cursor.getColumnIndex("truckTypeId"));
        orderInfo.truckTypeName = cursor.getString(cursor.getColumnIndex("truckTypeName"));
        orderInfo.truckNumber = cursor.getString(cursor.getColumnIndex("truckNumber"));
        orderInfo.flitting = cursor.getInt(cursor.getColumnIndex("flitting")) == 1;
        orderInfo.receipt = cursor.getInt(cursor.getColumnIndex("receipt")) == 1;
        orderInfo.receivedPay = cursor.getInt(cursor.getColumnIndex("receivedPay")) == 1;
        orderInfo.arriveJingPoint = cursor.getInt(cursor.getColumnIndex("arriveJingPoint")) == 1;
        orderInfo.payMount = cursor.getDouble(cursor.getColumnIndex("payMount"));
        orderInfo.pointNo = cursor.getInt(cursor.getColumnIndex("pointNo"));
        return orderInfo;
    }

    /**
     * Returns the first row with this order_id, or null when no row matches. The cursor is closed
     * before returning.
     */
    public static OrderInfo findByID(Long orderID) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        Cursor cursor = db.rawQuery("select * from t_orderinfo where order_id = ? ",
                new String[]{String.valueOf(orderID)});
        OrderInfo orderInfo = null;
        try {
            if (cursor.moveToNext()) {
                orderInfo = cursorToOrderInfo(cursor);
            }
        } finally {
            cursor.close();
        }
        return orderInfo;
    }

    /**
     * Writes only the destination columns. Like the other instance update methods below, it
     * matches order_id against this object's id and returns true only when exactly one row
     * changed, so false means no row is stored for the id.
     */
    public boolean updateEndAddr() {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();

        values.put("endLat", endLat);
        values.put("endLng", endLng);
        values.put("toPlace", toPlace);

        int updateCount = db.update("t_orderinfo", values, "order_id = ?",
                new String[]{String.valueOf(id)});
        return updateCount == 1;
    }

    /**
     * Rewrites the same columns as saveNew, except that shouldCash, pointNo and arriveJingPoint
     * keep their stored values and subStatus is conditional. saveNewOrUpdateNew calls this for
     * orders already stored.
     */
    public boolean updateNew() {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("order_id", id);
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
        values.put("driverId", driverId);
        values.put("fixPrice", fixPrice ? 1 : 0);

        values.put("carTypeId", carTypeId);
        values.put("carTypeName", carTypeName);
        values.put("endLat", endLat);
        values.put("endLng", endLng);
        values.put("areaId", areaId);

        values.put("budgetPay", budgetPay);

        values.put("companyName", companyName);
        values.put("companyID", companyID);
        values.put("passengerId", passengerId);

        values.put("truckTypeId", truckTypeId);
        values.put("truckTypeName", truckTypeName);
        values.put("truckNumber", truckNumber);
        values.put("flitting", flitting);
        values.put("receipt", receipt);
        values.put("receivedPay", receivedPay);
        values.put("payMount", payMount);

        // subStatus is only written while the stored order has not started yet
        OrderInfo orderInfo = findByID(id);
        // Once the stored subStatus is non-zero, server refreshes through this method can no
        // longer move it. The single-purpose methods below, such as updateSubStatus, write it
        // unconditionally.
        if (orderInfo.subStatus == 0) {
            values.put("subStatus", subStatus);
        }
        int updateCount = db.update("t_orderinfo", values, "order_id = ?",
                new String[]{String.valueOf(id)});
        return updateCount == 1;
    }

    /**
     * Stores the four fee parts. The stored total in shouldCash is left unchanged;
     * updateDisTravelTimeCostshouldCash and statusShouldCash write it.
     */
    public boolean updateFee() {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("qbFee", qbFee);
        values.put("waitFee", waitFee);
        values.put("disFee", disFee);
        values.put("travalTimeCost", travalTimeCost);
        int updateCount = db.update("t_orderinfo", values, "order_id = ?",
                new String[]{String.valueOf(id)});
        return updateCount == 1;
    }

    /**
     * 更新途经点点击的个数
     */
    public boolean updatePointNo() {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("pointNo", pointNo);
        int updateCount = db.update("t_orderinfo", values, "order_id = ?",
                new String[]{String.valueOf(id)});
        return updateCount == 1;
    }

    /**
     * 是否到达途经点
     */
    public boolean updateIsArrive() {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        // Stored as 1 or 0, the same encoding saveNew and cursorToOrderInfo use for booleans.
        values.put("arriveJingPoint", arriveJingPoint ? 1 : 0);
        int updateCount = db.update("t_orderinfo", values, "order_id = ?",
                new String[]{String.valueOf(id)});
        return updateCount == 1;
    }

    /**
     * Writes the distance fee, the travel-time fee and the total in one update, so the stored
     * total matches those two parts at the moment of writing.
     */
    public boolean updateDisTravelTimeCostshouldCash() {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("disFee", disFee);
        values.put("travalTimeCost", travalTimeCost);
        values.put("shouldCash", shouldCash);
        int updateCount = db.update("t_orderinfo", values, "order_id = ?",
                new String[]{String.valueOf(id)});
        return updateCount == 1;
    }

    public boolean updateMileage() {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("mileage", mileage);
        int updateCount = db.update("t_orderinfo", values, "order_id = ?",
                new String[]{String.valueOf(id)});
        return updateCount == 1;
    }

    /**
     * Writes the wait-timer state in one update: timer start, departure time, seconds waited,
     * mid-trip wait seconds and subStatus. All five therefore come from the same in-memory state.
     */
    public boolean updateWait() {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("timerTapTime", timerTapTime);
        values.put("outsetTime", outsetTime);
        values.put("waitedTime", waitedTime);
        values.put("midWaitStartTime", midWaitStartTime);
        values.put("subStatus", subStatus);
        int updateCount = db.update("t_orderinfo", values, "order_id = ?",
                new String[]{String.valueOf(id)});
        return updateCount == 1;
    }

    /**
     * Writes only the waitedTime column and returns whether exactly one row changed.
     */
    public boolean waitedTime() {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("waitedTime", waitedTime);
        int updateCount = db.update("t_orderinfo", values, "order_id = ?",
                new String[]{String.valueOf(id)});
        return updateCount == 1;
    }

    /**
     * Writes subStatus alone, with no condition on the stored value, unlike updateNew.
     */
    public boolean updateSubStatus() {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("subStatus", subStatus);
        int updateCount = db.update("t_orderinfo", values, "order_id = ?",
                new String[]{String.valueOf(id)});
        return updateCount == 1;
    }

    /**
     * Writes subStatus together with the start time of the waiting timer.
     */
    public boolean updateSubTimerTapTime() {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("subStatus", subStatus);
        values.put("timerTapTime", timerTapTime);
        int updateCount = db.update("t_orderinfo", values, "order_id = ?",
                new String[]{String.valueOf(id)});
        return updateCount == 1;
    }

    /**
     * Writes subStatus, arriveBookTime and status together, so the local status and the arrival
     * time change in a single update.
     */
    public boolean updateStatusSubStatusArriveTime() {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("subStatus", subStatus);
        values.put("arriveBookTime", arriveBookTime);
        values.put("status", status);
        int updateCount = db.update("t_orderinfo", values, "order_id = ?",
                new String[]{String.valueOf(id)});
        return updateCount == 1;
    }

    /**
     * Writes subStatus together with the start time of the mid-trip wait timer.
     */
    public boolean midtimerTapTimeAndSub() {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("subStatus", subStatus);
        values.put("midtimerTapTime", midtimerTapTime);
        int updateCount = db.update("t_orderinfo", values, "order_id = ?",
                new String[]{String.valueOf(id)});
        return updateCount == 1;
    }

    /**
     * Writes subStatus together with the finish time.
     */
    public boolean subAndFinishTime() {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("subStatus", subStatus);
        values.put("finishTime", finishTime);
        int updateCount = db.update("t_orderinfo", values, "order_id = ?",
                new String[]{String.valueOf(id)});
        return updateCount == 1;
    }

    /**
     * Writes status and the total shouldCash together.
     */
    public boolean statusShouldCash() {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("status", status);
        values.put("shouldCash", shouldCash);
        int updateCount = db.update("t_orderinfo", values, "order_id = ?",
                new String[]{String.valueOf(id)});
        return updateCount == 1;
    }

    /**
     * Writes only the realCash column.
     */
    public boolean realCash() {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("realCash", realCash);
        int updateCount = db.update("t_orderinfo", values, "order_id = ?",
                new String[]{String.valueOf(id)});
        return updateCount == 1;
    }

    /**
     * Writes status and payType together.
     */
    public boolean statusAndPayType() {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("status", status);
        values.put("payType", payType);
        int updateCount = db.update("t_orderinfo", values, "order_id = ?",
                new String[]{String.valueOf(id)});
        return updateCount == 1;
    }

    /**
     * Same pair of columns as updateStatusSubStatusArriveTime, but status is left unchanged.
     */
    public boolean subAndArriveBookTime() {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("subStatus", subStatus);
        values.put("arriveBookTime", arriveBookTime);
        int updateCount = db.update("t_orderinfo", values, "order_id = ?",
                new String[]{String.valueOf(id)});
        return updateCount == 1;
    }

    /**
     * Static form for callers that hold only an order id. It writes mileage and the last position
     * fix (longitude, latitude, time) and returns nothing, so the caller cannot tell whether any
     * row matched.
     */
    public static void updateDistance(double distance, double lat, double lng, long time, long orderId) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("mileage", distance);
        values.put("drivingLng", lng);
        values.put("drivingLat", lat);
        values.put("drivingTime", time);
        db.update("t_orderinfo", values, "order_id = ?",
                new String[]{String.valueOf(orderId)});
    }

    /**
     * Writes the same mileage and position columns as updateDistance, taken from this object, plus
     * the start, wait and distance fees in the same update.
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

        int updateCount = db.update("t_orderinfo", values, "order_id = ?",
                new String[]{String.valueOf(id)});
        return updateCount == 1;
    }

    /**
     * Writes travelTime from a long and leaves travalTimeCost unchanged, unlike the overload
     * below.
     */
    public static boolean updateTime(long time, long orderId) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("travelTime", time);
        int updateCount = db.update("t_orderinfo", values, "order_id = ?",
                new String[]{String.valueOf(orderId)});
        return updateCount == 1;
    }

    /**
     * Writes travel duration and its fee together, so the two stay paired.
     */
    public static boolean updateTime(int travelTime, double travalTimeCost, long orderId) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("travelTime", travelTime);
        values.put("travalTimeCost", travalTimeCost);
        int updateCount = db.update("t_orderinfo", values, "order_id = ?",
                new String[]{String.valueOf(orderId)});
        return updateCount == 1;
    }

    /**
     * Upsert by order id. When a row exists, updateNew runs and keeps the stored shouldCash,
     * pointNo and arriveJingPoint. Otherwise saveNew inserts a fresh row. The result is whatever
     * the chosen method returned.
     */
    public boolean saveNewOrUpdateNew() {
        boolean inserted;
        if (exists(id)) {
            Log.e("datadata", "this orderId exist");
            inserted = updateNew();
        } else {
            Log.e("datadata", "this orderId not exist");
            inserted = saveNew();
        }
        return inserted;

    }

    /**
     * Removes this order's row and returns true only when exactly one row was deleted.
     */
    public boolean delete() {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        int deleteCount = db.delete("t_orderinfo", "order_id = ?", new String[]{String.valueOf(id)});
        return deleteCount == 1;
    }

    /**
     * Saves an order with its company, area and price tables. The steps are: link the ids, save
     * the area then the company, upsert the order, call PriceInfo.deleteByOrderID, then save each
     * price and its distance rows. company and area must be non-null, while null price or distance
     * lists are skipped. Any exception is printed and 0 is returned, so 0 means failure. No
     * transaction wraps the steps, so those that ran before the exception stay saved.
     */
    public static long saveOrderInfo(OrderInfo orderInfo) {
        try {
            CompanyInfo companyInfo = orderInfo.company;
            AreaInfo areaInfo = companyInfo.area;
            companyInfo.areaID = areaInfo.id;
            orderInfo.companyID = companyInfo.id;

            areaInfo.saveOrUpdate();
            companyInfo.saveOrUpdate();

            orderInfo.saveNewOrUpdateNew();
            PriceInfo.deleteByOrderID(orderInfo.id);

            List<PriceInfo> priceInfoList = areaInfo.chargeStartTimes;
            if (priceInfoList != null) {
                for (PriceInfo priceInfo : priceInfoList) {
                    priceInfo.orderId = orderInfo.id;
                    priceInfo.saveOrUpdate();

                    // The price is saved first so that its id is set. deleteByPriceID and the loop
                    // below then work on that id.
                    DistancePriceInfo.deleteByPriceID(priceInfo.id);

                    List<DistancePriceInfo> distanceList = priceInfo.chargeStartDistances;
                    if (distanceList != null) {
                        for (DistancePriceInfo distancePriceInfo : distanceList) {
                            distancePriceInfo.priceID = priceInfo.id;
                            distancePriceInfo.saveOrUpdate();
                        }
                    }
                }
            }
            return orderInfo.id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Runs the same save sequence as saveOrderInfo, but first builds the whole order, with its
     * nested company and area, using the shared Gson from GsonProvider. Gson fills fields by name,
     * so the JSON keys must match the field names of this class, not the server keys the from
     * parsers read, unless that Gson is configured otherwise.
     */
    public static long saveJson(JsonElement orderJson) {
        try {
            Gson gson = GsonProvider.getInstance();
            OrderInfo orderInfo = gson.fromJson(orderJson, OrderInfo.class);
            CompanyInfo companyInfo = orderInfo.company;
            AreaInfo areaInfo = companyInfo.area;
            companyInfo.areaID = areaInfo.id;
            orderInfo.companyID = companyInfo.id;

            areaInfo.saveOrUpdate();
            companyInfo.saveOrUpdate();

            orderInfo.saveNewOrUpdateNew();
            PriceInfo.deleteByOrderID(orderInfo.id);

            List<PriceInfo> priceInfoList = areaInfo.chargeStartTimes;
            if (priceInfoList != null) {
                for (PriceInfo priceInfo : priceInfoList) {
                    priceInfo.orderId = orderInfo.id;
                    priceInfo.saveOrUpdate();

                    DistancePriceInfo.deleteByPriceID(priceInfo.id);

                    List<DistancePriceInfo> distanceList = priceInfo.chargeStartDistances;
                    if (distanceList != null) {
                        for (DistancePriceInfo distancePriceInfo : distanceList) {
                            distancePriceInfo.priceID = priceInfo.id;
                            distancePriceInfo.saveOrUpdate();
                        }
                    }
                }
            }
            return orderInfo.id;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Status-1 rows for the driver, oldest created first. Returns an empty list when none match.
     */
    public static List<OrderInfo> queryNewTask(long driverID) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        Cursor cursor = db.rawQuery("select * from t_orderinfo where driverId = ? and status = 1 order by created asc",
                new String[]{String.valueOf(driverID)});
        List<OrderInfo> orderInfoList = new LinkedList<OrderInfo>();
        try {
            while (cursor.moveToNext()) {
                OrderInfo orderInfo = cursorToOrderInfo(cursor);
                orderInfoList.add(orderInfo);
            }
        } finally {
            cursor.close();
        }
        return orderInfoList;
    }

    /**
     * Status-3 rows for the driver, oldest created first.
     */
    public static List<OrderInfo> queryFinishTask(long driverID) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        Cursor cursor = db.rawQuery("select * from t_orderinfo where driverId = ? and status = 3 order by created asc",
                new String[]{String.valueOf(driverID)});
        List<OrderInfo> orderInfoList = new LinkedList<OrderInfo>();
        try {
            while (cursor.moveToNext()) {
                OrderInfo orderInfo = cursorToOrderInfo(cursor);
                orderInfoList.add(orderInfo);
            }
        } finally {
            cursor.close();
        }
        return orderInfoList;
    }

    /**
     * Status-2 rows for the driver across all order types, oldest created first.
     */
    public static List<OrderInfo> findAllExcuteTask(long driverID) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();

        Cursor cursor = db.rawQuery("select * from t_orderinfo where driverId = ? and status = 2 order by created asc",
                new String[]{String.valueOf(driverID)});
        List<OrderInfo> orderInfoList = new LinkedList<OrderInfo>();
        try {
            while (cursor.moveToNext()) {
                OrderInfo orderInfo = cursorToOrderInfo(cursor);
                orderInfoList.add(orderInfo);
            }
        } finally {
            cursor.close();
        }


        return orderInfoList;
    }


    /**
     * Status-2 rows for the driver restricted to one orderType, for example TYPE_ZHUANCHE. The
     * type must match the stored text exactly.
     */
    public static List<OrderInfo> findExcuteTask(long driverID, String orderType) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();

        Cursor cursor = db.rawQuery("select * from t_orderinfo where driverId = ? and status = 2 and orderType = ? order by created asc",
                new String[]{String.valueOf(driverID), orderType});
        List<OrderInfo> orderInfoList = new LinkedList<OrderInfo>();
        try {
            while (cursor.moveToNext()) {
                OrderInfo orderInfo = cursorToOrderInfo(cursor);
                orderInfoList.add(orderInfo);
            }
        } finally {
            cursor.close();
        }


        return orderInfoList;
    }

    /**
     * Counts the driver's rows in statuses 1, 2 and 3, which is the sum of the three counts below.
     * Rows with any other status are excluded. The count is read as an int and widened to long,
     * and it is 0 when the cursor has no row.
     */
    public static long countAllTask(long driverId) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();

        Cursor cursor = db.rawQuery("select count(*) from t_orderinfo where driverId = ? and ( status = 1 or status = 2 or status = 3)",
                new String[]{String.valueOf(driverId)});
        int count = 0;
        try {
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
        } finally {
            cursor.close();
        }
        return count;
    }

    /**
     * Counts the driver's status-1 rows, matching queryNewTask.
     */
    public static long countNewTask(long driverID) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();

        Cursor cursor = db.rawQuery("select count(*) from t_orderinfo where driverId = ? and status = 1",
                new String[]{String.valueOf(driverID)});
        int count = 0;
        try {
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
        } finally {
            cursor.close();
        }
        return count;
    }

    /**
     * Counts the driver's status-2 rows of every type, matching findAllExcuteTask.
     */
    public static long countExcuteTask(long driverID) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();

        Cursor cursor = db.rawQuery("select count(*) from t_orderinfo where driverId = ? and status = 2",
                new String[]{String.valueOf(driverID)});
        int count = 0;
        try {
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
        } finally {
            cursor.close();
        }
        return count;
    }

    /**
     * Counts the driver's status-3 rows, matching queryFinishTask.
     */
    public static long countFinishTask(long driverID) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();

        Cursor cursor = db.rawQuery("select count(*) from t_orderinfo where driverId = ? and status = 3",
                new String[]{String.valueOf(driverID)});
        int count = 0;
        try {
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
        } finally {
            cursor.close();
        }
        return count;
    }

    /**
     * Deletes only the driver's status-1 rows. Orders in status 2 or 3 remain.
     */
    public static void deleteByDriverID(long driverID) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        db.delete("t_orderinfo", "driverId = ? and status = 1",
                new String[]{String.valueOf(driverID)});
    }

    /**
     * Static delete by order id. It reports nothing, unlike the instance method delete.
     */
    public static void deleteByID(long id) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        db.delete("t_orderinfo", "order_id = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Writes status and subStatus together without reporting how many rows changed. Callers pass
     * already-folded local values.
     */
    public static void updateStatus(int status, int subStatus, long orderId) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("status", status);
        values.put("subStatus", subStatus);
        db.update("t_orderinfo", values, "order_id = ?", new String[]{String.valueOf(orderId)});
    }

    /**
     * Stores the given long in waitedTime. The field is an int count of seconds, and
     * cursorToOrderInfo reads the column back with getInt.
     */
    public static void updateWaitTime(long date, Long orderId) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("waitedTime", date);
        db.update("t_orderinfo", values, "order_id = ?", new String[]{String.valueOf(orderId)});
    }

    /**
     * Stores the given long in midWaitStartTime, the column for mid-trip wait seconds.
     */
    public static void updateMiddleWaitTime(long date, Long orderId) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("midWaitStartTime", date);
        db.update("t_orderinfo", values, "order_id = ?", new String[]{String.valueOf(orderId)});
    }


    /**
     * Debug text. It prints company and area through their own toString. It leaves out
     * companyName, areaId, passengerId, the truck fields, flitting, receipt, receivedPay,
     * arriveJingPoint, payMount and pointNo.
     */
    @Override
    public String toString() {
        return "OrderInfo{" +
                "id=" + id +
                ", created=" + created +
                ", updated=" + updated +
                ", orderNumber='" + orderNumber + '\'' +
                ", fromPlace='" + fromPlace + '\'' +
                ", toPlace='" + toPlace + '\'' +
                ", clientName='" + clientName + '\'' +
                ", clientPhone='" + clientPhone + '\'' +
                ", clientLongitude=" + clientLongitude +
                ", clientLatitude=" + clientLatitude +
                ", serverTime=" + serverTime +
                ", memo='" + memo + '\'' +
                ", status=" + status +
                ", orderType='" + orderType + '\'' +
                ", fromSource='" + fromSource + '\'' +
                ", shouldCash=" + shouldCash +
                ", realCash=" + realCash +
                ", driverName='" + driverName + '\'' +
                ", driverId=" + driverId +
                ", carNumber='" + carNumber + '\'' +
                ", mileage=" + mileage +
                ", waitedTime=" + waitedTime +
                ", travelTime=" + travelTime +
                ", payType='" + payType + '\'' +
                ", companyID=" + companyID +
                ", finishTime=" + finishTime +
                ", subStatus=" + subStatus +
                ", arriveBookTime=" + arriveBookTime +
                ", outsetTime=" + outsetTime +
                ", timerTapTime=" + timerTapTime +
                ", midtimerTapTime=" + midtimerTapTime +
                ", midWaitStartTime=" + midWaitStartTime +
                ", drivingLng=" + drivingLng +
                ", drivingLat=" + drivingLat +
                ", drivingTime=" + drivingTime +
                ", qbFee=" + qbFee +
                ", waitFee=" + waitFee +
                ", disFee=" + disFee +
                ", travalTimeCost=" + travalTimeCost +
                ", fixPrice=" + fixPrice +
                ", orderCarType='" + orderCarType + '\'' +
                ", orderCarTypeDetail='" + orderCarTypeDetail + '\'' +
                ", company=" + company +
                ", carId=" + carId +
                ", carTypeId=" + carTypeId +
                ", carTypeName='" + carTypeName + '\'' +
                ", endLat=" + endLat +
                ", endLng=" + endLng +
                ", area=" + area +
                ", budgetPay=" + budgetPay +
                '}';
    }
}
