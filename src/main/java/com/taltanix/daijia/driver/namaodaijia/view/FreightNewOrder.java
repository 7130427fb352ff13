package com.taltanix.daijia.driver.namaodaijia.view;

/**
 * 货运新工单：接单后进入货运流程
 */
public class FreightNewOrder extends ShenbuNewOrder {

    @Override
    protected Class<?> nextScreen() {
        return FreightFlow.class;
    }
}
