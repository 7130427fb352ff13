/*
 * Holds one company's profile and moves it two ways: across Android Parcels through CREATOR and
 * writeToParcel, and into the local SQLite table t_companyinfo through save, update, exists and
 * findByID. Each database method gets the connection from
 * SqliteHelper.getInstance().openSqliteDatabase() and keys rows by the company_id column, which is
 * filled from id. saveOrUpdate ties them together by letting exists decide whether the row is
 * updated or inserted. Neither path carries the nested area object; only areaID is parcelled and
 * stored.
 */
package com.taltanix.daijia.driver.namaodaijia.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.taltanix.daijia.driver.namaodaijia.db.SqliteHelper;

public class CompanyInfo implements Parcelable {
	/**
	 * A boxed Long so it can be null; writeValue and readValue keep that null across a Parcel.
	 */
	public Long id;// id 公司id
	public long created;// 创建时间
	public long updated;// 更新时间
	public String companyName;// 公司名称
	public String manager;// 公司经理
	public String telephone;// 座机
	public String mobilePhone;// 手机
	public String companyAddress;// 地址
	public String fox;// 传真
	public String email;// 电子邮箱
	/**
	 * scope, longitude and latitude are boxed and parcelled with writeValue/readValue so null is
	 * kept, but findByID reads them back through getInt and getDouble as primitives.
	 */
	public Integer scope;// 覆盖范围
	public Double longitude;// 经度
	public Double latitude;// 纬度
	/**
	 * Kept as the integer 1 for true and 0 for false, both in the Parcel and in the companyType
	 * column; reading treats only 1 as true.
	 */
	public boolean companyType;// 公司类型
	public String abbreviation;// 简称
	public String fzzPhone;
	public String logo;// logo
	public String memo;// 公司描述
	/**
	 * Not written to the Parcel or the table, so it is null on any instance built by
	 * createFromParcel or findByID.
	 */
	public AreaInfo area;// 区域
	public long areaID;// 区域ID

	public static final Parcelable.Creator<CompanyInfo> CREATOR = new Creator<CompanyInfo>() {

		@Override
		public CompanyInfo[] newArray(int size) {
			return new CompanyInfo[size];
		}

		@Override
		public CompanyInfo createFromParcel(Parcel source) {
			CompanyInfo info = new CompanyInfo();
			info.id = (Long) source.readValue(Long.class.getClassLoader());
			info.created = source.readLong();
			info.updated = source.readLong();
			info.companyName = source.readString();
			info.manager = source.readString();
			info.telephone = source.readString();
			info.mobilePhone = source.readString();
			info.companyAddress = source.readString();
			info.fox = source.readString();
			info.email = source.readString();
			info.scope = (Integer) source.readValue(Integer.class.getClassLoader());
			info.longitude = (Double) source.readValue(Double.class.getClassLoader());
			info.latitude = (Double) source.readValue(Double.class.getClassLoader());
			info.companyType = (source.readInt() == 1) ? true : false;
			info.abbreviation = source.readString();
			info.fzzPhone = source.readString();
			info.logo = source.readString();
			info.memo = source.readString();
			info.areaID = source.readLong();
			return info;
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int fiags) {
		dest.writeValue(id);
		dest.writeLong(created);
		dest.writeLong(updated);
		dest.writeString(companyName);
		dest.writeString(manager);
		dest.writeString(telephone);
		dest.writeString(mobilePhone);
		dest.writeString(companyAddress);
		dest.writeString(fox);
		dest.writeString(email);
		dest.writeValue(scope);
		dest.writeValue(longitude);
		dest.writeValue(latitude);
		dest.writeInt(companyType ? 1 : 0);
		dest.writeString(abbreviation);
		dest.writeString(fzzPhone);
		dest.writeString(logo);
		dest.writeString(memo);
		dest.writeLong(areaID);
	}

	/**
	 * Inserts a new row with every column filled from the fields; insert returns -1 on failure, so
	 * the result is true only when a row was added.
	 */
	public boolean save() {
		SqliteHelper db = SqliteHelper.getInstance();

		SQLiteDatabase sqliteDb = db.openSqliteDatabase();
		ContentValues cv = new ContentValues();
		cv.put("company_id", id);
		cv.put("created", created);
		cv.put("updated", updated);
		cv.put("companyName", companyName);
		cv.put("manager", manager);
		cv.put("telephone", telephone);

		cv.put("mobilePhone", mobilePhone);
		cv.put("companyAddress", companyAddress);
		cv.put("fox", fox);
		cv.put("email", email);
		cv.put("scope", scope);

		cv.put("longitude", longitude);
		cv.put("latitude", latitude);
		cv.put("companyType", companyType ? 1 : 0);
		cv.put("abbreviation", abbreviation);
		cv.put("fzzPhone", fzzPhone);

		cv.put("logo", logo);
		cv.put("memo", memo);
		cv.put("areaID", areaID);

		long rowId = sqliteDb.insert("t_companyinfo", null, cv);
		return rowId != -1;
	}

	/**
	 * Counts rows whose company_id equals the id passed as text; the single count row makes the
	 * loop run once, and the result is true only for a count of exactly 1, so 0 and 2 both give
	 * false.
	 */
	public static boolean exists(Long companyId) {
		SqliteHelper db = SqliteHelper.getInstance();
		boolean exists = false;
		SQLiteDatabase sqliteDb = db.openSqliteDatabase();
		Cursor cursor = null;
		cursor = sqliteDb.rawQuery("select count(*) from t_companyinfo where company_id = ? ",
				new String[] { String.valueOf(companyId) });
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

	/**
	 * Returns null when no row matches; with several matches only the first row is used. Columns
	 * are looked up by name, so the column order of select * does not matter.
	 */
	public static CompanyInfo findByID(Long companyId) {
		SqliteHelper db = SqliteHelper.getInstance();
		CompanyInfo info = null;
		SQLiteDatabase sqliteDb = db.openSqliteDatabase();
		Cursor cursor = null;
		cursor = sqliteDb.rawQuery("select * from t_companyinfo where company_id = ? ",
				new String[] { String.valueOf(companyId) });
		try {
			if (cursor.moveToNext()) {
				info = new CompanyInfo();
				info.id = cursor.getLong(cursor.getColumnIndex("company_id"));
				info.created = cursor.getLong(cursor.getColumnIndex("created"));
				info.updated = cursor.getLong(cursor.getColumnIndex("updated"));
				info.companyName = cursor.getString(cursor.getColumnIndex("companyName"));
				info.manager = cursor.getString(cursor.getColumnIndex("manager"));
				info.telephone = cursor.getString(cursor.getColumnIndex("telephone"));

				info.mobilePhone = cursor.getString(cursor.getColumnIndex("mobilePhone"));
				info.companyAddress = cursor.getString(cursor.getColumnIndex("companyAddress"));
				info.fox = cursor.getString(cursor.getColumnIndex("fox"));
				info.email = cursor.getString(cursor.getColumnIndex("email"));
				info.scope = cursor.getInt(cursor.getColumnIndex("scope"));

				info.longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
				info.latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
				int i = cursor.getInt(cursor.getColumnIndex("companyType"));
				info.companyType = (i == 1) ? true : false;
				info.abbreviation = cursor.getString(cursor.getColumnIndex("abbreviation"));
				info.fzzPhone = cursor.getString(cursor.getColumnIndex("fzzPhone"));

				info.logo = cursor.getString(cursor.getColumnIndex("logo"));
				info.memo = cursor.getString(cursor.getColumnIndex("memo"));
				info.areaID = cursor.getLong(cursor.getColumnIndex("areaID"));
			}
		} finally {
			cursor.close();
		}
		return info;
	}

	/**
	 * Rewrites every column of the row whose company_id equals id; update returns the number of
	 * rows changed, so true means exactly one row, and false covers both no match and several
	 * matches.
	 */
	public boolean update() {
		SqliteHelper db = SqliteHelper.getInstance();
		SQLiteDatabase sqliteDb = db.openSqliteDatabase();
		ContentValues cv = new ContentValues();
		cv.put("company_id", id);
		cv.put("created", created);
		cv.put("updated", updated);
		cv.put("companyName", companyName);
		cv.put("manager", manager);
		cv.put("telephone", telephone);

		cv.put("mobilePhone", mobilePhone);
		cv.put("companyAddress", companyAddress);
		cv.put("fox", fox);
		cv.put("email", email);
		cv.put("scope", scope);

		cv.put("longitude", longitude);
		cv.put("latitude", latitude);
		cv.put("companyType", companyType ? 1 : 0);
		cv.put("abbreviation", abbreviation);
		cv.put("fzzPhone", fzzPhone);

		cv.put("logo", logo);
		cv.put("memo", memo);
		cv.put("areaID", areaID);

		String where = "company_id = ?";
		int rowId = sqliteDb.update("t_companyinfo", cv, where, new String[] { String.valueOf(id) });
		return rowId == 1;
	}

	/**
	 * Picks update when exists finds exactly one row for id, otherwise inserts; for example with
	 * no stored row the count is 0 and save runs.
	 */
	public boolean saveOrUpdate() {
		if (exists(id)) {
			return update();
		} else {
			return save();
		}
	}
}
