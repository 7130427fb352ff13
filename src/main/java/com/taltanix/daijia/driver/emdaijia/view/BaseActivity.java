/*
 * Base activity for the driver app's screens. onCreate plays a slide-in transition, adds the
 * activity to AppManager, caches the DriverApp instance in a static field and constructs a
 * CrashHandler. From onStart to onStop, four inner receivers listen for the four action constants.
 * Depending on the action, they show a dialog, open NoticeDialogActivity or call mApp.exit(). The
 * back key is intercepted so that a second press within 500 ms shows an exit dialog, and onDestroy
 * removes the activity from AppManager to pair with the add in onCreate.
 */
package com.taltanix.daijia.driver.emdaijia.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.taltanix.daijia.driver.emdaijia.DriverApp;
import com.taltanix.daijia.driver.emdaijia.R;
import com.taltanix.daijia.driver.emdaijia.adapter.AppManager;
import com.taltanix.daijia.driver.emdaijia.utils.CrashHandler;
import com.taltanix.daijia.driver.emdaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.emdaijia.utils.Utils;
import com.taltanix.daijia.driver.emdaijia.widget.ExitDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 所有模块的父类，包括异常捕获、网络处理等
 */
@SuppressLint("CommitPrefEdits")
public class BaseActivity extends FragmentActivity {
    /**
     * Static, so every instance shares it; each onCreate reassigns it, and the receivers use it to
     * exit the app.
     */
    protected static DriverApp mApp;
    /**
     * True for 500 ms after a first back press; a press inside that window takes the exit-dialog
     * branch of onKeyDown.
     */
    private boolean isExit = false;
    /**
     * Set by the back-key timer task once it has run, and read on later first presses to decide
     * whether to finish.
     */
    private boolean quit = false;// 判断 timer 是否结束
    protected GetuiBroadcastReceiver getuiBroadcastReceiver;// 个推接收广播
    protected NetBroadcastReceiver netBroadcastReceiver;// 网络接收广播
    protected NewNoticeReceiver newNoticeRecriver;// 公告推送广播
    protected OffLineReceiver offLineReceiver;// 强制下线广播
    /**
     * Keeps NetBroadcastReceiver to one dialog at a time; only that dialog's OK button resets it
     * to false.
     */
    private boolean show = false;
    /**
     * onStart matches these actions with IntentFilters, one receiver per action.
     */
    public static final String RECONNECTED_GETUI = "com.taltanix.daijia.driver.emdaijia.view.RECONNECTED_GETUI";// 重新连接过了个推
    public static final String RECONNECTED_NET = "com.taltanix.daijia.driver.emdaijia.view.RECONNECTED_NET";// 重新连接过了网络
    public static final String NEW_NOTICE_READ = "com.taltanix.daijia.driver.emdaijia.view.NEW_NOTICE_READ";// 公告推送
    public static final String DRIVER_OFFLINE = "com.taltanix.daijia.driver.emdaijia.view.DRIVER_OFFLINE";// 强制下线

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置slide动画
        overridePendingTransition(R.anim.slideinright, R.anim.slideoutleft);
        //activity manager
        AppManager.getAppManager().addActivity(this);
        mApp = DriverApp.getInstance();
        //设置未捕获异常处理
        new CrashHandler(mApp);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // 初始化接收器，注册接收器
        getuiBroadcastReceiver = new GetuiBroadcastReceiver();
        IntentFilter getuiFilter = new IntentFilter(RECONNECTED_GETUI);
        // Receivers registered here are unregistered in onStop, so they only fire while the
        // activity is started; unregistering one that was never registered throws
        // IllegalArgumentException.
        registerReceiver(getuiBroadcastReceiver, getuiFilter);
        netBroadcastReceiver = new NetBroadcastReceiver();
        IntentFilter netFilter = new IntentFilter(RECONNECTED_NET);
        registerReceiver(netBroadcastReceiver, netFilter);
        // 注册公告广播
        newNoticeRecriver = new NewNoticeReceiver();
        IntentFilter newNoticeFilter = new IntentFilter(NEW_NOTICE_READ);
        registerReceiver(newNoticeRecriver, newNoticeFilter);
        // 注册强制下线
        offLineReceiver = new OffLineReceiver();
        IntentFilter offLineFilter = new IntentFilter(DRIVER_OFFLINE);
        // On API 33 and above only this receiver is registered with RECEIVER_NOT_EXPORTED; the
        // other three use the two-argument form on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(offLineReceiver, offLineFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(offLineReceiver, offLineFilter);
        }
    }

    /**
     * 强制下线强制关闭APP
     */
    class OffLineReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ToastUtil.showMessage(BaseActivity.this, "你已被强制下线");
            mApp.exit();
        }
    }

    /**
     * 收到广播，弹出公告
     */
    class NewNoticeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "noticeId" extra yields 0, which is still forwarded under the key
            // "notice".
            Long noticeid = intent.getLongExtra("noticeId", 0);
            Intent newNoticeIntent = new Intent();
            newNoticeIntent.setClass(BaseActivity.this,
                    NoticeDialogActivity.class);
            newNoticeIntent.putExtra("notice", noticeid);
            startActivity(newNoticeIntent);
        }

    }

    /**
     * 网络接收
     */
    class NetBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A second broadcast while the dialog is open is ignored rather than stacking another
            // dialog.
            if (!show) {
                show = true;
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        BaseActivity.this);
                builder.setTitle("温馨提示");
                builder.setMessage("当前无网络，您已处于离线状态");
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                show = false;
                            }
                        }).show();
            }
        }

    }

    /**
     * 个推接收
     */
    class GetuiBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("温馨提示");
            builder.setMessage("已检测到您手机异常，可能会不能及时收到订单，请重启软件或关闭手机安全软件！");
            builder.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Restarts the app from this activity before dismissing; the negative
                            // button has no listener and just closes the dialog.
                            Utils.restartApplication(BaseActivity.this);
                            dialog.dismiss();
                        }
                    });
            builder.setNegativeButton("取消", null);
            builder.show();

        }

    }

    /**
     * 返回键-->退出APP
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the initial down event counts, not auto-repeats; returning true consumes back so
        // the default finish does not run, and any other key returns false without calling
        // super.onKeyDown.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            // 首次按下：记录已按，若定时任务已执行过则直接关闭该活动
            if (!isExit) {
                // Trace: press at 0 ms sets this, the task at 500 ms clears it; a press at 300 ms
                // shows ExitDialog, a press at 800 ms starts a new timer.
                isExit = true;
                // 定时任务，0.5秒后改为未按
                Timer tExit = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        isExit = false;
                        quit = true;
                    }
                };
                // 0.5秒以后执行上面的task
                tExit.schedule(task, 500);
                // quit is only true once an earlier timer has fired, so the very first press never
                // finishes; nothing shown resets it, so every later lone press finishes the
                // activity.
                if (quit == true) {
                    this.finish();
                }
                // 0.5秒内再次按下，弹出退出对话框
            } else {
                ExitDialog exitDialog = new ExitDialog();
                exitDialog.show(getSupportFragmentManager(), "exit");
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onStop() {
        // 注销接收器,减少资源浪费
        unregisterReceiver(getuiBroadcastReceiver);
        unregisterReceiver(netBroadcastReceiver);
        unregisterReceiver(newNoticeRecriver);
        unregisterReceiver(offLineReceiver);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
