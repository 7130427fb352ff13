/*
 * Route point with boxed coordinates, an address, a sequence number and a workCarAreaId.
 */
package com.taltanix.daijia.driver.namaodaijia.model;

public class WayPointResult {
	 public Long id;
	 
	 public Double latitude;
	    
	 public Double longitude;
	    
	 public String address;
	    
	 public Long sequence;
	    
	 public Long workCarAreaId;
}
