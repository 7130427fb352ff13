// Stand-in for the Baidu push SDK's log class com.baidu.android.common.logging.Log: writes to android.util.Log.
package com.baidu.android.common.logging;

public class Log {
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
