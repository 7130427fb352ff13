package com.taltanix.daijia.driver.namaodaijia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PuppetReceiver2 extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
