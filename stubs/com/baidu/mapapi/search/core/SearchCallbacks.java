// Part of the Baidu search stand-ins (com.baidu.mapapi.search.*): delivers answers on the main looper, later,
// as the SDK does after its server round trip.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

public final class SearchCallbacks {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    /** The address text the stand-ins give for a point: its coordinates. */
    public static String addressOf(double lat, double lng) {
        return String.format(java.util.Locale.US, "%.6f,%.6f", lat, lng);
    }
}
