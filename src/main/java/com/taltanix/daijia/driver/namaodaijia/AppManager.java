package com.taltanix.daijia.driver.namaodaijia;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面栈管理
 */
public class AppManager {
    private static final String PACKAGE = "com.taltanix.daijia.driver.namaodaijia.";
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
        finishActivity("view.OrderBaseActivity");
    }

    public void finishWaiting() {
        finishActivity("view.WaitingDriverActivity");
    }

    /** 关闭工作车预约界面 */
    public void finishWorkCarLineBookingWork() {
        finishActivity("view.WorkCarLine");
    }

    /** 关闭本应用 view 包中某类（含子类）的界面 */
    private void finishActivity(String name) {
        for (Activity activity : new ArrayList<>(activities)) {
            for (Class<?> c = activity.getClass(); c != null; c = c.getSuperclass()) {
                if (c.getName().equals(PACKAGE + name)) {
                    finish(activity);
                    break;
                }
            }
        }
    }

    private void finish(Activity activity) {
        activities.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
