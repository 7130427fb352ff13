/*
 * Response carrying a list of WorkcarItemInfo entries as its data.
 */
package com.taltanix.daijia.driver.namaodaijia.model;

import com.taltanix.daijia.driver.namaodaijia.data.WorkcarItemInfo;

import java.util.List;

public class WorkcarListResult extends BaseResult{
	public List<WorkcarItemInfo> data;
}
