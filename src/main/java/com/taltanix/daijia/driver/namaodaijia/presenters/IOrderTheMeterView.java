package com.taltanix.daijia.driver.namaodaijia.presenters;

import com.taltanix.daijia.driver.namaodaijia.data.OrderInfo;
import com.taltanix.daijia.driver.namaodaijia.data.PaoTuiOrder;

public interface IOrderTheMeterView {

    void initView();

    void showOrderInfo(OrderInfo order);

    void showOrderNotExists();

    void showTravelTime(long travel_time);

    void showOrderInfo(PaoTuiOrder order);

}
