/*
 * Downgrades short wakeup alarms to non-wakeup ones. A single alarm with a delay under 10 seconds,
 * or a repeating alarm whose first trigger is under 5 minutes, uses the plain elapsed clock.
 * Longer delays keep the wakeup variant.
 */
package com.taltanix.daijia.driver.namaodaijia.utils;

import android.app.PendingIntent;
import android.content.Context;

public class AlarmCustomAdapter extends AlarmAdapter {
    @Override
    public void setRct(Context context, long millis, PendingIntent pendingIntent) {
        // For example 8000 ms goes to set(), while 10000 ms still goes to the wakeup setRct().
        if (millis < 10 * 1000) {
            super.set(context, millis, pendingIntent);
        } else {
            super.setRct(context, millis, pendingIntent);
        }
    }

    @Override
    public void setRepeatingRct(Context context, long trigger, long intervalTime, PendingIntent pendingIntent) {
        if (trigger < 5 * 60 * 1000) {
            super.setRepeating(context, trigger, intervalTime, pendingIntent);
        } else {
            super.setRepeatingRct(context, trigger, intervalTime, pendingIntent);
        }
    }
}
