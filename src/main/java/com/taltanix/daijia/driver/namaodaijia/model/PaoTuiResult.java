/*
 * Response envelope whose message field is msg; getData parses the raw data into claxx.
 */
package com.taltanix.daijia.driver.namaodaijia.model;

import com.google.gson.JsonElement;
import com.litesuits.http.data.Json;

public class PaoTuiResult {
	public int code;
	public String msg;
	public JsonElement data;
	
	public <T> T getData(Class<T> claxx) {
		return Json.get().toObject(data.toString(), claxx);
	}
}
