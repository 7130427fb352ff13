/*
 * Update response that keeps its data as an unparsed JSON tree.
 */
package com.taltanix.daijia.driver.namaodaijia.model;

import com.google.gson.JsonElement;

public class UpdateResult extends BaseResult {
	public JsonElement data;
}
