/*
 * Response that carries a list of driver records in data.
 */
package com.taltanix.daijia.driver.emdaijia.model;

import com.taltanix.daijia.driver.emdaijia.data.DriverInfo;

import java.util.List;

// 司机列表结果
public class DriverListResult extends BaseResult {

	public List<DriverInfo> data;

}
