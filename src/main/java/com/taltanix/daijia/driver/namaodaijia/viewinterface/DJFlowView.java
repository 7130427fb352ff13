/*
 * Callbacks that the code driving an order's trip flow calls on its screen to report the results
 * of starting the drive, arrival, changing the end point, wait time and fees, and an order
 * adjustment, and to show or hide a loading indicator.
 */
package com.taltanix.daijia.driver.namaodaijia.viewinterface;

import com.taltanix.daijia.driver.namaodaijia.bean.DynamicOrder;

public interface DJFlowView {

    /**
     * 到达起点,出发
     */
    void startDriveSuccess();

    /**
     * The failure counterpart of startDriveSuccess, for when starting the drive does not succeed.
     */
    void startDriveFailed();

    /**
     * 到达起点失败
     */
    void arriveFailed();

    /**
     * 到达终点
     */
    void changeEndSuccess();

    /**
     * 加载显示
     */
    void actShowLoading();

    /**
     * 加载结束
     */
    void actHideLoading();

    /**
     * 到达终点失败
     */
    void changeEndFailed();

    /**
     * 改变等待时间和费用
     */
    void changeWaitTimeAndFee(int waitTime);

    /**
     * 显示等待时间
     */
    void showWaitSec(long waitTime);

    /**
     * 预约
     */
    void toAppointment();

    /**
     * 再次点击的时候显示
     */
    void showOutOrWait();

    /**
     * 点击返回后,开启计费
     */
    void beforeOutWait(boolean isNormal);

    /**
     * Takes the travel time as an int, while showWaitSec takes its time as a long.
     */
    void showTravelTimeAndFee(int time);

    /**
     * Receives the DynamicOrder once its adjustment has completed.
     */
    void adjustComplete(DynamicOrder order);
}
