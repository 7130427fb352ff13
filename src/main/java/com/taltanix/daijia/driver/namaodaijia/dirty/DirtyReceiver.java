/*
 * Restarts location tracking when the keep-alive broadcast arrives, but only while stored dynamic
 * orders exist. After matching the action, it loads every DynamicOrder record, triggers a Wi-Fi
 * scan, starts LocService with the start-location action, and appends a timestamped line to a log
 * file.
 */
package com.taltanix.daijia.driver.namaodaijia.dirty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.taltanix.daijia.driver.namaodaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.namaodaijia.service.LocService;
import com.taltanix.daijia.driver.namaodaijia.utils.FileUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;

import java.util.List;

/**
 * 接收广播用于唤醒灰色保活手段
 */
public class DirtyReceiver extends BroadcastReceiver {
    public static final String GRAY_ACTTION = "com.taltanix.daijia.driver.namaodaijia.GRAY_ACTTION";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.e("DirtyReceiver","收到了广播");
        if (GRAY_ACTTION.equals(action)) {
            //在这里唤醒服务
            Log.e("DirtyReceiver","灰色保活手段唤醒广播的action");

            List<DynamicOrder> list = DynamicOrder.findAll();
            // An empty order list means there is nothing to track, so the service is not started.
            if (list.size()==0) return;
            Log.e("DirtyReceiver","重新开启Service");
            Utils.scanWifi(context);
            Intent i = new Intent(context, LocService.class);
            i.setAction("com.taltanix.daijia.driver.namaodaijia.location.ACTION_START_LOCATION");
            // Limits the intent to this app's own package.
            i.setPackage(context.getPackageName());
            context.startService(i);
            try {
                // Write failures are swallowed so logging cannot disturb the receiver after the
                // service start.
                FileUtil.write(context, "xiaoka", "xiaoka.txt",Utils.DateFormatUtils.format(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss")+"唤醒了定位服务。\n");
            } catch (Exception e) {
                //ignore
            }
        }
    }
}
