package com.taltanix.daijia.driver.namaodaijia.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.view.LoginActivity;

/**
 * 退出登录确认框
 */
public class ExitDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setTitle("退出登录").setMessage("确定退出登录？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        App.me().getSharedPreferences().edit().putBoolean("exit_flag", true).apply();
                        android.app.Activity activity = getActivity();
                        DriverApp.getInstance().exit();
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                    }
                }).setNegativeButton("取消", null).create();
    }
}
