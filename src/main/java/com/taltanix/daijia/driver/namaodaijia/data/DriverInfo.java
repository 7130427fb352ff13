/*
 * Represents a driver's profile and work state, copies part of it through Android Parcels, and
 * stores it in the SQLite table t_driverinfo keyed by driver_id. saveOrUpdate uses exists to pick
 * update or save, findByID reads a named set of columns back, and saveJson turns a JSON element
 * into a fresh DriverInfo and stores that. The four int constants are the values kept in status.
 * Fields realname, age, distance, phone and jialing are neither parcelled nor stored, so both
 * paths lose them.
 */
package com.taltanix.daijia.driver.namaodaijia.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.db.SqliteHelper;
import com.google.gson.JsonElement;
import com.litesuits.android.log.Log;
import com.litesuits.http.data.Json;
import com.umeng.analytics.MobclickAgent;

public class DriverInfo implements Parcelable {
	/**
	 * 司机离线
	 */
	public final static int DRIVER_OFFLINE = 0;
	/**
	 * 司机空闲接单
	 */
	public final static int DRIVER_ONLINE = 1;
	/**
	 * 司机有单时忙碌接单
	 */
	public final static int DRIVER_ACCEPT_ORDER = 2;
	/**
	 * 司机繁忙
	 */
	public final static int DRIVER_BUSY = 3;
	/**
	 * 司机Id
	 */
	public long id;
	/**
	 * 虚拟号码
	 */
	public String virtual;
	/**
	 * 状态
	 */
	public int status;
	/**
	 * 公司名称
	 */
	public String companyName;
	
	/**
	 * 照片
	 */
	public String photo;
	/**
	 * 用户名
	 */
	public String username;
	/**
	 * 姓名
	 */
	public String name;
	
	/**
	 * 性別
	 */
	public String gender;
	
	/**
	 * 类型
	 */
	public String type;
	
	public String realname;
	
	/**
	 * 年龄
	 */
	public String age;
	
	/**
	 * 距离
	 */
	public String distance;
	
	/**
	 * Kept as the integer 1 or 0, in the Parcel and in the isWorkCar column; only 1 reads back as
	 * true.
	 */
	public boolean workCar;
	
	/**
	 * 司机工作状态
	 */
	public String driverJobType;
	
	/**
	 * 司机电话
	 */
	public String phone;
	/**
	 * 司机驾龄
	 */
	public String jialing;
	
	/**
	 * Stored in the companyId column and parcelled last; as a plain long it is 0 when never set.
	 */
	public long companyId;


	public static final Parcelable.Creator<DriverInfo> CREATOR = new Creator<DriverInfo>() {

		@Override
		public DriverInfo[] newArray(int size) {
			return new DriverInfo[size];
		}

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
			info.workCar = (source.readInt() ==1 ? true : false);
			info.driverJobType = source.readString();
			info.companyId = source.readLong();
			return info;
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(virtual);
		dest.writeInt(status);
		dest.writeString(companyName);
		dest.writeString(photo);
		dest.writeString(username);
		dest.writeString(name);
		dest.writeString(gender);
		dest.writeString(type);
		dest.writeInt(workCar ?1 :0);
		dest.writeString(driverJobType);
		dest.writeLong(companyId);
	}

	/**
	 * Inserts a row holding the same twelve values the Parcel carries; the result is true unless
	 * insert returns -1.
	 */
	public boolean save() {
		SqliteHelper db = SqliteHelper.getInstance();
		SQLiteDatabase sqliteDb = db.openSqliteDatabase();
		ContentValues cv = new ContentValues();
		cv.put("driver_id", id);
		cv.put("virtual", virtual);
		
		cv.put("status", status);
		cv.put("companyName", companyName);
		cv.put("photo", photo);
		
		cv.put("username", username);
		cv.put("name", name);
		cv.put("gender", gender);
		cv.put("type", type);
		cv.put("isWorkCar", workCar ?1 :0);
		
		cv.put("driverJobType", driverJobType);
		cv.put("companyId", companyId);

		long rowId = sqliteDb.insert("t_driverinfo", null, cv);
		return rowId != -1;
	}

	/**
	 * True only when the count of rows with this driver_id is exactly 1.
	 */
	public static boolean exists(Long driverId) {
		SqliteHelper db = SqliteHelper.getInstance();
		boolean exists = false;
		SQLiteDatabase sqliteDb = db.openSqliteDatabase();
		Cursor cursor = null;
		cursor = sqliteDb.rawQuery("select count(*) from t_driverinfo where driver_id = ? ",
				new String[] { String.valueOf(driverId) });
		try {
			while (cursor.moveToNext()) {
				int i = cursor.getInt(0);
				if (i == 1) {
					exists = true;
				} else {
					exists = false;
				}
			}
		} finally {
			cursor.close();
		}
		return exists;
	}

	public static DriverInfo findByID(Long driverId) {
		SqliteHelper db = SqliteHelper.getInstance();
		DriverInfo info = null;
		SQLiteDatabase sqliteDb = db.openSqliteDatabase();
		Cursor cursor = null;
		// Selects only the twelve stored columns by name, so getColumnIndex finds each one read
		// below.
		cursor = sqliteDb.query("t_driverinfo", new String[] { "driver_id", "virtual",
				"status", "companyName", "photo",
				"username", "name", "gender",
				"type", "isWorkCar", "driverJobType",
				"companyId" }, "driver_id = ?",
				new String[] { String.valueOf(driverId) }, null, null, null);
		try {
			if (cursor.moveToFirst()) {
				info = new DriverInfo();
				info.id = cursor.getLong(cursor.getColumnIndex("driver_id"));
				info.virtual = cursor.getString(cursor.getColumnIndex("virtual"));
				info.status = cursor.getInt(cursor.getColumnIndex("status"));
				info.companyName = cursor.getString(cursor.getColumnIndex("companyName"));
				info.photo = cursor.getString(cursor.getColumnIndex("photo"));
				info.username = cursor.getString(cursor.getColumnIndex("username"));
				info.name = cursor.getString(cursor.getColumnIndex("name"));
				info.gender = cursor.getString(cursor.getColumnIndex("gender"));
				info.type = cursor.getString(cursor.getColumnIndex("type"));
				
				info.workCar = cursor.getInt(cursor.getColumnIndex("isWorkCar"))==1;
				info.driverJobType= cursor.getString(cursor.getColumnIndex("driverJobType"));
				info.companyId= cursor.getLong(cursor.getColumnIndex("companyId"));

				Log.d("driverInfo", "findById----" + info.driverJobType);
			}
		} catch (Exception e) {
            MobclickAgent.reportError(DriverApp.getInstance(), e);
		} finally {
			cursor.close();
		}
		return info;

	}

	public boolean update() {
		SqliteHelper db = SqliteHelper.getInstance();
		SQLiteDatabase sqliteDb = db.openSqliteDatabase();
		ContentValues cv = new ContentValues();
		// driver_id is left out of the values, so the key never changes; the row is found by id in
		// the where clause, and true means exactly one row changed.
		cv.put("virtual", virtual);
		
		cv.put("status", status);
		cv.put("companyName", companyName);
		cv.put("photo", photo);
		
		cv.put("username", username);
		cv.put("name", name);
		cv.put("gender", gender);
		cv.put("type", type);
		cv.put("isWorkCar", workCar ?1 :0);
		
		cv.put("driverJobType", driverJobType);
		cv.put("companyId", companyId);
		String where = " driver_id = ? ";
		int rowId = sqliteDb.update("t_driverinfo", cv, where, new String[] { String.valueOf(id) });
		return rowId == 1;
	}

	/**
	 * Works on a new object parsed from the JSON text by the litesuits Json helper, not on this
	 * instance; that object's own id decides between insert and update.
	 */
	public boolean saveJson(JsonElement jsonElement) {
		DriverInfo driverInfo = Json.get().toObject(jsonElement.toString(), DriverInfo.class);
		return driverInfo.saveOrUpdate();
	}

	/**
	 * Exactly one stored row for id means update; otherwise a new row is inserted.
	 */
	public boolean saveOrUpdate() {
		if (exists(id)) {
			return update();
		} else {
			return save();
		}
	}
}
