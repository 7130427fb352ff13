/*
 * Callbacks for a screen that lists WorkcarItemInfo entries: refresh state, a loading dialog with
 * text, failure of the list load, view setup and navigation to a coordinate.
 */
package com.taltanix.daijia.driver.namaodaijia.viewinterface;

import com.taltanix.daijia.driver.namaodaijia.bean.WorkcarItemInfo;

import java.util.List;

public interface IWaitingDriverView {
    /*
    * 显示刷新圈圈
    * */
    void showRefreshing();

    //显示司机列表
    void showList(List<WorkcarItemInfo> list);

    void stopRefresh();

    /*
       * 加载圈展示
       * */
    void showLoading(String str);

    /*
     隐藏加载阶段
      * */
    void hideLoading();

    /**
     * The failure counterpart of showList.
     */
    void getListFailed();

    void initView();

    /*
    * 显示导航
    * */
    void startNav(double latitude, double longitude);
}
