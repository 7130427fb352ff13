/*
 * Carries a driver's profile through Parcels and keeps a local copy in the SQLite table
 * t_driverinfo, keyed by driver_id, through the shared SqliteHelper database. Data that arrives as
 * JSON goes through saveJson, which builds a fresh object and hands it to saveOrUpdate.
 * saveOrUpdate asks exists and then calls update or save. findByID restores a stored driver and
 * reports read errors to the Umeng analytics agent instead of throwing. Only twelve fields take
 * part in the parcel and the table, so phone, age, jialing, realname and distance are lost on both
 * round trips.
 */
package com.taltanix.daijia.driver.emdaijia.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.taltanix.daijia.driver.emdaijia.DriverApp;
import com.taltanix.daijia.driver.emdaijia.db.SqliteHelper;
import com.google.gson.JsonElement;
import com.litesuits.android.log.Log;
import com.litesuits.http.data.Json;
import com.umeng.analytics.MobclickAgent;

public class DriverInfo implements Parcelable {

    /**
     * 司机id
     */
    public long id;
    /**
     * 司机状态
     */
    public int status;
    /**
     * 司机的手机号（虚拟）
     */
    public String virtual;
    /**
     * 公司名称
     */
    public String companyName;
    /**
     * 头像
     */
    public String photo;
    /**
     * 手机号
     */
    public String username;
    /**
     *司机的真实手机号
     */
    public String phone;
    /**
     * 年龄
     */
    public String age;
    /**
     * 驾龄
     */
    public String jialing;



    /**
     * 姓名
     */
    public String name;
    /**
     * 性别
     */
    public String gender;
    public String type;
    /**
     * Stored as column isWorkCar and written to the parcel as 1 for true and 0 for false. Only 1
     * reads back as true.
     */
    public boolean workCar;

    /**
     * 司机工作的类型
     */
    public String driverJobType;

    /**
     * Parceled and stored as a plain long, so a driver with no company comes back as 0.
     */
    public long companyId;

    /**
     * realname and distance are written neither to the parcel nor to the table, so CREATOR and
     * findByID never restore them.
     */
    public String realname;

    public String distance;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes twelve fields, with virtual before status. CREATOR must read them back in this
        // exact order.
        dest.writeLong(id);
        dest.writeString(virtual);
        dest.writeInt(status);
        dest.writeString(companyName);
        dest.writeString(photo);
        dest.writeString(username);
        dest.writeString(name);
        dest.writeString(gender);
        dest.writeString(type);
        dest.writeInt(workCar ? 1 : 0);
        dest.writeString(driverJobType);
        dest.writeLong(companyId);

    }

    /**
     * 司机状态：离线、在线
     */
    public static final int DRIVER_OFFLINE = 0;
    /**
     * status is compared against these four values: 0 offline, 1 online, 2 accepting orders, 3
     * busy.
     */
    public static final int DRIVER_ONLINE = 1;
    /**
     * 司机接单状态
     */
    public static final int DRIVER_ACCEPT_ORDER = 2;
    public static final int DRIVER_BUSY = 3;

    /**
     * Mirror of writeToParcel. Reading out of order would place each later value in the wrong
     * field.
     */
    public static final Creator<DriverInfo> CREATOR = new Creator<DriverInfo>() {
        @Override
        public DriverInfo createFromParcel(Parcel source) {
            DriverInfo info = new DriverInfo();
            info.id = source.readLong();
            info.virtual = source.readString();
            info.status = source.readInt();
            info.companyName = source.readString();
            info.photo = source.readString();
            info.username = source.readString();
            info.name = source.readString();
            info.gender = source.readString();
            info.type = source.readString();
            info.workCar = source.readInt() == 1;
            info.driverJobType = source.readString();
            info.companyId = source.readLong();
            return info;
        }

        @Override
        public DriverInfo[] newArray(int size) {
            return new DriverInfo[size];
        }
    };

    /**
     * 保存
     *
     * @return true  保存成功
     * false 保存失败
     */
    public boolean save() {
        // Inserts a fresh row without checking for an existing driver_id. insert returns -1 on
        // failure, which becomes false.
        long result;
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("driver_id", id);
        values.put("virtual", virtual);
        values.put("status", status);
        values.put("companyName", companyName);
        values.put("photo", photo);
        values.put("username", username);
        values.put("name", name);
        values.put("gender", gender);
        values.put("type", type);
        values.put("isWorkCar", workCar ? 1 : 0);
        values.put("driverJobType", driverJobType);
        values.put("companyId", companyId);

        result = db.insert("t_driverinfo", null, values);

        return result != -1;
    }

    /**
     * 查询是否存在
     *
     * @param driverID driver id
     * @return true  存在
     * false 不存在
     */
    public static boolean exists(Long driverID) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        // Counts rows for driverID and answers true only for a count of exactly one. Zero or
        // several matching rows give false.
        Cursor cursor = db.rawQuery("select count(*) from t_driverinfo where "
                + "driver_id = ? ", new String[]{String.valueOf(driverID)});
        try {
            if (cursor.moveToNext()) {
                return cursor.getInt(0) == 1;
            }
        } finally {
            cursor.close();
        }
        return false;
    }

    /**
     * 按id查找司机
     *
     * @param driverID driver id
     * @return 司机信息 存在
     * null 不存在
     */
    public static DriverInfo findByID(Long driverID) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        // Selects just the twelve stored columns by name, matching the getColumnIndex lookups
        // below.
        Cursor cursor = db.query(
                "t_driverinfo",
                new String[]{"driver_id", "virtual", "status",
                        "companyName", "photo", "username", "name", "gender",
                        "type", "isWorkCar", "driverJobType", "companyId"},
                "driver_id = ?",
                new String[]{String.valueOf(driverID)},
                null, null, null);

        DriverInfo driverInfo = null;
        try {
            // Only the first matching row is used. With no match, driverInfo stays null.
            if (cursor.moveToFirst()) {
                driverInfo = new DriverInfo();

                driverInfo.id = cursor.getLong(cursor.getColumnIndex("driver_id"));
                driverInfo.virtual = cursor.getString(cursor.getColumnIndex("virtual"));
                driverInfo.status = cursor.getInt(cursor.getColumnIndex("status"));
                driverInfo.companyName = cursor.getString(cursor.getColumnIndex("companyName"));
                driverInfo.photo = cursor.getString(cursor.getColumnIndex("photo"));
                driverInfo.username = cursor.getString(cursor.getColumnIndex("username"));
                driverInfo.name = cursor.getString(cursor.getColumnIndex("name"));
                driverInfo.gender = cursor.getString(cursor.getColumnIndex("gender"));
                driverInfo.type = cursor.getString(cursor.getColumnIndex("type"));
                driverInfo.workCar = cursor.getInt(cursor.getColumnIndex("isWorkCar")) == 1;
                driverInfo.driverJobType = cursor.getString(cursor.getColumnIndex("driverJobType"));
                driverInfo.companyId = cursor.getLong(cursor.getColumnIndex("companyId"));

                Log.d("driverInfo", "findById----" + driverInfo.driverJobType);
            }
        } catch (Exception e) {
            // Any failure while reading is reported to the analytics agent and swallowed, so the
            // caller gets null or the partly filled object built before the error.
            MobclickAgent.reportError(DriverApp.getInstance(), e);
        } finally {
            // The cursor is closed in finally, so it is released whether the read succeeded or
            // failed.
            cursor.close();
        }
        return driverInfo;
    }

    /**
     * 更新
     *
     * @return   true  更新成功
     *          false 更新失败
     */
    public boolean update() {
        // Leaves driver_id out of the values, so the key is never rewritten. It returns true only
        // when exactly one row matched id.
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("virtual", virtual);
        values.put("status", status);
        values.put("companyName", companyName);
        values.put("photo", photo);
        values.put("username", username);
        values.put("name", name);
        values.put("gender", gender);
        values.put("type", type);
        values.put("isWorkCar", workCar ? 1 : 0);
        values.put("driverJobType", driverJobType);
        values.put("companyId", companyId);
        String where = " driver_id = ? ";
        String args[] = {String.valueOf(id)};

        return db.update("t_driverinfo", values, where, args) == 1;
    }

    /**
     * 存储json
     *
     * @param jsonObject json格式的司机信息
     * @return   true  存储成功
     *          false 存储失败
     */
    public boolean saveJson(JsonElement jsonObject) {
        // The receiver's own fields play no part. The JSON text is mapped into a new DriverInfo,
        // and that object is stored under its own id.
        DriverInfo driverInfo = Json.get().toObject(jsonObject.toString(), DriverInfo.class);
        return driverInfo.saveOrUpdate();
    }

    /**
     * 保存或者更新
     *
     * @return true  保存或者更新成功
     * false 保存或者更新失败
     */
    public boolean saveOrUpdate() {
        // exists must report exactly one row for update to be chosen; otherwise a new row is
        // inserted.
        if (exists(id)) {
            return update();
        } else {
            return save();
        }
    }
}
