/*
 * A total money figure together with one Page of results.
 */
package com.taltanix.daijia.driver.namaodaijia.model;

import com.taltanix.daijia.driver.namaodaijia.data.Page;

public class MemoResult {
	public double totalMoney;
	public Page page;
}
