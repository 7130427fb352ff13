package com.taltanix.daijia.driver.namaodaijia.bean;

/**
 * 货运计算重量价格接口返回实体类
 */
public class GoodsWeightPriceResult {

    /**
     * weightPrice : 1元
     * money : 5元
     */

    public double weightPrice; // 每公斤对应的单价
    public double money; // 运输重量对应的价格
}
