/*
 * Pairs a total money amount with a SubRebateResult page, with nothing computed here.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

public class RebateResult {
   public double totalMoney;
   public SubRebateResult page;
}
