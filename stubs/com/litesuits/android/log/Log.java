// Stand-in for LiteSuits' com.litesuits.android.log.Log: hands on to android.util.Log.
package com.litesuits.android.log;

public class Log {
    public static int d(String tag, String msg) { return android.util.Log.d(tag, String.valueOf(msg)); }
    public static int e(String tag, String msg) { return android.util.Log.e(tag, String.valueOf(msg)); }
    public static int w(String tag, String msg) { return android.util.Log.w(tag, String.valueOf(msg)); }
    public static int w(String tag, Throwable tr) { return android.util.Log.w(tag, tr); }
}
