package com.taltanix.daijia.driver.namaodaijia;

import android.app.Activity;

import com.taltanix.daijia.driver.namaodaijia.view.OrderBaseActivity;
import com.taltanix.daijia.driver.namaodaijia.view.WaitingDriverActivity;
import com.taltanix.daijia.driver.namaodaijia.view.WorkCarLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面栈管理
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.removeIf(Activity::isDestroyed);
        activities.add(activity);
    }

    /** 关闭指定类的界面 */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (cls.isInstance(activity)) {
                finish(activity);
            }
        }
    }

    public void finishAllActivity() {
        finishActivity(Activity.class);
    }

    /** 关闭所有订单界面 */
    public void finishAllOrderActivity() {
        finishActivity(OrderBaseActivity.class);
    }

    public void finishWaiting() {
        finishActivity(WaitingDriverActivity.class);
    }

    /** 关闭工作车预约界面 */
    public void finishWorkCarLineBookingWork() {
        finishActivity(WorkCarLine.class);
    }

    private void finish(Activity activity) {
        activities.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
