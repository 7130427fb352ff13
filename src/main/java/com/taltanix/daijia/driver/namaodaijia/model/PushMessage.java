/*
 * Push payload with description, type and link; getData parses the attached JSON data into the
 * requested class.
 */
package com.taltanix.daijia.driver.namaodaijia.model;

import com.google.gson.JsonElement;
import com.litesuits.http.data.Json;

public class PushMessage {
	public String description;
	public String type;
	public String link;
	public JsonElement data;
	
	public <T> T getData(Class<T> claxx){
		return Json.get().toObject(data.toString(), claxx);
	}
}
