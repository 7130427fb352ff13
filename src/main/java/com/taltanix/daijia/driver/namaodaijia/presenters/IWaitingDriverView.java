/*
 * Callbacks a presenter uses to drive the driver queue screen: setup, navigation to a coordinate,
 * list display, loading indicator and ending refresh.
 */
package com.taltanix.daijia.driver.namaodaijia.presenters;

import com.taltanix.daijia.driver.namaodaijia.model.WorkcarListResult;

/**
 * 司机排队列表的接口
 */
public interface IWaitingDriverView {
    void initView();
    void startNav(double lat, double lng);
    void showList(WorkcarListResult workcarListResult);

    void showLoading(String msg);
    void hideLoading();

    void stopRefresh();
}
