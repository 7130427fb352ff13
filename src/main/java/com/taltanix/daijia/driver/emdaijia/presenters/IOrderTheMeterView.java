package com.taltanix.daijia.driver.emdaijia.presenters;

import com.taltanix.daijia.driver.emdaijia.data.OrderInfo;
import com.taltanix.daijia.driver.emdaijia.data.PaoTuiOrder;

public interface IOrderTheMeterView {

    void initView();

    void showOrderInfo(OrderInfo order);

    void showOrderNotExists();

    void showTravelTime(long travel_time);

    void showOrderInfo(PaoTuiOrder order);

}
