package com.taltanix.daijia.driver.namaodaijia.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.data.OrderInfo;
import com.taltanix.daijia.driver.namaodaijia.data.PaoTuiOrder;
import com.taltanix.daijia.driver.namaodaijia.presenters.IOrderWaitView;
import com.taltanix.daijia.driver.namaodaijia.presenters.OrderWaitPresenter;
import com.taltanix.daijia.driver.namaodaijia.utils.CalculateUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.TimeUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.UIHelper;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;
import com.taltanix.daijia.driver.namaodaijia.widget.SlideView;

import butterknife.ButterKnife;

/**
 * 到达预约地：开始等待计时，滑动开始代驾后进入计价器
 */
public class ShenbuOrderArrive extends OrderBaseActivity implements IOrderWaitView, View.OnClickListener, SlideView.SlideListener {
    TextView turnOrder;
    TextView appointTime;
    TextView outSetPlace;
    TextView toPlace;
    MapView mapView;
    LinearLayout hideContainer;
    LinearLayout visibleContainer;
    FrameLayout rotateBtn;
    ImageView rotateTop;
    ImageView rotateBottom;
    TextView orderNumber;
    TextView orderCompany;
    TextView customerName;
    TextView orderRemark;
    ImageView daohangIcon;
    ImageView changeEndIcon;
    ImageView callIcon;
    Button startWait;
    Button startDrive;
    LinearLayout waitDetailCon;
    TextView waitMinutes;
    TextView waitFee;
    SlideView slider;
    LinearLayout btnContainer;
    TextView destroy_order;
    ImageView order_type;

    private OrderWaitPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shenbu_order_arrive);
        ButterKnife.bind(this);
        presenter = new OrderWaitPresenter(this, this, orderID);
        presenter.init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (orderInfo != null) presenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (orderInfo != null) presenter.onPause();
    }

    @Override
    public void initView() {
        startWait.setOnClickListener(this);
        startDrive.setOnClickListener(this);
        callIcon.setOnClickListener(this);
        destroy_order.setOnClickListener(this);
        slider.setSlideListener(this);
    }

    @Override
    public void showInfo(OrderInfo order) {
        orderNumber.setText(order.orderNumber);
        orderCompany.setText(order.companyName);
        customerName.setText(order.clientName);
        orderRemark.setText(order.memo);
        appointTime.setText(TimeUtil.getTime("yyyy-MM-dd HH:mm", order.serverTime));
        outSetPlace.setText(order.fromPlace);
        toPlace.setText(order.toPlace);
        if (order.timerTapTime != 0) showWaitView();
    }

    @Override
    public void showInfo(PaoTuiOrder order) {
    }

    @Override
    public void showOrderNotExists() {
        ToastUtil.showMessage(this, "订单不存在");
        finish();
    }

    @Override
    public void showWaitTime(final long waitTime) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                waitMinutes.setText(String.valueOf(waitTime / 60));
                if (waitTime % 60 == 0) {
                    orderInfo.waitedTime = (int) (waitTime / 60);
                    orderInfo.waitedTime();
                    waitFee.setText(String.valueOf(new CalculateUtils(orderID).waitCost));
                }
            }
        });
    }

    @Override
    public void showWaitView() {
        waitDetailCon.setVisibility(View.VISIBLE);
        startWait.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        showLoading(false);
    }

    @Override
    public void toMeter() {
        UIHelper.redirectToMeter(this, orderID);
        finish();
    }

    @Override
    public void orderNotExist(long orderId) {
        OrderInfo.deleteByID(orderId);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == startWait) {
            presenter.startWait();
            showWaitView();
        } else if (v == startDrive) {
            onDone();
        } else if (v == callIcon) {
            Utils.call(this, orderInfo.clientPhone);
        } else if (v == destroy_order) {
            UIHelper.redirectToCancel(this, orderID, "OrderWait");
        }
    }

    @Override
    public void onDone() {
        if (startWait.getVisibility() == View.VISIBLE) presenter.startWait();
        presenter.startDrive();
    }
}
