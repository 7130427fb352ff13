/*
 * Stores one distance tier of a price rule in t_distancePriceinfo, linked to its order by orderId
 * and orderType and to its rule by priceID. BaseOrder.getBaseContentValues fills these link fields
 * and calls save. The finder reads back the tiers of one rule. The delete methods clear tiers by
 * order or the whole table.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.driver.namaodaijia.db.SqliteHelper;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class DistancePriceInfo implements Serializable {
	public long orderId;
	/** 订单类型 */
	public String orderType;

	/**
	 * Stored in the column startDistance, with a capital D.
	 */
	public double startdistance;
	public double distance;
	public double money;
	public long priceID;

	/**
	 * Inserts a new row on every call and does not check for an existing one. Returns false only
	 * when insert reports -1.
	 */
	public boolean save() {
		SqliteHelper sqliteHelper = SqliteHelper.getInstance();
		SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
		ContentValues values = new ContentValues();
		values.put("orderId", orderId);
		values.put("startDistance", startdistance);
		values.put("distance", distance);
		values.put("money", money);
		values.put("priceID", priceID);
		values.put("orderType", orderType);
		return db.insert("t_distancePriceinfo", null, values) == -1 ? false
				: true;
	}

	/**
	 * All three keys must match, and orderType is compared as given. Returns an empty list when
	 * nothing matches; the query sets no row order.
	 */
	public static List<DistancePriceInfo> findByOrderIdAndPriceIdAndOrderType(
			Long orderId, Long priceId, String orderType) {
		SqliteHelper sqliteHelper = SqliteHelper.getInstance();
		SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
		Cursor cursor = db
				.rawQuery(
						"select * from t_distancePriceinfo where orderId = ? and priceID = ? and orderType = ?",
						new String[] { String.valueOf(orderId),
								String.valueOf(priceId), orderType });
		List<DistancePriceInfo> distancePriceInfos = new LinkedList<DistancePriceInfo>();

		try {
			DistancePriceInfo distancePriceInfo;
			while (cursor.moveToNext()) {
				distancePriceInfo = new DistancePriceInfo();
				distancePriceInfo.orderId = cursor.getLong(cursor
						.getColumnIndex("orderId"));
				distancePriceInfo.distance = cursor.getDouble(cursor
						.getColumnIndex("distance"));
				distancePriceInfo.money = cursor.getDouble(cursor
						.getColumnIndex("money"));
				distancePriceInfo.priceID = cursor.getLong(cursor
						.getColumnIndex("priceID"));
				distancePriceInfo.startdistance = cursor.getDouble(cursor
						.getColumnIndex("startDistance"));
				distancePriceInfo.orderType = cursor.getString(cursor
						.getColumnIndex("orderType"));
				distancePriceInfos.add(distancePriceInfo);
			}
		} finally {
			cursor.close();
		}
		return distancePriceInfos;
	}

	/**
	 * Deletes the tiers of this order across every priceID and orderType.
	 */
	public static void deleteByOrderId(long orderId) {
		SqliteHelper sqliteHelper = SqliteHelper.getInstance();
		SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
		db.delete("t_distancePriceinfo", "orderId = ?",
				new String[] { String.valueOf(orderId) });

	}

	/**
	 * Removes every tier row for all orders.
	 */
	public static void deleteAll() {
		SqliteHelper sqliteHelper = SqliteHelper.getInstance();
		SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
		db.delete("t_distancePriceinfo", null, null);

	}
}
