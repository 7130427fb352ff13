/*
 * Holds a list of TixianBean records beside a totalElements count.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

import java.util.List;

public class TixianResult {
	public int totalElements;
	public List<TixianBean> content;
}
