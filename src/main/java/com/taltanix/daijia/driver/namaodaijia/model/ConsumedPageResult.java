package com.taltanix.daijia.driver.namaodaijia.model;

import java.util.List;

public class ConsumedPageResult {
	public boolean last;
	public boolean first;
	public List<ConsumedResult> content;
}
