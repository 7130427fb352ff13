/*
 * Keeps driver notices in the local t_noticeInfo table and passes them between components through
 * Parcel. Two identifiers coexist. id is stored in the notice_id column, and exists, update,
 * findOne and saveOrUpdate match on it together with driverId. noticeId is filled from the table's
 * own id column, and findByID looks it up. saveOrUpdate first calls exists to choose between an
 * insert and an update. Every read goes through cursorToNoticeInfo, which keeps the
 * column-to-field mapping in one place.
 */
package com.taltanix.daijia.driver.emdaijia.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.taltanix.daijia.driver.emdaijia.db.SqliteHelper;
import com.google.gson.annotations.Expose;

import java.util.LinkedList;
import java.util.List;

/**
 * 通知信息
 */
public class NoticeInfo implements Parcelable {
	public long   id;
	public String publisher;
	public String title;
	public long   driverId;
    public long updated;  //更新的时间
	public long   created;//创建的时间
	public boolean isRead;  //是否阅读过
	@Expose(deserialize = false,serialize = false)
	public long noticeId;

    public NoticeInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match createFromParcel field for field. isRead travels as an int, 1
        // for true and 0 for false.
        dest.writeLong(id);
        dest.writeLong(noticeId);
        dest.writeLong(created);
        dest.writeLong(updated);
        dest.writeString(title);
        dest.writeString(publisher);
        dest.writeLong(driverId);
        dest.writeInt(isRead? 1 : 0);
    }

    public static final Creator<NoticeInfo>  CREATOR = new Creator<NoticeInfo>() {
        @Override
        public NoticeInfo createFromParcel(Parcel source) {
            NoticeInfo noticeInfo = new NoticeInfo();
            noticeInfo.id = source.readLong();
            noticeInfo.noticeId = source.readLong();
            noticeInfo.created = source.readLong();
            noticeInfo.updated = source.readLong();
            noticeInfo.title = source.readString();
            noticeInfo.publisher = source.readString();
            noticeInfo.driverId = source.readLong();
            noticeInfo.isRead = source.readInt() == 1;
            return noticeInfo;
        }

        @Override
        public NoticeInfo[] newArray(int size) {
            return new NoticeInfo[size];
        }
    };

    /**
     * 保存到数据库
     */
    public boolean save(){
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        // id goes into notice_id. This insert does not set the table's id column.
        values.put("notice_id", id);
        values.put("created", created);
        values.put("updated", updated);
		values.put("title" , title);
        values.put("publisher" , publisher);
        values.put("driverId", driverId);
        values.put("isRead", isRead?1:0);

        // insert returns -1 on failure, so true means a row was added.
        return db.insert("t_noticeInfo", null, values) != -1;
    }

    private static NoticeInfo cursorToNoticeInfo(Cursor cursor) {
        NoticeInfo noticeInfo = new NoticeInfo();
        noticeInfo.id = cursor.getLong(cursor.getColumnIndex("notice_id"));
        // The columns cross over: notice_id feeds id and the row's id column feeds noticeId,
        // mirroring how save stores id.
        noticeInfo.noticeId = cursor.getLong(cursor.getColumnIndex("id"));
        noticeInfo.created = cursor.getLong(cursor.getColumnIndex("created"));
        noticeInfo.updated = cursor.getLong(cursor.getColumnIndex("updated"));
        noticeInfo.title = cursor.getString(cursor.getColumnIndex("title"));
        noticeInfo.publisher = cursor.getString(cursor.getColumnIndex("publisher"));
        noticeInfo.driverId = cursor.getLong(cursor.getColumnIndex("driverId"));
        // Any stored value other than 1 reads as unread.
        noticeInfo.isRead = cursor.getInt(cursor.getColumnIndex("isRead")) == 1;

        return noticeInfo;
    }

    /**
     * 通过本地记录ID 获取NoticeInfo
     */
    public static NoticeInfo findByID(Long noticeID){
        NoticeInfo noticeInfo = null;
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        // Looks up by the local row id, the value held in noticeId rather than in id. Returns null
        // when no row matches.
        Cursor cursor = db.rawQuery("select * from t_noticeInfo where id = ? ", new String[]{String.valueOf(noticeID)});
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

    public boolean update(){
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("created", created);
        values.put("updated",updated);
        values.put("title", title);
        values.put("publisher", publisher);
		values.put("isRead" ,isRead? 1: 0);
        // notice_id and driverId only locate the row and are never changed. The result is true
        // only when exactly one row was updated.
        int affectRow = db.update("t_noticeInfo", values, "notice_id = ? and driverId = ?", new String[]{String.valueOf(id) , String.valueOf(driverId)});
        return affectRow == 1;
    }

    /**
     * 获取指定司机的所有通知，未读在前，按创建时间倒序
     */
    public static List<NoticeInfo> queryAll(long driverId) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        // isRead asc puts 0 (unread) before 1 (read), and each group is newest-created first. So
        // an unread notice created at 100 comes before a read one created at 500.
        Cursor cursor = db.rawQuery("select * from t_noticeInfo where driverId = ? order by isRead asc,created desc", new String[]{String.valueOf(driverId)});
        List<NoticeInfo> list = new LinkedList<>();
        try {
            while (cursor.moveToNext()) {
                NoticeInfo noticeInfo = cursorToNoticeInfo(cursor);
                list.add(noticeInfo);
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return list;
    }


    /**
     *查询未读消息  的数量
     * */
    public static int countNotice(long driverID) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        // count(*) yields one row even when nothing matches, so count is 0 then. The moveToFirst
        // check keeps the default 0 if no row comes back.
        Cursor cursor = db.rawQuery("select count(*) from t_noticeInfo where driverId = ? and isRead = 0 " , new String[]{String.valueOf(driverID)});
        int count = 0;
        try {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } finally {
            cursor.close();
        }
        return count;
    }

	public static boolean exists(Long noticeID , Long driverId){
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        Cursor cursor = db.rawQuery("select * from t_noticeInfo where notice_id = ? and driverId = ?", new String[]{String.valueOf(noticeID) , String.valueOf(driverId)});
        try {
            // True only when exactly one row matches, so no match and two or more matches both
            // give false.
            return cursor.getCount() == 1;
        }finally {
            cursor.close();
        }
    }

    public boolean saveOrUpdate(){
        // Updates when exists finds the notice for this driver, otherwise inserts. The pair (id,
        // driverId) is the match key.
        if (exists(id , driverId)) {
            return update();
        } else {
            return save();
        }
    }

	public static NoticeInfo findOne(long noticeId, Long driverId) {
		NoticeInfo noticeInfo = null;
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
		// Arguments bind in placeholder order: driverId first, then noticeId. noticeId is compared
		// against the notice_id column, which holds the value normally kept in id.
		Cursor cursor = db
				.rawQuery(
						"select * from t_noticeInfo where driverId = ? and notice_id = ?",
						new String[] { String.valueOf(driverId), String.valueOf(noticeId) });
        try{
            while (cursor.moveToNext()) {
				noticeInfo = cursorToNoticeInfo(cursor);
                break;
            }
        }finally {
            if (cursor != null) cursor.close();
        }
		return noticeInfo;
	}
}
