package com.taltanix.daijia.driver.namaodaijia.model;

import java.util.List;

public class RechargePageResult {
	public boolean last;
	public boolean first;
	public List<RechargeResult> content;
}
