/*
 * Stores notices locally in the SQLite table t_noticeInfo and passes them between components as a
 * Parcel. The notice id lives in the notice_id column, and saveOrUpdate calls exists to choose
 * between inserting a new row and rewriting the row with that id. Reads go through
 * cursorToNoticeInfo, which maps one row, while countNotice counts the rows whose hasRead is 0.
 * Both save and update set created to the current device time rather than to the created field.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.taltanix.daijia.driver.namaodaijia.db.SqliteHelper;

import java.util.LinkedList;
import java.util.List;

/**
 * 公告信息
 */
public class NoticeInfo implements Parcelable {
	public long id;         //公告id
	public long created;   //创建时间
	public String content; //内容
	public String url;
	public boolean hasRead; //是否已读

	/**
	 * Maps the cursor's current row, so the caller must already have moved it onto a row that has
	 * the notice_id, created, content, url and hasRead columns.
	 */
	private static NoticeInfo cursorToNoticeInfo(Cursor cursor) {
		NoticeInfo noticeInfo = new NoticeInfo();
        noticeInfo.id = cursor.getLong(cursor.getColumnIndex("notice_id"));
        noticeInfo.created = cursor.getLong(cursor.getColumnIndex("created"));
        noticeInfo.content = cursor.getString(cursor.getColumnIndex("content"));
        noticeInfo.url = cursor.getString(cursor.getColumnIndex("url"));
        noticeInfo.hasRead = cursor.getInt(cursor.getColumnIndex("hasRead")) == 1 ? true : false;
		return noticeInfo;
	}

	public NoticeInfo() {

	}

	/**
	 * Reads fields in writeToParcel's order: id, created, content, url, then hasRead as an int
	 * where only 1 means true.
	 */
	public static final Parcelable.Creator<NoticeInfo> CREATOR = new Creator<NoticeInfo>() {

		public NoticeInfo createFromParcel(Parcel source) {
			NoticeInfo noticeInfo = new NoticeInfo();
			noticeInfo.id = source.readLong();
			noticeInfo.created = source.readLong();
			noticeInfo.content = source.readString();
			noticeInfo.url = source.readString();
			noticeInfo.hasRead = source.readInt() == 1 ? true : false;
			return noticeInfo;
		}

		@Override
		public NoticeInfo[] newArray(int size) {
			return new NoticeInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeLong(created);
		dest.writeString(content);
		dest.writeString(url);
		dest.writeInt(hasRead?1:0);
	}

	/**
	 * 保存数据
	 */
	public boolean save() {
		SqliteHelper helper = SqliteHelper.getInstance();
		SQLiteDatabase db = helper.openSqliteDatabase();
		ContentValues values = new ContentValues();
		values.put("notice_id", id);
		// created becomes the time of this insert in milliseconds, so the value held in the
		// created field is not stored.
		values.put("created", System.currentTimeMillis());
        values.put("content", content);
		values.put("url", url);
        values.put("hasRead", hasRead ? 1 : 0);
		// insert returns -1 on failure, which gives false here.
		if(db.insert("t_noticeInfo", null, values) != -1)
			return true;
		else
			return false;
	}

    /**
     * 更新数据
     */
    public boolean update() {
        // Rewrites content, url, created and hasRead of the row whose notice_id equals id. Because
        // created is reset to the current time, it reflects the last save rather than the first.
        // It returns true only when exactly one row changed.
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("content", content);
        values.put("url", url);
        values.put("created", System.currentTimeMillis());
        values.put("hasRead", hasRead ? 1 : 0);
        if(db.update("t_noticeInfo", values, "notice_id = ? ",new String[]{String.valueOf(this.id)}) == 1)
            return true;
        else
            return false;
    }

	public static List<NoticeInfo> queryAll(){
		SqliteHelper helper = SqliteHelper.getInstance();
		SQLiteDatabase db = helper.openSqliteDatabase();
		// Returns all notices in the order SQLite yields, or an empty list when the table is
		// empty.
		String sql = "select * from t_noticeInfo";
		Cursor cursor = db.rawQuery(sql, null);
		List<NoticeInfo> list = new LinkedList<>();
		try {
			while (cursor.moveToNext()) {
				NoticeInfo noticeInfo = cursorToNoticeInfo(cursor);
				list.add(noticeInfo);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}


    public static int countNotice(){
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        // count(*) always yields one row, even on an empty table, so this returns 0 when no notice
        // is unread.
        String sql = "select count(*) from t_noticeInfo where hasRead = 0 ";
        Cursor cursor = db.rawQuery(sql, null);
        int count = 0;
        try {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        }finally {
            cursor.close();
        }
        return count;
    }

	/**
	 * True only when exactly one row has this notice_id; zero or several matches give false.
	 * saveOrUpdate passes its long id boxed, so noticeID is never null on that path.
	 */
	public static boolean exists(Long noticeID) {
		SqliteHelper helper = SqliteHelper.getInstance();
		SQLiteDatabase db = helper.openSqliteDatabase();
		String sql = "select * from t_noticeInfo where notice_id = ? ";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(noticeID) });
		try {
			return cursor.getCount() == 1;
		} finally {
			cursor.close();
		}
	}

	public boolean saveOrUpdate() {
		// Example: with no row for id 42 this inserts through save; with exactly one such row it
		// rewrites that row through update.
		return exists(id) ? update() : save();
	}

    /**
     * 根据公告id查询该对象
     * @param noticeId 公告id
     * @return 当前公告信息
     */
    public static NoticeInfo findOne(long noticeId){
        // Returns the row with this notice_id, or null when none exists.
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        String sql = "select * from t_noticeInfo where notice_id = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(noticeId)});
        NoticeInfo noticeInfo = null;
        try {
            if (cursor.moveToNext()) {
                noticeInfo = cursorToNoticeInfo(cursor);
            }
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return noticeInfo;
    }
}
