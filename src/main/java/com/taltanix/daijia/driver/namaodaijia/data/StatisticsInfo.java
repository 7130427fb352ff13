/*
 * Stores one driver's income and task counts for today, yesterday and this month in
 * t_statisticsinfo, one row per driverId. saveOrUpdate asks exists() whether the driverId already
 * has a row. It then calls update() to overwrite the six counters, or save() to insert a row that
 * also holds driverId. Both writes run inside a transaction and print errors instead of throwing
 * them. findOne reads a driver's row back or returns a blank object.
 */
package com.taltanix.daijia.driver.namaodaijia.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.driver.namaodaijia.db.SqliteHelper;

/**
 * 报表对象
 */
public class StatisticsInfo {
	public int id;
	public double todayIncome;
	public int todayTasks;
	public double yesterdayIncome;
	public int yesterdayTasks;
	public double thisMonthIncome;
	public int thisMonthTasks;
	public long driverId;

	public void save() {
		SqliteHelper helper = SqliteHelper.getInstance();
		SQLiteDatabase sdb = helper.openSqliteDatabase();
		sdb.beginTransaction();
		try {
			ContentValues cv = new ContentValues();
			cv.put("todayIncome", todayIncome);
			cv.put("todayTasks", todayTasks);
			cv.put("yesterdayIncome", yesterdayIncome);
			cv.put("yesterdayTasks", yesterdayTasks);
			cv.put("thisMonthIncome", thisMonthIncome);
			cv.put("thisMonthTasks", thisMonthTasks);
			cv.put("driverId", driverId);
			// driverId is stored here because it is the only link between a row and its driver.
			sdb.insert("t_statisticsinfo", null, cv);
			sdb.setTransactionSuccessful();
		} catch (Exception e) {
			// On error the transaction is never marked successful, so endTransaction rolls it back
			// and nothing is inserted.
			System.out.print("StatisticsInfo e:" + e.getMessage());
		} finally {
			sdb.endTransaction();
		}
	}

	public void update() {
		SqliteHelper helper = SqliteHelper.getInstance();
		SQLiteDatabase sdb = helper.openSqliteDatabase();
		sdb.beginTransaction();
		try {
			ContentValues cv = new ContentValues();
			cv.put("todayIncome", todayIncome);
			cv.put("todayTasks", todayTasks);
			cv.put("yesterdayIncome", yesterdayIncome);
			cv.put("yesterdayTasks", yesterdayTasks);
			cv.put("thisMonthIncome", thisMonthIncome);
			cv.put("thisMonthTasks", thisMonthTasks);
			// driverId acts as the key and is left out of the values, so an update never changes
			// it.
			sdb.update("t_statisticsinfo", cv,
					"driverId = ? ",
					new String[] { String.valueOf(driverId) });
			sdb.setTransactionSuccessful();
		} catch (Exception e) {
			System.out.print("StatisticsInfo e:" + e.getMessage());
		} finally {
			sdb.endTransaction();
		}
	}

	public void saveOrUpdate() {
		if (!exists()) {
			save();
		} else {
			update();
		}
	}

	public boolean exists() {
		SqliteHelper helper = SqliteHelper.getInstance();
		SQLiteDatabase sdb = helper.openSqliteDatabase();
		String sql = "select count(*) from t_statisticsinfo where driverId = ?";
		Cursor cur = sdb.rawQuery(sql, new String[] { String.valueOf(driverId) });
		boolean rs = false;
		try {
			if (cur.moveToFirst()) {
				// Only a count of exactly 1 counts as present. For example, driverId 7 with no row
				// gives a count of 0, so saveOrUpdate inserts a row.
				if (cur.getInt(0) == 1) {
					rs = true;
				} else {
					rs = false;
				}
			}
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return rs;
	}

	/**
	 * Queries the listed columns by driverId and fills an object from the first matching row.
	 */
	public static StatisticsInfo findOne(Long driverId) {
		SqliteHelper helper = SqliteHelper.getInstance();
		SQLiteDatabase sdb = helper.openSqliteDatabase();
		String[] cols = new String[] { "id",
				"todayIncome", "todayTasks",
				"yesterdayIncome",
				"yesterdayTasks",
				"thisMonthIncome",
				"thisMonthTasks", "driverId" };
		Cursor cur = sdb.query("t_statisticsinfo", cols,
				"driverId = ?",
				new String[] { String.valueOf(driverId) }, null, null, null);
		StatisticsInfo sy = null;
		try {
			if (cur.moveToNext()) {
				sy = new StatisticsInfo();
				sy.id = cur.getInt(cur.getColumnIndex("id"));
				sy.todayIncome = cur.getDouble(cur
						.getColumnIndex("todayIncome"));
				sy.todayTasks = cur.getInt(cur
						.getColumnIndex("todayTasks"));
				sy.yesterdayIncome = cur.getDouble(cur
						.getColumnIndex("yesterdayIncome"));
				sy.yesterdayTasks = cur.getInt(cur
						.getColumnIndex("yesterdayTasks"));
				sy.thisMonthIncome = cur.getDouble(cur
						.getColumnIndex("thisMonthIncome"));
				sy.thisMonthTasks = cur.getInt(cur
						.getColumnIndex("thisMonthTasks"));
				sy.driverId = cur.getLong(cur
						.getColumnIndex("driverId"));
			}
		} finally {
			cur.close();
		}
		// With no matching row, a blank instance is returned with driverId 0 and zero counters,
		// not the requested id. A caller that saves it has to set driverId first.
		if (sy == null)
			sy = new StatisticsInfo();
		return sy;
	}

}
