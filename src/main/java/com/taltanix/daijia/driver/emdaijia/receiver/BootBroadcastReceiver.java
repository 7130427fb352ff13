/*
 * At boot, switches the push service on through PushManager if it is off, and starts
 * PhoneStateService so the incoming-call popup works without the user opening the app.
 */
package com.taltanix.daijia.driver.emdaijia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taltanix.daijia.driver.emdaijia.service.PhoneStateService;
import com.igexin.sdk.PushManager;

public class BootBroadcastReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        //开机自启动时开启个推和来电弹窗
        if(!PushManager.getInstance().isPushTurnedOn(context)){
            PushManager.getInstance().turnOnPush(context);
        }
        Intent intent2 = new Intent(context, PhoneStateService.class);
        // Setting the package makes the service intent explicit to this app.
        intent2.setPackage(context.getPackageName());
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startService(intent2);
    }
}
