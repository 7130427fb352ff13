/*
 * Pushed message with description, type and raw JSON data, which getData converts into the
 * requested class.
 */
package com.taltanix.daijia.driver.emdaijia.model;

import com.google.gson.JsonElement;
import com.litesuits.http.data.Json;

public class PushMessage {
    public String description;
    public JsonElement data;
    public String type;

    public <T> T getData(Class<T> claxx) {
        return Json.get().toObject(data.toString(), claxx);
    }
}
