/*
 * Counts travel time for a PaoTuiOrder, both on screen and in storage. onResume restores
 * travelSeconds from PaoTuiOrderExtInfo, adds the time spent paused and starts a one-second daemon
 * Timer. That timer writes whole minutes to the order at each full minute. onPause stops it and
 * saves the seconds with a pause timestamp. init must come before onResume and onPause, which read
 * orderInfo.outsetTime.
 */
package com.taltanix.daijia.driver.emdaijia.presenters;

import android.content.Context;

import com.taltanix.daijia.driver.emdaijia.data.PaoTuiOrder;
import com.taltanix.daijia.driver.emdaijia.data.PaoTuiOrderExtInfo;
import com.taltanix.daijia.driver.emdaijia.utils.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 业务类
 */

public class PaoTuiOrderTheMeterPresenter {
    private Context context;
    private Long orderId;

    private IOrderTheMeterView view;
    private PaoTuiOrder orderInfo;

    private Timer timer;
    private TimerTask timerTask;
    private long travelSeconds;

    public PaoTuiOrderTheMeterPresenter(IOrderTheMeterView view, Long orderId, Context context){
        this.view = view;
        this.orderId = orderId;
        this.context = context;
        view.initView();
    }

    public void init(){
        //刷新页面以及初始化新的订单信息
        orderInfo = PaoTuiOrder.findByID(orderId);
        if (orderInfo == null){
            view.showOrderNotExists();
        }else{
            view.showOrderInfo(orderInfo);
        }
    }

    public void onResume(){
        //判断extinfo里是否存有途中已经计费的时间
        PaoTuiOrderExtInfo orderExtInfo = PaoTuiOrderExtInfo.findOne(orderId);
        if (orderExtInfo == null){
            orderExtInfo = new PaoTuiOrderExtInfo();
            orderExtInfo.orderId = orderId;
            orderExtInfo.save();
            travelSeconds = 0l;
        }else{
            //首先获取已有的等待时间再判断是否有新的时间
            travelSeconds = orderExtInfo.travelSeconds;
            // 600 stored seconds plus a pause 45,000 ms ago gives 645 s, saved back with pause
            // time 0. A clock error only shows a toast: the timer below still starts from the
            // stored seconds.
            if (orderExtInfo.travelSecondsPauseTime > 0 &&
                    orderExtInfo.travelSecondsPauseTime > orderInfo.outsetTime){
                //当暂停时间>0 && 暂停时间>开始行驶时间
                /* 途中时长 = 已有的时长 + 从暂停到现在，当前的时长（毫秒） / 1000 */
                travelSeconds += (System.currentTimeMillis() - orderExtInfo.travelSecondsPauseTime) / 1000;
                //暂停时间置0，表示正在计费中
                PaoTuiOrderExtInfo.updateTravelSeconds(travelSeconds, 0, orderId);
            }else if (orderExtInfo.travelSecondsPauseTime > 0 &&
                    orderExtInfo.travelSecondsPauseTime < orderInfo.outsetTime){
                ToastUtil.showMessage(context, "系统时间有误，请前往设置中心设置时间");
            }
        }

        //设置数据库保存的travelTime为travelSeconds，并做显示
        PaoTuiOrder.updateTime(travelSeconds / 60, orderId);
        view.showTravelTime(travelSeconds / 60);

        //开启定时器进行途中时长的每分钟计费更新并显示
        timer = new Timer(true);
        timerTask = new TimerTask(){
            @Override
            public void run() {
                //计时过程中，每分钟数据库存储一次travelTime，TheMeterActivity中travleTime的每分钟显示一次
                travelSeconds++;
                // Storage and display change only at each full minute, so the tick from 719 to 720
                // writes 12.
                if (travelSeconds % 60 == 0){
                    //设置数据库保存的travelTime为travelSeconds（分钟），并做显示
                    PaoTuiOrder.updateTime(travelSeconds / 60, orderId);
                    view.showTravelTime(travelSeconds / 60);
                }
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    public void onPause(){
        if (timer != null){
            timer.cancel();
        }

        if (timerTask != null){
            timerTask.cancel();
        }

        //在切换后台时： 当前时间 > 订单到达出发地点（等待结束）的时间
        if (System.currentTimeMillis() > orderInfo.outsetTime){
            PaoTuiOrderExtInfo.updateTravelSeconds(travelSeconds, System.currentTimeMillis(), orderId);
        }

        PaoTuiOrder.updateTime(travelSeconds / 60, orderId);

        timer = null;
        timerTask = null;
    }
}
