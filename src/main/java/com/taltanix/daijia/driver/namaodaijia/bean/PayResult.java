package com.taltanix.daijia.driver.namaodaijia.bean;

import com.taltanix.daijia.driver.namaodaijia.utils.Result;

/**
 * 支付宝支付结果, 同 utils.Result
 */
public class PayResult extends Result {

    public PayResult(String rawResult) {
        super(rawResult);
    }
}
