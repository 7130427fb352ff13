/*
 * Shows an order's waiting timer as three left digits and two right digits, and moves to
 * OldTaximeterActivity when the button is pressed. Each onResume sets the stored DynamicOrder's
 * subStatus to 5, calls presenter.startWait and draws the saved time. Of the DJFlowView callbacks,
 * only changeWaitTimeAndFee and showWaitSec change the display. onPause passes the pause on to the
 * presenter, and the back key goes to backToFlow.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.namaodaijia.presenter.FlowPresenter;
import com.taltanix.daijia.driver.namaodaijia.viewinterface.DJFlowView;

/**
 * 中途等待计时页面
 */

public class OldMiddleWaitActivity extends OrderBaseActivity implements DJFlowView{
    @Bind(R.id.w4c_timer_0)
    TextView min_hundred;
    @Bind(R.id.w4c_timer_1)
    TextView min_ten;
    @Bind(R.id.w4c_timer_2)
    TextView min_unit;
    @Bind(R.id.w4c_timer_3)
    TextView sec_ten;
    @Bind(R.id.w4c_timer_4)
    TextView sec_unit;

    @OnClick(R.id.middle_wait_btn)
    void out() {
        // Passes the same orderId and orderType to the next screen and finishes this one, so going
        // back does not return to the timer.
        Intent intent = new Intent(OldMiddleWaitActivity.this, OldTaximeterActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderType", orderType);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        finish();
    }

    private FlowPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView adds content, otherwise
        // Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setHideVirtualKey(getWindow());
        setContentView(R.layout.activity_middle_wait);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(this);
        presenter = new FlowPresenter(this, this);
    }

    @Override
    public void toAppointment() {

    }

    @Override
    public void startDriveSuccess() {

    }

    @Override
    public void arriveFailed() {

    }

    @Override
    public void startDriveFailed() {

    }

    @Override
    public void changeWaitTimeAndFee(int waitTime) {
        // Splits waitTime into hundreds, tens and units digits, so 127 gives 1, 2 and 7. The two
        // right digits are reset to 00.
        min_hundred.setText(String.valueOf(waitTime / 100));
        min_ten.setText(String.valueOf(waitTime % 100 / 10));
        min_unit.setText(String.valueOf(waitTime % 100 % 10));
        sec_ten.setText(String.valueOf(0));
        sec_unit.setText(String.valueOf(0));
    }

    @Override
    public void showTravelTimeAndFee(int travelTime) {

    }

    @Override
    public void changeEndSuccess() {

    }

    @Override
    public void changeEndFailed() {

    }

    @Override
    public void adjustComplete(DynamicOrder dynamicOrder) {

    }

    @Override
    public void showOutOrWait() {

    }

    @Override
    public void beforeOutWait(boolean needRecordStamp) {

    }

    private void startWait() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        // The earlier subStatus is read before it is overwritten, so the presenter gets true only
        // when the order was not already at 5.
        int sta = dynamicOrder.subStatus;
        dynamicOrder.subStatus = 5;
        dynamicOrder.isCheck = 1;
        dynamicOrder.updateSubStatusAndCheck();
        // The wait timestamp is reset to the current time on every resume, after subStatus and
        // isCheck are saved.
        dynamicOrder.waitTimeStamp = System.currentTimeMillis();
        dynamicOrder.updateWaitTimestamp();
        if (sta != 5) {
            presenter.startWait(orderId, orderType, true);
        } else {
            presenter.startWait(orderId, orderType, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // startWait runs before setTime, so the display reads the order after its status and
        // timestamp were updated.
        startWait();
        setTime();
    }

    private void setTime() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        // waitedTime fills the three left digits and adjustRemainingWait fills the two right ones,
        // so 45 gives 4 and 5.
        int wait_time = dynamicOrder.waitedTime;
        min_hundred.setText(String.valueOf(wait_time / 100));
        min_ten.setText(String.valueOf(wait_time % 100 / 10));
        min_unit.setText(String.valueOf(wait_time % 100 % 10));
        sec_ten.setText(String.valueOf(dynamicOrder.adjustRemainingWait / 10));
        sec_unit.setText(String.valueOf(dynamicOrder.adjustRemainingWait % 10));
    }

    @Override
    public void showWaitSec(long timeSec) {
        // Goes through the handler so the labels change on the thread that created the activity,
        // whatever thread calls this method.
        Message msg = new Message();
        msg.what = 0;
        // timeSec is narrowed to int so it fits in arg1.
        msg.arg1 = (int) timeSec;
        handler.sendMessage(msg);
    }

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    long sec = msg.arg1;
                    // For example, 37 gives "3" and "7".
                    sec_ten.setText(String.valueOf(sec / 10));
                    sec_unit.setText(String.valueOf(sec % 10));
                    break;
            }
            return true;
        }
    });

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void actShowLoading() {

    }

    @Override
    public void actHideLoading() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-press event is consumed and sent to backToFlow. Repeats and other
        // keys return false without reaching the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            backToFlow();
            return true;
        }
        return false;
    }
}
