package com.taltanix.daijia.driver.namaodaijia.bean;

/**
 * 天气预报中的一天 (weather_mini 的 forecast 项)
 */
public class Forecast {
    private String date;
    private String high;
    private String low;
    private String type;

    public String getHigh() {
        return high;
    }

    public String getLow() {
        return low;
    }

    public String getType() {
        return type;
    }
}
