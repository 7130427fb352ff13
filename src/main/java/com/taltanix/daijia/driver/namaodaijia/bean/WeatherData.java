package com.taltanix.daijia.driver.namaodaijia.bean;

import java.util.List;

/**
 * 天气接口 weather_mini 的返回
 */
public class WeatherData {
    private Data data;
    private int status;
    private String desc;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String city;
        private List<Forecast> forecast;

        public String getCity() {
            return city;
        }

        public List<Forecast> getForecast() {
            return forecast;
        }
    }
}
