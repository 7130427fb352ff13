/*
 * Plain holder of one waypoint; its boxed fields may be null.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

public class WayPointResult {
	public Long id;
	public String address;
	public Double latitude;
	public Double longitude;
	public Long sequence; // 1 2 3 4
	public Long workCarAreaId;
}
