/*
 * Plain holder for one transaction memo: time point, text and amount.
 */
package com.taltanix.daijia.driver.emdaijia.data;

/**
 * 交易备注
 */
public class MyMemoInfo {
        public Long date;//时间点
        public String memo;
        public double money;   // 金额
}
