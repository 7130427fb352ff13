/*
 * Response envelope holding a code, a message and raw JSON. getData parses the data field into the
 * given class by way of its JSON text.
 */
package com.taltanix.daijia.driver.namaodaijia.model;

import com.google.gson.JsonElement;
import com.litesuits.http.data.Json;

public class ApiResult {
	public int code;
	public JsonElement settings;
	public JsonElement data;
	public String message;

	public <T> T getData(Class<T> claxx) {
		return Json.get().toObject(data.toString(), claxx);
	}
}
