/*
 * Keeps one set of app settings in the local SQLite table t_settinginfo: on/off flags, three
 * payCash amounts, share texts, a job type string and two numeric limits. save() clears the table
 * and then inserts this object's fields as a new row. findOne() reads the first row back into a
 * new instance, or returns a default instance when the table has no rows. Booleans are written as
 * 1/0 integers and read back as true only when the stored value is exactly 1. Both methods get the
 * database from SqliteHelper.getInstance().openSqliteDatabase().
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.driver.namaodaijia.db.SqliteHelper;

public class SettingInfo {
	/**
	 * Filled by findOne() from the "id" column, but save() never writes it, so a value set here is
	 * not stored.
	 */
	public int id;
	
	public boolean mustMemberInfo;
	public boolean mustToPlace;
	public boolean allowRushOrder;
	public boolean allowDriverZhuandan;
	public boolean allowWorkCar;
	public boolean allowWorkCarZhuandan;
	public boolean allowDriverCancel;
	public boolean allowModifyCash;
	public boolean allowBaoxiao;
	public boolean employApplyImgNessesary;
	public boolean errandFixPrice;
	
	public double payCash1;
	public double payCash2;
	public double payCash3;
	
	public boolean daijia;
	public boolean zhuanche;
	public boolean zuche;
	public boolean paotui;
	public boolean freight;
	public boolean zhuanxian;
	public boolean workCar;
	/**
	 * Stored and read as plain text; it may be null, and save() puts it as given.
	 */
	public String driverJobType;

	public boolean insurancesShow;
	public boolean openHelpPay;
	public boolean justPrice;
	public String shareTitle;
	public String shareContent;
	public String showContent;
	
	public int bookTimeZhuanxian;//专线预约时间间隔

	//班线最低虚拟消费
	public double lowestWorkVirtual;
	public void save() {
		SqliteHelper sqliteHelper = SqliteHelper.getInstance();
		SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
		
		// A null where clause deletes every row, so after the insert below the table holds only
		// this row and findOne() returns it. Without the delete, repeated saves would pile up rows
		// and findOne() would return whichever row the query yields first.
		db.delete("t_settinginfo", null, null);
		ContentValues cv = new ContentValues();
		// Each flag becomes 1 or 0 because findOne() turns a column back into true only when it
		// reads exactly 1.
		cv.put("mustMemberInfo", mustMemberInfo?1:0);
		cv.put("mustToPlace", mustToPlace?1:0);
		cv.put("allowRushOrder", allowRushOrder?1:0);
		cv.put("allowDriverZhuandan", allowDriverZhuandan?1:0);
		cv.put("allowWorkCar", allowWorkCar?1:0);
		cv.put("allowWorkCarZhuandan", allowWorkCarZhuandan?1:0);
		cv.put("allowDriverCancel", allowDriverCancel?1:0);
		cv.put("allowModifyCash", allowModifyCash?1:0);
		cv.put("allowBaoxiao", allowBaoxiao?1:0);
		cv.put("employApplyImgNessesary", employApplyImgNessesary?1:0);
		cv.put("errandFixPrice", errandFixPrice?1:0);
		cv.put("daijia", daijia?1:0);
		cv.put("zhuanche", zhuanche?1:0);
		cv.put("zuche", zuche?1:0);
		cv.put("paotui", paotui?1:0);
		cv.put("freight", freight?1:0);
		cv.put("zhuanxian", zhuanxian?1:0);
		cv.put("workCar", workCar?1:0);
		cv.put("driverJobType", driverJobType);
		cv.put("insurancesShow", insurancesShow?1:0);
		cv.put("openHelpPay", openHelpPay?1:0);
		cv.put("justPrice", justPrice?1:0);
		cv.put("payCash1", payCash1);
		cv.put("payCash2", payCash2);
		cv.put("payCash3", payCash3);
		cv.put("shareTitle", shareTitle);
		cv.put("shareContent", shareContent);
		cv.put("showContent", showContent);
		cv.put("bookTimeZhuanxian", bookTimeZhuanxian);
		cv.put("lowestWorkVirtual",lowestWorkVirtual);
		// The result of insert is ignored, and the delete and insert are not in one transaction.
		// If the insert fails, the table stays empty and findOne() falls back to a default
		// instance.
		db.insert("t_settinginfo", null, cv);
	}
	
	/**
	 * 查找
	 * @return
	 */
	public static SettingInfo findOne() {
		SqliteHelper sqliteHelper = SqliteHelper.getInstance();
		SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
		// There is no ORDER BY and no limit, and only the first row of the result is used.
		Cursor cursor = db.rawQuery("select * from t_settinginfo", null);
		SettingInfo settingInfo = null;
		try {
			// The loop body runs at most once because it ends in break, so it acts as an if.
			// moveToFirst() returns false for an empty result, which leaves settingInfo null.
			while (cursor.moveToFirst()) {
				settingInfo = new SettingInfo();
				settingInfo.id = cursor.getInt(cursor.getColumnIndex("id"));
				// Any stored value other than 1 gives false. For example, 0 gives false, and 2
				// also gives false.
				settingInfo.mustMemberInfo = cursor.getInt(cursor.getColumnIndex("mustMemberInfo")) == 1 ? true : false;
				settingInfo.mustToPlace = cursor.getInt(cursor.getColumnIndex("mustToPlace")) == 1 ? true : false;
				settingInfo.allowRushOrder = cursor.getInt(cursor.getColumnIndex("allowRushOrder")) == 1 ? true : false;
				settingInfo.allowDriverZhuandan = cursor.getInt(cursor.getColumnIndex("allowDriverZhuandan")) == 1 ? true : false;
				settingInfo.allowWorkCar = cursor.getInt(cursor.getColumnIndex("allowWorkCar")) == 1 ? true : false;
				settingInfo.allowWorkCarZhuandan = cursor.getInt(cursor.getColumnIndex("allowWorkCarZhuandan")) == 1 ? true : false;
				settingInfo.allowDriverCancel = cursor.getInt(cursor.getColumnIndex("allowDriverCancel")) == 1 ? true : false;
				settingInfo.allowModifyCash = cursor.getInt(cursor.getColumnIndex("allowModifyCash")) == 1 ? true : false;
				settingInfo.allowBaoxiao = cursor.getInt(cursor.getColumnIndex("allowBaoxiao")) == 1 ? true : false;
				settingInfo.employApplyImgNessesary = cursor.getInt(cursor.getColumnIndex("employApplyImgNessesary")) == 1 ? true : false;
				settingInfo.errandFixPrice = cursor.getInt(cursor.getColumnIndex("errandFixPrice")) == 1 ? true : false;
				
				// The three amounts are read as doubles, the same type save() puts into these
				// columns.
				settingInfo.payCash1 = cursor.getDouble(cursor.getColumnIndex("payCash1"));
				settingInfo.payCash2 = cursor.getDouble(cursor.getColumnIndex("payCash2"));
				settingInfo.payCash3 = cursor.getDouble(cursor.getColumnIndex("payCash3"));
				
				settingInfo.daijia = cursor.getInt(cursor.getColumnIndex("daijia")) == 1 ? true : false;
				settingInfo.zhuanche = cursor.getInt(cursor.getColumnIndex("zhuanche")) == 1 ? true : false;
				settingInfo.zuche = cursor.getInt(cursor.getColumnIndex("zuche")) == 1 ? true : false;
				settingInfo.paotui = cursor.getInt(cursor.getColumnIndex("paotui")) == 1 ? true : false;
				settingInfo.freight = cursor.getInt(cursor.getColumnIndex("freight")) == 1 ? true : false;
				settingInfo.zhuanxian = cursor.getInt(cursor.getColumnIndex("zhuanxian")) == 1 ? true : false;
				settingInfo.workCar = cursor.getInt(cursor.getColumnIndex("workCar")) == 1 ? true : false;
				settingInfo.driverJobType = cursor.getString(cursor.getColumnIndex("driverJobType"));
				settingInfo.insurancesShow = cursor.getInt(cursor.getColumnIndex("insurancesShow")) == 1 ? true : false;
				settingInfo.openHelpPay = cursor.getInt(cursor.getColumnIndex("openHelpPay")) == 1 ? true : false;
				settingInfo.justPrice = cursor.getInt(cursor.getColumnIndex("justPrice")) == 1 ? true : false;
				settingInfo.shareTitle = cursor.getString(cursor.getColumnIndex("shareTitle"));
				settingInfo.shareContent = cursor.getString(cursor.getColumnIndex("shareContent"));
				settingInfo.showContent = cursor.getString(cursor.getColumnIndex("showContent"));
				settingInfo.bookTimeZhuanxian = cursor.getInt(cursor.getColumnIndex("bookTimeZhuanxian"));
				settingInfo.lowestWorkVirtual = cursor.getDouble(cursor.getColumnIndex("lowestWorkVirtual"));
				break;
			}
		} finally {
			// Runs even when a column read above throws, so the cursor is always released.
			cursor.close();
		}
		// On an empty table, callers get a new instance with Java defaults: all flags false,
		// numbers 0 and strings null. So findOne() never returns null.
		if (settingInfo == null) settingInfo = new SettingInfo();
		return settingInfo;
	}
}
