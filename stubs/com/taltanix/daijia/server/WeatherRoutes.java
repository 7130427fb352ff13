// Part of the company's server stand-in (see DaijiaServer): stands in for the third-party weather service
// (wthrcdn.etouch.cn weather_mini) that WeatherActivity reaches through the daijia.weather setting. Answers in
// that service's format from more.json: five days from today, each city's days repeating.
package com.taltanix.daijia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;

class WeatherRoutes {
    static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    static void register(DaijiaServer s) {
        JsonObject weather = MoreRoutes.data().getAsJsonObject("weather");
        s.route("/weather_mini", r -> {
            String city = String.valueOf(r.s("city")).replace("市", "");
            JsonObject res = new JsonObject();
            if (!weather.has(city)) {
                res.addProperty("desc", "invilad-citykey");
                res.addProperty("status", 1002);
                return res;
            }
            JsonArray days = weather.getAsJsonArray(city), forecast = new JsonArray();
            Calendar c = Calendar.getInstance();
            for (int i = 0; i < 5; i++) {
                JsonObject d = days.get(i % days.size()).getAsJsonObject().deepCopy();
                d.addProperty("date", c.get(Calendar.DAY_OF_MONTH) + "日" + WEEK[c.get(Calendar.DAY_OF_WEEK) - 1]);
                d.addProperty("fengli", "<![CDATA[<3级]]>");
                forecast.add(d);
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
            JsonObject data = new JsonObject();
            data.addProperty("city", city);
            data.add("forecast", forecast);
            JsonElement today = forecast.get(0).getAsJsonObject().get("high");
            data.addProperty("wendu", today.getAsString().replaceAll("[^0-9]", ""));
            res.add("data", data);
            res.addProperty("status", 1000);
            res.addProperty("desc", "OK");
            return res;
        });
    }
}
