/*
 * Serializable point with an id, an address and boxed lng and lat coordinates.
 */
package com.taltanix.daijia.driver.namaodaijia.model;

import java.io.Serializable;

public class WorkCarResult implements Serializable{
	public Long id;
    
    public String address;
    
    public Double lng;
    
    public Double lat;
}
