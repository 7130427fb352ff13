/*
 * Holds one driver's profile and vehicle details, moves them between Android components as a
 * Parcelable, and stores them in the local SQLite table t_driverinfo, keyed by the driver_id
 * column. The Parcel writer and the CREATOR reader must walk the fields in the same order. save
 * inserts a row, while update and updateBasic rewrite an existing row matched on id. Only
 * updateWorkTypeWorkCar writes the driverJobType and workcar columns, and saveOrUpdate chooses
 * insert or update through exists. findByID rebuilds an instance from a row and returns null when
 * none matches, and each database method gets its database from
 * SqliteHelper.getInstance().openSqliteDatabase().
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.taltanix.daijia.driver.namaodaijia.db.SqliteHelper;

public class DriverInfo implements Parcelable {
    /**
     * Driver key: it is saved into the driver_id column and is the match value in every update
     * method. A Parcel round trip carries it as a long.
     */
    public long id;
    public String virtual;
    public int status;
    /**
     * Only updateWorkTypeWorkCar writes this to the database; save, update and updateBasic leave
     * its column untouched, while findByID and the Parcel both carry it.
     */
    public String driverJobType;//司机工作类型
    /**
     * Stored in the companyName column, not in a column of its own name.
     */
    public String companyAbbreviation;
    public String photo;
    /**
     * userName maps to the username column, and realName on the next line maps to the name column.
     */
    public String userName;
    public String realName;
    public String phone;
    public String employToken;
    public String shareUrl;
    public double thisMonthInCome;
    public long updateTime;
    public int refreshTokenTime;
    public long companyId;

    /**
     * Kept as 1 or 0 both in the Parcel and in the workcar column; like driverJobType, it reaches
     * the database only through updateWorkTypeWorkCar.
     */
    public boolean workCar;//司机作业时是否使用车辆

    public String carName_zhuan;     //自驾代驾车品牌型号
    public String carNumber_zhuan;   //自驾代驾车牌照
    public String carTypeName_zhuan;  //自驾代驾车型
    public String carName_freight;   //货运车品牌型号
    public String carNumber_freight;  //货运车牌照
    public String carTypeName_freight;//货运车型

    public String carName_zhuanxian;//专线品牌型号
    public String carNumber_zhuanxian;//专线车牌号
    public String carLineName_zhuanxian;//专线线路名称

    public String companyTelephone;  //公司电话
    public double starLevel;        //级别

    /**
     * Rebuilds a DriverInfo from a Parcel by reading the fields in exactly the order writeToParcel
     * writes them. If a field is added, removed or moved on one side, it must change at the same
     * place on the other, or every later value is read into the wrong field.
     */
    public static final Creator<DriverInfo> CREATOR = new Creator<DriverInfo>() {
        @Override
        public DriverInfo createFromParcel(Parcel source) {
            DriverInfo driver = new DriverInfo();
            driver.id = source.readLong();
            driver.virtual = source.readString();
            driver.status = source.readInt();
            driver.companyAbbreviation = source.readString();
            driver.photo = source.readString();
            driver.userName = source.readString();
            driver.realName = source.readString();
            driver.driverJobType = source.readString();
            driver.employToken = source.readString();
            driver.shareUrl = source.readString();
            driver.phone = source.readString();
            driver.thisMonthInCome = source.readDouble();
            driver.refreshTokenTime = source.readInt();
            // Decodes the flag written as 1 or 0; any value other than 1 becomes false.
            driver.workCar = source.readInt() == 1;
            driver.updateTime = source.readLong();
            driver.companyId = source.readLong();
            // The car fields follow the writer's interleaved order (freight name before zhuan
            // name, and so on), not their declaration order.
            driver.carName_freight =source.readString();
            driver.carName_zhuan = source.readString();
            driver.carNumber_freight = source.readString();
            driver.carNumber_zhuan = source.readString();
            driver.carTypeName_freight = source.readString();
            driver.carTypeName_zhuan = source.readString();
            driver.carName_zhuanxian = source.readString();
            driver.carNumber_zhuanxian = source.readString();
            driver.carLineName_zhuanxian = source.readString();
            driver.companyTelephone = source.readString();
            driver.starLevel = source.readDouble();
            return driver;
        }

        // Sized array for the Parcelable framework; its slots start as null.
        @Override
        public DriverInfo[] newArray(int size) {
            return new DriverInfo[size];
        }
    } ;

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order the CREATOR reads them; the two lists run in parallel, with
     * 27 values each.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(virtual);
        dest.writeInt(status);
        dest.writeString(companyAbbreviation);
        dest.writeString(photo);
        dest.writeString(userName);
        dest.writeString(realName);
        dest.writeString(driverJobType);
        dest.writeString(employToken);
        dest.writeString(shareUrl);
        dest.writeString(phone);
        dest.writeDouble(thisMonthInCome);
        dest.writeInt(refreshTokenTime);
        // The flag goes out as an int, true as 1 and false as 0, to match the == 1 test in the
        // reader.
        dest.writeInt(workCar?1:0);
        dest.writeLong(updateTime);
        dest.writeLong(companyId);
        dest.writeString(carName_freight);
        dest.writeString(carName_zhuan);
        dest.writeString(carNumber_freight);
        dest.writeString(carNumber_zhuan);
        dest.writeString(carTypeName_freight);
        dest.writeString(carTypeName_zhuan);
        dest.writeString(carName_zhuanxian);
        dest.writeString(carNumber_zhuanxian);
        dest.writeString(carLineName_zhuanxian);
        dest.writeString(companyTelephone);
        dest.writeDouble(starLevel);


    }

    //保存司机信息到数据库
    public boolean save(){
        // Inserts a new t_driverinfo row from the current fields, with id going into driver_id.
        // driverJobType and workcar are not among the values, so those columns hold the table's
        // defaults until updateWorkTypeWorkCar runs.
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();

        ContentValues values = new ContentValues();
        // The Java field id is stored under the column name driver_id, which every other query
        // here filters on.
        values.put("driver_id",id);
        values.put("virtual",virtual);
        values.put("status",status);
        values.put("companyName",companyAbbreviation);
        values.put("photo",photo);
        values.put("username",userName);
        values.put("name",realName);
        values.put("employToken",employToken);
        values.put("shareUrl",shareUrl);
        values.put("thisMonthInCome",thisMonthInCome);
        values.put("refreshTokenTime",refreshTokenTime);
        values.put("updateTime",updateTime);
        values.put("companyId",companyId);
        values.put("phone",phone);

        values.put("carName_freight",carName_freight);
        values.put("carName_zhuan",carName_zhuan);
        values.put("carNumber_freight",carNumber_freight);
        values.put("carNumber_zhuan",carNumber_zhuan);
        values.put("carTypeName_freight",carTypeName_freight);
        values.put("carTypeName_zhuan",carTypeName_zhuan);
        values.put("carName_zhuanxian",carName_zhuanxian );
        values.put("carNumber_zhuanxian",carNumber_zhuanxian );
        values.put("carLineName_zhuanxian",carLineName_zhuanxian );

        values.put("companyTelephone", companyTelephone);
        values.put("starLevel",starLevel);


        // SQLiteDatabase.insert returns the new row id, or -1 on error, so any other value counts
        // as success.
        long result = db.insert("t_driverinfo",null,values);
        return result != -1;
    }

    /**
     * Counts the rows whose driver_id equals the given id and returns true only for a count of
     * exactly 1. For example, a count of 0 gives false, and so does a count of 2.
     */
    public static boolean exists(Long driverID){
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();

        Cursor cursor = db.rawQuery("select count(*) from t_driverinfo where driver_id = ? "
                ,new String[]{String.valueOf(driverID)});
        boolean b ;
        try{
            // A count query without grouping yields one row; the else branch only guards against
            // an empty cursor.
            if(cursor.moveToNext()){
                b = cursor.getInt(0) == 1;
            }else{
                b = false;
            }
        }finally {
            // Closing in finally releases the cursor even when reading the count throws.
            cursor.close();
        }
        return b;
    }

    /**
     * Loads the first row whose driver_id matches, or returns null when none does. Each value is
     * read by column name through getColumnIndex, so the projection order need not match the
     * assignment order. However, every name that is read must appear in the projection.
     */
    public static DriverInfo findByID(Long driverID){
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();

        Cursor cursor = db.query("t_driverinfo",new String[]{
                "driver_id",
                "virtual",
                "status",
                "companyName",
                "photo",
                "username",
                "name",
                "driverJobType",
                "employToken",
                "shareUrl",
                "thisMonthInCome",
                "updateTime",
                "refreshTokenTime",
                "companyId",
                "phone",
                "workcar",

                "carName_zhuan",
                "carNumber_zhuan",
                "carTypeName_zhuan",
                "carName_freight",
                "carNumber_freight",
                "carTypeName_freight",

                "companyTelephone",
                "starLevel",

                "carName_zhuanxian",
                "carNumber_zhuanxian",
                "carLineName_zhuanxian" },

                "driver_id = ?",new String[]{String.valueOf(driverID)},null,null,null);
        DriverInfo driverInfo = null;

        try{
            // When moveToFirst returns false there is no matching row, and driverInfo stays null.
            if(cursor.moveToFirst()){
                driverInfo = new DriverInfo();
                driverInfo.id = cursor.getLong(cursor.getColumnIndex("driver_id"));
                driverInfo.virtual = cursor.getString(cursor.getColumnIndex("virtual"));
                driverInfo.status = cursor.getInt(cursor.getColumnIndex("status"));
                driverInfo.companyAbbreviation = cursor.getString(cursor.getColumnIndex("companyName"));
                driverInfo.photo = cursor.getString(cursor.getColumnIndex("photo"));
                driverInfo.userName = cursor.getString(cursor.getColumnIndex("username"));
                driverInfo.realName = cursor.getString(cursor.getColumnIndex("name"));
                driverInfo.driverJobType = cursor.getString(cursor.getColumnIndex("driverJobType"));
                driverInfo.employToken = cursor.getString(cursor.getColumnIndex("employToken"));
                driverInfo.shareUrl = cursor.getString(cursor.getColumnIndex("shareUrl"));
                driverInfo.phone = cursor.getString(cursor.getColumnIndex("phone"));
                driverInfo.thisMonthInCome = cursor.getDouble(cursor.getColumnIndex("thisMonthInCome"));
                driverInfo.updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));
                driverInfo.refreshTokenTime = cursor.getInt(cursor.getColumnIndex("refreshTokenTime"));
                // workcar holds 1 for true; 0 or any other number reads as false.
                driverInfo.workCar = cursor.getInt(cursor.getColumnIndex("workcar")) == 1;
                driverInfo.companyId = cursor.getLong(cursor.getColumnIndex("companyId"));

                driverInfo.carTypeName_zhuan = cursor.getString(cursor.getColumnIndex("carTypeName_zhuan"));
                driverInfo.carTypeName_freight = cursor.getString(cursor.getColumnIndex("carTypeName_freight"));
                driverInfo.carNumber_zhuan = cursor.getString(cursor.getColumnIndex("carNumber_zhuan"));
                driverInfo.carNumber_freight = cursor.getString(cursor.getColumnIndex("carNumber_freight"));
                driverInfo.carName_freight = cursor.getString(cursor.getColumnIndex("carName_freight"));
                driverInfo.carName_zhuan=  cursor.getString(cursor.getColumnIndex("carName_zhuan"));

                driverInfo.carName_zhuanxian=  cursor.getString(cursor.getColumnIndex("carName_zhuanxian"));
                driverInfo.carNumber_zhuanxian =  cursor.getString(cursor.getColumnIndex("carNumber_zhuanxian"));
                driverInfo.carLineName_zhuanxian =  cursor.getString(cursor.getColumnIndex("carLineName_zhuanxian"));

                driverInfo.companyTelephone = cursor.getString(cursor.getColumnIndex("companyTelephone"));
                driverInfo.starLevel= cursor.getDouble(cursor.getColumnIndex("starLevel"));

                Log.d("driverInfo", "findById----" + driverInfo.driverJobType);
            }
        }catch (Exception e){
        }finally {
            // The cursor is closed on every path out of the try block.
            cursor.close();
        }
        return driverInfo;
    }

    //更新司机信息
    public  boolean update(){
        // Rewrites the row whose driver_id equals id with every column except driver_id,
        // driverJobType and workcar. It returns true only when exactly one row changed. With no
        // stored row for this id, the count is 0 and the result is false, so a first write must go
        // through save or saveOrUpdate.
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();

        ContentValues values = new ContentValues();
        values.put("virtual",virtual);
        values.put("status",status);
        values.put("companyName",companyAbbreviation);
        values.put("photo",photo);
        values.put("username",userName);
        values.put("name",realName);
        values.put("employToken",employToken);
        values.put("shareUrl",shareUrl);
        values.put("thisMonthInCome",thisMonthInCome);
        values.put("refreshTokenTime",refreshTokenTime);
        values.put("updateTime",updateTime);
        values.put("companyId",companyId);
        values.put("phone",phone);

        values.put("carName_freight",carName_freight);
        values.put("carName_zhuan",carName_zhuan);
        values.put("carNumber_freight",carNumber_freight);
        values.put("carNumber_zhuan",carNumber_zhuan);
        values.put("carTypeName_freight",carTypeName_freight);
        values.put("carTypeName_zhuan",carTypeName_zhuan);
        values.put("carName_zhuanxian",carName_zhuanxian );
        values.put("carNumber_zhuanxian",carNumber_zhuanxian );
        values.put("carLineName_zhuanxian",carLineName_zhuanxian );

        values.put("companyTelephone", companyTelephone);
        values.put("starLevel", starLevel);

        // db.update returns the number of rows changed; here it is compared with 1.
        int result = db.update("t_driverinfo",values," driver_id = ? ",new String[]{String.valueOf(id)});
        return result == 1;
    }
    /**
     * Same row match and result rule as update, but employToken and refreshTokenTime are also left
     * out. Those two stored values therefore keep whatever save or update last wrote, and
     * driverJobType and workcar stay untouched as well.
     */
    public  boolean updateBasic(){
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();

        ContentValues values = new ContentValues();
        values.put("virtual",virtual);
        values.put("status",status);
        values.put("companyName",companyAbbreviation);
        values.put("photo",photo);
        values.put("username",userName);
        values.put("name",realName);

        values.put("shareUrl",shareUrl);
        values.put("thisMonthInCome",thisMonthInCome);
        values.put("updateTime",updateTime);
        values.put("companyId",companyId);
        values.put("phone",phone);

        values.put("carName_freight",carName_freight);
        values.put("carName_zhuan",carName_zhuan);
        values.put("carNumber_freight",carNumber_freight);
        values.put("carNumber_zhuan",carNumber_zhuan);
        values.put("carTypeName_freight",carTypeName_freight);
        values.put("carTypeName_zhuan",carTypeName_zhuan);
        values.put("carName_zhuanxian",carName_zhuanxian );
        values.put("carNumber_zhuanxian",carNumber_zhuanxian );
        values.put("carLineName_zhuanxian",carLineName_zhuanxian );

        values.put("companyTelephone", companyTelephone);
        values.put("starLevel",starLevel);

        int result = db.update("t_driverinfo",values," driver_id = ? ",new String[]{String.valueOf(id)});
        return result == 1;
    }
    /**
     * Writes only driverJobType and workcar for the row matching id; it is the one method here
     * that persists these two fields. Returns true only when exactly one row changed.
     */
    public boolean updateWorkTypeWorkCar(){
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();

        ContentValues values = new ContentValues();

        values.put("driverJobType",driverJobType);
        // Stored as 1 or 0, so the == 1 test in findByID reads it back correctly.
        values.put("workcar",workCar?1:0);

        int result = db.update("t_driverinfo",values," driver_id = ? ",new String[]{String.valueOf(id)});

        return result == 1;
    }

    /**
     * Example: with one stored row for id 42, exists returns true and update rewrites that row;
     * with no stored row, save inserts a new one. The existence check and the write run as
     * separate statements.
     */
    public boolean saveOrUpdate(){
        if(exists(id)){
            return update();
        }else{
            return save();
        }
    }
}
