/*
 * Turns broadcasts from the push service into app actions for a logged-in driver. onReceive reads
 * an integer "action" extra: one kind carries a JSON payload, which is parsed into a PushMessage
 * and passed to handlePushMessage, and the other carries a device client id, which is passed to
 * bindDevice. handlePushMessage branches on the message type string. Depending on the type, it
 * updates local OrderInfo, OrderExtInfo, DriverInfo or SettingInfo records, plays sounds or
 * speech, opens screens or notifications, and sends broadcasts such as ACTION_REFRESH_HOME or an
 * order-cancel intent. bindDevice, loadNewOrder and PhoneMessage call the server through the
 * LiteHttp async executor, and bindDevice stores a "bindDevice" preference so it stops once the
 * server accepts the binding.
 */
package com.taltanix.daijia.driver.emdaijia.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;

import com.taltanix.daijia.driver.emdaijia.App;
import com.taltanix.daijia.driver.emdaijia.DriverApp;
import com.taltanix.daijia.driver.emdaijia.R;
import com.taltanix.daijia.driver.emdaijia.adapter.AppManager;
import com.taltanix.daijia.driver.emdaijia.data.DriverInfo;
import com.taltanix.daijia.driver.emdaijia.data.OrderExtInfo;
import com.taltanix.daijia.driver.emdaijia.data.OrderInfo;
import com.taltanix.daijia.driver.emdaijia.data.SettingInfo;
import com.taltanix.daijia.driver.emdaijia.fragment.WorkFragment;
import com.taltanix.daijia.driver.emdaijia.model.ApiResult;
import com.taltanix.daijia.driver.emdaijia.model.PushMessage;
import com.taltanix.daijia.driver.emdaijia.phone.PhoneFunc;
import com.taltanix.daijia.driver.emdaijia.service.UploadService;
import com.taltanix.daijia.driver.emdaijia.utils.HttpExcept;
import com.taltanix.daijia.driver.emdaijia.utils.TTSUtils;
import com.taltanix.daijia.driver.emdaijia.utils.TokenUtils;
import com.taltanix.daijia.driver.emdaijia.utils.Utils;
import com.taltanix.daijia.driver.emdaijia.view.GrabOrderActivity;
import com.taltanix.daijia.driver.emdaijia.view.MainActivity;
import com.taltanix.daijia.driver.emdaijia.view.NewOrderActivity;
import com.taltanix.daijia.driver.emdaijia.view.NewWorkTips;
import com.taltanix.daijia.driver.emdaijia.view.PaoTuiListMainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.litesuits.android.log.Log;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExecutor;
import com.litesuits.http.data.Json;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.content.UrlEncodedFormBody;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds no per-message state besides the application reference, so each broadcast is handled
 * entirely from its intent extras plus the app's shared singletons and stored records.
 */
public class PushReceiver extends BroadcastReceiver {
    /**
     * Taken from the DriverApp singleton when the receiver is constructed. onReceive reads the
     * current driver id from it, so a zero id means nobody is logged in yet.
     */
    private DriverApp mApp;

    // 刷新首页
    public static final String ACTION_REFRESH_HOME = "com.taltanix.daijia.driver.emdaijia.view.ACTION_REFRESH_HOME";

    /**
     * Caches the application singleton so onReceive can check the login state without looking it
     * up on every broadcast.
     */
    public PushReceiver() {
        mApp = DriverApp.getInstance();
    }

    /**
     * Declared synchronized, so two broadcasts delivered to this same receiver instance are
     * handled one at a time, including the whole handlePushMessage chain they trigger.
     */
    @Override
    public synchronized void onReceive(Context context, Intent intent) {
        // The push service puts everything in the extras: the "action" code, plus either "payload"
        // bytes or a "clientid" string.
        Bundle bundle = intent.getExtras();
        // A bundle without an "action" key reads as 0 and falls through to the default branch, so
        // nothing happens.
        switch (bundle.getInt("action")) {
            case 10001: {
                // 处理推送信息(json)
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                    // The bytes are decoded with the platform default charset before being handed
                    // to the JSON parser.
                    String pushMessageString = new String(payload);
                    // The JSON text is mapped onto PushMessage, whose type, data and description
                    // fields drive every branch of handlePushMessage.
                    PushMessage pushMessage = Json.get().toObject(pushMessageString, PushMessage.class);
                    //检查用户是否已经登录
                    Long driverID = mApp.getDriverId();
                    // Messages that arrive while the driver id is 0 are dropped, not queued, so a
                    // push received before login is lost.
                    if (driverID != 0) {
                        handlePushMessage(context, pushMessage);
                    }
                }
                break;
            }
            // This action delivers the device's client id, which the server needs so it can
            // address pushes to this driver.
            case 10002: {
                // 获取到设备clientid
                String cid = bundle.getString("clientid");
                Long driverID = mApp.getDriverId();
                // Binding needs both a logged-in driver and a client id; if either is missing the
                // id is ignored until the service sends it again.
                if (driverID != 0 && cid != null) {
                    bindDevice(context, driverID, cid);
                }
                break;
            }

            default:break;
        }
    }

    /**
     * Posts a status-bar notification with a custom sound taken from the raw resource id passed in
     * play. Tapping it opens MainActivity. Every call uses notification id 1, so a new notice
     * replaces the one already shown instead of stacking.
     */
    private void showNotify(Context context, String ticker, String title,
                            String content, int icon, int play) {
        //获取NotificationManager实例
        NotificationManager mNotificationManager = (NotificationManager) DriverApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        //实例化Intent
        Intent notificationIntent = new Intent(context, MainActivity.class);
        // With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
        // finished so the tap lands on the existing main screen.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        //设置PendingIntent
        PendingIntent contentItent = PendingIntent.getActivity(DriverApp.getInstance(), 0, notificationIntent, 0);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(DriverApp.getInstance());
        mBuilder.setSmallIcon(icon);
        mBuilder.setTicker(ticker);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(content);
        mBuilder.setContentIntent(contentItent);
        // Builds an android.resource URI from the package name and the numeric raw id, for example
        // R.raw.new_msg, so the sound plays from the app's own resources.
        Uri uri = Uri.parse("android.resource://" + DriverApp.getInstance().getPackageName() + "/" + play);
        mBuilder.setSound(uri);
        Notification notification = mBuilder.build();
        // Auto-cancel removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        //发出状态栏通知
        mNotificationManager.notify(1, notification);
    }

    /**
     * Same notification as showNotify but without a custom sound. This is used where a separate
     * play service already sounds the alert. It shares id 1 with showNotify, so the two kinds
     * replace each other.
     */
    private void newShowNotify(Context context, String ticker, String title,
                            String content, int icon) {
        //获取NotificationManager实例
        NotificationManager mNotificationManager = (NotificationManager) DriverApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        //实例化Intent
        Intent notificationIntent = new Intent(context, MainActivity.class);
        // Same CLEAR_TOP behaviour as in showNotify: a tap returns to an existing MainActivity
        // instead of stacking a new copy.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        //设置PendingIntent
        PendingIntent contentItent = PendingIntent.getActivity(DriverApp.getInstance(), 0, notificationIntent, 0);
        // 不设置通知声音
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(DriverApp.getInstance());
        mBuilder.setSmallIcon(icon);
        mBuilder.setTicker(ticker);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(content);
        mBuilder.setContentIntent(contentItent);
        // The notification falls back to the builder's default sound settings, because no setSound
        // call is made.
        Notification notification = mBuilder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        //发出状态栏通知
        mNotificationManager.notify(1, notification);
    }

    /**
     * 处理推送消息
     */
    private synchronized void handlePushMessage(Context context, PushMessage pushMessage) {
        // This local shadows the field of the same name; both refer to the DriverApp singleton.
        DriverApp mApp = DriverApp.getInstance();
        // Grab-order push. All of the parsing and UI work sits inside try, so a missing field or a
        // non-object data value is caught and printed. In that case the home refresh broadcast at
        // the end is not sent.
        if ("NEW_RUSH_ORDER_TWO".equals(pushMessage.type)){
            try {
                // The data must be a JSON object with id, orderNumber, serverTime, address and
                // distance. These are copied into the grab screen's extras unchanged.
                JsonObject jsonObject = pushMessage.data.getAsJsonObject();
                Long neworderID = jsonObject.get("id").getAsLong();
                String ordernumber = jsonObject.get("orderNumber").getAsString();
                String serverTime = jsonObject.get("serverTime").getAsString();
                String grabaddress = jsonObject.get("address").getAsString();
                String distance = jsonObject.get("distance").getAsString();
                // While an order is executing, the driver gets no sound, vibration or grab screen,
                // but the home refresh broadcast below is still sent.
                if (!mApp.isOrderExcuting()) {
                    //震动
                    Utils.vibrate(context, false);
                    //是否运行在后台，弹出通知
                    if (Utils.isRunningInBackground(context)) {
                        // screenOpen=false records that the screen was off or the app was in the
                        // background when the alert arrived. The foreground branch sets it to
                        // true.
                        DriverApp.screenOpen = false;
                        Utils.wakeUpAndUnlock(context);
                        // 开启本地接单语音
                        Intent beginintent = new Intent();
                        // Setting the package makes the implicit play-service intent resolve only
                        // inside this app.
                        beginintent.setPackage(context.getPackageName());
                        beginintent.setAction("com.taltanix.daijia.driver.emdaijia.paly.ACTION_START_PLAY");
                        // The "music" extra is the raw resource id the play service should loop;
                        // grab orders use beep_2 and new orders use beep_1.
                        beginintent.putExtra("music", R.raw.beep_2);
                        context.startService(beginintent);
                        // The sound-free notification is used because the play service started
                        // just above already plays the alert tone.
                        newShowNotify(context, "抢单", "温馨提示", "又有工单可以抢了，赶快去抢！", R.drawable.lg_launcher);
                        //开启抢单界面
                        Intent intent = new Intent();
                        intent.putExtra("grabOrderID", neworderID);
                        intent.putExtra("grabOrderNumber", ordernumber);
                        intent.putExtra("grabServerTime", serverTime);
                        intent.putExtra("grabAddress", grabaddress);
                        intent.putExtra("distance", distance);
                        intent.setClass(DriverApp.getInstance(), GrabOrderActivity.class);
                        // NEW_TASK is required because the activity is started from the
                        // application context, not from an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        DriverApp.getInstance().startActivity(intent);
                    } else {
                        // 获取当前界面
                        String CurretActivity = Utils.getCurrentActivityName(context);
                        Log.d("CurretActivity","-----"+CurretActivity);
                        // If a grab screen is already on top, it is finished and its sound stopped
                        // first. The new grab screen then replaces it with fresh order data and
                        // the tone restarts from the beginning.
                        if (CurretActivity.equals("com.taltanix.daijia.driver.emdaijia.view.GrabOrderActivity")) {
                            // This relies on GrabOrderActivity keeping a static reference to its
                            // live instance while it is shown.
                            GrabOrderActivity.instance.finish();
                            Intent stopintent = new Intent();
                            stopintent.setPackage(context.getPackageName());
                            stopintent.setAction("com.taltanix.daijia.driver.emdaijia.paly.ACTION_STOP_PLAY");
                            context.startService(stopintent);
                        }
                        // Foreground case: the screen is already on, so the flag is set to true
                        // and no wake-up or status notification is done.
                        DriverApp.screenOpen = true;
                        // 开启本地接单语音
                        Intent beginintent = new Intent();
                        beginintent.setPackage(context.getPackageName());
                        beginintent.setAction("com.taltanix.daijia.driver.emdaijia.paly.ACTION_START_PLAY");
                        beginintent.putExtra("music", R.raw.beep_2);
                        context.startService(beginintent);
                        //开启抢单界面
                        Intent intent = new Intent();
                        intent.putExtra("grabOrderID", neworderID);
                        intent.putExtra("grabOrderNumber", ordernumber);
                        intent.putExtra("grabServerTime", serverTime);
                        intent.putExtra("grabAddress", grabaddress);
                        intent.putExtra("distance", distance);
                        intent.setClass(DriverApp.getInstance(), GrabOrderActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        DriverApp.getInstance().startActivity(intent);
                    }
                }
                // Tells the home screen to reload its order list; this is sent whether or not the
                // grab screen was opened.
                Intent intent = new Intent();
                intent.setAction(ACTION_REFRESH_HOME);
                context.sendBroadcast(intent);
            } catch (Exception e){
                // Parsing and UI errors for grab pushes are only printed, so the broadcast is not
                // retried.
                e.printStackTrace();
            }
        } else if ("NEW_ORDER_TWO".equals(pushMessage.type)) {
            // New assigned order. Nothing is parsed or shown while another order is executing, so
            // such a push is ignored entirely.
            if (!DriverApp.getInstance().isOrderExcuting()) {
                // Unlike the grab branch there is no try here, so a missing field throws out of
                // handlePushMessage and the receiver.
                JsonObject jsonObject = pushMessage.data.getAsJsonObject();
                Long neworderID = jsonObject.get("id").getAsLong();
                String ordernumber = jsonObject.get("orderNumber").getAsString();
                String serverTime = jsonObject.get("serverTime").getAsString();
                String address = jsonObject.get("address").getAsString();
                // A repeated push for an order id already stored locally does nothing, which stops
                // duplicate popups.
                if (!OrderInfo.exists(neworderID)) {
                    // loadNewOrder only starts an async request and returns at once. The popup
                    // below opens before the order details are saved; the refresh broadcast fires
                    // when they arrive.
                    loadNewOrder(context, neworderID);
                    if (!mApp.isOrderExcuting()) {
                        if (Utils.isRunningInBackground(context)) {
                            DriverApp.screenOpen = false;
                            Utils.wakeUpAndUnlock(context);
                            // 开启本地播放语音
                            Intent beginintent = new Intent();
                            beginintent.setPackage(context.getPackageName());
                            beginintent.setAction("com.taltanix.daijia.driver.emdaijia.paly.ACTION_START_PLAY");
                            beginintent.putExtra("music", R.raw.beep_1);
                            context.startService(beginintent);
                            newShowNotify(context, "您有新订单", "温馨提示", "您有新订单了，快点去接受吧！", R.drawable.lg_launcher);
                            //开启新订单弹出界面
                            Intent intent = new Intent();
                            intent.putExtra("newPopupOrderId", neworderID);
                            intent.putExtra("newPopupOrderNumber", ordernumber);
                            intent.putExtra("newPopupServerTime", serverTime);
                            intent.putExtra("newPopupAddress", address);
                            // The "type" extra tells NewOrderActivity which order kind it shows;
                            // this branch sends "daijia" and the errand branch sends "paotui".
                            intent.putExtra("type","daijia");
                            intent.setClass(DriverApp.getInstance(), NewOrderActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            DriverApp.getInstance().startActivity(intent);
                        } else {
                            // The app is in the foreground, so there is no wake-up and no status
                            // notification; only the tone and the popup.
                            DriverApp.screenOpen = true;
                            // 开启本地播放语音
                            Intent beginintent = new Intent();
                            beginintent.setPackage(context.getPackageName());
                            beginintent.setAction("com.taltanix.daijia.driver.emdaijia.paly.ACTION_START_PLAY");
                            beginintent.putExtra("music", R.raw.beep_1);
                            context.startService(beginintent);
                            //开启新订单弹出界面
                            Intent intent = new Intent();
                            intent.putExtra("newPopupOrderId", neworderID);
                            intent.putExtra("newPopupOrderNumber", ordernumber);
                            intent.putExtra("newPopupServerTime", serverTime);
                            intent.putExtra("newPopupAddress", address);
                            intent.putExtra("type","daijia");
                            intent.setClass(DriverApp.getInstance(), NewOrderActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            DriverApp.getInstance().startActivity(intent);
                        }
                    }
                }
            }
        } else if ("REVOKE_ORDER".equals(pushMessage.type)) {
            // For this type the data is a bare number holding the order id, not an object.
            Long orderId = pushMessage.data.getAsLong();
            OrderInfo orderInfo = OrderInfo.findByID(orderId);
            // An id that is not stored locally produces no vibration, no speech and no cancel
            // broadcast.
            if (orderInfo != null) {
                Utils.vibrate(context, false);
                orderInfo.delete();
                // Any extension record for the same order is deleted too, so no orphan
                // OrderExtInfo row stays behind.
                OrderExtInfo orderExt = OrderExtInfo.findOne(orderId);
                if (orderExt != null) {
                    OrderExtInfo.delete(orderId);
                }
                // Speech is played even while an order is executing. Only the visual alerts below
                // are suppressed in that state.
                TTSUtils.play("您有工单被回收");
                if (!mApp.isOrderExcuting()) {
                    //是否运行在后台，弹出通知
                    if (Utils.isRunningInBackground(context)) {
                        // In the background the driver gets a sounded notification, and any
                        // new-order popup for this order is closed.
                        showNotify(context, "收回通知！", "温馨提示", "您有工单被收回！", R.drawable.lg_launcher, R.raw.new_msg);
                        // 关闭新订单弹出界面
                        AppManager.getAppManager().finishActivity(NewOrderActivity.class);
                    } else {
                        // In the foreground a NewWorkTips dialog shows the message instead;
                        // isNew=false is passed along with the title and the two-line content.
                        Intent intent = new Intent();
                        // 是否有新通知
                        intent.putExtra("isNew", false);
                        // 收回工单标题
                        intent.putExtra("title", "收回通知！");
                        // 收回工单内容
                        intent.putExtra("content", "您有工单被收回\n特此通知！");
                        intent.setClass(DriverApp.getInstance(), NewWorkTips.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        AppManager.getAppManager().finishActivity(NewOrderActivity.class);
                    }
                }
                // This cancel broadcast carries type 1 but no orderID extra. The forced variant
                // below adds the id.
                Intent intent = new Intent("com.taltanix.daijia.driver.emdaijia.app.ACTION_ORDER_CANCEL");
                intent.putExtra("type", 1);
                context.sendBroadcast(intent);
            }
        } else if (("CALLBACK_ORDER_ERRAND".equals(pushMessage.type))) {
            // 跑腿工单被收回
            JsonObject jsonObject = pushMessage.data.getAsJsonObject();
            // The id is read but not kept. The branch only alerts the driver and deletes no local
            // records.
            jsonObject.get("id").getAsLong();
            Utils.vibrate(context, false);
            TTSUtils.play("您有跑腿工单被回收");
            // As elsewhere, the visible alert is skipped while an order is executing, though
            // vibration and speech above still happen.
            if (!mApp.isOrderExcuting()) {
                //是否运行在后台，弹出通知
                if (Utils.isRunningInBackground(context)) {
                    showNotify(context, "收回通知！", "温馨提示", "您有跑腿工单被收回！", R.drawable.lg_launcher, R.raw.new_msg);
                    // 关闭新订单弹出界面
                    AppManager.getAppManager().finishActivity(NewOrderActivity.class);
                } else {
                    Intent intent = new Intent();
                    // 是否有新通知
                    intent.putExtra("isNew", false);
                    // 收回工单标题
                    intent.putExtra("title", "收回通知！");
                    // 收回工单内容
                    intent.putExtra("content", "您有跑腿工单被收回\n特此通知！");
                    intent.setClass(DriverApp.getInstance(), NewWorkTips.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        } else if ("POWER_REVOKE_ORDER".equals(pushMessage.type)) {// 强制收回订单
            // Forced recall works like REVOKE_ORDER, but the popup is not closed and the cancel
            // broadcast is sent even if the order is unknown locally.
            Long orderId = pushMessage.data.getAsLong();
            OrderInfo orderInfo = OrderInfo.findByID(orderId);
            if (orderInfo != null) {
                Utils.vibrate(context, false);
                orderInfo.delete();
                OrderExtInfo orderExt = OrderExtInfo.findOne(orderId);
                if (orderExt != null) {
                    OrderExtInfo.delete(orderId);
                }
                TTSUtils.play("您有工单被强制回收");
                if (!mApp.isOrderExcuting()) {
                    //是否运行在后台，弹出通知
                    if (Utils.isRunningInBackground(context)) {
                        showNotify(context, "收回通知！", "温馨提示", "您有工单被强制收回！", R.drawable.lg_launcher, R.raw.new_msg);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("isNew", false);
                        intent.putExtra("title", "收回通知！");
                        intent.putExtra("content", "您有工单被强制收回\n特此通知！");
                        intent.setClass(DriverApp.getInstance(), NewWorkTips.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            }
            // This is sent outside the null check, so listeners learn of the forced recall (type 1
            // plus orderID) even when no local record existed.
            Intent intent = new Intent("com.taltanix.daijia.driver.emdaijia.app.ACTION_ORDER_CANCEL");
            intent.putExtra("type", 1);
            intent.putExtra("orderID", orderId);
            context.sendBroadcast(intent);
        } else if ("NEW_NOTICE".equals(pushMessage.type)) {
            // Vibration happens for every notice, even while an order is executing.
            Utils.vibrate(context, false);
            if (!mApp.isOrderExcuting()) {
                //判断是否运行在后台，弹出通知
                if (Utils.isRunningInBackground(context)) {
                    // In the background only a notification is shown, and the notice id in data is
                    // not read.
                    showNotify(context, "新通知！", "温馨提示", "您有新通知！", R.drawable.lg_launcher, R.raw.new_msg);
                } else {
                    // In the foreground the data is read as the notice id and broadcast so an open
                    // notice screen can show it. A second broadcast asks the unread counter to
                    // update.
                    Long noticeId = pushMessage.data.getAsLong();
                    Intent intent = new Intent("com.taltanix.daijia.driver.emdaijia.view.NEW_NOTICE_READ");
                    intent.putExtra("noticeId", noticeId);
                    context.sendBroadcast(intent);
                    Intent intent1 = new Intent("com.taltanix.daijia.driver.emdaijia.view.activity.NEW_NOTICE_NUMBER");
                    context.sendBroadcast(intent1);
                }
            }
        } else if ("CANCEL_ORDER".equals(pushMessage.type)) {
            //推送类型为消单，移除工单消息
            Long orderId = pushMessage.data.getAsLong();
            // Plain cancellation removes the local order and its extension like a recall, but
            // sends no ACTION_ORDER_CANCEL broadcast.
            OrderInfo orderInfo = OrderInfo.findByID(orderId);
            if (orderInfo != null) {
                Utils.vibrate(context, false);
                orderInfo.delete();
                OrderExtInfo orderExt = OrderExtInfo.findOne(orderId);
                if (orderExt != null) {
                    OrderExtInfo.delete(orderId);
                }
                // Speech plays whenever the order existed, regardless of whether an order is
                // executing.
                TTSUtils.play("您有工单被销除");
                if (!mApp.isOrderExcuting()) {
                    //是否运行在后台，弹出通知
                    if (Utils.isRunningInBackground(context)) {
                        // The background/foreground split mirrors the recall branches: a
                        // notification with the new_msg sound, or a NewWorkTips dialog.
                        showNotify(context, "销单通知！", "温馨提示", "您有工单被销除！", R.drawable.lg_launcher, R.raw.new_msg);
                    } else {
                        Intent intent = new Intent();
                        // 是否有新通知
                        intent.putExtra("isNew", false);
                        // 销除工单标题
                        intent.putExtra("title", "销单通知！");
                        // 销除工单内容
                        intent.putExtra("content", "您有工单被销除\n特此通知！");
                        // 跳转销单提示界面
                        intent.setClass(DriverApp.getInstance(), NewWorkTips.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            }
        } else if ("CANCEL_ORDER_ERRAND".equals(pushMessage.type)) {
            // For errand cancellations the data is an object; only its id is read, and it is used
            // for logging alone.
            JsonObject jsonObject = pushMessage.data.getAsJsonObject();
            Long neworderID = jsonObject.get("id").getAsLong();
            Log.e("datadata", "" + neworderID);
            // No local record is looked up or deleted here, so the alert fires for any id the
            // server sends.
            Utils.vibrate(context, false);
            TTSUtils.play("您有跑腿工单被销除");
            if (!mApp.isOrderExcuting()) {
                //是否运行在后台，弹出通知
                if (Utils.isRunningInBackground(context)) {
                    showNotify(context, "销单通知！", "温馨提示", "您有跑腿工单被销除！", R.drawable.lg_launcher, R.raw.new_msg);
                } else {
                    Intent intent = new Intent();
                    // 是否有新通知
                    intent.putExtra("isNew", false);
                    // 销除工单标题
                    intent.putExtra("title", "销单通知！");
                    // 销除工单内容
                    intent.putExtra("content", "您有跑腿工单被销除\n特此通知！");
                    // 跳转销单提示界面
                    intent.setClass(DriverApp.getInstance(), NewWorkTips.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        } else if ("POWER_CANCEL_ORDER".equals(pushMessage.type)) {
            // Forced cancellation deletes the local order and extension if present, then always
            // broadcasts.
            Long orderId = pushMessage.data.getAsLong();
            OrderInfo orderInfo = OrderInfo.findByID(orderId);
            if (orderInfo != null) {
                Utils.vibrate(context, false);
                orderInfo.delete();
                OrderExtInfo orderExt = OrderExtInfo.findOne(orderId);
                if (orderExt != null) {
                    OrderExtInfo.delete(orderId);
                }
                TTSUtils.play("您有工单被强制销除");
                if (!mApp.isOrderExcuting()) {
                    //是否运行在后台，弹出通知
                    if (Utils.isRunningInBackground(context)) {
                        showNotify(context, "强制销单通知！", "温馨提示", "您有工单被强制销除!", R.drawable.lg_launcher, R.raw.new_msg);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("isNew", false);
                        intent.putExtra("title", "强制销单通知！");
                        intent.putExtra("content", "您有工单被强制销除\n特此通知！");
                        intent.setClass(DriverApp.getInstance(), NewWorkTips.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            }
            Intent intent = new Intent("com.taltanix.daijia.driver.emdaijia.app.ACTION_ORDER_CANCEL");
            // The cancel broadcast's type tells listeners which event happened: 0 here for forced
            // cancel, 1 for recalls and 2 for admin completion.
            intent.putExtra("type", 0);
            intent.putExtra("orderID", orderId);
            context.sendBroadcast(intent);
        }else if ("WORKCAR_CANCEL".equals(pushMessage.type)) {
            //取消工作车权限
            Utils.vibrate(context, false);
            // Revokes the work-car flag on the stored driver record and persists it with update(),
            // so the change survives restarts.
            DriverInfo driverInfo = mApp.getDriverInfo();
            driverInfo.workCar = false;
            driverInfo.update();
            // Only the job type is logged here, not the flag just changed.
            Log.d("driverInfo",getClass().getName()+"---"+driverInfo.driverJobType);
            // The home screen refreshes so it can redraw with the new permission, then speech
            // announces the loss.
            Intent intent = new Intent();
            intent.setAction(ACTION_REFRESH_HOME);
            context.sendBroadcast(intent);
            //发送语音通知
            TTSUtils.play("失去工作车权限");
        }else if ("BECOME_WORKCAR".equals(pushMessage.type)) {
            //获得工作车权限
            Utils.vibrate(context, false);
            // This mirrors the branch above, setting the work-car flag to true and persisting it.
            DriverInfo driverInfo = mApp.getDriverInfo();
            driverInfo.workCar = true;
            driverInfo.update();
            Log.d("driverInfo",getClass().getName()+"---"+driverInfo.driverJobType);
            //发送刷新主页广播
            Intent intent = new Intent();
            intent.setAction(ACTION_REFRESH_HOME);
            context.sendBroadcast(intent);
            //发送语音通知
            TTSUtils.play("获得工作车权限");
        }else if("GO_PICKUP".equals(pushMessage.type)){
            //推送提醒司机,将你的请求抛给工作车
            Utils.vibrate(context,false);
            // Only a vibration and a spoken notice; no record changes and no broadcast.
            TTSUtils.play("工作车已接受了您的请求");
        }else if ("DRIVER_OFFLINE".equals(pushMessage.type)){
            //弹出下线提醒
            Intent intent1 = new Intent("com.taltanix.daijia.driver.emdaijia.view.DRIVER_OFFLINE");
            // Whichever screen listens for this action handles the offline prompt; the receiver
            // itself shows nothing.
            context.sendBroadcast(intent1);
        }
        else if("DRIVER_ARRIVE".equals(pushMessage.type)){
            //发送语音通知
            TTSUtils.play(pushMessage.description);

            //发送刷新主页广播
            Intent intent = new Intent();
            // After the server-supplied description is spoken, the home screen is refreshed to
            // show the arrival state.
            intent.setAction(ACTION_REFRESH_HOME);
            context.sendBroadcast(intent);
        } else if ("APPSETTING_CHANGE".equals(pushMessage.type)){
            // Deserializes the data into SettingInfo and saves it, replacing the local settings
            // with what the server pushed.
            SettingInfo info = pushMessage.getData(SettingInfo.class);
            info.save();
            //发送刷新主页广播
            Intent intent = new Intent();
            intent.setAction(ACTION_REFRESH_HOME);
            context.sendBroadcast(intent);
        } else if ("JOBTYPE_CHANGE".equals(pushMessage.type)) {
            // Stores the new job type from the data object's jobType field on the driver record
            // and persists it.
            DriverInfo driverInfo = mApp.getDriverInfo();
            JsonObject jsonObject = pushMessage.data.getAsJsonObject();
            String jobType = jsonObject.get("jobType").getAsString();
            Log.e("datadata", jobType);
            driverInfo.driverJobType = jobType;
            driverInfo.update();
            String CurretActivity = Utils.getCurrentActivityName(context);
            // If the main screen is on top and showing fragment 0, it is refreshed in place so the
            // new job type takes effect at once.
            if (CurretActivity.equals("com.taltanix.daijia.driver.emdaijia.view.MainActivity")) {
                WeakReference<MainActivity> activity = new WeakReference<>(MainActivity.instance);
                // The check reads MainActivity's static instance and its currentFragment index;
                // other fragment indexes are left as they are.
                if (activity.get().currentFragment == 0) {
                    activity.get().refresh();
                }
            }
            // An open errand list screen is closed when the job type changes; it is null-checked
            // because the static instance may already be cleared.
            if (CurretActivity.equals("com.taltanix.daijia.driver.emdaijia.view.PaoTuiListMainActivity")) {
                if (PaoTuiListMainActivity.instance != null) {
                    PaoTuiListMainActivity.instance.finish();
                }
            }
        } else if ("ADMIN_COMPLETE".equals(pushMessage.type)){
            // Admin completion runs no matter whether an order is executing: background shows a
            // notification, foreground speaks the description.
            if (Utils.isRunningInBackground(context)) {
                showNotify(context, "完工通知！", "温馨提示", "您有工单被手动完工!", R.drawable.lg_launcher, R.raw.new_msg);
            }else {
                //发送语音通知
                TTSUtils.play(pushMessage.description);
            }
            // The data is the completed order's id; its local record is deleted if present, and
            // the type-2 broadcast is always sent.
            Long orderId = pushMessage.data.getAsLong();
            OrderInfo orderInfo = OrderInfo.findByID(orderId);
            if (orderInfo != null) {
                orderInfo.delete();
            }
            Intent intent = new Intent("com.taltanix.daijia.driver.emdaijia.app.ACTION_ORDER_CANCEL");
            intent.putExtra("type", 2);
            intent.putExtra("orderID", orderId);
            context.sendBroadcast(intent);
        } else if ("DEVICE_INFO".equals(pushMessage.type)){
            //上传手机设备信息
            PhoneMessage(context);
            // After the device upload starts, a broadcast whose action is WorkFragment's class
            // name lets that fragment react.
            Intent intentPhoneMessage = new Intent();
            intentPhoneMessage.setAction(WorkFragment.class.getName());
            context.sendBroadcast(intentPhoneMessage);
        } else if ("UPDATE_LOCATION".equals(pushMessage.type)){
            // Asks UploadService to upload the driver status now. setClass makes the intent
            // explicit, and the action string selects the task.
            Intent intent = new Intent();
            intent.setPackage(context.getPackageName());
            intent.setAction("com.taltanix.daijia.driver.emdaijia.ACTION_UPLOAD_DRIVER_STATUS");
            intent.setClass(context, UploadService.class);
            context.startService(intent);
        } else if ("NEW_ORDER_PAOTUI".equals(pushMessage.type)) {
            // 代送推送
            JsonObject jsonObject = pushMessage.data.getAsJsonObject();
            // Errand orders are parsed without first checking isOrderExcuting, so a malformed
            // payload fails even during an active order.
            Long neworderID = jsonObject.get("id").getAsLong();
            String ordernumber = jsonObject.get("orderNumber").getAsString();
            String deliverTime = jsonObject.get("deliverTime").getAsString();
            String address = jsonObject.get("address").getAsString();
            // Same dedup and async load as NEW_ORDER_TWO: known ids are ignored, and the popup
            // opens before the details are saved.
            if (!OrderInfo.exists(neworderID)) {
                loadNewOrder(context, neworderID);
                if (!mApp.isOrderExcuting()) {
                    if (Utils.isRunningInBackground(context)) {
                        DriverApp.screenOpen = false;
                        Utils.wakeUpAndUnlock(context);
                        // 开启本地播放语音
                        Intent beginintent = new Intent();
                        beginintent.setPackage(context.getPackageName());
                        beginintent.setAction("com.taltanix.daijia.driver.emdaijia.paly.ACTION_START_PLAY");
                        beginintent.putExtra("music", R.raw.beep_1);
                        context.startService(beginintent);
                        newShowNotify(context, "您有新订单", "温馨提示", "您有新订单了，快点去接受吧！", R.drawable.lg_launcher);
                        //开启新订单弹出界面
                        Intent intent = new Intent();
                        intent.putExtra("newPopupOrderId", neworderID);
                        intent.putExtra("newPopupOrderNumber", ordernumber);
                        // deliverTime goes under the newPopupServerTime key, so NewOrderActivity
                        // reads the same extras for both order kinds.
                        intent.putExtra("newPopupServerTime", deliverTime);
                        intent.putExtra("newPopupAddress", address);
                        // "paotui" marks the popup as an errand order, in contrast to "daijia"
                        // above.
                        intent.putExtra("type","paotui");
                        intent.setClass(DriverApp.getInstance(), NewOrderActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        DriverApp.getInstance().startActivity(intent);
                    } else {
                        DriverApp.screenOpen = true;
                         // 开启本地播放语音
                        Intent beginintent = new Intent();
                        beginintent.setPackage(context.getPackageName());
                        beginintent.setAction("com.taltanix.daijia.driver.emdaijia.paly.ACTION_START_PLAY");
                        beginintent.putExtra("music", R.raw.beep_1);
                        context.startService(beginintent);
                         //开启新订单弹出界面
                         Intent intent = new Intent();
                         intent.putExtra("newPopupOrderId", neworderID);
                         intent.putExtra("newPopupOrderNumber", ordernumber);
                         intent.putExtra("newPopupServerTime", deliverTime);
                         intent.putExtra("newPopupAddress", address);
                         intent.putExtra("type","paotui");
                         intent.setClass(DriverApp.getInstance(), NewOrderActivity.class);
                         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                         DriverApp.getInstance().startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * 绑定设备
     *
     * @param driverID  司机ID
     * @param clientID  设备编号
     */
    private void bindDevice(final Context context, final Long driverID, final String clientID) {
        // Runs at most until one success: once the "bindDevice" preference is true, later calls
        // return without any network work, even for a new client id.
        SharedPreferences settings = App.me().getSharedPreferences();
        boolean bindDevice = settings.getBoolean("bindDevice", false);
        if (!bindDevice) {
            // The request is built on a new thread; the executor then runs the call asynchronously
            // and reports back through the handler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    LiteHttpClient httpClient = LiteHttpClient.newApacheHttpClient(context);
                    // LinkedHashMap keeps insertion order, so the parameters reach
                    // TokenUtils.getToken in the order they are put here.
                    LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                    params.put("appKey", "YOUR_APP_KEY");
                    params.put("timestamp", TokenUtils.now());
                    params.put("driverID", driverID + "");
                    params.put("deviceType", "3");
                    params.put("channelID", "123");
                    params.put("userID", clientID);
                    //生成token
                    String token = TokenUtils.getToken(params);
                    params.put("token", token);
                    Request request = new Request(App.me().getApiV1("bindDevice"));
                    request.setMethod(HttpMethod.Post);
                    request.setParamMap(params);
                    HttpAsyncExecutor asyncExecutor = HttpAsyncExecutor.newInstance(httpClient);
                    asyncExecutor.execute(request, new HttpModelHandler<ApiResult>() {
                        @Override
                        protected void onSuccess(ApiResult data, Response res) {
                            // Only result code 0 marks the device as bound. Any other code
                            // schedules another attempt one second later.
                            if (data.code == 0) {
                                SharedPreferences settings = App.me().getSharedPreferences();
                                SharedPreferences.Editor editor = settings.edit();
                                editor.putBoolean("bindDevice", true);
                                editor.apply();
                            } else {
                                // The retry goes through a main-looper Handler so it can be posted
                                // from whatever thread delivers the callback. bindDevice re-checks
                                // the preference and starts a new thread each time.
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        bindDevice(context, driverID, clientID);
                                    }
                                }, 1000);
                            }
                        }

                        @Override
                        protected void onFailure(HttpException e, Response res) {
                            // Network or HTTP failures retry on the same one-second cycle, so
                            // attempts continue until the server returns code 0.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    bindDevice(context, driverID, clientID);
                                }
                            }, 1000);


                        }
                    });
                }
            }).start();
        }
    }

    /**
     * 加载工单信息
     */
    private void loadNewOrder(final Context context, long orderID) {
        // Fetches the full order by id using the same appKey, timestamp and token signing as
        // bindDevice, then saves it locally.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("appKey", "YOUR_APP_KEY");
        params.put("timestamp", TokenUtils.now());
        params.put("orderId", String.valueOf(orderID));
        String token = TokenUtils.getToken(params);
        params.put("token", token);
        // The request starts directly on the calling thread's executor, without a helper thread
        // like the one bindDevice creates.
        LiteHttpClient httpClient = LiteHttpClient.newApacheHttpClient(context);
        Request request = new Request(App.me().getApiV1("getOrderInfo"));
        request.setMethod(HttpMethod.Post);
        request.setParamMap(params);
        HttpAsyncExecutor asyncExecutor = HttpAsyncExecutor.newInstance(httpClient);
        asyncExecutor.execute(request, new HttpModelHandler<ApiResult>() {
            @Override
            protected void onSuccess(ApiResult data, Response res) {
                if (data.code == 0) {
                    JsonElement jo = data.data;
                    // OrderInfo.saveJson stores the server's data element, which is what makes
                    // later OrderInfo.exists checks for this id return true.
                    OrderInfo.saveJson(jo);
                    //发送刷新主页广播
                    Intent intent = new Intent();
                    intent.setAction(ACTION_REFRESH_HOME);
                    // The home screen refreshes only after a successful save; failures are ignored
                    // and nothing is retried.
                    context.sendBroadcast(intent);
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
            }
        });
    }

    /**
     * 获取并上传手机信息
     */
    private void PhoneMessage(final Context activity){
        // Collects device state on a background thread, then posts it as a form to getDeviceInfo;
        // nothing is done with a successful reply.
        new Thread() { //获取手机设备信息
            @Override
            public void run() {
                String mobileVersion;  //手机版本
                String systemVersion;  //系统版本
                boolean wifi;  // WiFi状态
                boolean gps;   // GPS状态
                boolean runningBackground;  // 程序后台状态
                boolean root;   // root状态
                String operatorName = "未知";  //运营商名称
                int networkType;  //网络类型

                mobileVersion = Build.MODEL;
                systemVersion = Build.VERSION.RELEASE;
                // This reads whether the Wi-Fi radio is switched on; isWiFiActive below checks
                // whether it is actually connected.
                wifi = isOpeningWifi(activity);
                gps = PhoneFunc.isGPSEnable(activity);
                runningBackground = Utils.isRunningInBackground(activity);
                root = Utils.getRootAhth();
                TelephonyManager telManager = null;
                telManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

                // networkType is 0 only when Wi-Fi is both enabled and connected. Otherwise it is
                // the TelephonyManager network-type constant for the cellular link.
                if (wifi) {
                    if(isWiFiActive(activity)){
                        networkType = 0;
                    }else {
                        networkType =  telManager.getNetworkType();
                    }
                }else {
                    networkType =  telManager.getNetworkType();
                }
                // The SIM operator string is compared against four fixed codes to pick a display
                // name. Any other value, or a null operator, leaves the default 未知.
                String operator = telManager.getSimOperator();
                if (operator != null) {
                    if (operator.equals("46000") || operator.equals("46002")) {
                        operatorName = "中国移动";
                    } else if (operator.equals("46001")) {
                        operatorName = "中国联通";
                    } else if (operator.equals("46003")) {
                        operatorName = "中国电信";
                    }else {
                        operatorName = "未知";
                    }
                }
                LiteHttpClient httpClient = LiteHttpClient.newApacheHttpClient(activity);
                Request request = new Request(App.me().getApiV1("getDeviceInfo"));
                request.setMethod(HttpMethod.Post);
                // This request sends a URL-encoded form body built from name/value pairs instead
                // of a parameter map, and carries no appKey, timestamp or token.
                List<NameValuePair> pairs = new LinkedList<>();
                // Every value is sent as a string, so the booleans arrive as "true" or "false" and
                // networkType as its decimal number.
                pairs.add(new NameValuePair("driverId",String.valueOf(mApp.getDriverId())));
                pairs.add(new NameValuePair("mobileVersion", mobileVersion));
                pairs.add(new NameValuePair("systemVersion", systemVersion));
                pairs.add(new NameValuePair("wifi", String.valueOf(wifi)));
                pairs.add(new NameValuePair("gps", String.valueOf(gps)));
                pairs.add(new NameValuePair("runningBackground", String.valueOf(runningBackground)));
                pairs.add(new NameValuePair("root", String.valueOf(root)));
                pairs.add(new NameValuePair("operatorName", operatorName));
                pairs.add(new NameValuePair("networkType", String.valueOf(networkType)));
                UrlEncodedFormBody param = new UrlEncodedFormBody(pairs);
                request.setHttpBody(param);
                HttpAsyncExecutor asyncExecutor = HttpAsyncExecutor.newInstance(httpClient);
                asyncExecutor.execute(request, new HttpModelHandler<ApiResult>() {

                    @Override
                    protected void onSuccess(ApiResult data, Response res) {

                    }

                    @Override
                    protected void onFailure(HttpException e, Response res) {
                        // Failures are passed to HttpExcept with the receiver's context. The
                        // upload itself is not retried.
                        HttpExcept httpExcept = new HttpExcept(activity);
                        httpExcept.handleException(e);
                    }
                });
            }
        }.start();
    }

    // 查看是否已连接WiFi
    public boolean isWiFiActive(Context inContext) {
        // Walks every network the ConnectivityManager reports and returns true on the first one
        // named "WIFI" that is connected. A missing manager or an empty list gives false.
        ConnectivityManager connectivity = (ConnectivityManager) inContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (NetworkInfo ni : info) {
                    if (ni.getTypeName().equals("WIFI")
                            && ni.isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // 查看WiFi开关状态
    public boolean isOpeningWifi(Context paramContext) {
        // Reports only whether the Wi-Fi radio is enabled, which can be true while no network is
        // connected.
        WifiManager mWifiManager = (WifiManager) paramContext.getSystemService(android.content.Context.WIFI_SERVICE);
        return mWifiManager.isWifiEnabled();
    }
}
