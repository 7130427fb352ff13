/*
 * Drives an order's waiting screen. On creation it stores a pause time of 0 and status values 2
 * and 5 for the order, then hands control to OrderWaitPresenter, which calls back through the
 * IOrderWaitView methods. Wait times from showWaitTime go through MyHandler, which spreads minutes
 * and seconds over five digit buttons. The start button tells the presenter to start driving,
 * opens the meter screen and closes this one.
 */
package com.taltanix.daijia.driver.emdaijia.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.taltanix.daijia.driver.emdaijia.R;
import com.taltanix.daijia.driver.emdaijia.data.OrderExtInfo;
import com.taltanix.daijia.driver.emdaijia.data.OrderInfo;
import com.taltanix.daijia.driver.emdaijia.data.PaoTuiOrder;
import com.taltanix.daijia.driver.emdaijia.presenters.IOrderWaitView;
import com.taltanix.daijia.driver.emdaijia.presenters.OrderWaitPresenter;
import com.taltanix.daijia.driver.emdaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.emdaijia.utils.UIHelper;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

public class MiddleWaitActivity extends OrderBaseActivity implements View.OnClickListener, IOrderWaitView {
    private Button timerA;
    private Button timerB;
    private Button timerC;
    private Button timerD;
    private Button timerO;
    private OrderWaitPresenter presenter;
    private MyHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_middle_wait);
        // Both order updates run before the presenter is built and initialised.
        OrderExtInfo.updateTravelSecondsPauseTime(0, orderID);
        OrderInfo.updateStatus(2, 5, orderID);
        // The handler must exist before the presenter can deliver a wait time to showWaitTime.
        handler = new MyHandler(this);
        presenter = new OrderWaitPresenter(this, this, orderID);
        presenter.init();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MiddleWaitActivity");
        MobclickAgent.onResume(this);
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd("MiddleWaitActivity");
        MobclickAgent.onPause(this);
        presenter.onPause();
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        // Only the start button is handled; startDrive runs before the meter screen opens and this
        // activity finishes.
        switch (view.getId()) {
        case R.id.middle_wait_btn:
            presenter.startDrive();
            UIHelper.redirectToMeter(this, orderID);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Dropping all queued messages means no pending wait-time update runs after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void initView() {
        findViewById(R.id.middle_wait_btn).setOnClickListener(this);
        // Buttons O, A and B hold the hundreds, tens and units of minutes; C and D hold the tens
        // and units of seconds.
        timerO = (Button) findViewById(R.id.w4c_timer_0);
        timerA = (Button) findViewById(R.id.w4c_timer_1);
        timerB = (Button) findViewById(R.id.w4c_timer_2);
        timerC = (Button) findViewById(R.id.w4c_timer_3);
        timerD = (Button) findViewById(R.id.w4c_timer_4);
    }

    @Override
    public void showWaitView() {

    }

    @Override
    public void showInfo(OrderInfo order) {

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
    public void showWaitTime(long time) {
        // The seconds are boxed as a Long in obj, which handleMessage casts back.
        final Message message = handler.obtainMessage();
        message.what = 1;
        message.obj = time;
        message.sendToTarget();
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep the activity alive;
     * they are ignored once it has been collected.
     */
    static class MyHandler extends Handler {
        private WeakReference<MiddleWaitActivity> mOuter;

        public MyHandler(MiddleWaitActivity activity) {
            mOuter = new WeakReference<MiddleWaitActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MiddleWaitActivity activity = mOuter.get();
            if (activity != null) {
                switch (msg.what) {
                case 1: {
                    final Long time = (Long) msg.obj;
                    // For 3725 seconds: minute 62, second 5, giving digits 0, 6, 2 and 0, 5; at
                    // 1000 minutes or more, button O shows two digits such as 10.
                    final long minute = time / 60;
                    final long second = time % 60;
                    final long minuteO = minute / 100;
                    final long minuteA = (minute - minuteO * 100) / 10;
                    final long minuteB = minute - minuteO * 100 - minuteA * 10;
                    final long secondC = second / 10;
                    final long secondD = second % 10;
                    activity.timerO.setText(String.valueOf(minuteO));
                    activity.timerA.setText(String.valueOf(minuteA));
                    activity.timerB.setText(String.valueOf(minuteB));
                    activity.timerC.setText(String.valueOf(secondC));
                    activity.timerD.setText(String.valueOf(secondD));
                }
                }
            }
        }
    }
}
