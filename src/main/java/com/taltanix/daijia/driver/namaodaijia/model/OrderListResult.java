/*
 * Response carrying a list of OrderInfo entries as its data.
 */
package com.taltanix.daijia.driver.namaodaijia.model;

import com.taltanix.daijia.driver.namaodaijia.data.OrderInfo;

import java.util.List;

public class OrderListResult extends BaseResult{
	public List<OrderInfo> data;
}
