/*
 * Server response with code, message, raw JSON data and settings; getData deserializes data into
 * the requested class.
 */
package com.taltanix.daijia.driver.emdaijia.model;

import com.google.gson.JsonElement;
import com.litesuits.http.data.Json;

public class ApiResult {
    public int code;
    public String message;
    public JsonElement data;
    public JsonElement settings;

    public <T> T getData(Class<T> claxx){
        return Json.get().toObject(data.toString(),claxx);
    }
}
