// Part of the Baidu search stand-ins (com.baidu.mapapi.search.*): delivers answers on the main looper, later,
// as the SDK does after its server round trip, and answers places from the place table places.json beside it
// (standing in for Baidu's place data), which the location stand-in and the server stand-in read too.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class SearchCallbacks {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static List<Place> places;

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    /** A row of the place table. */
    public static class Place {
        public String name, address, province, city, district, street;
        public double lat, lng;

        public PoiInfo poi() {
            PoiInfo p = new PoiInfo();
            p.name = name;
            p.address = address;
            p.city = city;
            p.location = new LatLng(lat, lng);
            return p;
        }
    }

    /** The place table: places.json beside this class (from the classpath, else from the source tree). */
    public static synchronized List<Place> places() {
        if (places == null) {
            try {
                InputStream in = SearchCallbacks.class.getResourceAsStream("places.json");
                if (in == null) in = Files.newInputStream(new File("stubs/com/baidu/mapapi/search/core/places.json").toPath());
                try (Reader rd = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    places = Arrays.asList(new Gson().fromJson(new Gson().fromJson(rd, JsonObject.class).get("places"), Place[].class));
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return places;
    }

    /** The place nearest to a point. */
    public static Place nearest(double lat, double lng) {
        Place best = null;
        double bestMeters = 0;
        for (Place p : places()) {
            double m = DistanceUtil.getDistance(new LatLng(lat, lng), new LatLng(p.lat, p.lng));
            if (best == null || m < bestMeters) {
                best = p;
                bestMeters = m;
            }
        }
        return best;
    }

    /** The places in a city ("深圳" or "深圳市") whose name or address holds the keyword. */
    public static List<Place> find(String city, String keyword) {
        List<Place> out = new ArrayList<>();
        for (Place p : places())
            if (city != null && !city.isEmpty() && (p.city.equals(city) || p.city.equals(city + "市"))
                    && (p.name.contains(keyword) || p.address.contains(keyword))) out.add(p);
        return out;
    }
}
