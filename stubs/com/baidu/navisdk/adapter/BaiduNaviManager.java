// Stand-in for the Baidu navigation SDK's com.baidu.navisdk.adapter.BaiduNaviManager. The navigation engine and
// Baidu's key check are not here, so init reports, on the main looper, that it started, that the key could not be
// verified, and that the engine failed to start.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class BaiduNaviManager {
    private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();

    public static BaiduNaviManager getInstance() {
        return INSTANCE;
    }

    /** ttsCallback stands for the SDK's BNOuterTTSPlayerCallback, which the app passes as null. */
    public void init(Activity activity, String sdcardRootPath, String appFolderName, NaviInitListener listener,
                     Object ttsCallback) {
        if (listener == null) return;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            listener.initStart();
            listener.onAuthResult(1, "key check server not reachable");
            listener.initFailed();
        });
    }

    public interface NaviInitListener {
        void onAuthResult(int status, String msg);

        void initStart();

        void initSuccess();

        void initFailed();
    }
}
