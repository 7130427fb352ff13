/*
 * Shows a new-order offer to the driver, turning the screen on over the lock screen and filling
 * four text views from intent extras. A 30-second countdown runs on a daemon Timer: each tick
 * posts the remaining seconds through a Handler to the UI thread, and the activity finishes at
 * zero. Accept stops the alert sound, cancels the countdown and posts a signed grab request. Each
 * success branch of the asynchronous reply finishes the activity, after either opening
 * MainActivity with the saved order id or showing a toast. Reject and Back stop the sound, finish,
 * and call onBackExit when DriverApp.screenOpen is false.
 */
package com.taltanix.daijia.driver.emdaijia.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.taltanix.daijia.driver.emdaijia.App;
import com.taltanix.daijia.driver.emdaijia.DriverApp;
import com.taltanix.daijia.driver.emdaijia.R;
import com.taltanix.daijia.driver.emdaijia.data.OrderInfo;
import com.taltanix.daijia.driver.emdaijia.model.ApiResult;
import com.taltanix.daijia.driver.emdaijia.utils.HttpExcept;
import com.taltanix.daijia.driver.emdaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.emdaijia.utils.TokenUtils;
import com.taltanix.daijia.driver.emdaijia.utils.Utils;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExecutor;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 抢单弹窗
 */

public class GrabOrderActivity extends Activity {
    // 自定义弹窗接单按钮
    private Button acceptButton;
    // 自定义弹窗拒单按钮
    private Button refusedButton;
    // 订单号
    private TextView orderNumber;
    // 订单时间
    private TextView orderDate;
    // 订单地址
    private TextView orderAddress;
    // 计时器
    private TextView timber;
    // 订单号
    private String orderNumberDetail;
    // 订单时间
    private String orderDateDetail;
    // 订单地址
    private String orderAddressDetail;
    // 订单ID
    private Long orderId;
    /**
     * Built in onCreate on an Apache-based LiteHttpClient; only grabOrder uses it.
     */
    private HttpAsyncExecutor asyncExecutor;
    protected static DriverApp mApp;
    // 定时器
    private Timer timer;
    // 定时器任务
    private TimerTask timerTask;
    // 距离
    private TextView orderDistabce;
    // 距离详情
    private String orderDistanceDetail;
    // 计时-定时器
    private int time = 30;

    /**
     * Set in onCreate and never cleared here, so it keeps pointing at the most recently created
     * instance even after that instance finishes.
     */
    public static GrabOrderActivity instance = null;

    /**
     * Created on the main thread in onCreate, so messages sent from the timer thread update timber
     * on the UI thread.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grab_order);
        instance = this;
        // 锁屏时显示并点亮屏幕
        int flag = WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        // FLAG_TURN_SCREEN_ON together with FLAG_SHOW_WHEN_LOCKED lets the offer appear and light
        // the screen while the device is locked.
        getWindow().addFlags(flag);
        // 添加切换动画
        overridePendingTransition(R.anim.slideinright, R.anim.slideoutleft);
        // 初始化网络请求执行器
        LiteHttpClient client = LiteHttpClient.newApacheHttpClient(this);
        asyncExecutor = HttpAsyncExecutor.newInstance(client);
        mApp = DriverApp.getInstance();
        // 初始化控件
        acceptButton = (Button) findViewById(R.id.order_grab_popup_accept);
        refusedButton = (Button) findViewById(R.id.order_grab_popup_refused);
        orderNumber = (TextView) findViewById(R.id.order_grab_popup_number);
        orderDate = (TextView) findViewById(R.id.order_grab_popup_date);
        orderAddress = (TextView) findViewById(R.id.order_grab_popup_address);
        orderDistabce = (TextView) findViewById(R.id.order_grab_popup_distance);
        timber = (TextView) findViewById(R.id.timber_close_grab);
        // 接收传值Addess，OrderNumber，OrderDate
        orderAddressDetail = getIntent().getStringExtra("grabAddress");
        // Missing string extras come back as null and show as "null" in the labels below.
        orderNumberDetail = getIntent().getStringExtra("grabOrderNumber");
        orderDateDetail = getIntent().getStringExtra("grabServerTime");
        // 抢单序号
        orderId = getIntent().getLongExtra("grabOrderID", 0);
        // 获取距离
        orderDistanceDetail = getIntent().getStringExtra("distance");

        // 给TextView赋值
        orderNumber.setText("订  单  号 ：" + orderNumberDetail);
        // The number, time, address and distance extras are shown only as label text; grabOrder
        // only needs orderId.
        orderDate.setText("预约时间 ：" + orderDateDetail);
        orderAddress.setText("预约地址 ：" + orderAddressDetail);
        orderDistabce.setText("距        离 ：" + orderDistanceDetail);
        // 接单按钮监听事件
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 停止提示声音
                if (DriverApp.player != null)
                    DriverApp.player.stop();
                // 进行抢单访问
                grabOrder(orderId);
                // 设置按钮不可以在点击
                acceptButton.setEnabled(false);
                // Cancelling stops the countdown from finishing the activity while the request is
                // in flight. The timer fields are assigned later in onCreate, but clicks only
                // arrive after onCreate returns.
                timer.cancel();
                timerTask.cancel();
            }
        });
        // 拒单按钮监听事件
        refusedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 停止提示声音
                if (DriverApp.player != null)
                    DriverApp.player.stop();
                ToastUtil.showMessage(GrabOrderActivity.this, "您拒绝单号"
                        + orderNumberDetail + "工单");
                finish();
                // When DriverApp.screenOpen is false, the app also runs onBackExit after this
                // activity finishes; the Back key does the same.
                if (!DriverApp.screenOpen) {
                    mApp.onBackExit();
                }
                // 设置按钮不可以在点击
                refusedButton.setEnabled(false);
                // The Reject path also cancels the countdown, so no later tick can call finish
                // again.
                timer.cancel();
                timerTask.cancel();
            }
        });

        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Only what == 0 is used, and arg1 carries the remaining seconds; returning false
                // lets the Handler continue its default dispatch.
                switch (msg.what) {
                    case 0:
                        timber.setText("(" + msg.arg1 + " 秒后自动关闭)");
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // 计时器任务
        timer = new Timer(true);
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread. With the first run at delay 0, the label shows 29,
                // then 28, and so on; the 30th run, about 29 s in, brings time to 0 and finishes
                // the activity.
                time--;
                Message msg = new Message();
                msg.what = 0;
                msg.arg1 = time;
                handler.sendMessage(msg);
                // Only equality is tested, so later ticks run until onDestroy cancels the timer.
                if (time == 0) {
                    finish();
                }
            }
        };
        // The first run comes after 0 ms, then one run every 1000 ms.
        timer.schedule(timerTask, 0, 1000);

    }

    // 返回键-->-->关闭Activity
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not cancel the countdown itself; onDestroy does that after finish.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            // 停止提示声音
            if (DriverApp.player != null)
                DriverApp.player.stop();
            this.finish();
            if (!DriverApp.screenOpen) {
                mApp.onBackExit();
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    // 抢单请求

    private void grabOrder(final Long orderId) {
        // LinkedHashMap keeps insertion order, so TokenUtils.getToken sees appKey, timestamp,
        // driverId and orderId in that order.
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("timestamp", TokenUtils.now());
        paramMap.put("driverId", String.valueOf(mApp.getDriverId()));
        paramMap.put("orderId", String.valueOf(orderId));
        // The token is computed over the four fields before it is added, so it never covers
        // itself.
        String token = TokenUtils.getToken(paramMap);
        paramMap.put("token", token);
        // The parameter map is sent as a POST to the "getRushOrder" endpoint from
        // App.me().getApiV1.
        Request request = new Request(App.me().getApiV1("getRushOrder"));
        request.setMethod(HttpMethod.Post);
        request.setParamMap(paramMap);
        asyncExecutor.execute(request, new HttpModelHandler<ApiResult>() {
            @Override
            protected void onFailure(HttpException e, Response resp) {
                new HttpExcept(GrabOrderActivity.this).handleException(e);
                // The countdown was cancelled on accept, so after a failure the popup stays open
                // with Accept enabled again for a retry.
                acceptButton.setEnabled(true);
            }

            @Override
            protected void onSuccess(ApiResult result, Response resp) {
                // A result code of 0 means success, and result.data is handed to
                // OrderInfo.saveJson, whose return is the order id passed on.
                if (result.code == 0) {
                    // 保存订单信息

                    Long orderID = OrderInfo.saveJson(result.data);
                    // 判断已抢单，处于锁屏和密码中
                    if (Utils.isPassword(GrabOrderActivity.this)) {
                        // When Utils.isPassword is true and DriverApp.isScreed is true,
                        // MainActivity gets the id under "orderID"; otherwise a toast asks the
                        // driver to unlock. The no-password branch uses the key "newGradorderID"
                        // instead.
                        if (DriverApp.isScreed) {
                            Intent localIntent = new Intent(
                                    GrabOrderActivity.this, MainActivity.class);
                            localIntent.putExtra("orderID", orderID);
                            startActivity(localIntent);
                            finish();
                        } else {
                            ToastUtil.showMessage(GrabOrderActivity.this,
                                    "已抢单成功，继续操作，请先解锁");
                            finish();
                        }
                    } else {
                        ToastUtil.showMessage(GrabOrderActivity.this,
                                "恭喜你，抢单成功^_^");
                        Intent localIntent = new Intent(GrabOrderActivity.this,
                                MainActivity.class);
                        localIntent.putExtra("newGradorderID", orderID);
                        startActivity(localIntent);
                        finish();
                    }
                } else if (result.code == -1) {
                    // Code -1 shows "参数错误" (parameter error) and -2 asks the driver to check the
                    // phone's clock, likely tied to the timestamp sent with the request.
                    ToastUtil.showMessage(GrabOrderActivity.this, "参数错误");
                    finish();
                } else if (result.code == -2) {
                    ToastUtil.showMessage(GrabOrderActivity.this,
                            "请检查手机时间设置是否正确");
                    finish();
                } else if (result.code == -10 || result.code == -28
                        || result.code == -27 || result.code == -29) {
                    // These four codes behave the same as the final else branch: show the server's
                    // message and finish.
                    ToastUtil.showMessage(GrabOrderActivity.this,
                            result.message);
                    finish();
                } else {
                    ToastUtil.showMessage(GrabOrderActivity.this, result.message);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This also stops the countdown for the Back path, which finishes without cancelling the
        // timer; cancelling a timer that is already cancelled has no effect.
        timer.cancel();
        timerTask.cancel();
    }

}
