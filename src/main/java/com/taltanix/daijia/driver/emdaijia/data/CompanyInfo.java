/*
 * Holds one company record and moves it two ways: across Android Parcels through CREATOR and
 * writeToParcel, and into the SQLite table t_companyinfo through the shared SqliteHelper database.
 * saveOrUpdate combines the storing methods. It asks exists whether a row is keyed by company_id
 * and then calls update or save, so the field-to-column mapping in save and update must stay the
 * same. findByID turns a stored row back into an object. The area field is carried by neither the
 * parcel nor the table, so it is empty after either round trip.
 */
package com.taltanix.daijia.driver.emdaijia.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.taltanix.daijia.driver.emdaijia.db.SqliteHelper;

public class CompanyInfo implements Parcelable {
	/**
	 * Reads fields in exactly the order writeToParcel writes them. Adding or moving a field means
	 * changing both sides, or every later field is read from the wrong place in the parcel.
	 */
	public static final Parcelable.Creator<CompanyInfo> CREATOR = new Parcelable.Creator<CompanyInfo>() {
		@Override
		public CompanyInfo createFromParcel(Parcel source) {
			CompanyInfo companyInfo = new CompanyInfo();
			// id, scope, longitude and latitude are boxed types and go through readValue, which
			// keeps a null written by writeValue as null instead of forcing 0.
			companyInfo.id = (Long) source.readValue(CompanyInfo.class.getClassLoader());
			companyInfo.created = source.readLong();
			companyInfo.updated = source.readLong();
			companyInfo.companyName = source.readString();
			companyInfo.manager = source.readString();
			companyInfo.telephone = source.readString();
			companyInfo.mobilePhone = source.readString();
			companyInfo.companyAddress = source.readString();
			companyInfo.fox = source.readString();
			companyInfo.email = source.readString();
			companyInfo.scope = (Integer) source.readValue(CompanyInfo.class.getClassLoader());
			companyInfo.longitude = (Double) source.readValue(CompanyInfo.class.getClassLoader());
			companyInfo.latitude = (Double) source.readValue(CompanyInfo.class.getClassLoader());
			// companyType travels as an int, 1 for true and 0 for false, and any other value reads
			// back as false.
			companyInfo.companyType = source.readInt() == 1;
			companyInfo.abbreviation = source.readString();
			companyInfo.fzzPhone = source.readString();
			companyInfo.logo = source.readString();
			companyInfo.memo = source.readString();
			companyInfo.areaID = source.readLong();
			return companyInfo;
		}

		@Override
		public CompanyInfo[] newArray(int size) {
			return new CompanyInfo[size];
		}
	};
	/**
	 * Nullable key stored in the company_id column. It is the match key for exists, findByID and
	 * update.
	 */
	public Long id;
	public long created;
	public long updated;
	public String companyName;
	public String manager;
	public String telephone;
	public String mobilePhone;
	public String companyAddress;
	public String fox;
	public String email;
	public Integer scope;
	public Double longitude;
	public Double latitude;
	public boolean companyType;
	public String abbreviation;
	public String fzzPhone;
	public String logo;
	public String memo;
	public long areaID;
	/**
	 * Not written to the parcel or the table, so CREATOR and findByID never restore it.
	 */
	public AreaInfo area;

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
	 * 保存
	 */
	public boolean save() {
		// Inserts a new row with every column and does not first check for an existing company_id;
		// saveOrUpdate does that check. SQLiteDatabase.insert returns -1 on failure, so false
		// means nothing was stored.
		SqliteHelper helper = SqliteHelper.getInstance();
		SQLiteDatabase db = helper.openSqliteDatabase();
		ContentValues values = new ContentValues();
		values.put("company_id", id);
		values.put("created", created);
		values.put("updated", updated);
		values.put("companyName", companyName);
		values.put("manager", manager);
		values.put("telephone", telephone);
		values.put("mobilePhone", mobilePhone);
		values.put("companyAddress", companyAddress);
		values.put("fox", fox);
		values.put("email", email);
		values.put("scope", scope);
		values.put("longitude", longitude);
		values.put("latitude", latitude);
		// Stored as 1 or 0, matching the == 1 test in findByID.
		values.put("companyType", companyType ? 1 : 0);
		values.put("abbreviation", abbreviation);
		values.put("fzzPhone", fzzPhone);
		values.put("logo", logo);
		values.put("memo", memo);
		values.put("areaID", areaID);
		return db.insert("t_companyinfo", null, values) != -1;
	}

	/**
	 * Counts rows with the given company_id and reports true only when the count is exactly one.
	 * Zero rows or several matching rows give false, which sends saveOrUpdate to save.
	 */
	public static boolean exists(Long companyID) {
		SqliteHelper helper = SqliteHelper.getInstance();
		SQLiteDatabase db = helper.openSqliteDatabase();
		// The id is bound as a string argument; for a null Long, String.valueOf yields the text
		// "null".
		Cursor cursor = db.rawQuery("select count(*) from t_companyinfo where "
				+ "company_id = ? ", new String[] {String.valueOf(companyID)});
		try {
			if (cursor.moveToNext()) {
				return cursor.getInt(0) == 1;
			}
		} finally {
			// Closed in finally so the cursor is released both on the return path and when an
			// exception escapes.
			cursor.close();
		}
		return false;
	}

	/**
	 * Builds an object from the first matching row, or returns null when no row matches. Each
	 * column is looked up by name, so the column order of the table does not matter.
	 */
	public static CompanyInfo findByID(Long companyID) {
		SqliteHelper helper = SqliteHelper.getInstance();
		SQLiteDatabase db = helper.openSqliteDatabase();
		Cursor cursor = db.rawQuery("select * from t_companyinfo where "
				+ "company_id = ? ", new String[] {String.valueOf(companyID)});
		try {
			if (cursor.moveToNext()) {
				CompanyInfo companyInfo = new CompanyInfo();
				companyInfo.id = cursor.getLong(cursor.getColumnIndex("company_id"));
				companyInfo.created = cursor.getLong(cursor.getColumnIndex("created"));
				companyInfo.updated = cursor.getLong(cursor.getColumnIndex("updated"));
				companyInfo.companyName = cursor.getString(cursor.getColumnIndex("companyName"));
				companyInfo.manager = cursor.getString(cursor.getColumnIndex("manager"));
				companyInfo.telephone = cursor.getString(cursor.getColumnIndex("telephone"));
				companyInfo.mobilePhone = cursor.getString(cursor.getColumnIndex("mobilePhone"));
				companyInfo.companyAddress = cursor.getString(cursor.getColumnIndex("companyAddress"));
				companyInfo.fox = cursor.getString(cursor.getColumnIndex("fox"));
				companyInfo.email = cursor.getString(cursor.getColumnIndex("email"));
				// getInt and getDouble return primitives that are boxed into scope, longitude and
				// latitude, so on this path they always come back non-null, unlike the parcel
				// path.
				companyInfo.scope = cursor.getInt(cursor.getColumnIndex("scope"));
				companyInfo.longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
				companyInfo.latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
				companyInfo.companyType = cursor.getInt(cursor.getColumnIndex("companyType")) == 1;
				companyInfo.abbreviation = cursor.getString(cursor.getColumnIndex("abbreviation"));
				companyInfo.fzzPhone = cursor.getString(cursor.getColumnIndex("fzzPhone"));
				companyInfo.logo = cursor.getString(cursor.getColumnIndex("logo"));
				companyInfo.memo = cursor.getString(cursor.getColumnIndex("memo"));
				companyInfo.areaID = cursor.getLong(cursor.getColumnIndex("areaID"));
				return companyInfo;
			}
		} finally {
			cursor.close();
		}
		return null;
	}

	/**
	 * Rewrites every column, company_id included, of the row whose company_id equals id. It
	 * returns true only when exactly one row changed, so both no match and duplicate rows yield
	 * false.
	 */
	public boolean update() {
		SqliteHelper helper = SqliteHelper.getInstance();
		SQLiteDatabase db = helper.openSqliteDatabase();
		ContentValues values = new ContentValues();
		values.put("company_id", id);
		values.put("created", created);
		values.put("updated", updated);
		values.put("companyName", companyName);
		values.put("manager", manager);
		values.put("telephone", telephone);
		values.put("mobilePhone", mobilePhone);
		values.put("companyAddress", companyAddress);
		values.put("fox", fox);
		values.put("email", email);
		values.put("scope", scope);
		values.put("longitude", longitude);
		values.put("latitude", latitude);
		values.put("companyType", companyType ? 1 : 0);
		values.put("abbreviation", abbreviation);
		values.put("fzzPhone", fzzPhone);
		values.put("logo", logo);
		values.put("memo", memo);
		values.put("areaID", areaID);
		String where = "company_id = ?";
		String args[] = {String.valueOf(id)};
		return db.update("t_companyinfo", values, where, args) == 1;
	}

	/**
	 * Takes update only when exists finds exactly one row for id; otherwise it inserts. The check
	 * and the write are two separate statements.
	 */
	public boolean saveOrUpdate() {
		if (exists(id)) {
			return update();
		} else {
			return save();
		}
	}
}
