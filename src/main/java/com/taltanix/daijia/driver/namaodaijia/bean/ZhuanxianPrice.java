/*
 * Plain holder for three money amounts, with no methods or logic.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

public class ZhuanxianPrice {
	public double baocheMoney;
	public double jihuoMoney;
	public double pincheMoney;
}
