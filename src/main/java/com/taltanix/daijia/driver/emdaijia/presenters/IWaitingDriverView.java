/*
 * Callbacks a presenter uses to drive a waiting-driver screen: loading state, ending pull-refresh,
 * showing the work list and starting navigation to a coordinate.
 */
package com.taltanix.daijia.driver.emdaijia.presenters;

import com.taltanix.daijia.driver.emdaijia.model.WorkcarListResult;

public interface IWaitingDriverView {


    void initView();

    void showLoading(String message);

    void hideLoading();

    void stopRefresh();

    void showList(WorkcarListResult result);

    void startNav(double latitude, double longitude);

}
