/*
 * Holds one errand-order pricing band and copies it to and from a Parcel and the local SQLite
 * table t_paotuipriceinfo. writeToParcel and CREATOR must read and write the fields in the same
 * order. The column names used by save must match those read back by queryByOrderId and queryAll.
 * Every database method gets its connection from the SqliteHelper singleton, and none of them
 * closes the database. Rows are read and deleted by orderId and checked for presence by price_id.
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

/***
 * 跑腿计价信息
 */
public class PaoTuiPriceInfo implements Parcelable {

	/**
	 * Stored in the price_id column, which exists matches against. Several bands can share it,
	 * since it identifies a group of pricing rows.
	 */
	public long priceId;// 一组计价信息的id

	/**
	 * Key used by queryByOrderId and deleteByOrderID to select or remove all bands of one order.
	 */
	public long orderId;// 计价信息所属的订单ID

	/**
	 * ID
	 */
	public long id;

	/**
	 * 计价开始时间,在价格表里指定了一天里价格不同的时间范围
	 */
	public int startHour;
	/**
	 * Together with startHour, gives the start of the band's time of day, for example 22 and 0 for
	 * 22:00.
	 */
	public int startMinute;

	/**
	 * 计价结束时间
	 */
	public int endHour;
	/**
	 * Together with endHour, gives the end of the band's time of day.
	 */
	public int endMinute;

	/**
	 * 此范围的起步价格
	 */
	public double cost;

	/**
	 * 起步里程
	 */
	public double qblc;

	/**
	 * 免费等待时间
	 */
	public int mfdhsj;
	/**
	 * 单位等待时间
	 */
	public int dhsjUnit;

	/**
	 * 等待时间阈值
	 */
	public int dhsjThresholdt;

	/**
	 * 等待时间价格
	 */
	public double dhsjCost;

	/**
	 * 单位公里
	 */
	public double djglUnit;

	/**
	 * 公里阈值
	 */
	public double djglThresholdt;
	/**
	 * 公里价格 .
	 */
	public double djglCost;

	/**
	 * 起步时间
	 */
	public double qbsj;

	/**
	 * 单位时间
	 */
	public double djsjUnit;

	/**
	 * 时间阈值
	 */
	public double djsjThresholdt;

	/**
	 * 时间价格
	 */
	public double djsjCost;

	/**
	 * 立即等待按步骤计算的订单的总价
	 */
	public double dhsjAtonceCost;

	/**
	 * 更多分段信息
	 */
	public List<PaoTuiDistancePriceInfo> chargeStartDistances;

	@Override
	public int describeContents() {
		// Zero means the parcel carries no file descriptors.
		return 0;
	}

	/**
	 * The write order here is a contract with createFromParcel. Adding, removing or reordering a
	 * field in only one of the two shifts every later value, for example reading a long as two
	 * ints.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.priceId);
		dest.writeLong(this.orderId);
		dest.writeLong(this.id);
		dest.writeInt(startHour);
		dest.writeInt(startMinute);
		dest.writeInt(endHour);
		dest.writeInt(endMinute);
		dest.writeDouble(cost);
		dest.writeDouble(qblc);
		dest.writeInt(mfdhsj);
		dest.writeInt(dhsjUnit);
		dest.writeInt(dhsjThresholdt);
		dest.writeDouble(dhsjCost);
		dest.writeDouble(djglUnit);
		dest.writeDouble(djglThresholdt);
		dest.writeDouble(djglCost);
		dest.writeDouble(qbsj);
		dest.writeDouble(djsjUnit);
		dest.writeDouble(djsjThresholdt);
		dest.writeDouble(djsjCost);
		dest.writeDouble(dhsjAtonceCost);
	}

	/**
	 * Rebuilds an instance by reading the values back in exactly the order writeToParcel wrote
	 * them.
	 */
	public static final Creator<PaoTuiPriceInfo> CREATOR = new Creator<PaoTuiPriceInfo>() {
		@Override
		public PaoTuiPriceInfo createFromParcel(Parcel source) {
			// Starts from default field values and then overwrites each written field in sequence.
			PaoTuiPriceInfo price = new PaoTuiPriceInfo();
			price.priceId = source.readLong();
			price.orderId = source.readLong();
			price.id = source.readLong();
			price.startHour = source.readInt();
			price.startMinute = source.readInt();
			price.endHour = source.readInt();
			price.endMinute = source.readInt();
			price.cost = source.readDouble();
			price.qblc = source.readDouble();
			price.mfdhsj = source.readInt();
			price.dhsjUnit = source.readInt();
			price.dhsjThresholdt = source.readInt();
			price.dhsjCost = source.readDouble();
			price.djglUnit = source.readDouble();
			price.djglThresholdt = source.readDouble();
			price.djglCost = source.readDouble();
			price.qbsj = source.readDouble();
			price.djsjUnit = source.readDouble();
			price.djsjThresholdt = source.readDouble();
			price.djsjCost = source.readDouble();
			price.dhsjAtonceCost = source.readDouble();
			return price;
		}

		@Override
		public PaoTuiPriceInfo[] newArray(int size) {
			// Only allocates the array; the Parcel framework fills the slots.
			return new PaoTuiPriceInfo[size];
		}
	};

	/***
	 * 保存此计价
	 * 
	 * @return true if success,otherwise false
	 */
	public boolean save() {
		// The shared helper supplies the open connection. It is not closed here, so other callers
		// can keep using it.
		SqliteHelper sqliteHelper = SqliteHelper.getInstance();
		SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
		ContentValues values = new ContentValues();
		// priceId goes to the column price_id, while every other key is the field's own name; the
		// two query methods read the same names.
		values.put("price_id", priceId);
		values.put("orderId", orderId);
		values.put("id", id);
		values.put("startHour", startHour);
		values.put("startMinute", startMinute);
		values.put("endHour", endHour);
		values.put("endMinute", endMinute);
		values.put("cost", cost);
		values.put("qblc", qblc);
		values.put("mfdhsj", mfdhsj);
		values.put("dhsjUnit", dhsjUnit);
		values.put("dhsjThresholdt", dhsjThresholdt);
		values.put("dhsjCost", dhsjCost);
		values.put("djglUnit", djglUnit);
		values.put("djglThresholdt", djglThresholdt);
		values.put("djglCost", djglCost);
		values.put("qbsj", qbsj);
		values.put("djsjUnit", djsjUnit);
		values.put("djsjThresholdt", djsjThresholdt);
		values.put("djsjCost", djsjCost);
		values.put("dhsjAtonceCost", dhsjAtonceCost);
		// Always inserts a new row without first consulting exists. Any protection against
		// duplicate rows would have to come from the table definition.
		long res = db.insert("t_paotuipriceinfo", null, values);
		// SQLiteDatabase.insert returns the new row id, for example 5 giving true, or -1 on error
		// giving false.
		return res != -1;
	}

	/**
	 * 判断此价格的信息此前是否已经保存过
	 * 
	 * @param priceID 记录的ID
	 * @return true 如果存在已保存过
	 */
	public static boolean exists(Long priceID) {
		SqliteHelper sqliteHelper = SqliteHelper.getInstance();
		SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
		// count(*) always yields exactly one row, even when nothing matches, so the result comes
		// from that row's value.
		String sql = "select count(*) from t_paotuipriceinfo where price_id = ? ";
		// The boxed argument is turned into text by String.valueOf, so a null priceID is bound as
		// the string "null".
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(priceID) });
		try {
			// The loop body returns on the first row, so at most one iteration runs. A count of 2
			// gives true and 0 gives false.
			while (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				return count > 0;
			}
			// Reached only if the cursor has no rows at all.
			return false;
		} finally {
			// The cursor is closed in finally, which also runs after the return inside the loop.
			cursor.close();
		}
	}

	/**
	 * Builds one object per row whose orderId matches, in the order the cursor returns them. The
	 * result is an empty list when nothing matches.
	 */
	public static List<PaoTuiPriceInfo> queryByOrderId(long orderId) {
		SqliteHelper sqliteHelper = SqliteHelper.getInstance();
		SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
		String sql = "select * from t_paotuipriceinfo where orderId = ? ";
		// The long key is passed as a string argument, and SQLite compares it against the stored
		// orderId values.
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(orderId) });

		// Every row is appended at the end, so a LinkedList avoids resizing; callers walk it in
		// sequence.
		List<PaoTuiPriceInfo> prices = new LinkedList<>();
		try {
			while (cursor.moveToNext()) {
				PaoTuiPriceInfo priceInfo = new PaoTuiPriceInfo();
				// getColumnIndex returns -1 for a missing column, so each name here must match a
				// key written by save.
				priceInfo.priceId = cursor.getLong(cursor.getColumnIndex("price_id"));
				priceInfo.orderId = cursor.getLong(cursor.getColumnIndex("orderId"));
				priceInfo.id = cursor.getLong(cursor.getColumnIndex("id"));
				priceInfo.startHour = cursor.getInt(cursor.getColumnIndex("startHour"));
				priceInfo.startMinute = cursor.getInt(cursor.getColumnIndex("startMinute"));
				priceInfo.endHour = cursor.getInt(cursor.getColumnIndex("endHour"));
				priceInfo.endMinute = cursor.getInt(cursor.getColumnIndex("endMinute"));
				priceInfo.cost = cursor.getDouble(cursor.getColumnIndex("cost"));
				priceInfo.qblc = cursor.getDouble(cursor.getColumnIndex("qblc"));
				priceInfo.mfdhsj = cursor.getInt(cursor.getColumnIndex("mfdhsj"));
				priceInfo.dhsjUnit = cursor.getInt(cursor.getColumnIndex("dhsjUnit"));
				priceInfo.dhsjThresholdt = cursor.getInt(cursor.getColumnIndex("dhsjThresholdt"));
				priceInfo.dhsjCost = cursor.getDouble(cursor.getColumnIndex("dhsjCost"));
				priceInfo.djglUnit = cursor.getDouble(cursor.getColumnIndex("djglUnit"));
				priceInfo.djglThresholdt = cursor.getDouble(cursor.getColumnIndex("djglThresholdt"));
				priceInfo.djglCost = cursor.getDouble(cursor.getColumnIndex("djglCost"));
				priceInfo.qbsj = cursor.getDouble(cursor.getColumnIndex("qbsj"));
				priceInfo.djsjUnit = cursor.getDouble(cursor.getColumnIndex("djsjUnit"));
				priceInfo.djsjThresholdt = cursor.getDouble(cursor.getColumnIndex("djsjThresholdt"));
				priceInfo.djsjCost = cursor.getDouble(cursor.getColumnIndex("djsjCost"));
				priceInfo.dhsjAtonceCost = cursor.getDouble(cursor.getColumnIndex("dhsjAtonceCost"));
				prices.add(priceInfo);
			}
		} finally {
			cursor.close();
		}
		return prices;
	}

	/**
	 * Same row mapping as queryByOrderId, but without a filter, so bands of all orders are
	 * returned together.
	 */
	public static List<PaoTuiPriceInfo> queryAll() {
		SqliteHelper sqliteHelper = SqliteHelper.getInstance();
		SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
		String sql = "select * from t_paotuipriceinfo ";
		// A null selection-args array is allowed because the statement has no placeholders.
		Cursor cursor = db.rawQuery(sql, null);

		List<PaoTuiPriceInfo> prices = new LinkedList<>();
		try {
			while (cursor.moveToNext()) {
				PaoTuiPriceInfo priceInfo = new PaoTuiPriceInfo();
				priceInfo.priceId = cursor.getLong(cursor.getColumnIndex("price_id"));
				priceInfo.orderId = cursor.getLong(cursor.getColumnIndex("orderId"));
				priceInfo.id = cursor.getLong(cursor.getColumnIndex("id"));
				priceInfo.startHour = cursor.getInt(cursor.getColumnIndex("startHour"));
				priceInfo.startMinute = cursor.getInt(cursor.getColumnIndex("startMinute"));
				priceInfo.endHour = cursor.getInt(cursor.getColumnIndex("endHour"));
				priceInfo.endMinute = cursor.getInt(cursor.getColumnIndex("endMinute"));
				priceInfo.cost = cursor.getDouble(cursor.getColumnIndex("cost"));
				priceInfo.qblc = cursor.getDouble(cursor.getColumnIndex("qblc"));
				priceInfo.mfdhsj = cursor.getInt(cursor.getColumnIndex("mfdhsj"));
				priceInfo.dhsjUnit = cursor.getInt(cursor.getColumnIndex("dhsjUnit"));
				priceInfo.dhsjThresholdt = cursor.getInt(cursor.getColumnIndex("dhsjThresholdt"));
				priceInfo.dhsjCost = cursor.getDouble(cursor.getColumnIndex("dhsjCost"));
				priceInfo.djglUnit = cursor.getDouble(cursor.getColumnIndex("djglUnit"));
				priceInfo.djglThresholdt = cursor.getDouble(cursor.getColumnIndex("djglThresholdt"));
				priceInfo.djglCost = cursor.getDouble(cursor.getColumnIndex("djglCost"));
				priceInfo.qbsj = cursor.getDouble(cursor.getColumnIndex("qbsj"));
				priceInfo.djsjUnit = cursor.getDouble(cursor.getColumnIndex("djsjUnit"));
				priceInfo.djsjThresholdt = cursor.getDouble(cursor.getColumnIndex("djsjThresholdt"));
				priceInfo.djsjCost = cursor.getDouble(cursor.getColumnIndex("djsjCost"));
				priceInfo.dhsjAtonceCost = cursor.getDouble(cursor.getColumnIndex("dhsjAtonceCost"));
				prices.add(priceInfo);
			}
		} finally {
			// Closing in finally releases the cursor even if a column lookup throws partway
			// through.
			cursor.close();
		}
		return prices;
	}

	/**
	 * 删除指定订单的计费信息
	 * 
	 * @param orderId 订单ID
	 * @return true 如果删除了记录
	 */
	public static boolean deleteByOrderID(long orderId) {
		SqliteHelper sqliteHelper = SqliteHelper.getInstance();
		SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
		// Removes every band of the order in a single statement; the return value is the number of
		// rows deleted.
		int count = db.delete("t_paotuipriceinfo",
				" orderId = ? ", new String[] { String.valueOf(orderId) });
		// False means no row had this orderId. It does not indicate an error.
		return count > 0;
	}
}
