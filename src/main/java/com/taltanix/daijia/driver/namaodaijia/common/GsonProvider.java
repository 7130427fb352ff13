package com.taltanix.daijia.driver.namaodaijia.common;

import com.google.gson.Gson;

/**
 * 共用的 Gson
 */
public class GsonProvider {
    private static final Gson gson = new Gson();

    public static Gson getInstance() {
        return gson;
    }
}
