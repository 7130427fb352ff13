/*
 * Meters a running order, showing live fare, travel time and distance, and leads to the wait,
 * destination or settlement pages. onCreate keeps the screen on and builds a CalculateUtils for
 * the order and the presenter that calls back through IOrderTheMeterView. It also registers a
 * receiver for "distance_changed_action", resets the wait pause time and sets the status pair to 2
 * and 3. onStart starts CalculaterService with the order ID. Time updates from showTravelTime and
 * distance updates from the receiver both become MyHandler messages (1 and 2), which recompute the
 * fare from calc and refresh the text views.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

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

import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.data.OrderExtInfo;
import com.taltanix.daijia.driver.namaodaijia.data.OrderInfo;
import com.taltanix.daijia.driver.namaodaijia.data.PaoTuiOrder;
import com.taltanix.daijia.driver.namaodaijia.presenters.IOrderTheMeterView;
import com.taltanix.daijia.driver.namaodaijia.presenters.OrderTheMeterPresenter;
import com.taltanix.daijia.driver.namaodaijia.service.CalculaterService;
import com.taltanix.daijia.driver.namaodaijia.utils.CalculateUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.NumberUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.UIHelper;
import com.litesuits.android.log.Log;

import java.lang.ref.WeakReference;

/**
 * 计价页面，主要做：
 * 计价的相关计算
 * 显示计价详细展示，合计金额，行驶时间，行驶里程，等待时间，
 * 到这儿之后呢，进入等待页面，乘车结束，乘车结束之后进入结算页面
 */
public class OrderTheMeterActivity extends OrderBaseActivity implements View.OnClickListener,IOrderTheMeterView {

    //总金额
    private TextView total_money;
    //时间
    private TextView driving_time;
    //行驶里程
    private TextView temer_run_distance;
    //前往送达点
    private Button meter_des_btn;
    //等待
    private Button meter_wait_btn;
    //结算
    private Button meter_settle_btn;
    /**
     * Holds the order's fee parts (qbCost, waitCost, travalTimeCost, travelSeconds) that MyHandler
     * combines into the displayed fare.
     */
    private CalculateUtils calc;
    /**
     * Funnels both update sources onto the main thread as messages 1 (time) and 2 (distance).
     */
    private MyHandler handler;
    private DistanceChangedReceiver receiver;
    private OrderTheMeterPresenter presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daijia_order_the_meter);
        // Keeps the screen from sleeping while the meter is on display.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mApp = DriverApp.getInstance();
        calc = new CalculateUtils(orderID);
        presenter = new OrderTheMeterPresenter(this,orderID,this);
        presenter.init();
        handler = new MyHandler(this);
        //实时更新数据
        receiver = new DistanceChangedReceiver();
        IntentFilter intentFilter = new IntentFilter("distance_changed_action");
        registerReceiver(receiver, intentFilter);
        // Clears the stored wait pause time each time the page is created, before the status is
        // set to 2/3.
        OrderExtInfo.updateWaitSecondsPauseTime(0L, orderID);
        OrderInfo.updateStatus(2,3,orderID);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent locationIntent = new Intent(this, CalculaterService.class);
        // Setting the package keeps the service intent explicit to this app. Because onStart runs
        // on every return to the foreground, the intent is redelivered each time.
        locationIntent.setPackage(getPackageName());
        locationIntent.putExtra("orderID", orderID);
        this.startService(locationIntent);
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.e("datadata","order.exists---"+OrderInfo.exists(Long.valueOf(orderID)));
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        presenter.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Dropping pending messages stops MyHandler from touching views after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Reloads the order, then refuses to continue if the clock reads earlier than the
            // order's outsetTime. The meter service is stopped before switching to
            // MiddleWaitActivity.
            case R.id.meter_wait_btn:
                orderInfo = OrderInfo.findByID(orderID);
                if(System.currentTimeMillis()==0){
                    ToastUtil.showMessage(this,"系统时间正在初始化，请稍候");
                    return;
                }
                if ( System.currentTimeMillis()<orderInfo.outsetTime){
                    ToastUtil.showMessage(this,"系统时间有误，请前往设置中心设置");
                    return;
                }
                Intent intent2 = new Intent(this, CalculaterService.class);
                intent2.setPackage(getPackageName());
                stopService(intent2);
                Intent wait = new Intent(this, MiddleWaitActivity.class);
                wait.putExtra("orderID", orderID);
                startActivity(wait);
                finish();
                break;
            // 确定结束订单
            case R.id.meter_settle_btn:
                if(System.currentTimeMillis()==0){
                    ToastUtil.showMessage(this,"系统时间正在初始化，请稍候");
                    return;
                }
                if ( System.currentTimeMillis()<orderInfo.outsetTime){
                    ToastUtil.showMessage(this,"系统时间有误，请前往设置中心设置");
                    return;
                }
                AlertDialog.Builder build = new AlertDialog.Builder(this);
                build.setTitle("温馨提示");
                build.setMessage("确定前往结算中心？");
                build.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intentmeter = new Intent();
                        intentmeter.setClass(OrderTheMeterActivity.this, CalculaterService.class);
                        intentmeter.setPackage(getPackageName());
                        stopService(intentmeter);
                        orderInfo = OrderInfo.findByID(orderID);
                        // Fixed-price orders keep their stored shouldCash. Otherwise shouldCash is
                        // the sum of qbFee, waitFee, the distance fee and the time cost. For
                        // example, 30 + 5 + 12.5 + 3 = 50.5 is passed to NumberUtils.toLong and
                        // then saved.
                        if (!orderInfo.fixPrice) {
                            orderInfo.disFee = calc.calcuteDrive(orderInfo.mileage);
                            orderInfo.travalTimeCost = calc.calcuteJsTimeCost(orderInfo.travelTime);
                            orderInfo.shouldCash = NumberUtils.toLong(orderInfo.qbFee + orderInfo.waitFee + orderInfo.disFee +
                                    orderInfo.travalTimeCost);
                            orderInfo.updateDisTravelTimeCostshouldCash();
                        }
                        // Sub-status 4 and the finish time are passed to subAndFinishTime before
                        // redirecting to the settle page and closing this one.
                        orderInfo.subStatus = 4;
                        orderInfo.finishTime = System.currentTimeMillis();
                        orderInfo.subAndFinishTime();
                        UIHelper.redirectToSettle(OrderTheMeterActivity.this,orderID);
                        finish();
                    }
                });
                build.setNegativeButton("取消",null);
                build.show();
                break;
            // 前往终点
            case R.id.meter_des_btn:
                // This page is not finished here, so it stays underneath the destination page.
                Intent workCarIntent = new Intent(this, OrderTargetActivity.class);
                workCarIntent.putExtra("orderID",orderID);
                startActivity(workCarIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void showOrderNotExists() {
        ToastUtil.showMessage(this,"订单不存在",1);
        finish();
    }

    @Override
    public void showOrderInfo(OrderInfo order) {

    }

    /**
     * Hands the elapsed value to MyHandler as message 1, so the views change only in
     * handleMessage.
     */
    @Override
    public void showTravelTime(long time) {
        Message msg = handler.obtainMessage();
        msg.what = 1;
        msg.obj = time;
        msg.sendToTarget();
    }

    @Override
    public void initView() {
        temer_run_distance = (TextView) findViewById(R.id.temer_run_distance);
        driving_time = (TextView) findViewById(R.id.driving_time);
        total_money = (TextView) findViewById(R.id.total_money);
        //前往终点
        meter_des_btn = (Button) findViewById(R.id.meter_des_btn);
        meter_des_btn.setOnClickListener(this);
        meter_wait_btn = (Button) findViewById(R.id.meter_wait_btn);
        meter_wait_btn.setOnClickListener(this);
        meter_settle_btn = (Button) findViewById(R.id.meter_settle_btn);
        meter_settle_btn.setOnClickListener(this);
        // Shows the order's waitedTime on the wait button in minutes.
        meter_wait_btn.setText("已等候"+ orderInfo.waitedTime +"分钟");
    }

    @Override
    public void showOrderInfo(PaoTuiOrder order) {

    }

    @Override
    public void  backAction(View v){
        finish();
    }


    /**
     * Static, holding only a weak reference, so queued messages do not keep the activity alive.
     * lastkilometer caches the latest distance, seeded from the order's mileage, so time updates
     * can price the distance too.
     */
    static class MyHandler extends Handler {
        private WeakReference<OrderTheMeterActivity> mOuter;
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
                    case 1://时间改变
                        // Time update: fare = qbCost + waitCost + time cost for travelSeconds +
                        // distance fee for lastkilometer. A fixed-price order shows its stored
                        // shouldCash instead. Distance is formatted to one decimal.
                        long travelSeconds = (Long) msg.obj;
                        double shouldCash = outer.orderInfo.shouldCash;
                        if (!outer.orderInfo.fixPrice){
                            double travalTimeCost = outer.calc.calcuteJsTimeCost(travelSeconds);
                            shouldCash = outer.calc.qbCost+outer.calc.waitCost+travalTimeCost+ outer.calc.calcuteDrive(lastkilometer);
                        }
                        outer.total_money.setText(""+NumberUtils.toLong(shouldCash));
                        outer.driving_time.setText(String.valueOf(travelSeconds));
                        outer.temer_run_distance.setText(NumberUtils.formatToOne(lastkilometer));
                        break;
                    case 2: //距离改变
                        // Distance update: stores the new kilometres for later time updates, then
                        // reuses the time cost and seconds already held in calc.
                        double kilometer  = (Double) msg.obj;
                        lastkilometer = kilometer;
                        double shouldCash2 = outer.orderInfo.shouldCash;
                        if (!outer.orderInfo.fixPrice){
                            double distancefee = outer.calc.calcuteDrive(kilometer);
                            shouldCash2 = outer.calc.qbCost+outer.calc.waitCost+outer.calc.travalTimeCost+ distancefee;
                        }
                        outer.total_money.setText(""+NumberUtils.toLong(shouldCash2));
                        outer.driving_time.setText(String.valueOf(outer.calc.travelSeconds));
                        outer.temer_run_distance.setText(NumberUtils.formatToOne(kilometer));
                        break;
                }
            }
        }
    }

    class DistanceChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the "distance" extra is treated as 0 km.
            double distance = intent.getDoubleExtra("distance", 0);
            Message msg = handler.obtainMessage();
            msg.what = 2;
            msg.obj = distance;
            msg.sendToTarget();
        }
    }

}
