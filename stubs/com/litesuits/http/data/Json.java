// Stand-in for LiteHttp 1.x's Json: hands on to Gson.
package com.litesuits.http.data;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class Json {
    private static final Json INSTANCE = new Json();
    private final Gson gson = new Gson();

    public static Json get() { return INSTANCE; }

    public <T> T toObject(String json, Class<T> claxx) { return gson.fromJson(json, claxx); }

    public <T> T toObject(String json, Type type) { return gson.fromJson(json, type); }
}
