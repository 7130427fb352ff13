/*
 * Keeps push notices in the t_noticeInfo table and passes them between components as Parcels,
 * storing hasRead as 1 or 0 in both. saveOrUpdate checks exists by notice_id and then calls update
 * or save. Both of those write the current time into created instead of the field's value. Reads
 * go through cursorToNoticeInfo, which maps one cursor row to an object. countNotice gives the
 * number of unread rows.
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

/**
 * 后台消息推送通知
 */
public class NoticeInfo implements Parcelable {
    //数据库字段notice_id
    public long id;

    //发布时间
    public long created;

    //内容
    public String content;

    //跳转链接
    public String url;

    //是否已读
    public boolean hasRead ;


    /**
     * Reads in the order writeToParcel writes: id, created, content, url, then hasRead as an int
     * where only 1 means true.
     */
    public static final Parcelable.Creator<NoticeInfo> CREATOR = new Parcelable.Creator<NoticeInfo>() {
        public NoticeInfo createFromParcel(Parcel source) {
            NoticeInfo n = new NoticeInfo();
            n.id = source.readLong();
            n.created = source.readLong();
            n.content = source.readString();
            n.url = source.readString();
            n.hasRead = source.readInt() == 1;
            return n;
        }

        public NoticeInfo[] newArray(int size) {
            return new NoticeInfo[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.created);
        dest.writeString(this.content);
        dest.writeString(this.url);
        dest.writeInt(this.hasRead? 1 : 0);
    }

    /**
     * Inserts with notice_id taken from id, so the key is the caller's ID rather than one made by
     * the database. created is stamped with System.currentTimeMillis() rather than this.created.
     * Returns false when insert reports -1.
     */
    public boolean save() {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("notice_id", this.id);
        values.put("created", System.currentTimeMillis());
        values.put("content", this.content);
        values.put("url", this.url);
        values.put("hasRead", this.hasRead ? 1 : 0);
        long noticeInfoID = db.insert("t_noticeInfo",null,values);
        return  noticeInfoID != -1;
    }

    /**
     * Reads the current row without moving the cursor, so callers must first position it on a row.
     * Any hasRead value other than 1 reads as false.
     */
    private static NoticeInfo cursorToNoticeInfo(final Cursor cursor) {
        NoticeInfo noticeInfo = new NoticeInfo();
        noticeInfo.id = cursor.getLong(cursor.getColumnIndex("notice_id"));
        noticeInfo.created = cursor.getLong(cursor.getColumnIndex("created"));
        noticeInfo.content = cursor.getString(cursor.getColumnIndex("content"));
        noticeInfo.url = cursor.getString(cursor.getColumnIndex("url"));
        noticeInfo.hasRead = cursor.getInt(cursor.getColumnIndex("hasRead")) == 1;
        return noticeInfo;
    }



    /**
     * Runs the same query as findOne and returns the first matching row, or null when none match.
     */
    public static NoticeInfo findByID(Long noticeID) {
        final SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        final SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        Cursor cursor = db.rawQuery("select * from t_noticeInfo where notice_id = ? ", new String[] {String.valueOf(noticeID)});
        NoticeInfo noticeInfo = null;
        try {
            while (cursor.moveToNext()){
                noticeInfo = cursorToNoticeInfo(cursor);
                break;
            }
        } finally {
            cursor.close();
        }
        return noticeInfo;
    }

    /**
     * Rewrites content, url, hasRead and a fresh created time on the row whose notice_id equals
     * id. Succeeds only when exactly one row changed.
     */
    public boolean update() {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("content", this.content);
        values.put("url", this.url);
        values.put("created",System.currentTimeMillis());
        values.put("hasRead", this.hasRead ? 1 : 0);
        long effect = db.update("t_noticeInfo", values, "notice_id = ? ", new String[]{String.valueOf(this.id)});
        return effect == 1;
    }


    /**
     * Has no order clause, so rows come back in whatever order SQLite returns them. An empty table
     * gives an empty list.
     */
    public static List<NoticeInfo> queryAll() {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        Cursor cursor = db.rawQuery("select * from t_noticeInfo" , null);
        List<NoticeInfo> list = new LinkedList<>();
        try {
            while (cursor.moveToNext()){
                NoticeInfo noticeInfo = cursorToNoticeInfo(cursor);
                list.add(noticeInfo);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return  list;
    }

    /**
     * count(*) always yields one row, so moveToFirst succeeds and count takes the unread total,
     * for example 3 when three rows have hasRead 0. The default of 0 only stands if no row is
     * returned.
     */
    public static int countNotice() {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        Cursor cursor = db.rawQuery("select count(*) from t_noticeInfo where hasRead = 0 " , null);
        int count = 0;
        try {
            if (cursor.moveToFirst()){
                count = cursor.getInt(0);
            }
        }finally {
            cursor.close();
        }
        return count;
    }

    /**
     * True only when exactly one row matches: zero rows, or two rows with the same notice_id, both
     * give false.
     */
    public static boolean exists(Long noticeID){
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        Cursor cursor = db.rawQuery("select * from t_noticeInfo where notice_id = ? " ,
                new String[]{String.valueOf(noticeID)});
        boolean countFlag = false;
        try {
            countFlag = cursor.getCount() == 1;
        }finally {
            cursor.close();
        }
        return countFlag;
    }

    /**
     * Chooses insert or update by exists, so a notice already stored is overwritten with this
     * object's values, including its hasRead flag.
     */
    public boolean saveOrUpdate(){
        if (exists(this.id)){
            return  update();
        }else {
            return save();
        }
    }

    /**
     * Reads the first row for the ID and stops; returns null when none match.
     */
    public static NoticeInfo findOne(long noticeId){
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        Cursor cursor = db.rawQuery("select * from t_noticeInfo where notice_id = ?" , new String[]{String.valueOf(noticeId)});
        NoticeInfo noticeInfo = null;
        try {
            while (cursor.moveToNext()){
                noticeInfo = cursorToNoticeInfo(cursor);
                break;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return  noticeInfo;
    }
}
