/*
 * Response that carries a list of order records in data.
 */
package com.taltanix.daijia.driver.emdaijia.model;

import com.taltanix.daijia.driver.emdaijia.data.OrderInfo;

import java.util.List;

public class OrderListResult extends BaseResult {
    public List<OrderInfo> data;
}
