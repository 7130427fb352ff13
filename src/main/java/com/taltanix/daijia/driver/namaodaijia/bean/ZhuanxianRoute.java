/*
 * Plain route record with no logic; its three area ids are boxed and may be null.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

public class ZhuanxianRoute {
	public long id;
	public String name;
	public String startCity;
	public String endCity;
	public Long baocheAreaId;
	public Long pincheAreaId;
	public Long jihuoAreaId;
	public long companyId;
	public String companyName;
}
