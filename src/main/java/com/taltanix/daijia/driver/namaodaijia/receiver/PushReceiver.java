package com.taltanix.daijia.driver.namaodaijia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.igexin.sdk.PushConsts;
import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.namaodaijia.bean.PushMessage;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;
import com.taltanix.daijia.driver.namaodaijia.view.BaseActivity;
import com.taltanix.daijia.driver.namaodaijia.view.NoticeDialogActivity;
import com.taltanix.daijia.driver.namaodaijia.view.OrderBaseActivity;
import com.taltanix.daijia.driver.namaodaijia.view.PaoTuiOrderBaseActivity;

/**
 * 个推透传消息接收：按消息类型更新本地数据，并发出各界面监听的广播。
 * 消息为 bean.PushMessage 的 json：type 类型；data 为通知 id，或订单 {"orderId":..,"orderType":..}；extra.content 提示语
 */
public class PushReceiver extends BroadcastReceiver {

    // 刷新首页
    public static final String ACTION_REFRESH_HOME = "com.taltanix.daijia.driver.namaodaijia.view.ACTION_REFRESH_HOME";
    public static final String NEW_NOTICE_NUMBER = "com.taltanix.daijia.driver.namaodaijia.view.activity.NEW_NOTICE_NUMBER";
    // 订单被销单、收回或后台完工：新版订单界面、旧版首页、跑腿界面各自监听
    private static final String[] ORDER_CANCEL_ACTIONS = {OrderBaseActivity.ACTION_ORDER_CANCEL,
            "com.taltanix.daijia.driver.namaodaijia.app.ACTION_ORDER_CANCEL", PaoTuiOrderBaseActivity.ACTION_ORDER_CANCEL};

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null || bundle.getInt("action") != PushConsts.GET_MSG_DATA) {
            return;
        }
        byte[] payload = bundle.getByteArray("payload");
        // 检查司机是否已经登录
        if (payload != null && DriverApp.getInstance().getDriverId() != 0) {
            handlePushMessage(context, new Gson().fromJson(new String(payload), PushMessage.class));
        }
    }

    private void handlePushMessage(Context context, PushMessage msg) {
        DriverApp mApp = DriverApp.getInstance();
        String content = msg.extra == null ? null : msg.extra.content;
        if ("NEW_NOTICE".equals(msg.type)) {
            context.sendBroadcast(new Intent(BaseActivity.NEW_NOTICE));
            context.sendBroadcast(new Intent(NEW_NOTICE_NUMBER));
            Intent notice = new Intent(context, NoticeDialogActivity.class);
            notice.putExtra("notice", Long.parseLong(msg.data));
            notice.putExtra("content", content);
            notice.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(notice);
        } else if ("DRIVER_OFFLINE".equals(msg.type)) {
            // 被强制下线
            context.sendBroadcast(new Intent(BaseActivity.FORCE_OFFLINE));
        } else if ("WORKCAR_CANCEL".equals(msg.type) || "BECOME_WORKCAR".equals(msg.type)) {
            // 失去或获得工作车权限
            boolean workCar = "BECOME_WORKCAR".equals(msg.type);
            DriverInfo driverInfo = mApp.getDriverInfo();
            driverInfo.workCar = workCar;
            driverInfo.updateWorkTypeWorkCar();
            context.sendBroadcast(new Intent(workCar ? BaseActivity.GET_WORKCAR : BaseActivity.LOSE_WORKCAR));
            context.sendBroadcast(new Intent(ACTION_REFRESH_HOME));
        } else if ("CANCEL_ORDER".equals(msg.type) || "REVOKE_ORDER".equals(msg.type) || "ADMIN_COMPLETE".equals(msg.type)) {
            // 0 销单，1 收回，2 后台完工
            int type = "CANCEL_ORDER".equals(msg.type) ? 0 : "REVOKE_ORDER".equals(msg.type) ? 1 : 2;
            JsonObject data = JsonParser.parseString(msg.data).getAsJsonObject();
            long orderId = data.get("orderId").getAsLong();
            for (String action : ORDER_CANCEL_ACTIONS) {
                Intent intent = new Intent(action);
                intent.putExtra("type", type);
                intent.putExtra("orderId", orderId);
                intent.putExtra("orderID", orderId);
                intent.putExtra("orderType", data.get("orderType").getAsString());
                context.sendBroadcast(intent);
            }
            context.sendBroadcast(new Intent(ACTION_REFRESH_HOME));
        } else if ("NEW_ORDER".equals(msg.type)) {
            context.sendBroadcast(new Intent(ACTION_REFRESH_HOME));
            if (App.me().getSharedPreferences().getBoolean("shake", true)) {
                ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(1000);
            }
        }
        if (content != null && Utils.canVoice()) {
            mApp.syntheticVoice(content);
        }
    }
}
