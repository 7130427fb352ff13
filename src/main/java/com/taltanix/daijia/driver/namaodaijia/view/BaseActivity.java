/*
 * Base for the driver app's screens. On create it stores the shared DriverApp and adds the
 * activity to AppManager. From onStart to onStop it listens for app broadcasts: network lost or
 * restored, push reconnect, expired token, new notice, forced offline, work-car changes and
 * location failure. Each handler reacts on this activity with a toast, a dialog or a call into
 * WorkActivity when this instance is one. It also gives subclasses a loading HUD, a status-bar
 * helper, a GPS check and a back-button handler.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.AppManager;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.utils.PhoneFunc;
import com.taltanix.daijia.driver.namaodaijia.utils.StringUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;
import com.taltanix.daijia.driver.namaodaijia.widget.ProgressHUD;

/**
 * 司机客户端界面基类
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Holds only the most recent HUD from showLoading; hideLoading acts on this reference.
     */
    protected ProgressHUD progressHUD;
    /**
     * Static, so every BaseActivity instance shares it; each onCreate assigns it again from
     * DriverApp.getInstance().
     */
    protected static DriverApp mApp;

    /**
     * Action strings used as IntentFilter keys in onStart; a sender must use the exact same string
     * for the matching receiver to fire.
     */
    public static final String RECONNECTED_GETUI = "com.taltanix.daijia.driver.namaodaijia.view.RECONNECTED_GETUI";
    public static final String RECONNECTED_NET = "com.taltanix.daijia.driver.namaodaijia.view.RECONNECTED_NET";
    public static final String NEW_NOTICE = "com.taltanix.daijia.driver.namaodaijia.view.NEW_NOTICE";
    public static final String FORCE_OFFLINE = "com.taltanix.daijia.driver.namaodaijia.view.FORCE_OFFLINE";
    public static final String LOSE_WORKCAR = "com.taltanix.daijia.driver.namaodaijia.view.LOSE_WORKCAR";
    public static final String GET_WORKCAR = "com.taltanix.daijia.driver.namaodaijia.view.GET_WORKCAR";
    public static final String LOC_FAILED = "com.taltanix.daijia.driver.namaodaijia.view.LOC_FAILED";
    public static final String HAVE_ORDER_PAY = "com.taltanix.daijia.driver.namaodaijia.view.HAVE_ORDER_PAY";

    /**
     * Each receiver field is replaced with a new instance on every onStart and unregistered in
     * onStop, so it is only registered while the activity is started.
     */
    protected GetuiBroadcastReceiver getuiBroadcastReceiver;

    protected NetBroadcastReceiver netBroadcastReceiver;

    protected TokenOutDateReceiver tokenOutDateReceiver;
    protected NewNoticeReceiver noticeReceiver;

    protected ForceOfflineReceiver offlineReceiver;

    protected GetWorkReceiver getWorkReceiver;

    protected LoseWorkcarReceiver loseWorkcarReceiver;

    protected LocFailReceiver locFailReceiver;

    /**
     * True while a no-network dialog is open. It stops repeated flag-0 broadcasts from stacking
     * dialogs and is reset only by that dialog's OK button.
     */
    private boolean show = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before AppManager registration so subclasses can use mApp as soon as
        // super.onCreate returns.
        mApp = DriverApp.getInstance();
        //activity 管理类
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getuiBroadcastReceiver = new GetuiBroadcastReceiver();
        IntentFilter getuiIntentFilter = new IntentFilter(RECONNECTED_GETUI);
        registerReceiver(getuiBroadcastReceiver, getuiIntentFilter);

        netBroadcastReceiver = new NetBroadcastReceiver();
        IntentFilter orderAcceptFilter = new IntentFilter(RECONNECTED_NET);
        registerReceiver(netBroadcastReceiver, orderAcceptFilter);

        tokenOutDateReceiver = new TokenOutDateReceiver();
        IntentFilter tokenFilter = new IntentFilter("com.taltanix.daijia.driver.namaodaijia.location.TOKEN_OUT_DATE");
        // From API 33 on, this receiver is registered as not exported, so only broadcasts from
        // inside the app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(tokenOutDateReceiver, tokenFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(tokenOutDateReceiver, tokenFilter);
        }

        noticeReceiver = new NewNoticeReceiver();
        IntentFilter noticeFilter = new IntentFilter(NEW_NOTICE);
        registerReceiver(noticeReceiver, noticeFilter);

        offlineReceiver = new ForceOfflineReceiver();
        IntentFilter offlineFilter = new IntentFilter(FORCE_OFFLINE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(offlineReceiver, offlineFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(offlineReceiver, offlineFilter);
        }

        loseWorkcarReceiver = new LoseWorkcarReceiver();
        IntentFilter loseWorkFilter = new IntentFilter(LOSE_WORKCAR);
        registerReceiver(loseWorkcarReceiver, loseWorkFilter);

        getWorkReceiver = new GetWorkReceiver();
        IntentFilter getWorkFilter = new IntentFilter(GET_WORKCAR);
        registerReceiver(getWorkReceiver, getWorkFilter);

        locFailReceiver = new LocFailReceiver();
        IntentFilter locFailedFilter = new IntentFilter(LOC_FAILED);
        registerReceiver(locFailReceiver, locFailedFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    /**
     * 在Activity不可见时注销广播接收者
     */
    @Override
    protected void onStop() {
        // Every receiver registered in onStart is unregistered here. Any receiver added to onStart
        // must also be added here, or it stays registered past onStop.
        unregisterReceiver(getuiBroadcastReceiver);
        unregisterReceiver(netBroadcastReceiver);
        unregisterReceiver(tokenOutDateReceiver);
        unregisterReceiver(noticeReceiver);
        unregisterReceiver(offlineReceiver);
        unregisterReceiver(loseWorkcarReceiver);
        unregisterReceiver(getWorkReceiver);
        unregisterReceiver(locFailReceiver);

        super.onStop();
        // Closes a loading dialog that is still showing when the activity leaves the screen.
        hideLoading();
    }

    /**
     * 对话框
     *
     * @param cancelable
     */
    public void showLoading(boolean cancelable) {
        // Shows a non-indeterminate HUD with the shared wait text and no cancel listener. The call
        // overwrites progressHUD, so only this HUD is tracked afterwards.
        progressHUD = ProgressHUD.show(this, StringUtils.getString(this, R.string.wait), false, cancelable, null);
    }

    /**
     * Does nothing when no HUD was ever shown or it is already dismissed, so it can be called at
     * any time.
     */
    public void hideLoading() {
        if (progressHUD != null) {
            if (progressHUD.isShowing()) {
                progressHUD.dismiss();
            }
        }
    }

    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    protected void setStateBar() {
        // Makes the status bar translucent, then sets fitsSystemWindows on the root of the content
        // layout so it is padded below the bar instead of drawn under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            //for activity
            ViewGroup mContentView = (ViewGroup) this.findViewById(android.R.id.content);
            View mChildView = mContentView.getChildAt(0);

            // Child 0 is null until setContentView has run, so calling this earlier only sets the
            // window flag.
            if (mChildView != null) {

                ViewCompat.setFitsSystemWindows(mChildView, true);
            }

        }
    }

    /**
     * Returns false only when location is switched off. Missing GPS hardware or disabled Wi-Fi
     * shows a long toast but still returns true.
     */
    protected boolean checkGps() {
        boolean isOk = true;
        if (!PhoneFunc.hasGps(this)) {
            ToastUtil.showMessage(this, getResources().getString(R.string.no_gps), Toast.LENGTH_LONG);
        }
        if (!PhoneFunc.checkWifi(this)) {
            ToastUtil.showMessage(this, getResources().getString(R.string.closed_wifi), Toast.LENGTH_LONG);
        }
        // The dialog's single button re-checks GPS when pressed. If still off, it opens location
        // settings or shows a toast; if on, it just dismisses.
        if (!PhoneFunc.isGPSEnable(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.hint));
            builder.setMessage(getResources().getString(R.string.please_open_gps));
            builder.setNegativeButton(getResources().getString(R.string.ok)
                    , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!PhoneFunc.isGPSEnable(BaseActivity.this)) {
                                try {
                                    // For this one manufacturer, the settings screen is not opened
                                    // and a toast asks the user to turn on GPS.
                                    if ("ZTE".equalsIgnoreCase(Build.MANUFACTURER)) {
                                        ToastUtil.showMessage(BaseActivity.this,
                                                BaseActivity.this.getResources().getString(R.string.please_open_gps));
                                    } else {
                                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        startActivity(intent);
                                    }
                                } catch (Exception ex) {
                                    // If starting the settings activity throws, the user gets the
                                    // same toast instead.
                                    ToastUtil.showMessage(BaseActivity.this,
                                            BaseActivity.this.getResources().getString(R.string.please_open_gps));
                                }
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
            builder.show();
            // Set after the dialog is shown, so callers get false at once, without waiting for the
            // user.
            isOk = false;
        }
        return isOk;
    }

    class LocFailReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Shows the location-failed text with ToastUtil's default duration.
            ToastUtil.showMessage(context, context.getString(R.string.lc_failed));
        }
    }

    class GetWorkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            AppManager mAppManager = AppManager.getAppManager();
            // A GET_WORKCAR broadcast asks AppManager to finish its work-car, line and booking
            // screens, whichever activity receives it.
            mAppManager.finishWorkCarLineBookingWork();
        }
    }

    class LoseWorkcarReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            AppManager mAppManager = AppManager.getAppManager();
            // A LOSE_WORKCAR broadcast asks AppManager to close its waiting screen.
            mAppManager.finishWaiting();
        }
    }

    /**
     * 被强制下线
     */
    class ForceOfflineReceiver extends BroadcastReceiver {

        /**
         * Only a WorkActivity is switched offline. Every receiving activity then sends the
         * app-widget broadcast, so the widget updates whichever screen is in front.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            //当前是个WorkActivity
            if (BaseActivity.this instanceof WorkActivity) {
                ((WorkActivity) BaseActivity.this).offline();
            }
            //上班状态改变之后发送广播
            DriverApp.getInstance().sendAppWidgetBroadcast();
        }
    }

    class NewNoticeReceiver extends BroadcastReceiver {

        /**
         * Only a WorkActivity refreshes its notices; other screens ignore the broadcast.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            //当前是个WorkActivity
            if (BaseActivity.this instanceof WorkActivity) {
                ((WorkActivity) BaseActivity.this).refreshNotice();
            }
        }
    }

    class TokenOutDateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Uses the outer activity's resources for the text but shows the toast through the
            // broadcast's context.
            ToastUtil.showMessage(context, getResources().getString(R.string.login_out_date));

            SharedPreferences.Editor editor = App.me().getSharedPreferences().edit();
            // Clears the login flag first, then closes every activity tracked by AppManager, then
            // opens LoginActivity.
            editor.putBoolean("isLogin", false);
            editor.apply();

            AppManager.getAppManager().finishAllActivity();

            // Started from this activity even though it was just finished, so LoginActivity is
            // left as the new screen.
            Intent toLogin = new Intent();
            toLogin.setClass(BaseActivity.this, LoginActivity.class);
            startActivity(toLogin);
        }
    }

    /**
     * 网络广播接收器
     */
    class NetBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing extra defaults to 0 and is treated as no network. Any other value counts
            // as reconnected.
            int flag = intent.getIntExtra("flag", 0);
            // Example: two flag-0 broadcasts in a row give one dialog, because show is already
            // true the second time. A later flag-1 broadcast shows no dialog.
            if (!show) {
                if (flag == 0) {
                    show = true;
                    new AlertDialog.Builder(BaseActivity.this)
                            .setTitle(StringUtils.getString(BaseActivity.this, R.string.hint))
                            .setMessage(StringUtils.getString(BaseActivity.this, R.string.no_net))
                            .setPositiveButton(StringUtils.getString(BaseActivity.this, R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Clearing the flag here lets the next flag-0 broadcast open a
                                    // new dialog.
                                    show = false;
                                }
                            }).show();
                }
            }

            //如果当前是个workActivity
            if (BaseActivity.this instanceof WorkActivity) {
                // Runs whether or not a dialog was shown, so a WorkActivity is told about every
                // state change.
                if (flag == 0) {
                    ((WorkActivity) BaseActivity.this).showNoInternet();
                } else {
                    ((WorkActivity) BaseActivity.this).showInternetReconned();
                }
            }
        }
    }

    /**
     * 个推广播接收器
     */
    class GetuiBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Built on the receiver's context, which is this activity because the receiver was
            // registered through it.
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(StringUtils.getString(BaseActivity.this, R.string.hint));
            builder.setMessage(StringUtils.getString(BaseActivity.this, R.string.yi_chang));
            builder.setPositiveButton(StringUtils.getString(BaseActivity.this, R.string.ok)
                    , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // OK restarts the whole application through Utils; Cancel has no
                            // listener and just closes the dialog.
                            Utils.restartApplication(BaseActivity.this);
                            dialog.dismiss();
                        }
                    });
            builder.setNegativeButton(StringUtils.getString(BaseActivity.this, R.string.cancel), null);
            builder.show();
        }
    }


    /**
     * Click handler for back buttons set in layouts; it finishes only this activity.
     */
    public void backAction(View v) {
        finish();
    }
}
