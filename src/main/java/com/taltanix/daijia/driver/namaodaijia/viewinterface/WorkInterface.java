/*
 * Callbacks for the driver's main work screen: it receives orders, notices, income records with
 * two totals, a Baidu BDLocation for the map, driver status changes, network state, a head image
 * as raw bytes and nearby drivers.
 */
package com.taltanix.daijia.driver.namaodaijia.viewinterface;

import com.baidu.location.BDLocation;
import com.taltanix.daijia.driver.namaodaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.NearDriver;
import com.taltanix.daijia.driver.namaodaijia.bean.NoticeResult;
import com.taltanix.daijia.driver.namaodaijia.bean.PayRecord;

import java.util.List;

public interface WorkInterface {
    // 显示订单列表
    void showOrderList(List<BaseOrder> baseOrders);

    // 显示公告信息
    void showNotice(int count, NoticeResult result);

    // 没有通知
    void showNoticeZero();

    // 切换司机状态
    void changeDriverStatus();

    // 收入详情
    void showPayments(List<PayRecord> payments, double freeFee, double cash);

    /**
     * 地图切换状态
     */
    void changeMapLoc(BDLocation latLng);

    // 加载圈展示
    void actShowLoading();

    // 隐藏加载阶段
    void actHideLoading();

    // 显示刷新图标
    void showInternetReconned();

    // 停止刷新
    void stopRefresh();

    // 无网络
    void showNoInternet();

    /**
     * 刷新通知
     */
    void refreshNotice();

    /**
     * 显示本次是什么状态
     */
    void showWhat();

    /**
     * The image arrives as a byte array, so decoding it is left to the view.
     */
    void showHead(byte[] head);

    /**
     * 显示附近司机
     */
    void showNearDriver(List<NearDriver> drivers);
}
