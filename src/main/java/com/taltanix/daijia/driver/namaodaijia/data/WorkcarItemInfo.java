package com.taltanix.daijia.driver.namaodaijia.data;

/**
 * Plain holder for one order entry. Fields are assigned directly and nothing is checked.
 */
public class WorkcarItemInfo {
    public long id;//订单编号（唯一）
    public  long created;//创建时间
    public int status;//订单状态
    public String statusstr;//订单状态
    public String driverPhoto;//司机头像（网络地址）

    public String driverAccount;//司机帐号
    public String driverName;//司机姓名
    public String driverPhone;//司机电话
    public int driverId;//司机id

    public double latitude;//司机纬度
    public double longitude;//经度

    public String place;//取车地点
    public  String toPlaceTime;// 司机估计时间
    public double toPlaceDistance;//司机估距离

    public boolean orderComplete;//是否完成

    public boolean driverState;//装车司机状态

    public  long requestCarTime;

    public String companyName;//公司名称

    public int pikerId;//装车人id
}
