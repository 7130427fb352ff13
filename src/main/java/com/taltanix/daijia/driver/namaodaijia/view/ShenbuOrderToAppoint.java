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
import com.taltanix.daijia.driver.namaodaijia.data.SettingInfo;
import com.taltanix.daijia.driver.namaodaijia.utils.TimeUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;
import com.taltanix.daijia.driver.namaodaijia.widget.SlideView;

import butterknife.ButterKnife;

/**
 * 前往预约地：滑动到达后进入等待页
 */
public class ShenbuOrderToAppoint extends OrderBaseActivity implements View.OnClickListener, SlideView.SlideListener {
    TextView turnOrder;
    ImageView orderType;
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
    Button changeEndIcon;
    ImageView callIcon;
    SlideView slider;
    TextView destroy_order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shenbu_order_to_appoint);
        ButterKnife.bind(this);
        if (orderInfo == null) {
            ToastUtil.showMessage(this, "订单不存在");
            finish();
            return;
        }
        orderNumber.setText(orderInfo.orderNumber);
        orderCompany.setText(orderInfo.companyName);
        customerName.setText(orderInfo.clientName);
        orderRemark.setText(orderInfo.memo);
        appointTime.setText(TimeUtil.getTime("yyyy-MM-dd HH:mm", orderInfo.serverTime));
        outSetPlace.setText(orderInfo.fromPlace);
        toPlace.setText(orderInfo.toPlace);
        SettingInfo settingInfo = SettingInfo.findOne();
        destroy_order.setVisibility(settingInfo != null && settingInfo.allowDriverCancel ? View.VISIBLE : View.GONE);
        slider.setSlideListener(this);
        callIcon.setOnClickListener(this);
        destroy_order.setOnClickListener(this);
        if (orderInfo.subStatus == 0) {
            orderInfo.subStatus = 1;
            orderInfo.updateSubStatus();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == callIcon) {
            Utils.call(this, orderInfo.clientPhone);
        } else if (v == destroy_order) {
            Intent cancel = new Intent(this, OrderCancelActivity.class);
            cancel.putExtra("orderID", orderID);
            cancel.putExtra("orderCancel", "OrderStart");
            startActivity(cancel);
        }
    }

    @Override
    public void onDone() {
        orderInfo = OrderInfo.findByID(orderID);
        if (orderInfo == null) {
            finish();
            return;
        }
        orderInfo.arriveBookTime = System.currentTimeMillis();
        orderInfo.subStatus = 2;
        orderInfo.subAndArriveBookTime();
        Intent arrive = new Intent(this, ShenbuOrderArrive.class);
        arrive.putExtra("orderID", orderID);
        startActivity(arrive);
        finish();
    }
}
