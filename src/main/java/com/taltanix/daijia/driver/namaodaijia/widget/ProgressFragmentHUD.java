package com.taltanix.daijia.driver.namaodaijia.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * 加载中对话框的 Fragment 形式：参数 message 为提示文字
 */
public class ProgressFragmentHUD extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String message = getArguments() == null ? null : getArguments().getString("message");
        ProgressHUD dialog = new ProgressHUD(getActivity());
        android.widget.LinearLayout layout = new android.widget.LinearLayout(getActivity());
        layout.setGravity(android.view.Gravity.CENTER);
        layout.addView(new android.widget.ProgressBar(getActivity()));
        android.widget.TextView text = new android.widget.TextView(getActivity());
        text.setText(message);
        layout.addView(text);
        dialog.setContentView(layout);
        return dialog;
    }
}
