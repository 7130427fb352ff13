/*
 * Holds a total element count and one list of DetailPayment items, with no logic.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

import java.util.List;

/**
 * 现金支付详情请求返回
 */

public class PayDetailResult {
    public int totalElements;
    public List<DetailPayment> content;
}
