/*
 * Runs the waiting-for-customer stage of an order, where the driver sees the order details, can
 * start a wait timer, call the customer, cancel, or start the drive. OrderWaitPresenter is created
 * in onCreate and drives the screen through the IOrderWaitView callbacks. showInfo, showWaitView
 * and showWaitTime's handler all use views that initView looks up, so initView has to be called
 * before them. Wait-time updates pass through a Handler that writes five timer digit buttons on
 * the main thread. Resume and pause are forwarded to the presenter, and queued handler messages
 * are dropped on destroy.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.data.CompanyInfo;
import com.taltanix.daijia.driver.namaodaijia.data.OrderInfo;
import com.taltanix.daijia.driver.namaodaijia.data.PaoTuiOrder;
import com.taltanix.daijia.driver.namaodaijia.data.SettingInfo;
import com.taltanix.daijia.driver.namaodaijia.phone.PhoneFunc;
import com.taltanix.daijia.driver.namaodaijia.presenters.IOrderWaitView;
import com.taltanix.daijia.driver.namaodaijia.presenters.OrderWaitPresenter;
import com.taltanix.daijia.driver.namaodaijia.utils.StringUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.TimeUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.UIHelper;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;
import com.litesuits.android.log.Log;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

public class OrderWaitActivity extends OrderBaseActivity implements
        View.OnClickListener,
        IOrderWaitView {
    /**
     * Converts wait-time seconds into timer digits; it holds this activity only through a weak
     * reference.
     */
    private MyHandler handler;
    private OrderWaitPresenter presenter;

    private Button cancleButton;
    private TextView arriveTimeTextView;
    private TextView dataTextView;
    private TextView orderNumTextView;
    private TextView order_wait_consumer;
    private TextView bookAddrTextView;
    private TextView bookTypeTextView;
    private TextView orderMemoTextView;
    private LinearLayout timing;
    private Button timerMinHundreds;
    private Button timerMinTens;
    private Button timerMinUnits;
    private Button timerSecTens;
    private Button timerSecUnits;
    private Button startTimerButton;
    private TextView order_wait_company;
    private TextView order_wait_phone;
    private TextView order_wait_customer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_wait_activity);
        // The handler exists before the presenter is built and initialised, so showWaitTime
        // already has a target if the presenter reports a wait time during init.
        handler = new MyHandler(this);

        // orderID and orderInfo are not declared here; they are inherited from OrderBaseActivity.
        presenter = new OrderWaitPresenter(this, this, orderID);
        presenter.init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("OrderWaitActivity");
        MobclickAgent.onResume(this);
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd("OrderWaitActivity");
        MobclickAgent.onPause(this);
        presenter.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removing every pending callback and message keeps a queued wait-time update from writing
        // to views after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancle_order_wait:
                //取消订单
                UIHelper.redirectToCancel(this, orderID, "OrderWait");
                break;
            case R.id.order_wait_call:
                // The order is read again by ID at tap time to get the client phone number.
                OrderInfo info = OrderInfo.findByID(orderID);
                Utils.call(this, info.clientPhone);
                break;
            case R.id.w4c_start_timer:
                // A device clock earlier than a recorded (non-zero) arrival time means the system
                // time is wrong, so the timer is refused. For example, arrival recorded at 10:05
                // with the clock at 10:00 shows the warning.
                if (System.currentTimeMillis() < orderInfo.arriveBookTime && orderInfo.arriveBookTime > 0) {
                    ToastUtil.showMessage(this, "系统时间有误，请前往设置中心设置时间");
                } else {
                    // The timer starts only while timerTapTime is zero; once it is set, further
                    // taps do nothing.
                    if (0 == orderInfo.timerTapTime) {
                        // Waiting can begin only after the clock reaches the booked serverTime.
                        // Before that, the digit panel is hidden and the start button is shown
                        // again.
                        if (orderInfo.serverTime <= System.currentTimeMillis()) {
                            presenter.startWait();
                        } else {
                            timing.setVisibility(View.GONE);
                            startTimerButton.setVisibility(View.VISIBLE);
                            ToastUtil.showMessage(this, "未到客户预约时间，不能计时！");
                        }
                    }
                }
                break;
            case R.id.w4c_start_driver:
                Log.d("datadata", System.currentTimeMillis() + "-----" + orderInfo.timerTapTime);
                // This is the same clock sanity check as for the timer, applied before the drive
                // can start.
                if (System.currentTimeMillis() < orderInfo.arriveBookTime && orderInfo.arriveBookTime > 0) {
                    ToastUtil.showMessage(this, "系统时间有误，请前往设置中心设置时间");
                } else {
                    // Starting the drive needs a device with GPS and location switched on.
                    // Otherwise a toast is shown and the system location settings open.
                    if (PhoneFunc.hasGps(this) && PhoneFunc.isGPSEnable(this)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("温馨提示");
                        builder.setMessage("确定出发？");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // After confirmation, the presenter records the start and the
                                // meter screen opens for the same order. This screen then
                                // finishes, so Back does not return to the waiting stage.
                                presenter.startDrive();
                                UIHelper.redirectToMeter(OrderWaitActivity.this, orderID);
                                finish();
                            }
                        });
                        builder.setNegativeButton("取消", null);
                        builder.show();
                    } else {
                        ToastUtil.showMessage(this, "请开启定位服务");
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * Looks up all the views and registers this activity as click handler for cancel, call,
     * start-timer, start-drive and the timing panel.
     */
    @Override
    public void initView() {
        cancleButton = (Button) findViewById(R.id.cancle_order_wait);
        cancleButton.setOnClickListener(this);
        SettingInfo settingInfo = SettingInfo.findOne();

        //是否允许司机端取消订单
        if (settingInfo.allowDriverCancel) {
            // The cancel button is made visible only when settings allow driver cancellation;
            // otherwise it keeps the layout's visibility.
            cancleButton.setVisibility(View.VISIBLE);
        }

        timerMinHundreds = (Button) findViewById(R.id.timerMinHundreds);
        timerMinTens = (Button) findViewById(R.id.timerMinTens);
        timerMinUnits = (Button) findViewById(R.id.timerMinUnits);
        timerSecTens = (Button) findViewById(R.id.timerSecTens);
        timerSecUnits = (Button) findViewById(R.id.timerSecUnits);
        startTimerButton = (Button) findViewById(R.id.w4c_start_timer);
        timing = (LinearLayout) findViewById(R.id.timing);
        timing.setOnClickListener(this);
        findViewById(R.id.order_wait_call).setOnClickListener(this);
        findViewById(R.id.w4c_start_timer).setOnClickListener(this);
        findViewById(R.id.w4c_start_driver).setOnClickListener(this);

        arriveTimeTextView = (TextView) findViewById(R.id.w4c_time);
        orderNumTextView = (TextView) findViewById(R.id.order_wait_ordernum);
        dataTextView = (TextView) findViewById(R.id.order_wait_time);
        order_wait_consumer = (TextView) findViewById(R.id.order_wait_consumer);
        bookAddrTextView = (TextView) findViewById(R.id.order_wait_addr);
        order_wait_company = (TextView) findViewById(R.id.order_wait_company);

        bookTypeTextView = (TextView) findViewById(R.id.order_waitt_ordertype);
        //备注信息
        orderMemoTextView = (TextView) findViewById(R.id.order_wait_memo);

        order_wait_phone = (TextView) findViewById(R.id.order_wait_phone);
        order_wait_customer = (TextView) findViewById(R.id.order_wait_customer);

    }

    @Override
    public void showInfo(OrderInfo orderInfo) {
        // The arrival line uses arriveBookTime, or the current time when arriveBookTime is zero,
        // meaning no arrival is recorded.
        String message = "您已于 " + TimeUtil.getTime("yyyy-MM-dd HH:mm", orderInfo.arriveBookTime) + " 到达客户所在地";
        if (orderInfo.arriveBookTime == 0) {
            message = "您已于 " + TimeUtil.getTime("yyyy-MM-dd HH:mm", System.currentTimeMillis()) + " 到达客户所在地";
        }
        arriveTimeTextView.setText(message);
        orderNumTextView.setText("工单号：" + StringUtils.trimToEmpty(orderInfo.orderNumber));
        // The date line shows serverTime as month-day hour:minute, without the year.
        dataTextView.setText(TimeUtil.getTime("MM-dd HH:mm", orderInfo.serverTime));
        order_wait_consumer.setText("客户姓名：" + StringUtils.trimToEmpty(orderInfo.clientName));
        bookAddrTextView.setText("预约地点：" + StringUtils.trimToEmpty(orderInfo.fromPlace));
        order_wait_phone.setText("联系电话：" + StringUtils.trimToEmpty(orderInfo.clientPhone));
        orderMemoTextView.setText(StringUtils.trimToEmpty(orderInfo.memo));

        CompanyInfo companyInfo = CompanyInfo.findByID(orderInfo.companyID);
        // The company abbreviation appears in parentheses only when a company record is found for
        // companyID; otherwise the view keeps its layout text.
        if (companyInfo != null) {
            order_wait_company.setText("(" + companyInfo.abbreviation + ")");
        }

        // The customer label comes from the "type" entry in shared preferences, not from the order
        // itself; it is empty when that entry is missing.
        String type = App.me().getSharedPreferences().getString("type", "");
        order_wait_customer.setText(StringUtils.trimToEmpty(type));

        //订单类型显示
        String orderType = StringUtils.trimToEmpty(orderInfo.orderType) + StringUtils.getOrderType(orderInfo.orderCarType);
        bookTypeTextView.setText("订单类型：" + orderType);
    }

    /**
     * This callback, and the others below with empty bodies, make no change to this screen.
     */
    @Override
    public void orderNotExist(long orderId) {

    }

    @Override
    public void showInfo(PaoTuiOrder paotuiOrder) {

    }

    @Override
    public void toMeter() {

    }

    @Override
    public void showOrderNotExists() {
        ToastUtil.showMessage(this, "订单不存在");
        // The screen closes right after the toast because there is no order left to wait on.
        finish();
    }

    @Override
    public void showWaitTime(long waitTimeSeconds) {
        // The seconds are posted through the handler, so this method may be called off the main
        // thread while the digits are still set on the thread the handler was built on in
        // onCreate.
        Message msg = handler.obtainMessage();
        // The handler acts only on what code 1; it ignores any other code.
        msg.what = 1;
        msg.obj = waitTimeSeconds;
        msg.sendToTarget();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showWaitView() {
        // The switch from the start button to the digit panel happens only while the panel is
        // hidden, so repeated calls have no further effect.
        if (timing.getVisibility() == View.GONE) {
            startTimerButton.setTextColor(getResources().getColor(R.color.gray));
            timing.setVisibility(View.VISIBLE);
            startTimerButton.setVisibility(View.GONE);
        }
    }

    /**
     * Being static with a weak reference, a queued message does not keep a finished activity in
     * memory. Messages that arrive after the activity is collected are skipped.
     */
    static class MyHandler extends Handler {
        private WeakReference<OrderWaitActivity> mOuter;

        public MyHandler(OrderWaitActivity activity) {
            this.mOuter = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            OrderWaitActivity outer = mOuter.get();
            if (outer != null) {
                switch (msg.what) {
                    case 1:
                        Long waitTimeSeconds = (Long) msg.obj;
                        // 算出分钟
                        long minutes = waitTimeSeconds / 60;
                        long seconds = waitTimeSeconds % 60;
                        // Minutes are split into hundreds, tens and units, and seconds into tens
                        // and units. For example, 3725 s gives 62 min 5 s, shown as 0,6,2 and 0,5.
                        // At 1000 minutes or more, the hundreds button shows more than one digit,
                        // such as "10".
                        long minBai = minutes / 100;
                        long minShi = (minutes - minBai * 100) / 10;
                        long minGe = minutes - minBai * 100 - minShi * 10;
                        long secondsShi = seconds / 10;
                        long secondsGe = seconds % 10;
                        outer.timerMinHundreds.setText(String.valueOf(minBai));
                        outer.timerMinTens.setText(String.valueOf(minShi));
                        outer.timerMinUnits.setText(String.valueOf(minGe));
                        outer.timerSecTens.setText(String.valueOf(secondsShi));
                        outer.timerSecUnits.setText(String.valueOf(secondsGe));
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
