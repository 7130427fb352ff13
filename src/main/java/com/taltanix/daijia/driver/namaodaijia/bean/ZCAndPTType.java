/*
 * Plain holder of an id, an areaId, a typeName and an endAddress flag.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

public class ZCAndPTType {
	public long id;
	public long areaId;
	public String typeName;
	public boolean endAddress;
}
