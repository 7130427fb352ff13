/*
 * Runs the fare meter while the order is being driven. On creation it resets the paused wait time,
 * writes status 2, 3 for the order and starts CalculaterService, which is started again on every
 * onStart. Distance arrives as broadcasts and travel time arrives from the presenter through
 * showTravelTime. Both are turned into messages 2 and 1 for MyHandler, which recomputes the
 * displayed total on the main thread unless the order has a fixed price. The wait button stops the
 * service and switches to MiddleWaitActivity. The settle button, after confirmation, stops the
 * service, saves the final fees, sub-status 4 and finish time, and redirects to settlement.
 */
package com.taltanix.daijia.driver.emdaijia.view;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.taltanix.daijia.driver.emdaijia.DriverApp;
import com.taltanix.daijia.driver.emdaijia.R;
import com.taltanix.daijia.driver.emdaijia.data.OrderExtInfo;
import com.taltanix.daijia.driver.emdaijia.data.OrderInfo;
import com.taltanix.daijia.driver.emdaijia.data.PaoTuiOrder;
import com.taltanix.daijia.driver.emdaijia.presenters.IOrderTheMeterView;
import com.taltanix.daijia.driver.emdaijia.presenters.OrderTheMeterPresenter;
import com.taltanix.daijia.driver.emdaijia.service.CalculaterService;
import com.taltanix.daijia.driver.emdaijia.utils.CalculateUtils;
import com.taltanix.daijia.driver.emdaijia.utils.NumberUtils;
import com.taltanix.daijia.driver.emdaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.emdaijia.utils.UIHelper;
import com.litesuits.android.log.Log;

import java.lang.ref.WeakReference;

public class OrderTheMeterActivity extends OrderBaseActivity implements View.OnClickListener, IOrderTheMeterView {

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private DistanceChangedReceiver receiver;

    private Button meter_des_btn, meter_wait_btn, meter_settle_btn;

    private TextView driving_time, total_money, temer_run_distance;

    private OrderTheMeterPresenter presenter;

    /**
     * Fee calculator for this order; MyHandler reads its qbCost, waitCost, travalTimeCost and
     * travelSeconds fields.
     */
    private CalculateUtils calc;

    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_daijia_order_the_meter);
        // Keeps the display on while the meter is running.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mApp = DriverApp.getInstance();
        calc = new CalculateUtils(orderID);
        presenter = new OrderTheMeterPresenter(this, orderID, this);
        presenter.init();
        // MyHandler reads orderInfo.mileage in its constructor, so orderInfo must already be
        // loaded when this line runs.
        handler = new MyHandler(this);

        receiver = new DistanceChangedReceiver();
        IntentFilter intentFilter = new IntentFilter("distance_changed_action");
        registerReceiver(receiver, intentFilter);

        // 重置等待时间
        OrderExtInfo.updateWaitSecondsPauseTime(0L, orderID);
        // Writes the status pair 2, 3 for this order on entering the meter screen.
        OrderInfo.updateStatus(2, 3, orderID);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so returning to this screen sends the service another start
        // intent with the same orderID.
        Intent intent = new Intent(this, CalculaterService.class);
        intent.setPackage(getPackageName());
        intent.putExtra("orderID", orderID);
        startService(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("datadata", "order.exists---" + OrderInfo.exists(orderID));
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        presenter.onPause();
        super.onPause();
    }


    @Override
    public void onDestroy() {
        // Drops queued updates so that no message touches views after destroy.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.meter_wait_btn: { // 等待按钮
                orderInfo = OrderInfo.findByID(orderID);
                // A clock reading of 0 is treated as the system time still initialising.
                if (System.currentTimeMillis() == 0) {
                    ToastUtil.showMessage(this, "系统时间正在初始化，请稍候");
                    break;
                }
                // A clock earlier than the order's start time blocks the action; for example,
                // outsetTime 1000 with a current time of 900 shows the "time is wrong" toast.
                if (System.currentTimeMillis() < orderInfo.outsetTime) {
                    ToastUtil.showMessage(this, "系统时间有误，请前往设置中心设置");
                    break;
                }


                Intent intent = new Intent(this, CalculaterService.class);
                intent.setPackage(getPackageName());
                // Metering stops before the wait screen opens and takes over.
                stopService(intent);
                Intent midIntent = new Intent(this, MiddleWaitActivity.class);
                midIntent.putExtra("orderID", orderID);
                startActivity(midIntent);
                finish();
                break;

            }

            case R.id.meter_settle_btn: {
                if (System.currentTimeMillis() == 0) {
                    ToastUtil.showMessage(this, "系统时间正在初始化，请稍候");
                    break;
                }
                if (System.currentTimeMillis() < orderInfo.outsetTime) {
                    ToastUtil.showMessage(this, "系统时间有误，请前往设置中心设置");
                    break;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("温馨提示");
                builder.setMessage("确定前往结算中心？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.setClass(OrderTheMeterActivity.this, CalculaterService.class);
                        intent.setPackage(getPackageName());
                        stopService(intent);

                        orderInfo = OrderInfo.findByID(orderID);
                        // Fixed-price orders keep their stored fees and shouldCash. Otherwise the
                        // distance fee comes from mileage, the time cost from travelTime, and the
                        // total is their sum; for example, qbFee 39, waitFee 5, disFee 20 and
                        // travalTimeCost 6 give 70.
                        if(!orderInfo.fixPrice){
                            orderInfo.disFee = NumberUtils.toLong(calc.calcuteDrive(orderInfo.mileage));
                            orderInfo.travalTimeCost = NumberUtils.toLong(calc.calcuteJsTimeCost(orderInfo.travelTime));
                            orderInfo.shouldCash = NumberUtils.toLong(orderInfo.qbFee + orderInfo.waitFee + orderInfo.disFee + orderInfo.travalTimeCost);
                        }
                        // Sub-status 4 and the finish time are saved by update() before the
                        // settlement screen opens.
                        orderInfo.subStatus = 4;
                        orderInfo.finishTime = System.currentTimeMillis();
                        orderInfo.update();
                        UIHelper.redirectToSettle(OrderTheMeterActivity.this,orderID);
                        finish();

                    }
                });
                // Cancel only closes the dialog; the meter keeps running.
                builder.setNegativeButton("取消", null);
                builder.show();
                break;
            }

            case R.id.meter_des_btn: {
                // Opens the destination screen without finishing this one or stopping the service.
                Intent workCarIntent = new Intent(this, OrderTargetActivity.class);
                workCarIntent.putExtra("orderID", orderID);
                startActivity(workCarIntent);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void showOrderNotExists() {
        ToastUtil.showMessage(this, "订单不存在", Toast.LENGTH_LONG);
        finish();
    }

    @Override
    public void showOrderInfo(OrderInfo orderInfo) {

    }

    @Override
    public void showTravelTime(long travelSeconds) {
        // Posts the time to MyHandler as message 1, so the view update runs on the main thread
        // whichever thread calls this.
        android.os.Message message = handler.obtainMessage();
        message.what = 1;
        message.obj = travelSeconds;
        message.sendToTarget();
    }


    @Override
    public void initView() {
        temer_run_distance = (TextView) findViewById(R.id.temer_run_distance);
        driving_time = (TextView) findViewById(R.id.driving_time);
        total_money = (TextView) findViewById(R.id.total_money);

        meter_des_btn = (Button) findViewById(R.id.meter_des_btn);
        meter_des_btn.setOnClickListener(this);
        meter_wait_btn = (Button) findViewById(R.id.meter_wait_btn);
        meter_wait_btn.setOnClickListener(this);
        meter_settle_btn = (Button) findViewById(R.id.meter_settle_btn);
        meter_settle_btn.setOnClickListener(this);

        // Needs orderInfo to be loaded before the presenter calls initView.
        meter_wait_btn.setText("已等候" + orderInfo.waitedTime + "分钟");

    }

    @Override
    public void showOrderInfo(PaoTuiOrder orderInfo) {

    }

    public void backAction(View v) {
        // Closing the screen this way does not stop CalculaterService.
        finish();
    }


    /**
     * Static, with a weak reference, so queued messages do not keep a destroyed activity alive;
     * messages for a collected activity are dropped.
     */
    static class MyHandler extends Handler {

        private WeakReference<OrderTheMeterActivity> mOuter;
        /**
         * Last distance in kilometres, seeded from the stored mileage so that time updates before
         * the first distance broadcast still include the distance fee.
         */
        double lastkilometer;

        public MyHandler(OrderTheMeterActivity activity) {
            mOuter = new WeakReference<OrderTheMeterActivity>(activity);
            lastkilometer = activity.orderInfo.mileage;
        }

        @Override
        public void handleMessage(Message msg) {
            OrderTheMeterActivity outer = mOuter.get();
            if (outer != null) {
                switch (msg.what) {
                    // Time changed: recomputes the time cost from the new seconds and the distance
                    // fee from lastkilometer.
                    case 1: {
                        long travelSeconds = (Long) msg.obj;
                        double shouldCash = outer.orderInfo.shouldCash;
                        if(!outer.orderInfo.fixPrice){
                            double travalTimeCost = outer.calc.calcuteJsTimeCost(travelSeconds);
                            shouldCash = outer.calc.qbCost + outer.calc.waitCost + travalTimeCost + outer.calc.calcuteDrive(lastkilometer);
                        }
                        outer.total_money.setText("" + NumberUtils.toLong(shouldCash));
                        outer.driving_time.setText(String.valueOf(travelSeconds));
                        outer.temer_run_distance.setText(NumberUtils.formatToOne(lastkilometer));
                        break;
                    }
                    case 2: {
                        // Distance changed: stores it for later time updates and takes the time
                        // side from calc's travalTimeCost and travelSeconds.
                        double kilometer = (Double) msg.obj;
                        lastkilometer = kilometer;
                        double shouldCash = outer.orderInfo.shouldCash;
                        if(!outer.orderInfo.fixPrice){
                            double distancefee = outer.calc.calcuteDrive(kilometer);
                            shouldCash = outer.calc.qbCost + outer.calc.waitCost + outer.calc.travalTimeCost + distancefee;
                        }
                        outer.total_money.setText("" + NumberUtils.toLong(shouldCash));
                        outer.driving_time.setText(String.valueOf(outer.calc.travelSeconds));
                        outer.temer_run_distance.setText(NumberUtils.formatToOne(kilometer));
                        break;
                    }
                }
            }

        }
    }


    /**
     * Forwards each distance broadcast to MyHandler as message 2; a missing extra becomes 0.
     */
    class DistanceChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            double distance = intent.getDoubleExtra("distance", 0);
            android.os.Message message = handler.obtainMessage();
            message.what = 2;
            message.obj = distance;
            message.sendToTarget();
        }
    }

}
