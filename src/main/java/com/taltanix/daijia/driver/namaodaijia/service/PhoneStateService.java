package com.taltanix.daijia.driver.namaodaijia.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.namaodaijia.data.CallPhoneInfo;
import com.taltanix.daijia.driver.namaodaijia.data.CallingInfo;
import com.taltanix.daijia.driver.namaodaijia.http.ApiService;
import com.taltanix.daijia.driver.namaodaijia.http.EmBaseBody;
import com.taltanix.daijia.driver.namaodaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 通话监听：来电或通话时停止新订单提示音；记录司机的每一次通话，挂断后保存通话记录并上传（savePhoneRecord），上传成功的记录从本地删除
 */
public class PhoneStateService extends Service {
    private TelephonyManager telephonyManager;
    // 正在进行的通话
    private CallingInfo calling;
    // 拨出的号码
    private String outgoingNumber;

    private final PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            long now = System.currentTimeMillis();
            // 来电或通话时停止播放新订单提示音
            if (state != TelephonyManager.CALL_STATE_IDLE && DriverApp.player != null && DriverApp.player.isPlaying()) {
                DriverApp.player.stop();
            }
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                calling = newCalling(phoneNumber, true, now);
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                if (calling == null) {
                    calling = newCalling(outgoingNumber, false, now);
                }
                calling.pickTime = now;
            } else if (state == TelephonyManager.CALL_STATE_IDLE && calling != null) {
                calling.hungupTime = now;
                saveCall(calling);
                calling = null;
                uploadCalls();
            }
        }
    };

    private final BroadcastReceiver outgoingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            outgoingNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        registerReceiver(outgoingReceiver, new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
        unregisterReceiver(outgoingReceiver);
        super.onDestroy();
    }

    private CallingInfo newCalling(String phoneNumber, boolean incoming, long time) {
        CallingInfo info = new CallingInfo();
        info.driverID = DriverApp.getInstance().getDriverId();
        info.phoneNumber = phoneNumber;
        info.incoming = incoming;
        info.callingTime = time;
        return info;
    }

    /**
     * 通话结束，保存为待上传的通话记录（未接通的通话时长为 0）
     */
    private void saveCall(CallingInfo info) {
        if (info.driverID == 0 || info.phoneNumber == null) return;
        CallPhoneInfo call = new CallPhoneInfo();
        call.driverID = info.driverID;
        call.phoneNumber = info.phoneNumber;
        call.phoneType = info.incoming ? "呼入" : "呼出";
        call.phoneDate = Utils.DateFormatUtils.format(info.callingTime, "yyyy-MM-dd HH:mm:ss");
        call.phoneTime = String.valueOf(info.pickTime == 0 ? 0 : (info.hungupTime - info.pickTime) / 1000);
        call.save();
    }

    /**
     * 上传本地所有通话记录
     */
    private void uploadCalls() {
        DriverInfo driver = DriverApp.getInstance().getDriverInfo();
        if (driver == null) return;
        ApiService api = RetrofitUtils.createApi(ApiService.class);
        for (final CallPhoneInfo call : CallPhoneInfo.queryAll(driver.id)) {
            api.savePhoneRecord(driver.employToken, call.phoneNumber, call.phoneType, call.phoneDate, call.phoneTime)
                    .enqueue(new Callback<EmBaseBody>() {
                        @Override
                        public void onResponse(Call<EmBaseBody> c, Response<EmBaseBody> response) {
                            if (response.isSuccessful()) {
                                call.delete();
                            }
                        }

                        @Override
                        public void onFailure(Call<EmBaseBody> c, Throwable t) {
                        }
                    });
        }
    }
}
