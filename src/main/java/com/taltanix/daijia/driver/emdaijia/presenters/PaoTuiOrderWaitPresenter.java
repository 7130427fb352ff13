/*
 * Times the wait on a PaoTuiOrder before driving, using outsetTime as the reference point.
 * waitTimeSeconds is ticked each second by a daemon Timer. It is saved with a pause timestamp
 * through PaoTuiOrderExtInfo in onPause and restored in startWait, which adds the seconds spent
 * paused. init must run first, since the other methods read orderInfo. None of these methods sends
 * a request.
 */
package com.taltanix.daijia.driver.emdaijia.presenters;

import android.content.Context;

import com.taltanix.daijia.driver.emdaijia.data.PaoTuiOrder;
import com.taltanix.daijia.driver.emdaijia.data.PaoTuiOrderExtInfo;
import com.taltanix.daijia.driver.emdaijia.utils.ToastUtil;
import com.litesuits.http.LiteHttpClient;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 跑腿订单等待界面的业务类
 */

public class PaoTuiOrderWaitPresenter {

    private Context context;

    private Long orderId;

    private PaoTuiOrder orderInfo;

    private IOrderWaitView view;
    private LiteHttpClient httpClient;

    private long waitTimeSeconds;
    private Timer timer;
    private TimerTask timerTask;

    public PaoTuiOrderWaitPresenter(IOrderWaitView view, Context context, Long orderId){
        this.view = view;
        this.orderId = orderId;
        this.context = context;

        view.initView();
        httpClient = LiteHttpClient.newApacheHttpClient(context);
    }

    //初始化页面显示信息
    public void init(){
        orderInfo = PaoTuiOrder.findByID(orderId);    //根据orderId查询出订单状态
        if (orderInfo == null){
            view.showOrderNotExists();  //如果没有该订单
        }else{
            view.showInfo(orderInfo);   //如果有该订单，则显示等待界面
        }
    }

    //开始等待业务处理方法
    public void startWait(){
        view.showWaitView();    //显示默认的启动计费直到计费开始后的ui,其中页面上的waitTime随着waitTimeSeconds的变化而变化

        if (orderInfo.timerTapTime == 0){
            orderInfo.timerTapTime = System.currentTimeMillis();
        }

        // A running timer means the wait is already being counted, so nothing below is repeated.
        if (timer != null || timerTask != null){
            return;
        }

        //获取等待时间信息，如果没有则新建一个
        PaoTuiOrderExtInfo orderExtInfo = PaoTuiOrderExtInfo.findOne(orderId);
        if (orderExtInfo == null){
            orderExtInfo = new PaoTuiOrderExtInfo();
            orderExtInfo.orderId = orderId;
            orderExtInfo.save();
            waitTimeSeconds = 0;
        }else{
            waitTimeSeconds = orderExtInfo.waitSeconds;     //上次已经计费的等待时长
            // 120 stored seconds plus a pause 30,000 ms ago gives 150 s, saved with pause time 0
            // so the gap is added only once.
            if (orderExtInfo.waitSecondsPauseTime > 0
                    && orderExtInfo.waitSecondsPauseTime > orderInfo.outsetTime){
                waitTimeSeconds += (System.currentTimeMillis() - orderExtInfo.waitSecondsPauseTime)/1000;
                PaoTuiOrderExtInfo.updateWaitSeconds(waitTimeSeconds, 0, orderId);
            }else if (orderExtInfo.waitSecondsPauseTime > 0
                    && orderExtInfo.waitSecondsPauseTime < orderInfo.outsetTime){
                //如果暂停等待的时间小于开始等待时间： 则表示系统时间出现错误，提示司机
                ToastUtil.showMessage(context, "系统时间有误，请前往设置中心设置时间");
                // No timer starts while the pause time is earlier than outsetTime.
                return;
            }
        }

        timerTask = new TimerTask(){
            @Override
            public void run() {
                waitTimeSeconds += 1;
                view.showWaitTime(waitTimeSeconds);     //waitTimeSeconds是页面上waitTime相同的数据
            }
        };

        timer = new Timer("waitTimer", true);
        timer.schedule(timerTask, 0, 1000);     //启动等待计费，每隔1s调用一次界面上的等待时长显示新的等待时长信息

    }

    //当页面处于onresumed状态时调用startWait
    public void onResume(){
        // An outsetTime later than now means the device clock is behind. Otherwise waiting starts
        // once serverTime has passed, or at once if waiting was started before.
        if (orderInfo.outsetTime > System.currentTimeMillis() && orderInfo.outsetTime > 0){ //出发时间>当前时间 && 出发时间>0
            ToastUtil.showMessage(context, "系统时间有误，请前往设置中心设置时间");
        }else if (orderInfo.serverTime <= System.currentTimeMillis() || orderInfo.timerTapTime != 0){
            startWait();
        }
    }


    //pause等待计时器
    public void onPause(){
        // Pause state is stored only once outsetTime has passed; before that the saved seconds
        // stay as they were.
        if (System.currentTimeMillis() > orderInfo.outsetTime){     //当前时间>出发时间
            PaoTuiOrderExtInfo.updateWaitSeconds(waitTimeSeconds, System.currentTimeMillis(), orderId);
        }

        if (timer != null){
            timer.cancel();
            timer = null;
        }

        if (timerTask != null){
            timerTask.cancel();
            // Clearing both fields lets the next startWait build a fresh timer.
            timerTask = null;
        }
    }

    //开车有关的一系列操作及业务处理
    public void startDrive(){
        if (orderInfo.timerTapTime == 0){
            orderInfo.timerTapTime = System.currentTimeMillis();
        }
        if (orderInfo.outsetTime == 0){
            Date date = new Date();
            orderInfo.outsetTime = date.getTime();
        }

        // Whole minutes, rounded down: 150 s gives 2.
        orderInfo.waitedTime = (int)(waitTimeSeconds / 60);

        //计算预约地点到出发地点的实际时间为，等待时间
        int s = (int) ((orderInfo.outsetTime - orderInfo.timerTapTime) / 1000 / 60);
        orderInfo.midWaitStartTime = orderInfo.waitedTime - s ;

        orderInfo.updateTime();
    }
}
