/*
 * Turns on push delivery if it is off whenever a broadcast reaches this receiver. It then starts
 * PhoneStateService with an intent pinned to this app's package.
 */
package com.taltanix.daijia.driver.namaodaijia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taltanix.daijia.driver.namaodaijia.service.PhoneStateService;
import com.igexin.sdk.PushManager;

public class BootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 确保推送已开启
        if (!PushManager.getInstance().isPushTurnedOn(context)) {
            PushManager.getInstance().turnOnPush(context);
        }
        Intent i = new Intent(context, PhoneStateService.class);
        i.setPackage(context.getPackageName());
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startService(i);
    }
}
