package com.taltanix.daijia.driver.namaodaijia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.taltanix.daijia.driver.namaodaijia.DriverApp;

/**
 * 本地数据库：司机、设置、订单及其计价规则、途经点、定位轨迹、公告
 * 表结构取自 bean、data、model 中各类的读写
 */
public class SqliteHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "daijia.db";
    private static final int DB_VERSION = 1;

    private static final String[] TABLES = {
            "CREATE TABLE t_djorder ("
                    + "endLat REAL, endLng REAL, endAddr TEXT, order_id INTEGER, startLat REAL, startLng REAL, "
                    + "serverTime INTEGER, memo TEXT, esMoney REAL, driverId INTEGER, status INTEGER, orderNumber TEXT, "
                    + "consumerName TEXT, consumerPhone TEXT, startAddr TEXT, orderType TEXT, fromSource TEXT, "
                    + "driverName TEXT, fixPrice INTEGER, companyName TEXT, budgetPay REAL, passengerId INTEGER, "
                    + "companyId INTEGER, created INTEGER)",
            "CREATE TABLE t_distancePriceinfo ("
                    + "orderId INTEGER, startDistance REAL, distance REAL, money REAL, priceID INTEGER, orderType TEXT, "
                    + "distancePrice_id INTEGER)",
            "CREATE TABLE t_driverinfo ("
                    + "driver_id INTEGER, virtual TEXT, status INTEGER, companyName TEXT, photo TEXT, username TEXT, "
                    + "name TEXT, employToken TEXT, shareUrl TEXT, thisMonthInCome REAL, refreshTokenTime INTEGER, "
                    + "updateTime INTEGER, companyId INTEGER, phone TEXT, carName_freight TEXT, carName_zhuan TEXT, "
                    + "carNumber_freight TEXT, carNumber_zhuan TEXT, carTypeName_freight TEXT, carTypeName_zhuan TEXT, "
                    + "carName_zhuanxian TEXT, carNumber_zhuanxian TEXT, carLineName_zhuanxian TEXT, companyTelephone "
                    + "TEXT, starLevel REAL, driverJobType TEXT, workcar INTEGER, gender TEXT, type TEXT, isWorkCar "
                    + "INTEGER)",
            "CREATE TABLE t_dynorder ("
                    + "orderId INTEGER, drivingTime INTEGER, qbFee REAL, waitFee REAL, disFee REAL, travalTimeCost "
                    + "REAL, finishTime INTEGER, arriveBookTime INTEGER, outsetTime INTEGER, timerTapTime INTEGER, "
                    + "midtimerTapTime INTEGER, mileage REAL, subStatus INTEGER, waitedTime INTEGER, travelTime "
                    + "INTEGER, orderType TEXT, waitSecondsPauseTime INTEGER, travelSecondsPauseTime INTEGER, "
                    + "shouldCash REAL, checkTime INTEGER, checkLat REAL, checkLng REAL, lastCheckLat REAL, "
                    + "lastCheckLng REAL, isCheck INTEGER, adjustRemainingWait INTEGER, adjustRemainingTravel INTEGER, "
                    + "pauseTimeArrayStr TEXT, outTimeArrayStr TEXT, pointNo INTEGER, guoluFee REAL, yuancFee REAL, "
                    + "otherFee REAL, postPaid REAL, changedMileage INTEGER, changedFee INTEGER, memo TEXT)",
            "CREATE TABLE t_hyorder ("
                    + "truckTypeId INTEGER, truckTypeName TEXT, truckNumber TEXT, flitting INTEGER, receipt INTEGER, "
                    + "receivedPay INTEGER, arriveJingPoint INTEGER, payMount REAL, endLat REAL, endLng REAL, endAddr "
                    + "TEXT, order_id INTEGER, orderNumber TEXT, consumerName TEXT, consumerPhone TEXT, startLat REAL, "
                    + "startLng REAL, startAddr TEXT, serverTime INTEGER, memo TEXT, orderType TEXT, fromSource TEXT, "
                    + "esMoney REAL, driverName TEXT, fixPrice INTEGER, companyName TEXT, budgetPay REAL, passengerId "
                    + "INTEGER, driverId INTEGER, companyId INTEGER, status INTEGER, created INTEGER)",
            "CREATE TABLE t_LocationInfo ("
                    + "locationID INTEGER PRIMARY KEY AUTOINCREMENT, latitude REAL, longitude REAL, speed REAL, "
                    + "driverID INTEGER, radius REAL, direction REAL, locType TEXT, orderType TEXT, locDate INTEGER, "
                    + "orderId INTEGER, isUploaded INTEGER, isNeedUpload INTEGER, accuracy REAL, locationTime INTEGER, "
                    + "provider TEXT, bearing REAL)",
            "CREATE TABLE t_noticeInfo ("
                    + "notice_id INTEGER, created INTEGER, content TEXT, url TEXT, hasRead INTEGER)",
            "CREATE TABLE t_ptorder ("
                    + "images TEXT, distanceStr TEXT, esMileage REAL, esMileagePrice REAL, esTravelTime INTEGER, "
                    + "esTravelTimePrice REAL, errandValuationMethod INTEGER, content TEXT, errandType TEXT, endLat "
                    + "REAL, endLng REAL, endAddr TEXT, order_id INTEGER, orderNumber TEXT, consumerName TEXT, "
                    + "consumerPhone TEXT, startLat REAL, startLng REAL, startAddr TEXT, serverTime INTEGER, memo TEXT, "
                    + "orderType TEXT, fromSource TEXT, esMoney REAL, driverName TEXT, fixPrice INTEGER, companyName "
                    + "TEXT, budgetPay REAL, passengerId INTEGER, driverId INTEGER, companyId INTEGER, status INTEGER, "
                    + "created INTEGER)",
            "CREATE TABLE t_priceinfo ("
                    + "priceId INTEGER, startHour INTEGER, startMinute INTEGER, endHour INTEGER, endMinute INTEGER, "
                    + "cost REAL, orderId INTEGER, qblc REAL, mfdhsj INTEGER, dhsjUnit INTEGER, dhsjThresholdt INTEGER, "
                    + "dhsjCost REAL, djglUnit REAL, djglThresholdt REAL, djglCost REAL, qbsj REAL, djsjUnit REAL, "
                    + "djsjThresholdt REAL, djsjCost REAL, dhsjAtonceCost REAL, orderType TEXT, id INTEGER, price_id "
                    + "INTEGER)",
            "CREATE TABLE t_settinginfo ("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT, mustMemberInfo INTEGER, mustToPlace INTEGER, "
                    + "allowRushOrder INTEGER, allowDriverZhuandan INTEGER, allowWorkCar INTEGER, allowWorkCarZhuandan "
                    + "INTEGER, allowDriverCancel INTEGER, allowModifyCash INTEGER, allowBaoxiao INTEGER, "
                    + "employApplyImgNessesary INTEGER, errandFixPrice INTEGER, daijia INTEGER, zhuanche INTEGER, zuche "
                    + "INTEGER, paotui INTEGER, freight INTEGER, zhuanxian INTEGER, insurancesShow INTEGER, openHelpPay "
                    + "INTEGER, justPrice INTEGER, payCash1 REAL, payCash2 REAL, payCash3 REAL, shareTitle TEXT, "
                    + "shareContent TEXT, showContent TEXT, bookTimeZhuanxian INTEGER, lowestWorkVirtual REAL, workCar INTEGER, "
                    + "driverJobType TEXT)",
            "CREATE TABLE t_userlocationinfo ("
                    + "orderID INTEGER, driverID INTEGER, latitude REAL, longitude REAL, timeInterval INTEGER, "
                    + "orderType TEXT)",
            "CREATE TABLE t_wayPoint ("
                    + "id INTEGER, address TEXT, lat REAL, lng REAL, contacts TEXT, sequence INTEGER, phone TEXT, "
                    + "orderId INTEGER)",
            "CREATE TABLE t_zcorder ("
                    + "carTypeId INTEGER, carTypeName TEXT, serviceType TEXT, flightNo TEXT, trainNo TEXT, endLat REAL, "
                    + "endLng REAL, endAddr TEXT, order_id INTEGER, orderNumber TEXT, consumerName TEXT, consumerPhone "
                    + "TEXT, startLat REAL, startLng REAL, startAddr TEXT, serverTime INTEGER, memo TEXT, orderType "
                    + "TEXT, fromSource TEXT, esMoney REAL, driverName TEXT, fixPrice INTEGER, companyName TEXT, "
                    + "budgetPay REAL, passengerId INTEGER, driverId INTEGER, companyId INTEGER, status INTEGER, "
                    + "created INTEGER)",
            "CREATE TABLE t_zxorder ("
                    + "lineId INTEGER, zxOrderType INTEGER, peopleNumber INTEGER, endLat REAL, endLng REAL, endAddr "
                    + "TEXT, order_id INTEGER, orderNumber TEXT, consumerName TEXT, consumerPhone TEXT, startLat REAL, "
                    + "startLng REAL, startAddr TEXT, serverTime INTEGER, memo TEXT, orderType TEXT, fromSource TEXT, "
                    + "esMoney REAL, driverName TEXT, fixPrice INTEGER, companyName TEXT, budgetPay REAL, passengerId "
                    + "INTEGER, driverId INTEGER, companyId INTEGER, status INTEGER, created INTEGER)",
            "CREATE TABLE t_areainfo ("
                    + "area_id INTEGER, name TEXT, memo TEXT)",
            "CREATE TABLE t_callPhoneInfo ("
                    + "callingID INTEGER PRIMARY KEY AUTOINCREMENT, driverID INTEGER, phoneNumber TEXT, phoneType TEXT, "
                    + "phoneDate TEXT, phoneTime TEXT)",
            "CREATE TABLE t_CallingInfo ("
                    + "callingID INTEGER PRIMARY KEY AUTOINCREMENT, phoneNumber TEXT, callingTime INTEGER, pickTime "
                    + "INTEGER, hungupTime INTEGER, incoming INTEGER, driverID INTEGER)",
            "CREATE TABLE t_companyinfo ("
                    + "company_id INTEGER, created INTEGER, updated INTEGER, companyName TEXT, manager TEXT, telephone "
                    + "TEXT, mobilePhone TEXT, companyAddress TEXT, fox TEXT, email TEXT, scope INTEGER, longitude "
                    + "REAL, latitude REAL, companyType INTEGER, abbreviation TEXT, fzzPhone TEXT, logo TEXT, memo "
                    + "TEXT, areaID INTEGER)",
            "CREATE TABLE t_OrderExtInfo ("
                    + "orderId INTEGER, waitSeconds INTEGER, travelSeconds INTEGER, waitSecondsPauseTime INTEGER, "
                    + "travelSecondsPauseTime INTEGER)",
            "CREATE TABLE t_orderinfo ("
                    + "order_id INTEGER, orderNumber TEXT, fromPlace TEXT, toPlace TEXT, clientName TEXT, clientPhone "
                    + "TEXT, clientLongitude REAL, clientLatitude REAL, serverTime INTEGER, memo TEXT, status INTEGER, "
                    + "subStatus INTEGER, orderType TEXT, driverId INTEGER, fixPrice INTEGER, shouldCash REAL, "
                    + "carTypeId INTEGER, carTypeName TEXT, endLat REAL, endLng REAL, areaId INTEGER, budgetPay REAL, "
                    + "companyName TEXT, companyID INTEGER, passengerId INTEGER, truckTypeId INTEGER, truckTypeName "
                    + "TEXT, truckNumber TEXT, flitting INTEGER, receipt INTEGER, receivedPay INTEGER, arriveJingPoint "
                    + "INTEGER, payMount REAL, pointNo INTEGER, qbFee REAL, waitFee REAL, disFee REAL, travalTimeCost "
                    + "REAL, mileage REAL, timerTapTime INTEGER, outsetTime INTEGER, waitedTime INTEGER, "
                    + "midWaitStartTime INTEGER, arriveBookTime INTEGER, midtimerTapTime INTEGER, finishTime INTEGER, "
                    + "realCash REAL, payType TEXT, drivingLng REAL, drivingLat REAL, drivingTime INTEGER, travelTime "
                    + "INTEGER, created INTEGER, updated INTEGER, fromSource TEXT, driverName TEXT, carNumber TEXT, "
                    + "orderCarType TEXT, orderCarTypeDetail TEXT)",
            "CREATE TABLE t_paotuicheckpoint ("
                    + "order_id INTEGER, checkTime INTEGER, checkLat REAL, checkLng REAL, lastCheckLat REAL, "
                    + "lastCheckLng REAL, isCheck INTEGER, mileage REAL)",
            "CREATE TABLE t_paotuidistancePriceinfo ("
                    + "distancePrice_id INTEGER, startDistance REAL, distance REAL, money REAL, priceID INTEGER, "
                    + "distanceId INTEGER)",
            "CREATE TABLE t_paotuiorderinfo ("
                    + "order_id INTEGER, passengerPhone TEXT, status INTEGER, deliverAddress TEXT, passengerId INTEGER, "
                    + "employPhone TEXT, employId INTEGER, content TEXT, shouldPay REAL, title TEXT, orderNo TEXT, "
                    + "employName TEXT, passengerName TEXT, deliverLat REAL, deliverTime INTEGER, review INTEGER, "
                    + "deliverLng REAL, waitedTime INTEGER, travelTime INTEGER, payType TEXT, finishTime INTEGER, "
                    + "outsetTime INTEGER, qbFee REAL, waitFee REAL, disFee REAL, fixPrice INTEGER, travalTimeCost "
                    + "REAL, timerTapTime INTEGER, midtimerTapTime INTEGER, midWaitStartTime INTEGER, serverTime "
                    + "INTEGER, realCash REAL, mileage REAL, drivingLng REAL, drivingLat REAL, drivingTime INTEGER, "
                    + "orderType TEXT, imgs TEXT, startPhone TEXT, endPhone TEXT, startAddress TEXT, startTime INTEGER, "
                    + "startLat REAL, startLng REAL, created INTEGER)",
            "CREATE TABLE t_paotuiOrderExtInfo ("
                    + "orderId INTEGER, waitSeconds INTEGER, travelSeconds INTEGER, waitSecondsPauseTime INTEGER, "
                    + "travelSecondsPauseTime INTEGER)",
            "CREATE TABLE t_paotuipriceinfo ("
                    + "price_id INTEGER, orderId INTEGER, id INTEGER, startHour INTEGER, startMinute INTEGER, endHour "
                    + "INTEGER, endMinute INTEGER, cost REAL, qblc REAL, mfdhsj INTEGER, dhsjUnit INTEGER, "
                    + "dhsjThresholdt INTEGER, dhsjCost REAL, djglUnit REAL, djglThresholdt REAL, djglCost REAL, qbsj "
                    + "REAL, djsjUnit REAL, djsjThresholdt REAL, djsjCost REAL, dhsjAtonceCost REAL)",
            "CREATE TABLE t_statisticsinfo ("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT, todayIncome REAL, todayTasks INTEGER, yesterdayIncome "
                    + "REAL, yesterdayTasks INTEGER, thisMonthIncome REAL, thisMonthTasks INTEGER, driverId INTEGER)"
    };

    private static SqliteHelper instance;
    private final Context context;

    private SqliteHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    /** 每个 Application 一个（测试中 Application 会重建） */
    public static synchronized SqliteHelper getInstance() {
        if (instance == null || instance.context != DriverApp.getInstance()) {
            instance = new SqliteHelper(DriverApp.getInstance());
        }
        return instance;
    }

    public SQLiteDatabase openSqliteDatabase() {
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sql : TABLES) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
