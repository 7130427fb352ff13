/*
 * Response carrying a list of DriverInfo entries as its data.
 */
package com.taltanix.daijia.driver.namaodaijia.model;

import com.taltanix.daijia.driver.namaodaijia.data.DriverInfo;

import java.util.List;

public class DriverListResult extends BaseResult{
	public List<DriverInfo> data;
}
