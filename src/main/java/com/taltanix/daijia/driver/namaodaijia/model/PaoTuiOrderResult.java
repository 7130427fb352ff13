/*
 * Response envelope with ver, code, message and raw data; getData parses data into the given class
 * through its JSON text.
 */
package com.taltanix.daijia.driver.namaodaijia.model;

import com.google.gson.JsonElement;
import com.litesuits.http.data.Json;

public class PaoTuiOrderResult {
	public String ver;
	public int code;
	public String message;
	public JsonElement data;
	
	public <T> T getData(Class<T> claxx) {
		return Json.get().toObject(data.toString(), claxx);
	}
}
