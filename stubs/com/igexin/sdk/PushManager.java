// Stand-in for Getui's PushManager (com.igexin.sdk). It remembers what the app set up; no Getui server is reached.
// deliver() (stand-in only) hands a message to the app's receiver as the SDK does: a broadcast with action
// "com.igexin.sdk.action.<PUSH_APPID meta-data>" and extras action=PushConsts.GET_MSG_DATA, payload, taskid, messageid.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Context context;
    private Class<?> serviceClass;
    private String clientId;
    private boolean pushOn;
    private int heartbeat;
    private int messages;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context) {
        initialize(context, PushService.class);
    }

    public synchronized void initialize(Context context, Class<?> userPushService) {
        this.context = context.getApplicationContext();
        this.serviceClass = userPushService;
        if (clientId == null) clientId = UUID.randomUUID().toString().replace("-", "");
        pushOn = true;
    }

    public synchronized boolean setHeartbeatInterval(Context context, int seconds) {
        heartbeat = seconds;
        return clientId != null;
    }

    public synchronized boolean isPushTurnedOn(Context context) {
        return pushOn;
    }

    public synchronized void turnOnPush(Context context) {
        pushOn = true;
    }

    public synchronized String getClientid(Context context) {
        return clientId;
    }

    /** Stand-in only: delivers a pass-through message to the app's push receiver; false while push is off. */
    public synchronized boolean deliver(Context ctx, byte[] payload) {
        if (!pushOn) return false;
        Context c = ctx != null ? ctx : context;
        Bundle meta;
        try {
            meta = c.getPackageManager().getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (meta == null || meta.get("PUSH_APPID") == null) throw new IllegalStateException("no PUSH_APPID meta-data");
        messages++;
        Intent intent = new Intent("com.igexin.sdk.action." + meta.get("PUSH_APPID")).setPackage(c.getPackageName());
        intent.putExtra("action", PushConsts.GET_MSG_DATA);
        intent.putExtra("payload", payload);
        intent.putExtra("taskid", "task" + messages);
        intent.putExtra("messageid", "msg" + messages);
        c.sendBroadcast(intent);
        return true;
    }
}
