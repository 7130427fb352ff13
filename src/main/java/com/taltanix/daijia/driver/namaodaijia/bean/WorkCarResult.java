/*
 * Serializable holder of an id, an address and boxed coordinates.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

import java.io.Serializable;

public class WorkCarResult implements Serializable {
	public Long id;
	public String address;
	public Double lat;
	public Double lng;
}
