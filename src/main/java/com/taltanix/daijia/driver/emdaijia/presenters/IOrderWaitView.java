package com.taltanix.daijia.driver.emdaijia.presenters;

import com.taltanix.daijia.driver.emdaijia.data.OrderInfo;
import com.taltanix.daijia.driver.emdaijia.data.PaoTuiOrder;

public interface IOrderWaitView {
    void initView();

    void showInfo(OrderInfo order);

    void showOrderNotExists();

    void showWaitTime(long waitTime);

    void showWaitView();

    void showInfo(PaoTuiOrder order);
}
