/*
 * Lazily picks one AlarmAdapter for the whole process. AlarmCustomAdapter is used when
 * Build.MANUFACTURER matches either of two names, ignoring case; the plain adapter is used
 * otherwise.
 */
package com.taltanix.daijia.driver.namaodaijia.utils;

import android.os.Build;

public class AlarmManagerFactory {
    private static AlarmAdapter sAlarmManager;

    public static AlarmAdapter getAdapter() {
        // The choice is made once; every later call returns the same instance.
        if (sAlarmManager == null) {
            if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
                sAlarmManager = new AlarmCustomAdapter();
            } else if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                sAlarmManager = new AlarmCustomAdapter();
            } else {
                sAlarmManager = new AlarmAdapter();
            }
        }
        return sAlarmManager;
    }
}
