/*
 * Holds a car number, piker name and phone, booking fields and a RoadLineResult area.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

public class WorkCarOrderResult {
	public String carNumber;
	public String pikerName;
	public String pikerPhone;
	public Long bookId;//预约ID
	public Long bookTime;//预约时间
	public RoadLineResult area;
}
