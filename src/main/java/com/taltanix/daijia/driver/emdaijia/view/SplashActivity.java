/*
 * Shows a splash layout, starts the push SDK and two background services, and adds a launcher
 * shortcut once. After a 3000 ms delay it routes the user onward. If the launching intent carries
 * a true "meter" extra, the route is the main screen with an order id. Otherwise it goes through
 * checkSafeSoft, which may warn about installed security apps before opening LoginActivity or
 * MainActivity. The choice between those two screens follows the shared-preference "exit_flag",
 * read with a default of true, so a missing flag leads to login, and pressing back makes the same
 * choice at once without waiting.
 */
package com.taltanix.daijia.driver.emdaijia.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.KeyEvent;

import com.taltanix.daijia.driver.emdaijia.App;
import com.taltanix.daijia.driver.emdaijia.R;
import com.taltanix.daijia.driver.emdaijia.service.PhoneStateService;
import com.taltanix.daijia.driver.emdaijia.service.ScreenStateService;
import com.taltanix.daijia.driver.emdaijia.utils.UIHelper;
import com.taltanix.daijia.driver.emdaijia.utils.Utils;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

public class SplashActivity extends BaseActivity {

    /**
     * Holds the delayed launch runnable; it is kept as a field so onDestroy can remove it.
     */
    private MyHandler maLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_splash);
        maLauncher = new MyHandler(this);
        overridePendingTransition(R.anim.enteralpha, R.anim.exitalpha);
        // The runnable fires on the main thread after 3000 ms unless onDestroy clears the handler
        // first; all setup below runs right away, during the delay.
        maLauncher.postDelayed(new Runnable() {
            @Override
            public void run() {
                launchMainActivity();
            }
        }, 3000L);

        // The push SDK gets the application context so it is not tied to this short-lived
        // activity; it is given a heartbeat interval of 60 and turned back on if push is off.
        PushManager.getInstance().initialize(this.getApplicationContext());
        PushManager.getInstance().setHeartbeatInterval(this.getApplicationContext(), 60);
        if (!PushManager.getInstance().isPushTurnedOn(this)) {
            PushManager.getInstance().turnOnPush(this);
        }

        // Both services are started every time the splash is created; startService on a service
        // that is already running delivers another start request to it rather than creating a
        // second instance.
        Intent service = new Intent(this, PhoneStateService.class);
        service.setPackage(getPackageName());
        startService(service);

        Intent screedIntent = new Intent(this, ScreenStateService.class);
        service.setPackage(getPackageName());
        startService(screedIntent);
        createShut();
    }


    @Override
    protected void onDestroy() {
        // Removing all callbacks drops the pending delayed runnable, so a splash that closes
        // early, for example through back, does not later start another screen.
        maLauncher.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking for the analytics SDK; onPageStart here pairs with onPageEnd in onPause
        // under the same page name.
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
        super.onPause();
    }

    /**
     * 跳转到主界面，如果带有订单号，那么直接跳到计价界面
     */
    private void launchMainActivity() {
        // A true "meter" extra with a positive "orderID" goes straight to the main screen with
        // that order, passing meter along; the security-app check runs only when meter is false or
        // absent.
        boolean meter = getIntent().getBooleanExtra("meter", false);
        if (meter) {
            long orderId = getIntent().getLongExtra("orderID", 0L);
            if (orderId > 0) {
                UIHelper.redirectToMain(this, orderId, meter);
            }
        } else {
            checkSafeSoft();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKey = false;
        // Only the first back event is handled; events repeated from a held key return false. The
        // press replaces the splash with the login or main screen chosen by exit_flag and skips
        // the security-app check.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent localIntent = new Intent();
            SharedPreferences sp = App.me().getSharedPreferences();
            boolean exit = sp.getBoolean("exit_flag", true);
            if (exit) {
                localIntent.setClass(SplashActivity.this, LoginActivity.class);
            } else {
                localIntent.setClass(SplashActivity.this, MainActivity.class);
            }
            startActivity(localIntent);
            finish();
            isKey = true;
        }
        // true marks the back event as consumed; every other key returns false without calling the
        // superclass.
        return isKey;
    }

    /**
     * Static handler that reaches the activity only through a WeakReference, so the handler object
     * itself does not keep a finished activity reachable.
     */
    static class MyHandler extends Handler {
        private WeakReference<SplashActivity> mOuter;


        public MyHandler(SplashActivity activity) {
            mOuter = new WeakReference<SplashActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SplashActivity outer = mOuter.get();
        }

    }

    /**
     * Checks three security-app package names through Utils.isPackageExists. If at least one is
     * installed, a dialog lists each one found and navigation waits for its button; with none,
     * navigation happens at once. Either way the target is LoginActivity when exit_flag is true or
     * missing, otherwise MainActivity, and then the splash finishes.
     */
    public void checkSafeSoft() {
        final Intent localIntent = new Intent();
        SharedPreferences sp = App.me().getSharedPreferences();
        // exit and localIntent are final because the dialog's click listener captures them.
        final boolean exit = sp.getBoolean("exit_flag", true);
        String pk1 = "com.qihoo360.mobilesafe";

        String pk2 = "com.tencent.qqpimsecure";

        String pk3 = "com.ijinshan.mguard";

        boolean load360 = Utils.isPackageExists(this, pk1);
        boolean loadQQ = Utils.isPackageExists(this, pk2);
        boolean loadJS = Utils.isPackageExists(this, pk3);
        if (load360 || loadQQ || loadJS) {//存在
            // Each installed app adds one bracketed name in a fixed order; with two apps present,
            // both names appear back to back in the sentence.
            StringBuilder message = new StringBuilder();
            if (load360) {
                message.append("【360手机卫士】");
            }
            if (loadQQ) {
                message.append("【QQ手机卫士】");
            }
            if (loadJS) {
                message.append("【金山手机卫士】");
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("温馨提示");
            builder.setMessage("已检测到您手机已安装了"+message+"。这些软件可能会影响您我无法快速接单和准确定位。为了您比别人接到更多订单，赚更多钱钱 。建议停用或者把我们的软件加入到他们的白名单中！");
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (exit) {
                        localIntent.setClass(SplashActivity.this, LoginActivity.class);
                    } else {
                        localIntent.setClass(SplashActivity.this, MainActivity.class);
                    }
                    startActivity(localIntent);
                    finish();
                    dialog.dismiss();
                }
            });
            builder.show();
        } else {
            if (exit) {
                localIntent.setClass(SplashActivity.this, LoginActivity.class);
            } else {
                localIntent.setClass(SplashActivity.this, MainActivity.class);
            }
            startActivity(localIntent);
            finish();

        }

    }

    /**
     * Asks the launcher, through the install-shortcut broadcast, for a home-screen shortcut that
     * opens this activity as a MAIN/LAUNCHER entry. The stored "shortcut" flag, false by default,
     * is set right after the broadcast, so the request is sent only once whether or not the
     * launcher acted on it.
     */
    public void createShut() {
        SharedPreferences sp = App.me().getSharedPreferences();
        boolean hasShortcut = sp.getBoolean("shortcut", false);
        if (!hasShortcut) {
            Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            String title = getResources().getString(R.string.app_name);
            Parcelable icon = Intent.ShortcutIconResource.fromContext(this, R.drawable.lg_launcher);
            Intent intent = new Intent();
            intent.setClass(this, SplashActivity.class);
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            // duplicate=false asks the launcher not to add a second copy of a shortcut that
            // already exists.
            shortcut.putExtra("duplicate", false);
            // 快捷方式的标题
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
            // 快捷方式的图标
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            // 发送广播
            this.sendBroadcast(shortcut);
            // apply writes the flag asynchronously, but reads of these preferences see true at
            // once.
            sp.edit().putBoolean("shortcut", true).apply();
        }
    }

}
