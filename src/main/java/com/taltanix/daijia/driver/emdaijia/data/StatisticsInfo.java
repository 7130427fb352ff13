/*
 * Keeps a driver's income and task counts for today, yesterday and this month in the SQLite table
 * t_statisticsinfo, with rows keyed by driverId. saveOrUpdate() asks exists() which path to take,
 * then either inserts a new row through save() or overwrites the six figures through update().
 * findOne() reads the first row for a driver into a new instance, or returns an instance holding
 * zeros when there is none. Each write runs in its own transaction; a failure is printed and
 * rolled back rather than thrown to the caller.
 */
package com.taltanix.daijia.driver.emdaijia.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.driver.emdaijia.db.SqliteHelper;

public class StatisticsInfo {
    public int id;
    public double todayIncome;
    public int todayTasks;
    public double yesterdayIncome;
    public int yesterdayTasks;
    public double thisMonthIncome;
    public int thisMonthTasks;
    /**
     * Key for update(), exists() and findOne(); it must be set before any of them is called on an
     * instance.
     */
    public long driverId;

    /**
     * Always inserts, even when a row for this driverId already exists; saveOrUpdate() is the path
     * that checks first.
     */
    public void save() {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        db.beginTransaction();

        try {
            ContentValues values = new ContentValues();
            values.put("todayIncome", todayIncome);
            values.put("todayTasks", todayTasks);
            values.put("yesterdayIncome", yesterdayIncome);
            values.put("yesterdayTasks", yesterdayTasks);
            values.put("thisMonthIncome", thisMonthIncome);
            values.put("thisMonthTasks", thisMonthTasks);
            values.put("driverId", driverId);

            db.insert("t_statisticsinfo", null, values);
            db.setTransactionSuccessful();

        } catch (Exception e) {
            System.out.print("StatisticsInfo e:" + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * driverId is used only as the filter and is left out of the values, so the row keeps its id
     * and driverId; when no row matches, nothing is written and no error is raised.
     */
    public void update() {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("todayIncome", todayIncome);
            values.put("todayTasks", todayTasks);
            values.put("yesterdayIncome", yesterdayIncome);
            values.put("yesterdayTasks", yesterdayTasks);
            values.put("thisMonthIncome", thisMonthIncome);
            values.put("thisMonthTasks", thisMonthTasks);

            db.update("t_statisticsinfo", values, "driverId = ? ", new String[]{String.valueOf(driverId)});
            db.setTransactionSuccessful();

        } catch (Exception e) {
            System.out.print("StatisticsInfo e:" + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    public void saveOrUpdate() {
        // A row count of 0 for this driverId leads to an insert; a count of 1 leads to an update
        // of that row.
        if (!exists()) {
            save();
        } else {
            update();
        }
    }

    /**
     * Counts the rows for this driverId and returns true when the count is 1; an empty result or a
     * count of 0 gives false.
     */
    public boolean exists() {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        Cursor cursor = db.rawQuery("select count(*) from t_statisticsinfo where driverId = ?", new String[]{String.valueOf(driverId)});
        try {
            if (cursor.moveToFirst()) {
                return cursor.getInt(0) == 1;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Binds the driver id as text, for example 42 becomes "42"; a null argument becomes the text
     * "null".
     */
    public static StatisticsInfo findOne(Long driverId) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        // The cursor reads columns by name below, so the order of this list does not affect which
        // field gets which value.
        String[] projection = {
                "id",                   // 0
                "todayIncome",
                "todayTasks",
                "yesterdayIncome",
                "yesterdayTasks",
                "thisMonthIncome",
                "thisMonthTasks",
                "driverId",
        };

        Cursor cursor = db.query("t_statisticsinfo", projection, "driverId = ?", new String[]{String.valueOf(driverId)}, null, null, null);
        StatisticsInfo statisticsInfo = null;
        try {
            // Only the first matching row is read.
            if (cursor.moveToNext()) {
                statisticsInfo = new StatisticsInfo();
                statisticsInfo.id = cursor.getInt(cursor.getColumnIndex("id"));
                statisticsInfo.todayIncome = cursor.getDouble(cursor.getColumnIndex("todayIncome"));
                statisticsInfo.todayTasks = cursor.getInt(cursor.getColumnIndex("todayTasks"));
                statisticsInfo.yesterdayIncome = cursor.getDouble(cursor.getColumnIndex("yesterdayIncome"));
                statisticsInfo.yesterdayTasks = cursor.getInt(cursor.getColumnIndex("yesterdayTasks"));
                statisticsInfo.thisMonthIncome = cursor.getDouble(cursor.getColumnIndex("thisMonthIncome"));
                statisticsInfo.thisMonthTasks = cursor.getInt(cursor.getColumnIndex("thisMonthTasks"));
                statisticsInfo.driverId = cursor.getLong(cursor.getColumnIndex("driverId"));
            }
        } finally {
            cursor.close();
        }
        // The default instance has driverId 0, not the requested id, so a caller that fills it in
        // and saves must set driverId first or the row will be keyed on 0.
        if (statisticsInfo == null) {
            statisticsInfo = new StatisticsInfo();
        }
        return statisticsInfo;
    }
}
