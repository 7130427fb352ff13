package com.taltanix.daijia.driver.emdaijia.data;

/**
 * 我的推荐人实体
 */
public class MyReferrerInfo {
    /**
     * A boxed Long, so date may be null when absent.
     */
    public Long date;//注册推荐时间点
    public String phone;//注册手机号码
    public String name;// 姓名
}
