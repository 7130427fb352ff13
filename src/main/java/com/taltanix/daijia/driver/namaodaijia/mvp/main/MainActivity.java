/*
 * Acts as an entry screen: it builds a fullscreen window, hands setup to a MainPresenter, and then
 * sends the user on to the work screen or the login screen based on a stored login flag. The
 * presenter gets this activity as both context and view, and calls back into the dialog methods,
 * jumpToNextPage and refreshPage. showConfirmDialog and refreshPage post their work onto the UI
 * thread. jumpToNextPage rewrites the incoming "flag" extra before passing it on, and it finishes
 * this activity on every path.
 */
package com.taltanix.daijia.driver.namaodaijia.mvp.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Window;
import android.view.WindowManager;

import com.taltanix.daijia.driver.namaodaijia.AppHolder;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.namaodaijia.view.BaseActivity;
import com.taltanix.daijia.driver.namaodaijia.view.LoginActivity;
import com.taltanix.daijia.driver.namaodaijia.view.WorkActivity;

import helper.ActionBarHelper;

public class MainActivity extends BaseActivity implements MainContract.MainView {
    private MainPresenter presenter;
    /**
     * Incoming "flag" values that jumpToNextPage translates into other flag numbers for the next
     * screen.
     */
    public static final int FLAG_ORDER_PENDING   = 6;
    public static final int FLAG_ORDER_CANCELLED = 7;
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView adds content, otherwise
        // Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        presenter = new MainPresenter(this, this);
        presenter.init();
        presenter.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public ActionBarHelper getBaseView() {
        return actionBarHelper;
    }

    @Override
    public void showConfirmDialog(String title, String msg, DialogInterface.OnClickListener yesToDo, DialogInterface.OnClickListener noToDo) {
        // Posted to the UI thread so the presenter can ask for it from any thread; the dialog
        // field keeps only the most recently built dialog.
        runOnUiThread(() -> {
            dialog = new AlertDialog.Builder(MainActivity.this)
                    .setTitle(title)
                    .setMessage(msg)
                    .setPositiveButton("是", yesToDo)
                    .setNegativeButton("否", noToDo)
                    .create();
            dialog.show();
        });
    }

    @Override
    public void showHintDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setPositiveButton(getString(R.string.ok),
                        (dialog1, which) -> dialog1.dismiss())
                .setTitle(getString(R.string.hint))
                .setMessage(getString(R.string.will_max_value)).create();
        // Both the OK button and a tap outside end in a dismiss, so the listener runs for either:
        // it notifies the presenter and then moves on. If the activity is already finishing, the
        // dialog is never shown and that path never runs.
        dialog.setCanceledOnTouchOutside(true);
        //在dialog消失后处理后续逻辑
        dialog.setOnDismissListener(dialog1 -> {
            presenter.onHintDismissed();
            //进入下一个界面
            jumpToNextPage();
        });
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 通知跳转到下一个界面
     */
    @Override
    public void jumpToNextPage() {
        boolean isLogin = AppHolder.getInstance().getPreferences().getBoolean("isLogin", false);
        //获取intent中的flag参数
        int flag = 0;
        if (getIntent() != null) {
            flag = getIntent().getIntExtra("flag", 0);
        }
        Intent intent;
        // Logged in: with no driver record, 6 or 7 becomes 2. With a record of status 0, 6 becomes
        // 4 and 7 becomes 3; with any other status, 6 becomes 1 and 7 becomes 3. Other flags pass
        // through, e.g. 5 stays 5.
        if (isLogin) {
            DriverInfo driverInfo = DriverInfo.findByID(DriverApp.getInstance().getDriverId());
            if (driverInfo == null) {
                if (flag == FLAG_ORDER_CANCELLED || flag == FLAG_ORDER_PENDING) {
                    flag = 2;
                }
            } else {
                if (driverInfo.status == 0) {
                    if (flag == FLAG_ORDER_PENDING) {
                        flag = 4;
                    } else if (flag == FLAG_ORDER_CANCELLED) {
                        flag = 3;
                    }
                } else {
                    if (flag == FLAG_ORDER_PENDING) {
                        flag = 1;
                    } else if (flag == FLAG_ORDER_CANCELLED) {
                        flag = 3;
                    }
                }
            }
            intent = new Intent(MainActivity.this, WorkActivity.class);
            intent.putExtra("flag", flag);
            startActivity(intent);
        } else {
            // Not logged in: 6 or 7 becomes 2, and everything else, including the default 0, goes
            // to the login screen unchanged.
            int newflag = 0;
            if (flag == FLAG_ORDER_CANCELLED || flag == FLAG_ORDER_PENDING) {
                newflag = 2;
            } else {
                newflag = flag;
            }
            //否则跳转到登陆界面
            intent = new Intent(MainActivity.this, LoginActivity.class);
            intent.putExtra("flag", newflag);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void refreshPage() {
        runOnUiThread(() -> presenter.refresh());
    }
}
