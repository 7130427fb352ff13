/*
 * Holds one price rule tied to an order and moves it two ways: through an Android Parcel via
 * CREATOR and writeToParcel, and into the SQLite table t_priceinfo through the helper's shared
 * database. The parcel side writes and reads the fields in one fixed order. The table side stores
 * the same scalar fields, finds a single rule by price_id and groups rules by orderId.
 * saveOrUpdate chooses between insert and update by first counting matching rows. queryByOrderID
 * and deleteByOrderID act on all rules of one order at once. chargeStartDistances travels only in
 * the parcel, and no database method reads or writes it.
 */
package com.taltanix.daijia.driver.namaodaijia.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.taltanix.daijia.driver.namaodaijia.db.SqliteHelper;

import java.util.LinkedList;
import java.util.List;

public class PriceInfo implements Parcelable {

	public long id;
	public int startHour;
	public int startMinute;
	public int endHour;
	public int endMinute;
	public double cost;
	public long orderId;
	public double qblc;// 起步公里数
	public int mfdhsj;
	public int dhsjUnit;
	public int dhsjThresholdt;
	public double dhsjCost;
	public double djglUnit;// 超出里程单位百米（分钟）
	public double djglThresholdt; // 等候里程累计百米/分钟
	public double djglCost; // 等候里程费用／价
	public double qbsj;// 起步时间
	public double djsjUnit;// 超出时间单位（元／分钟）
	public double djsjThresholdt; // 等候时间累计值（分）
	public double djsjCost; // 超出时间收费
	public double dhsjAtonceCost;// 等候时间立即生效的钱
	/**
	 * Only the parcel carries this list, so rules loaded from the table leave it null.
	 */
	public List<DistancePriceInfo> chargeStartDistances;

	/**
	 * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them.
	 * Adding, removing or reordering a field on one side but not the other shifts every later
	 * value; for example, an extra int written before cost would make cost and everything after it
	 * read the wrong data.
	 */
	public static final Parcelable.Creator<PriceInfo> CREATOR = new Parcelable.Creator<PriceInfo>() {
		@Override
		public PriceInfo createFromParcel(Parcel source) {
			PriceInfo t = new PriceInfo();
			t.id = source.readLong();
			t.startHour = source.readInt();
			t.startMinute = source.readInt();
			t.endHour = source.readInt();
			t.endMinute = source.readInt();
			t.cost = source.readDouble();
			t.orderId = source.readLong();
			t.qblc = source.readDouble(); // 起步公里数
			t.mfdhsj = source.readInt();
			t.dhsjUnit = source.readInt();
			t.dhsjThresholdt = source.readInt();
			t.dhsjCost = source.readDouble();
			t.djglUnit = source.readDouble(); // 超出里程单位百米（分钟）
			t.djglThresholdt = source.readDouble(); // 等候里程累计百米/分钟
			t.djglCost = source.readDouble(); // 等候里程费用／价
			t.qbsj = source.readDouble(); // 起步时间
			t.djsjUnit = source.readDouble(); // 超出时间单位（元／分钟）
			t.djsjThresholdt = source.readDouble(); // 等候时间累计值（分）
			t.djsjCost = source.readDouble(); // 超出时间收费
			t.dhsjAtonceCost = source.readDouble();
			// readArrayList needs the element class loader to rebuild the DistancePriceInfo
			// entries. A null list written by writeList comes back as null rather than as an empty
			// list.
			t.chargeStartDistances = source.readArrayList(DistancePriceInfo.class.getClassLoader());
			return t;
		}

		@Override
		public PriceInfo[] newArray(int size) {
			return new PriceInfo[size];
		}
	};

	@Override
	public String toString() {
		return "PriceInfo{" +
				"id=" + id +
				", startHour=" + startHour +
				", startMinute=" + startMinute +
				", endHour=" + endHour +
				", endMinute=" + endMinute +
				", cost=" + cost +
				", orderId=" + orderId +
				", qblc=" + qblc +
				", mfdhsj=" + mfdhsj +
				", dhsjUnit=" + dhsjUnit +
				", dhsjThresholdt=" + dhsjThresholdt +
				", dhsjCost=" + dhsjCost +
				", djglUnit=" + djglUnit +
				", djglThresholdt=" + djglThresholdt +
				", djglCost=" + djglCost +
				", qbsj=" + qbsj +
				", djsjUnit=" + djsjUnit +
				", djsjThresholdt=" + djsjThresholdt +
				", djsjCost=" + djsjCost +
				", dhsjAtonceCost=" + dhsjAtonceCost +
				", chargeStartDistances=" + chargeStartDistances +
				'}';
	}

	@Override
	public int describeContents() {
		// Zero means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.id);
		dest.writeInt(this.startHour);
		dest.writeInt(this.startMinute);
		dest.writeInt(this.endHour);
		dest.writeInt(this.endMinute);
		dest.writeDouble(this.cost);
		dest.writeLong(this.orderId);
		dest.writeDouble(this.qblc);
		dest.writeInt(this.mfdhsj);
		dest.writeInt(this.dhsjUnit);
		dest.writeInt(this.dhsjThresholdt);
		dest.writeDouble(this.dhsjCost);
		dest.writeDouble(this.djglUnit);
		dest.writeDouble(this.djglThresholdt);
		dest.writeDouble(this.djglCost);
		dest.writeDouble(this.qbsj);
		dest.writeDouble(this.djsjUnit);
		dest.writeDouble(this.djsjThresholdt);
		dest.writeDouble(this.djsjCost);
		dest.writeDouble(this.dhsjAtonceCost);
		// Written last, to match the last read in createFromParcel.
		dest.writeList(this.chargeStartDistances);
	}


	// DB operate
	public boolean save() {
		// Always inserts a new row and never checks whether the price_id is already there;
		// saveOrUpdate is the path that makes that check first.
		SqliteHelper helper = SqliteHelper.getInstance();
		SQLiteDatabase sdb = helper.openSqliteDatabase();
		ContentValues cv = new ContentValues();
		// The object's id goes into price_id, the column that exists, findByID and update all
		// filter on.
		cv.put("price_id", id);
		cv.put("startHour", startHour);
		cv.put("startMinute", startMinute);
		cv.put("endHour", endHour);
		cv.put("endMinute", endMinute);
		cv.put("cost", cost);
		cv.put("orderId", orderId);
		cv.put("qblc", qblc);
		cv.put("mfdhsj", mfdhsj);
		cv.put("dhsjUnit", dhsjUnit);
		cv.put("dhsjThresholdt", dhsjThresholdt);
		cv.put("dhsjCost", dhsjCost);
		cv.put("djglUnit", djglUnit);
		cv.put("djglThresholdt", djglThresholdt);
		cv.put("djglCost", djglCost);
		cv.put("qbsj", qbsj);
		cv.put("djsjUnit", djsjUnit);
		cv.put("djsjThresholdt", djsjThresholdt);
		cv.put("djsjCost", djsjCost);
		cv.put("dhsjAtonceCost", dhsjAtonceCost);
		long r = sdb.insert("t_priceinfo", null, cv);
		// insert reports failure as -1, so any other returned row id counts as success.
		return r != -1;
	}
	
	/**
	 * Counts the rows with the given price_id and returns true for any count above zero. The
	 * result stays false if the cursor yields no row at all.
	 */
	public static boolean exists(Long id) {
		SqliteHelper helper = SqliteHelper.getInstance();
		SQLiteDatabase sdb = helper.openSqliteDatabase();
		String sql = "select count(*) from t_priceinfo where price_id = ? ";
		Cursor cur = sdb.rawQuery(sql, new String[] { String.valueOf(id) });
		boolean rs = false;
		try {
			if (cur.moveToNext()) {
				if (cur.getInt(0) > 0) {
					rs = true;
				} else {
					rs = false;
				}
			}
		} finally {
			cur.close();
		}
		return rs;
	}
	
	/**
	 * Loads the first row with that price_id, or returns null when no row matches; the list field
	 * stays null either way.
	 */
	public static PriceInfo findByID(Long id) {
		SqliteHelper helper = SqliteHelper.getInstance();
		SQLiteDatabase sdb = helper.openSqliteDatabase();
		String sql = "select * from t_priceinfo where price_id = ? ";
		Cursor cur = sdb.rawQuery(sql, new String[] { String.valueOf(id) });
		PriceInfo pi = null;
		try {
			if (cur.moveToNext()) {
				pi = new PriceInfo();
				pi.id = cur.getLong(cur.getColumnIndex("price_id"));
				pi.startHour = cur.getInt(cur
						.getColumnIndex("startHour"));
				pi.startMinute = cur.getInt(cur
						.getColumnIndex("startMinute"));
				pi.endHour = cur.getInt(cur
						.getColumnIndex("endHour"));
				pi.endMinute = cur.getInt(cur
						.getColumnIndex("endMinute"));
				pi.cost = cur.getDouble(cur.getColumnIndex("cost"));
				pi.orderId = cur.getLong(cur
						.getColumnIndex("orderId"));
				pi.qblc = cur.getDouble(cur
						.getColumnIndex("qblc")); // 起步公里数
				pi.mfdhsj = cur.getInt(cur.getColumnIndex("mfdhsj"));
				pi.dhsjUnit = cur.getInt(cur
						.getColumnIndex("dhsjUnit"));
				pi.dhsjThresholdt = cur
						.getInt(cur
								.getColumnIndex("dhsjThresholdt"));
				pi.dhsjCost = cur.getDouble(cur
						.getColumnIndex("dhsjCost"));
				pi.djglUnit = cur.getDouble(cur
						.getColumnIndex("djglUnit")); // 超出里程单位百米（分钟）
				pi.djglThresholdt = cur
						.getDouble(cur
								.getColumnIndex("djglThresholdt")); // 等候里程累计百米/分钟
				pi.djglCost = cur.getDouble(cur
						.getColumnIndex("djglCost")); // 等候里程费用／价
				pi.qbsj = cur.getDouble(cur
						.getColumnIndex("qbsj")); // 起步时间
				pi.djsjUnit = cur.getDouble(cur
						.getColumnIndex("djsjUnit")); // 超出时间单位（元／分钟）
				pi.djsjThresholdt = cur
						.getDouble(cur
								.getColumnIndex("djsjThresholdt")); // 等候时间累计值（分）
				pi.djsjCost = cur.getDouble(cur
						.getColumnIndex("djsjCost")); // 超出时间收费
				pi.dhsjAtonceCost = cur.getDouble(cur
						.getColumnIndex("dhsjAtonceCost"));
			}
		} finally {
			// Closing in finally releases the cursor even if reading a column throws.
			cur.close();
		}
		return pi;
	}
	
	/**
	 * Rewrites every stored column of the row keyed by this object's id, including price_id itself
	 * with the same value.
	 */
	public boolean update() {
		SqliteHelper helper = SqliteHelper.getInstance();
		SQLiteDatabase sdb = helper.openSqliteDatabase();
		ContentValues cv = new ContentValues();
		cv.put("price_id", id);
		cv.put("startHour", startHour);
		cv.put("startMinute", startMinute);
		cv.put("endHour", endHour);
		cv.put("endMinute", endMinute);
		cv.put("cost", cost);
		cv.put("orderId", orderId);
		cv.put("qblc", qblc);
		cv.put("mfdhsj", mfdhsj);
		cv.put("dhsjUnit", dhsjUnit);
		cv.put("dhsjThresholdt", dhsjThresholdt);
		cv.put("dhsjCost", dhsjCost);
		cv.put("djglUnit", djglUnit);
		cv.put("djglThresholdt", djglThresholdt);
		cv.put("djglCost", djglCost);
		cv.put("qbsj", qbsj);
		cv.put("djsjUnit", djsjUnit);
		cv.put("djsjThresholdt", djsjThresholdt);
		cv.put("djsjCost", djsjCost);
		cv.put("dhsjAtonceCost", dhsjAtonceCost);
		int i = sdb.update("t_priceinfo", cv,
				"price_id = ?", new String[] { String.valueOf(id) });
		// True only when exactly one row changed. No match gives 0, and two rows sharing the
		// price_id would give 2, so both cases return false.
		return i == 1;
	}
	
	/**
	 * Example: when id 5 is already stored, exists(5) sees a count of 1 and update() runs;
	 * otherwise save() inserts the row. The result is whatever the chosen call returns.
	 */
	public boolean saveOrUpdate(){
		if(exists(id)){
			return update();
		}else{
			return save();
		}
	}
	
	/**
	 * Collects every rule stored for the order in cursor order. When no rule matches, the result
	 * is an empty list, never null.
	 */
	public static List<PriceInfo> queryByOrderID(long orderID) {
		SqliteHelper helper = SqliteHelper.getInstance();
		SQLiteDatabase sdb = helper.openSqliteDatabase();
		String sql = "select * from t_priceinfo where orderId = ? ";
		Cursor cur = sdb.rawQuery(sql, new String[] { String.valueOf(orderID) });
		// pi is replaced by a new object on each pass, so every list entry is a separate instance.
		PriceInfo pi = null;
		List<PriceInfo> pis = new LinkedList<PriceInfo>();
		try {
			while (cur.moveToNext()) {
				pi = new PriceInfo();
				pi.id = cur.getLong(cur.getColumnIndex("price_id"));
				pi.startHour = cur.getInt(cur
						.getColumnIndex("startHour"));
				pi.startMinute = cur.getInt(cur
						.getColumnIndex("startMinute"));
				pi.endHour = cur.getInt(cur
						.getColumnIndex("endHour"));
				pi.endMinute = cur.getInt(cur
						.getColumnIndex("endMinute"));
				pi.cost = cur.getDouble(cur.getColumnIndex("cost"));
				pi.orderId = cur.getLong(cur
						.getColumnIndex("orderId"));
				pi.qblc = cur.getDouble(cur
						.getColumnIndex("qblc")); // 起步公里数
				pi.mfdhsj = cur.getInt(cur.getColumnIndex("mfdhsj"));
				pi.dhsjUnit = cur.getInt(cur
						.getColumnIndex("dhsjUnit"));
				pi.dhsjThresholdt = cur
						.getInt(cur
								.getColumnIndex("dhsjThresholdt"));
				pi.dhsjCost = cur.getDouble(cur
						.getColumnIndex("dhsjCost"));
				pi.djglUnit = cur.getDouble(cur
						.getColumnIndex("djglUnit")); // 超出里程单位百米（分钟）
				pi.djglThresholdt = cur
						.getDouble(cur
								.getColumnIndex("djglThresholdt")); // 等候里程累计百米/分钟
				pi.djglCost = cur.getDouble(cur
						.getColumnIndex("djglCost")); // 等候里程费用／价
				pi.qbsj = cur.getDouble(cur
						.getColumnIndex("qbsj")); // 起步时间
				pi.djsjUnit = cur.getDouble(cur
						.getColumnIndex("djsjUnit")); // 超出时间单位（元／分钟）
				pi.djsjThresholdt = cur
						.getDouble(cur
								.getColumnIndex("djsjThresholdt")); // 等候时间累计值（分）
				pi.djsjCost = cur.getDouble(cur
						.getColumnIndex("djsjCost")); // 超出时间收费
				pi.dhsjAtonceCost = cur.getDouble(cur
						.getColumnIndex("dhsjAtonceCost"));
				pis.add(pi);
			}
		} finally {
			cur.close();
		}
		return pis;
	}
	
	/**
	 * Removes all rules of the order. Returns true if at least one row was deleted and false when
	 * the order had none.
	 */
	public static boolean deleteByOrderID(long orderID) {
		SqliteHelper helper = SqliteHelper.getInstance();
		SQLiteDatabase sdb = helper.openSqliteDatabase();
		int i = sdb.delete("t_priceinfo", " orderId = ? ",
				new String[] { String.valueOf(orderID) });
		return i > 0;
	}

}
