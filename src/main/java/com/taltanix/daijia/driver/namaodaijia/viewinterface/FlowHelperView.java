/*
 * Callbacks that report success or failure of an order-status step and toggle loading.
 */
package com.taltanix.daijia.driver.namaodaijia.viewinterface;

public interface FlowHelperView {

    /**
     * 显示加载
     */
    void flowHelperShowLoading();

    /**
     * 结束加载
     */
    void flowHelperHideLoading();

    /**
     * Receives the order status that the step concerned.
     */
    void doSuccess(int order_status);

    void doFailed(int order_status);
}
