/*
 * Schedules one-shot or repeating alarms through AlarmManager, with delays measured from now on
 * the elapsed-realtime clock. Each method ignores a null context or PendingIntent and fetches
 * AlarmManager lazily on first use. Each also cancels any alarm for the same PendingIntent before
 * setting it, so calling again replaces the earlier one. The "Rct" variants use the wakeup clock
 * type, which can wake a sleeping device. The others wait until the device is next awake.
 */
package com.taltanix.daijia.driver.namaodaijia.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.SystemClock;

public class AlarmAdapter {
    /**
     * Looked up from the first context passed in and reused for every later call.
     */
    private AlarmManager localAlarmManager;

    public void set(Context context, long millis, PendingIntent pendingIntent) {
        if (context == null || pendingIntent == null) {
            return;
        }
        if (localAlarmManager == null) {
            localAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }
        localAlarmManager.cancel(pendingIntent);
        // millis is a delay: 5000 fires about five seconds after the call, and time spent asleep
        // counts toward it.
        localAlarmManager.set(AlarmManager.ELAPSED_REALTIME,
                millis + SystemClock.elapsedRealtime(), pendingIntent);
    }

    public void setRct(Context context, long millis, PendingIntent pendingIntent) {
        if (context == null || pendingIntent == null) {
            return;
        }
        if (localAlarmManager == null) {
            localAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }
        localAlarmManager.cancel(pendingIntent);
        localAlarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, millis + SystemClock.elapsedRealtime(),
                pendingIntent);
    }

    public void setRepeating(Context context, long trigger, long intervalTime, PendingIntent pendingIntent) {
        if (context == null || pendingIntent == null) {
            return;
        }
        if (localAlarmManager == null) {
            localAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }
        localAlarmManager.cancel(pendingIntent);
        // trigger is the delay before the first firing; intervalTime is the period between later
        // ones.
        localAlarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
                trigger + SystemClock.elapsedRealtime(), intervalTime, pendingIntent);
    }

    public void setRepeatingRct(Context context, long trigger, long intervalTime, PendingIntent pendingIntent) {
        if (context == null || pendingIntent == null) {
            return;
        }
        if (localAlarmManager == null) {
            localAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }
        localAlarmManager.cancel(pendingIntent);
        localAlarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, trigger + SystemClock.elapsedRealtime(),
                intervalTime, pendingIntent);
    }
}
