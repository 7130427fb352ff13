/*
 * Shows a waiting screen for an order already under way and sends the driver on to the meter when
 * the start button is tapped. On creation it resets the order's pause time, updates the order's
 * stored status and builds an OrderWaitPresenter, which reports the elapsed wait through
 * showWaitTime. Each report is posted as a message to MyHandler, which splits the seconds into
 * five digit buttons on the handler's thread. The presenter is told of onResume and onPause, and
 * onDestroy drops any queued messages. Most of the view callbacks are left empty.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.data.OrderExtInfo;
import com.taltanix.daijia.driver.namaodaijia.data.OrderInfo;
import com.taltanix.daijia.driver.namaodaijia.data.PaoTuiOrder;
import com.taltanix.daijia.driver.namaodaijia.presenters.IOrderWaitView;
import com.taltanix.daijia.driver.namaodaijia.presenters.OrderWaitPresenter;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.UIHelper;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

public class MiddleWaitActivity extends OrderBaseActivity implements View.OnClickListener, IOrderWaitView {

    private OrderWaitPresenter presenter;
    private Button timerO, timerA, timerB, timerC, timerD;
    private MyHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_middle_wait);
        OrderExtInfo.updateTravelSecondsPauseTime(0L, orderID);
        OrderInfo.updateStatus(2, 5, orderID);
        // The handler is made before the presenter so that any showWaitTime call the presenter
        // makes, including one during init, has a handler to post to.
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
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.middle_wait_btn:
                // The presenter is told first, then the meter screen opens for the same order, and
                // this screen finishes so that Back does not return to it.
                presenter.startDrive();
                UIHelper.redirectToMeter(this, orderID);
                this.finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Clears queued timer messages so none are handled after this screen is gone; the handler
        // holds the activity only through a weak reference.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void initView(){
        findViewById(R.id.middle_wait_btn).setOnClickListener(this);
        timerO = (Button) findViewById(R.id.w4c_timer_0);
        timerA = (Button) findViewById(R.id.w4c_timer_1);
        timerB = (Button) findViewById(R.id.w4c_timer_2);
        timerC = (Button) findViewById(R.id.w4c_timer_3);
        timerD = (Button) findViewById(R.id.w4c_timer_4);
    }

    @Override
    public void showInfo(OrderInfo order) {

    }

    @Override
    public void showInfo(PaoTuiOrder paotuiOrder) {

    }

    @Override
    public void showOrderNotExists() {
        ToastUtil.showMessage(this, "订单不存在");
        this.finish();
    }

    @Override
    public void showWaitTime(long waitTimeSeconds) {
        // The value is boxed into a Long and handed to the handler. The buttons are therefore
        // written on the thread that created the handler, the main thread, whatever thread calls
        // this method.
        Message message = handler.obtainMessage();
        message.what = 1;
        message.obj = waitTimeSeconds;
        message.sendToTarget();
    }

    @Override
    public void showWaitView() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void toMeter() {
    }

    @Override
    public void orderNotExist(long orderId) {
    }

    /**
     * Static, with a weak reference, so a queued message does not keep a destroyed activity alive.
     * A message that arrives after the activity was collected is dropped.
     */
    static class MyHandler extends Handler {
        private WeakReference<MiddleWaitActivity> mOuter;

        public MyHandler(MiddleWaitActivity activity) {
            mOuter = new WeakReference<MiddleWaitActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MiddleWaitActivity outter = mOuter.get();
            if (outter != null) {
                switch (msg.what) {
                    case 1:

                        Long waitTimeSeconds = (Long) msg.obj;
                        // Example: 7384 seconds gives 123 minutes and 4 seconds, so the buttons
                        // read 1, 2, 3, 0, 4. From 1000 minutes on, the first button shows the
                        // whole quotient, such as 10.
                        long minutes = waitTimeSeconds / 60;
                        long seconds = waitTimeSeconds % 60;
                        long minBai = minutes / 100;
                        long minShi = (minutes - minBai * 100) / 10;
                        long minGe = minutes - minBai * 100 - minShi * 10;
                        long secondsShi = seconds / 10;
                        long secondsGe = seconds % 10;
                        outter.timerO.setText(String.valueOf(minBai));
                        outter.timerA.setText(String.valueOf(minShi));
                        outter.timerB.setText(String.valueOf(minGe));
                        outter.timerC.setText(String.valueOf(secondsShi));
                        outter.timerD.setText(String.valueOf(secondsGe));

                        break;
                }
            }
        }
    }
}
