/*
 * Holds a list of ReturnMoney entries beside a totalElements count.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

import java.util.List;

public class SubRebateResult {

	public int totalElements;

	public List<ReturnMoney> content;

}
