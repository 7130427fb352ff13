package com.taltanix.daijia.driver.namaodaijia.model;

import java.io.Serializable;

public class DriverResult implements Serializable{
	/**
	 * Fixed so serialized instances stay readable across compatible class changes.
	 */
	private static final long serialVersionUID = 3802049567248720050L;
	public Long driverId;//司机id
	public String driverName;//司机名字
	public String driverHead;//司机头像
	public Double driverLat;//司机纬度
	public Double driverLng;//司机经
	public double driverStar;//司机星际
	public double driverMeter;//司机里程
	public int driverTimes;//司机时长
	public int driverJialing;//司机加零位
	public String driverDistance;//司机距离
	/**
	 * 0 draws the free marker background in DriverOverlay; others draw busy.
	 */
	public int driverStatus;
	public String driverUserName;//顺风车司机姓名
}
