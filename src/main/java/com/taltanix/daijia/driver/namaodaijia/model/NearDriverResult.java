/*
 * Response listing nearby drivers as DriverResult entries, the type DriverOverlay draws.
 */
package com.taltanix.daijia.driver.namaodaijia.model;

import java.util.List;

public class NearDriverResult extends BaseResult{
	public List<DriverResult> data;
}
