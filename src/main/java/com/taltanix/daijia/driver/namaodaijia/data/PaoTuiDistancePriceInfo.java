/*
 * Holds one distance-based price tier in the t_paotuidistancePriceinfo table, keyed by
 * distancePrice_id, and passes it between Android components as a Parcelable. A tier has a start
 * distance, a distance and an amount of money, and belongs to the price group priceID. Rows are
 * written by save, update or saveOrUpdate and read by findByID, queryByPriceID or queryAll.
 * deleteByPriceID clears a whole group. The stored column startDistance maps to the field
 * startdistance.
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

public class PaoTuiDistancePriceInfo implements Parcelable {

	/**
	 * Row key, stored in distancePrice_id. distanceId is a separate column and is never used for
	 * lookups.
	 */
	public long id;
	public double distance;
	public double money;
	public long priceID;
	public long distanceId;
	public double startdistance;
	
	@Override
	public int describeContents() {
		
		return 0;
	}
	
	@Override
	public String toString() {
		
		// The distance field is left out of this text.
		return "distanceId:" + distanceId + "||id:" + id + "||startdistance:" 
				+ startdistance + "||money:" + money + "||priceID:" + priceID + "||";
	}
	
	
	@Override
	public void writeToParcel(Parcel target, int arg1) {
		
		// The parcel order is id, startdistance, distance, money, priceID, distanceId.
		// createFromParcel reads the same sequence, so both sides must change together.
		target.writeLong(id);
		target.writeDouble(startdistance);  //起始公里数
		target.writeDouble(distance);       //公里数
		target.writeDouble(money);          //多少钱
		target.writeLong(priceID);          //属于哪一种价钱分类
		target.writeLong(distanceId);       //每一条公里数对象的id
	}
	
	public static final Parcelable.Creator<PaoTuiDistancePriceInfo> CREATOR = new Creator<PaoTuiDistancePriceInfo>() {
		
		@Override
		public PaoTuiDistancePriceInfo createFromParcel(Parcel source) {
			
			PaoTuiDistancePriceInfo distancePrice = new PaoTuiDistancePriceInfo();
			distancePrice.id = source.readLong();
			distancePrice.startdistance =source.readDouble();
			distancePrice.distance = source.readDouble();
			distancePrice.money = source.readDouble();
			distancePrice.priceID = source.readLong();
			distancePrice.distanceId = source.readLong();
			
			return distancePrice;
		}
		
		@Override
		public PaoTuiDistancePriceInfo[] newArray(int size) {
			
			return new PaoTuiDistancePriceInfo[size];
		}
	};
	
	/**
	 * 保存信息
	 * 
	 * @return
	 */
	public boolean save() {
		
		SqliteHelper helper = SqliteHelper.getInstance();
		SQLiteDatabase db = helper.openSqliteDatabase();
		
		ContentValues values = new ContentValues();
		values.put("distancePrice_id", id);
		values.put("startDistance", startdistance);
		values.put("distance", distance);
		values.put("money", money);
		values.put("priceID", priceID);
		values.put("distanceId", distanceId);
		
		// Any returned row id other than -1 counts as success.
		return db.insert("t_paotuidistancePriceinfo", null, values) == -1 ? false : true;
	}
	
	//判断一个记录在不在
	public static boolean exists(Long distancePriceID) {
		boolean isExists = false;
		
		SqliteHelper helper = SqliteHelper.getInstance();
		SQLiteDatabase db = helper.openSqliteDatabase();
		String sql ="select count(*) from t_paotuidistancePriceinfo where distancePrice_id = ? ";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(distancePriceID)});
		try {
			if(cursor.moveToNext()) {
				// Only a count of exactly 1 gives true. With two or more rows for the id this
				// returns false, and saveOrUpdate then calls save, which adds yet another row.
				if(cursor.getInt(0) == 1) {
					
					isExists = true;
				} else {
					
					isExists = false;
				}
			}
		} finally {
			
			cursor.close();
		}
		
		return isExists;
	}
	
	public static PaoTuiDistancePriceInfo findByID(Long distancePriceID) {
		PaoTuiDistancePriceInfo distancePriceInfo = null;
		
		SqliteHelper helper = SqliteHelper.getInstance();
		SQLiteDatabase db = helper.openSqliteDatabase();
		String sql ="select * from t_paotuidistancePriceinfo where distancePrice_id = ? ";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(distancePriceID)});
		try {
			// Only the first matching row is mapped. The result is null when no row exists.
			if (cursor.moveToNext()) {
				
				distancePriceInfo = new PaoTuiDistancePriceInfo();
				distancePriceInfo.id = cursor.getLong(cursor.getColumnIndex("distancePrice_id"));
				distancePriceInfo.distance = cursor.getDouble(cursor.getColumnIndex("distance"));
				distancePriceInfo.money = cursor.getDouble(cursor.getColumnIndex("money"));
				distancePriceInfo.priceID = cursor.getLong(cursor.getColumnIndex("priceID"));
				distancePriceInfo.distanceId = cursor.getLong(cursor.getColumnIndex("distanceId"));
				distancePriceInfo.startdistance = cursor.getDouble(cursor.getColumnIndex("startDistance"));
			}
		} finally {
			
			cursor.close();
		}
		return distancePriceInfo;
	}
	
	/**
	 * 更新信息
	 * 
	 * @return
	 */
	public boolean update() {
		SqliteHelper helper = SqliteHelper.getInstance();
		SQLiteDatabase db = helper.openSqliteDatabase();
		ContentValues values = new ContentValues();
		values.put("distancePrice_id", id);
		values.put("startDistance", startdistance);
		values.put("distance", distance);
		values.put("money", money);
		values.put("priceID", priceID);
		values.put("distanceId", distanceId);
		String whereClause = "distancePrice_id = ?";// 更新条件
		String[] whereArgs = { String.valueOf(id) };
		// True only if exactly one row changed. When no row matches, the result is false and
		// nothing is inserted.
		return db.update("t_paotuidistancePriceinfo", values, whereClause, whereArgs) == 1;
	}
	
	public boolean saveOrUpdate() {
		
		// Runs as two separate statements. See exists for how duplicate rows affect which branch
		// is taken.
		return exists(id) ? update() : save();
	}
	
	/**
	 * 根据priceID查询
	 * 
	 * @return
	 */
	public static List<PaoTuiDistancePriceInfo> queryByPriceID(long priceID) {
		
		SqliteHelper helper = SqliteHelper.getInstance();
		SQLiteDatabase db = helper.openSqliteDatabase();
		// Sorted by distancePrice_id ascending, so tiers with ids 9, 3 and 5 come back as 3, 5, 9.
		// An unknown priceID gives an empty list.
		String sql ="select * from t_paotuidistancePriceinfo where priceID = ? order by distancePrice_id asc ";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(priceID)});
		List<PaoTuiDistancePriceInfo> priceInfos = new LinkedList<PaoTuiDistancePriceInfo>();
		try {
			while (cursor.moveToNext()) {
				PaoTuiDistancePriceInfo distancePriceInfo = new PaoTuiDistancePriceInfo();
				distancePriceInfo.id = cursor.getLong(cursor.getColumnIndex("distancePrice_id"));
				distancePriceInfo.distance = cursor.getDouble(cursor.getColumnIndex("distance"));
				distancePriceInfo.money = cursor.getDouble(cursor.getColumnIndex("money"));
				distancePriceInfo.priceID = cursor.getLong(cursor.getColumnIndex("priceID"));
				distancePriceInfo.distanceId = cursor.getLong(cursor.getColumnIndex("distanceId"));
				distancePriceInfo.startdistance = cursor.getDouble(cursor.getColumnIndex("startDistance"));
				
				priceInfos.add(distancePriceInfo);
			}
		} finally {
			
			cursor.close();
		}
		return priceInfos;
	}
	
	/**
	 * 查询所有
	 * 
	 * @return
	 */
	public static List<PaoTuiDistancePriceInfo> queryAll() {
		
		SqliteHelper helper = SqliteHelper.getInstance();
		SQLiteDatabase db = helper.openSqliteDatabase();
		// No ORDER BY clause, so rows come back in whatever order SQLite returns.
		String sql ="select * from t_paotuidistancePriceinfo ";
		Cursor cursor = db.rawQuery(sql, null);
		List<PaoTuiDistancePriceInfo> priceInfos = new LinkedList<PaoTuiDistancePriceInfo>();
		try {
			while (cursor.moveToNext()) {
				PaoTuiDistancePriceInfo distancePriceInfo = new PaoTuiDistancePriceInfo();
				distancePriceInfo.id = cursor.getLong(cursor.getColumnIndex("distancePrice_id"));
				distancePriceInfo.distance = cursor.getDouble(cursor.getColumnIndex("distance"));
				distancePriceInfo.money = cursor.getDouble(cursor.getColumnIndex("money"));
				distancePriceInfo.priceID = cursor.getLong(cursor.getColumnIndex("priceID"));
				distancePriceInfo.distanceId = cursor.getLong(cursor.getColumnIndex("distanceId"));
				distancePriceInfo.startdistance = cursor.getDouble(cursor.getColumnIndex("startDistance"));
				
				priceInfos.add(distancePriceInfo);
			}
		} finally {
			
			cursor.close();
		}
		return priceInfos;
	}
	
	/**
	 * 根据priceID删除数据
	 */
	public static void deleteByPriceID(long priceID) {
		SqliteHelper helper = SqliteHelper.getInstance();
		SQLiteDatabase db = helper.openSqliteDatabase();
		String whereClause = "priceID = ?";
		String[] whereArgs = { String.valueOf(priceID) };
		// Removes every tier of the group in one statement. The number of deleted rows is not
		// reported.
		db.delete("t_paotuidistancePriceinfo", whereClause, whereArgs);
	}
}
