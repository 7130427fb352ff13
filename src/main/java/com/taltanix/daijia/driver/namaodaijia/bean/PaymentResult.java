/*
 * Groups today's and yesterday's totals with their PayRecord lists; the totals are stored here,
 * not computed.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

import java.util.List;

public class PaymentResult {

    public double todayTotal;

    public double yesterdayTotal;

    public List<PayRecord> todayRecords;

    public List<PayRecord> yesterdayRecords;

}
