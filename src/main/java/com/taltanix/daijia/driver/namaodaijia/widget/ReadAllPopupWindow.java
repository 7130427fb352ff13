package com.taltanix.daijia.driver.namaodaijia.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.taltanix.daijia.driver.namaodaijia.R;

/**
 * 消息页右上角菜单: 全部已读
 */
public class ReadAllPopupWindow extends PopupWindow implements View.OnClickListener {
    private OnMenuClickListener mOnMenuClickListener;

    public interface OnMenuClickListener {
        void setMenuOnClickListener(View view);
    }

    public ReadAllPopupWindow(Context context) {
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable());
        View view = View.inflate(context, R.layout.read_all_popup, null);
        setContentView(view);
        view.findViewById(R.id.read_all).setOnClickListener(this);
    }

    public void setOnClickListener(OnMenuClickListener onMenuClickListener) {
        mOnMenuClickListener = onMenuClickListener;
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    @Override
    public void onClick(View v) {
        if (mOnMenuClickListener != null) {
            mOnMenuClickListener.setMenuOnClickListener(v);
        }
        dismiss();
    }
}
