package com.taltanix.daijia.driver.namaodaijia.bean;

/**
 * Holds status as an int alongside statusstr as a String, and both driverPhone and driverAccount.
 * Primitive fields default to 0 or false when unset.
 */
public class WorkcarItemInfo {
    public long id;//预约ID
    public long requestCarTime;//预约时间
    public int pikerId;//上客点id
    public double latitude;//上客点纬度
    public double longitude;//上客点经度
    public String place;//当前位置
    public String companyName;//包车公司名称
    public int driverId;//分配司机id
    public int status;//状态
    public String statusstr;
    public double toPlaceDistance;
    public long created;   //创建时间
    public String driverPhone;//司机电话
    public String driverAccount;//司机手机
    public String driverName;//司机姓名
    public String driverPhoto;//司机头像
    public String toPlaceTime;
    public boolean driverState;
    public boolean orderComplete;//预约单是否完成
}
