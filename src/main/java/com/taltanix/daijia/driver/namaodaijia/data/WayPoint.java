/*
 * Represents one intermediate stop of an order (address, coordinates, contact name and phone, and
 * its place in the route) and persists it in the SQLite table t_waypoint through SqliteHelper.
 * save inserts a row with the id set by the caller, exists checks for that id, and delete removes
 * it. findByOrderId loads every stop of an order and passes the list to sortIntMethod, so callers
 * receive the stops by ascending sequence. cursorToWayPoint is the single place that maps a result
 * row to an object, so its column names must match those in save.
 */
package com.taltanix.daijia.driver.namaodaijia.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.driver.namaodaijia.db.SqliteHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * 经停点信息
 */
public class WayPoint {
    public long id;
    public String address;
    public double lat;
    public double lng;
    public String contacts;
    /**
     * Position of the stop in the route; sortIntMethod orders by it ascending.
     */
    public int sequence;
    public String phone;
    public long orderId;

    public WayPoint() {
    }

    public boolean save() {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        // The id is supplied by the caller rather than generated here; exists lets callers check
        // for a row with that id before inserting.
        values.put("id", id);
        values.put("address", address);
        values.put("lat", lat);
        values.put("lng", lng);
        values.put("contacts", contacts);
        values.put("sequence", sequence);
        values.put("phone", phone);
        values.put("orderId", orderId);
        return db.insert("t_waypoint", null, values) != -1;
    }


    public static void delete(Long id) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        db.delete("t_wayPoint", "id = ?", new String[]{String.valueOf(id)});
    }


    public static List<WayPoint> findByOrderId(long orderId) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        // Rows are fetched without an ORDER BY; ordering is applied afterwards in Java by
        // sequence.
        Cursor cursor = db.rawQuery("select * from t_waypoint where orderId = ? ", new String[]{String.valueOf(orderId)});
        List<WayPoint> list = new LinkedList<>();
        try {
            while (cursor.moveToNext()) {
                WayPoint wayPoint = cursorToWayPoint(cursor);
                list.add(wayPoint);
            }
        } finally {
            cursor.close();
        }
        // sortIntMethod sorts the list in place and returns the same list object.
        return sortIntMethod(list);
    }

    private static WayPoint cursorToWayPoint(Cursor cursor) {
        WayPoint wayPoint = new WayPoint();
        // Each value is looked up by column name, so the column order of select * does not matter.
        wayPoint.id = cursor.getLong(cursor.getColumnIndex("id"));
        wayPoint.address = cursor.getString(cursor.getColumnIndex("address"));
        wayPoint.lat = cursor.getDouble(cursor.getColumnIndex("lat"));
        wayPoint.lng = cursor.getDouble(cursor.getColumnIndex("lng"));
        wayPoint.contacts = cursor.getString(cursor.getColumnIndex("contacts"));
        wayPoint.sequence = cursor.getInt(cursor.getColumnIndex("sequence"));
        wayPoint.phone = cursor.getString(cursor.getColumnIndex("phone"));
        wayPoint.orderId = cursor.getLong(cursor.getColumnIndex("orderId"));

        return wayPoint;
    }


    public static List<WayPoint> sortIntMethod(List<WayPoint> list) {
        // Collections.sort is stable, so stops with equal sequence keep the order in which the
        // query returned them.
        Collections.sort(list, new Comparator() {
            public int compare(Object o, Object o2) {
                WayPoint wayPoint = (WayPoint) o;
                WayPoint wayPoint1 = (WayPoint) o2;
                // Returns 1, 0 or -1 by comparing sequence, e.g. stops with sequences 3, 1 and 2
                // sort to 1, 2, 3.
                return (wayPoint).sequence > wayPoint1.sequence ? 1 : ((wayPoint).sequence == wayPoint1.sequence ? 0 : -1);
            }
        });
        return list;
    }

    public static boolean exists(Long id) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        // count(*) yields the number of rows with this id, so any value above zero means the stop
        // is already stored.
        Cursor cursor = db.rawQuery("select count(*) from t_waypoint where id = ?", new String[]{String.valueOf(id)});
        boolean ex;
        try {
            if (cursor.moveToNext()) {
                ex = (cursor.getInt(0) > 0);
            } else {
                ex = false;
            }
        } finally {
            cursor.close();
        }

        return ex;
    }
}
