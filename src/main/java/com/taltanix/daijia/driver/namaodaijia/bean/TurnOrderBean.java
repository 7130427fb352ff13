/*
 * Plain holder of one driver's id, name, head, position, meter and distance, status, age, jialing
 * and workCar flag.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

public class TurnOrderBean {
	public long driverId;
	public String driverName;
	public String driverHead;
	public double driverLat;
	public double driverLng;
	public double driverMeter;
	public String driverDistance;
	public String driverStatus;
	public int driverAge;
	public int driverJialing;
	public boolean workCar;
}
