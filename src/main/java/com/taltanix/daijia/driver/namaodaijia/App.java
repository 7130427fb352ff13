package com.taltanix.daijia.driver.namaodaijia;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 全局配置：偏好设置与服务器地址
 */
public class App {
    private static App instance;
    private final Context context;

    private App(Context context) {
        this.context = context;
    }

    static void init(Context context) {
        instance = new App(context);
    }

    public static App me() {
        return instance;
    }

    public SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences("driverPrefrence", Context.MODE_PRIVATE);
    }

    /** 服务器地址，由系统属性 daijia.server 指定 */
    public String getServer() {
        return System.getProperty("daijia.server", "http://localhost:8080");
    }

    public String getApiV1(String method) {
        return getServer() + "/driver/api/rest/v1/" + method;
    }

    public String getApiV2(String method) {
        return getServer() + "/driver/api/rest/v2/" + method;
    }

    public String getApiV3(String method) {
        return getServer() + "/driver/api/rest/v3/" + method;
    }
}
