/*
 * Holds a set of on/off settings and keeps them as one row in the local SQLite table
 * t_settinginfo, reached through the shared SqliteHelper instance. save() looks up the existing
 * row's id and then updates that row or inserts a new one, all inside a transaction, storing each
 * flag as 1 or 0. findOne() reads the first row back, where only a stored 1 becomes true. When the
 * table is empty, findOne() returns a fresh instance with id 0 and every flag false rather than
 * null.
 */
package com.taltanix.daijia.driver.emdaijia.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.driver.emdaijia.db.SqliteHelper;

public class SettingInfo {
    public int id;
    public boolean mustMemberInfo;                  //是否必需客户信息
    public boolean mustToPlace;                     //是否必需目的地
    public boolean allowRushOrder;                  //是否允许抢单
    public boolean allowDriverZhuandan;             //是否允许司机转单
    public boolean allowWorkCar;                    //是否允许司机登记车
    public boolean allowWorkCarZhuandan;            //是否允许登记车司机转单
    public boolean allowDriverCancel;               //是否允许司机撤销已接单,True:允许

    /**
     * Looks up the current row first so that repeated saves overwrite one row instead of adding
     * more; an id of 0 is taken to mean no row exists yet, which leads to an insert.
     */
    public void save() {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        db.beginTransaction();
        Cursor cursor = null;
        try {
            int id = 0;
            cursor = db.rawQuery("select * from t_settinginfo", null);
            // Only the first row the query returns is used; if the table holds several rows, only
            // that one is updated.
            if (cursor.moveToNext()) {
                id = cursor.getInt(cursor.getColumnIndex("id"));
            }

            ContentValues values = new ContentValues();
            values.put("mustMemberInfo", mustMemberInfo ? 1 : 0);
            values.put("mustToPlace", mustToPlace ? 1 : 0);
            values.put("allowRushOrder", allowRushOrder ? 1 : 0);
            values.put("allowDriverZhuandan", allowDriverZhuandan ? 1 : 0);
            values.put("allowWorkCar", allowWorkCar ? 1 : 0);
            values.put("allowWorkCarZhuandan", allowWorkCarZhuandan ? 1 : 0);
            values.put("allowDriverCancel", allowDriverCancel ? 1 : 0);

            if (id != 0) {
                db.update("t_settinginfo", values, "id = ?", new String[]{String.valueOf(id)});
            } else {
                db.insert("t_settinginfo", null, values);
            }
            // Without this mark, endTransaction rolls the write back; an exception skips it, so a
            // failed save leaves the table unchanged and the error is only printed.
            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.endTransaction();
        }
    }

    public static SettingInfo findOne() {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        Cursor cursor = db.rawQuery("select * from t_settinginfo", null);
        SettingInfo settingInfo = null;
        try {
            if (cursor.moveToFirst()) {
                settingInfo = new SettingInfo();
                settingInfo.id = cursor.getInt(cursor.getColumnIndex("id"));
                // Any stored value other than 1, such as 0 or 2, reads as false.
                settingInfo.mustMemberInfo = cursor.getInt(cursor.getColumnIndex("mustMemberInfo")) == 1;
                settingInfo.mustToPlace = cursor.getInt(cursor.getColumnIndex("mustToPlace")) == 1;
                settingInfo.allowRushOrder = cursor.getInt(cursor.getColumnIndex("allowRushOrder")) == 1;
                settingInfo.allowDriverZhuandan = cursor.getInt(cursor.getColumnIndex("allowDriverZhuandan")) == 1;
                settingInfo.allowWorkCar = cursor.getInt(cursor.getColumnIndex("allowWorkCar")) == 1;
                settingInfo.allowWorkCarZhuandan = cursor.getInt(cursor.getColumnIndex("allowWorkCarZhuandan")) == 1;
                settingInfo.allowDriverCancel = cursor.getInt(cursor.getColumnIndex("allowDriverCancel")) == 1;
            }
        } finally {
            cursor.close();
        }
        // With no stored row, callers get defaults (id 0, all flags false) and never have to check
        // for null.
        if (settingInfo == null) {
            settingInfo = new SettingInfo();
        }
        return settingInfo;
    }
}
