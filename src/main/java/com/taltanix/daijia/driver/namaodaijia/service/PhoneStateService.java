package com.taltanix.daijia.driver.namaodaijia.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.taltanix.daijia.driver.namaodaijia.DriverApp;

/**
 * 来电或通话时停止播放新订单提示音
 */
public class PhoneStateService extends Service {
    private final PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            if (state != TelephonyManager.CALL_STATE_IDLE && DriverApp.player != null && DriverApp.player.isPlaying()) {
                DriverApp.player.stop();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public void onDestroy() {
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(listener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
