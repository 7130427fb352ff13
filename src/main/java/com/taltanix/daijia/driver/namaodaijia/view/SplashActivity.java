/*
 * Shows a splash layout for three seconds. It then either opens the main screen for a given order
 * or goes to LoginActivity or MainActivity, depending on the stored "exit_flag" preference. A
 * notice comes first if certain security apps are installed. On creation it also starts the push
 * SDK with a 60-second heartbeat, starts PhoneStateService and ScreenStateService, and asks the
 * launcher once for a home-screen shortcut. The delayed launch is posted on a MyHandler, and
 * onDestroy clears that handler's queue, so leaving early stops the next screen from opening
 * later. Pressing back skips the wait and chooses login or main from the same preference.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.KeyEvent;

import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.service.PhoneStateService;
import com.taltanix.daijia.driver.namaodaijia.service.ScreenStateService;
import com.taltanix.daijia.driver.namaodaijia.utils.UIHelper;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

public class SplashActivity extends BaseActivity {
    /**
     * Kept in a field so onDestroy can remove the pending three-second launch from its queue.
     */
    private MyHandler maLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_splash);
        maLauncher = new MyHandler(SplashActivity.this);
        overridePendingTransition(R.anim.enteralpha, R.anim.exitalpha);
        // The delay is 3000 ms. If the activity is destroyed first, onDestroy removes this
        // runnable and launchMainActivity does not run.
        maLauncher.postDelayed(new Runnable() {
            @Override
            public void run() {
                launchMainActivity();
            }
        }, 3000);
        // The application context is passed for push setup instead of the short-lived splash
        // activity.
        PushManager.getInstance().initialize(this.getApplicationContext());
        PushManager.getInstance().setHeartbeatInterval(this.getApplicationContext(), 60);
        // turnOnPush is called only when the SDK reports push as off.
        if (!PushManager.getInstance().isPushTurnedOn(SplashActivity.this)) {
            PushManager.getInstance().turnOnPush(SplashActivity.this);
        }

        // Both services are started by explicit class on every creation of the splash screen.
        // startService on a service that is already running delivers another start command rather
        // than creating a second instance.
        Intent service = new Intent(SplashActivity.this, PhoneStateService.class);
        service.setPackage(getPackageName());
        startService(service);

        Intent screedServiceIntent = new Intent(SplashActivity.this, ScreenStateService.class);
        service.setPackage(getPackageName());
        startService(screedServiceIntent);

        createShut();
    }

    @Override
    protected void onDestroy() {
        // A null token removes every callback and message on this handler, including the pending
        // launch runnable.
        maLauncher.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here is paired with onPageEnd in onPause; both must use the same page name,
        // SplashScreen.
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
        super.onPause();
    }

    private void launchMainActivity() {
        // A launch carrying meter=true goes straight to the main screen for orderID. If orderID is
        // absent it reads as 0, so with orderID 0 or below nothing is started and the splash stays
        // open.
        boolean isMeterForWeb = getIntent().getBooleanExtra("meter", false);
        if (isMeterForWeb) {
            long orderId = getIntent().getLongExtra("orderID", 0);
            if (orderId > 0) {
                UIHelper.redirectToMain(this, orderId, isMeterForWeb);
            }
        } else {
            checkSafeSoft();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Only the first press is handled (repeat count 0). Key repeats from holding back fall
        // through and return false, leaving them to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            // exit_flag defaults to true, so when nothing is stored, back leads to LoginActivity;
            // a stored false leads to MainActivity.
            boolean isLogin = App.me().getSharedPreferences().getBoolean(
                    "exit_flag", true);
            if (isLogin) {
                intent.setClass(this, LoginActivity.class);
            } else {
                intent.setClass(this, MainActivity.class);
            }
            startActivity(intent);
            this.finish();
            ret = true;
        }
        return ret;
    }

    /**
     * Checks three security-app package names. If any is installed, a dialog naming them must be
     * confirmed before navigation; otherwise navigation happens at once. Both paths pick
     * LoginActivity when exit_flag is true or unset and MainActivity when it is false, then finish
     * the splash.
     */
    public void checkSafeSoft() {
        Intent intent = new Intent();
        boolean flag = App.me().getSharedPreferences().getBoolean(
                "exit_flag", true);
        String targetPackage360 = "com.qihoo360.mobilesafe";
        String targetPackageQQ = "com.tencent.qqpimsecure";
        String targetPackageJS = "com.ijinshan.mguard";
        boolean load360Security = Utils.isPackageExists(this, targetPackage360);
        boolean loadQQSecurity = Utils.isPackageExists(this, targetPackageQQ);
        boolean loadJSSecurity = Utils.isPackageExists(this, targetPackageJS);
        if (load360Security || loadQQSecurity || loadJSSecurity) {
            // Labels are appended in a fixed order. For example, if only the second and third
            // packages exist, the message holds just those two bracketed labels, in that order.
            StringBuilder message = new StringBuilder();
            if (load360Security) {
                message.append("【360手机卫士】");
            }
            if (loadQQSecurity) {
                message.append("【QQ手机卫士】");
            }
            if (loadJSSecurity) {
                message.append("【金山手机卫士】");
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("温馨提示");
            builder.setMessage("已检测到您手机已安装了" + message + "。这些软件可能会影响您我无法快速接单和准确定位。为了您比别人接到更多订单，赚更多钱钱 。建议停用或者把我们的软件加入到他们的白名单中！");
            // On this path navigation waits for this button; the same exit_flag choice is made
            // only when it is clicked.
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (flag) {
                        intent.setClass(SplashActivity.this, LoginActivity.class);
                    } else {
                        intent.setClass(SplashActivity.this, MainActivity.class);
                    }
                    startActivity(intent);
                    finish();
                    dialog.dismiss();
                }
            });
            builder.show();
        } else {
            if (flag) {
                intent.setClass(this, LoginActivity.class);
            } else {
                intent.setClass(this, MainActivity.class);
            }
            startActivity(intent);
            finish();
        }
    }

    /**
     * Broadcasts the launcher's install-shortcut action only while the "shortcut" preference is
     * false, which is its default, then sets it to true so later launches skip this. The shortcut
     * opens SplashActivity as a MAIN/LAUNCHER entry, and duplicate=false asks the launcher not to
     * add a second copy.
     */
    public void createShut() {
        SharedPreferences sp = App.me().getSharedPreferences();
        boolean shortcut = sp.getBoolean("shortcut", false);
        if (!shortcut) {
            Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            //快捷方式的名称
            String title = getResources().getString(R.string.app_name);
            Parcelable icon = Intent.ShortcutIconResource.fromContext(this, R.drawable.lg_launcher);
            Intent myIntent = new Intent();
            myIntent.setClass(this, SplashActivity.class);
            myIntent.setAction("android.intent.action.MAIN");
            myIntent.addCategory("android.intent.category.LAUNCHER");
            intent.putExtra("duplicate", false); //不允许重复创建
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent);

            sendBroadcast(intent);

            // The flag is stored right after sending, because the broadcast returns no result. A
            // launcher that ignores the request is therefore not asked again.
            sp.edit().putBoolean("shortcut", true).apply();
        }
    }

    /**
     * Being static, this handler holds no implicit reference to the activity; it reaches the
     * activity only through the WeakReference in mOuter.
     */
    static class MyHandler extends Handler {
        private WeakReference<SplashActivity> mOuter;

        public MyHandler(SplashActivity outer) {
            mOuter = new WeakReference<>(outer);
        }

        @Override
        public void handleMessage(Message msg) {
            SplashActivity outer = mOuter.get();

        }
    }
}
