package com.taltanix.daijia.driver.namaodaijia.presenters;

import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.List;

/**
 * 货运流程界面（FreightFlow）与 FreightPresenter 之间的约定
 */
public interface FreightInterface {
    void initView();

    void toAppointView();

    void firstWaitView();

    void taxiView();

    void showLoading();

    void hideLoading();

    void showNoOrder();

    void showMessage(String msg);

    void lineAddToMap(List<DrivingRouteLine> routeLines);

    void showWaitTime(long time);

    void showTravelTime(long time);

    void outSetSuccess();

    void outSetFailed(String msg);

    void reachSuccess();

    void reachFailed(String msg);
}
