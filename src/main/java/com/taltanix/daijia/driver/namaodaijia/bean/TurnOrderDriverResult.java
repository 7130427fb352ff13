/*
 * Holds a list of TurnOrderBean entries beside a totalElements count.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

import java.util.List;

public class TurnOrderDriverResult {

	public int totalElements;

	public List<TurnOrderBean> content;
}
