/*
 * Base response whose data payload is kept as an unparsed JSON tree.
 */
package com.taltanix.daijia.driver.namaodaijia.model;

import com.google.gson.JsonElement;

public class CommonResult extends BaseResult{
	public JsonElement data;
}
