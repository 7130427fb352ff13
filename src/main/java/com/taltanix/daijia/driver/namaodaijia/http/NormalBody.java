/*
 * Response envelope with a status code, a message and an unparsed JSON data payload.
 */
package com.taltanix.daijia.driver.namaodaijia.http;

import com.google.gson.JsonElement;

public class NormalBody {
    public int code;
    public String message;
    public JsonElement data;
}
