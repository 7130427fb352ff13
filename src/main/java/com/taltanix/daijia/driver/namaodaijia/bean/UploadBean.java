/*
 * Holds one location report; its boxed fields can stay null, unlike run, which defaults to 0.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

public class UploadBean {
	public Long id;
	public Double latitude;
	public Double longitude;
	public Float direction;
	public Float radius;
	//是否是在运行中  1在运行中 0为等待新订单中
	public int run;//0是等单 1是运行中
	public String locType;
	public Long locDate;
	public String orderIds;
	public String orderType;
	
}
