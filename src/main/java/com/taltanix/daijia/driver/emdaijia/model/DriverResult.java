/*
 * Serializable driver record with identity, rating, counts, position and distance text. The map
 * overlay reads driverLat and driverLng for the marker position and driverStatus to pick its
 * background.
 */
package com.taltanix.daijia.driver.emdaijia.model;

import java.io.Serializable;

// 司机
public class DriverResult implements Serializable{
	private static final long serialVersionUID = 3802049567248720050L;
	public Long driverId;
	public String driverHead;
	public String driverName;
	public String driverUserName;
	public double driverStar;
	public double driverMeter;
	public Double driverLng;
	public Double driverLat;
	public String driverDistance;
	public int driverJialing;
	public int driverTimes;
	// 0-空闲，其他-忙碌
	public int driverStatus;
}
