package com.taltanix.daijia.driver.namaodaijia.presenters;

import com.taltanix.daijia.driver.namaodaijia.data.OrderInfo;
import com.taltanix.daijia.driver.namaodaijia.data.PaoTuiOrder;

public interface IOrderWaitView {
    void initView();

    void showInfo(OrderInfo order);

    void showOrderNotExists();

    void showWaitTime(long waitTime);

    void showWaitView();

    void showInfo(PaoTuiOrder order);

    void showLoading();

    void toMeter();

    void orderNotExist(long orderId);
}
