/*
 * Keeps one set of on/off settings in the single-row table t_settinginfo, storing each flag as 1
 * or 0. save runs inside a transaction and either updates the existing row or inserts the first
 * one. findOne reads that row back and falls back to an all-false instance, so callers always
 * receive an object.
 */
package com.taltanix.daijia.driver.namaodaijia.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.driver.namaodaijia.db.SqliteHelper;

public class SettingInfo {
	public int id;
	public boolean mustMemberInfo;
	public boolean mustToPlace;
	public boolean allowRushOrder;
	public boolean allowDriverZhuandan;
	public boolean allowWorkCar;
	public boolean allowWorkCarZhuandan;
	public boolean allowDriverCancel;

	public void save() {
		SqliteHelper helper = SqliteHelper.getInstance();
		SQLiteDatabase sdb = helper.openSqliteDatabase();
		sdb.beginTransaction();
		Cursor cur = null;
		try {
			// This local id shadows the field. The row that gets updated is whichever row the
			// table returns first, not the row named by this object's id.
			int id = 0;
			cur = sdb.rawQuery("select * from t_settinginfo", null);
			if (cur.moveToNext()) {
				id = cur.getInt(cur.getColumnIndex("id"));
			}
			ContentValues cv = new ContentValues();
			cv.put("mustMemberInfo", mustMemberInfo ? 1 : 0);
			cv.put("mustToPlace", mustToPlace ? 1 : 0);
			cv.put("allowRushOrder", allowRushOrder ? 1 : 0);
			cv.put("allowDriverZhuandan",
					allowDriverZhuandan ? 1 : 0);
			cv.put("allowWorkCar", allowWorkCar ? 1 : 0);
			cv.put("allowWorkCarZhuandan",
					allowWorkCarZhuandan ? 1 : 0);
			cv.put("allowDriverCancel",
					allowDriverCancel ? 1 : 0);
			// A found id of 0 is handled like an empty table and leads to an insert.
			if (id != 0) {
				sdb.update("t_settinginfo", cv,
						"id = ?",
						new String[] { String.valueOf(id) });
			} else {
				sdb.insert("t_settinginfo", null, cv);
			}
			sdb.setTransactionSuccessful();
		} catch (Exception e) {
			// Any failure skips setTransactionSuccessful, so endTransaction rolls the write back;
			// the error is printed, not rethrown.
			e.printStackTrace();
		} finally {
			if (cur != null)
				cur.close();
			sdb.endTransaction();
		}
	}
	
	public static SettingInfo findOne(){
		SqliteHelper helper = SqliteHelper.getInstance();
		SQLiteDatabase sdb = helper.openSqliteDatabase();
		Cursor cur = sdb.rawQuery("select * from t_settinginfo",null);
		SettingInfo setting = null;
		try {
			if(cur.moveToFirst()){
				setting = new SettingInfo();
				setting.id = cur.getInt(cur.getColumnIndex("id"));
				// Only a stored value of 1 maps to true; 0 or any other number reads as false.
				setting.mustMemberInfo = cur.getInt(cur.getColumnIndex("mustMemberInfo"))==1;
				setting.mustToPlace = cur.getInt(cur.getColumnIndex("mustToPlace"))==1;
				setting.allowRushOrder = cur.getInt(cur.getColumnIndex("allowRushOrder"))==1;
				setting.allowDriverZhuandan = cur.getInt(cur.getColumnIndex("allowDriverZhuandan"))==1;
				setting.allowWorkCar = cur.getInt(cur.getColumnIndex("allowWorkCar"))==1;
				setting.allowWorkCarZhuandan = cur.getInt(cur.getColumnIndex("allowWorkCarZhuandan"))==1;
				setting.allowDriverCancel = cur.getInt(cur.getColumnIndex("allowDriverCancel"))==1;
			}
		} finally{ 
			cur.close();
		}
		// An empty table yields a fresh instance with id 0 and every flag false instead of null.
		if (setting==null) {
			setting = new SettingInfo();
		}
		return setting;
	}
}
