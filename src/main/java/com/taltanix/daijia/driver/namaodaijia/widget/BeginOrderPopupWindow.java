package com.taltanix.daijia.driver.namaodaijia.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.taltanix.daijia.driver.namaodaijia.R;

/**
 * 流程界面右上角菜单: 转单、取消订单、同单司机、联系公司
 */
public class BeginOrderPopupWindow extends PopupWindow implements View.OnClickListener {

    public interface OnMenuClickListener {
        void setMenuOnClickListener(View view);
    }

    private OnMenuClickListener listener;

    /**
     * @param orderType 订单类型 (代驾和货运可以转单, 专车没有同单司机)
     * @param subStatus 订单状态 (出发后不能再转单和取消)
     */
    public BeginOrderPopupWindow(Activity context, String orderType, int subStatus) {
        super(LayoutInflater.from(context).inflate(R.layout.begin_order_popup, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        boolean beforeDrive = subStatus == 0 || subStatus == 1 || subStatus == 2 || subStatus == 7;
        boolean canTurn = "daijia".equals(orderType) || "freight".equals(orderType);
        show(view.findViewById(R.id.begin_assignment_order), beforeDrive && canTurn);
        show(view.findViewById(R.id.begin_cancel_order), beforeDrive);
        show(view.findViewById(R.id.begin_same_driver), !"zhuanche".equals(orderType));
        show(view.findViewById(R.id.begin_contact), true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }

    private void show(View item, boolean visible) {
        item.setVisibility(visible ? View.VISIBLE : View.GONE);
        item.setOnClickListener(this);
    }

    public void setOnClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener != null) {
            listener.setMenuOnClickListener(v);
        }
    }
}
