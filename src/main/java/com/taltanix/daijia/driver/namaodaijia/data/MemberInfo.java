package com.taltanix.daijia.driver.namaodaijia.data;

/**
 * File: MemberInfo.java
 * Description: 用于存储会员信息，以及存储 司机 订单产生的虚拟资金，以及是否超额支付
 */
public class MemberInfo {
    //会员所在公司
    public String memberCompanyName;
    //订单所在公司
    public String orderCompanyName;
    //是否是会员
    public String memberType;

    /**
     * Virtual funds produced by the driver's orders, per the class description.
     */
    public double virtual ;
    //是否超额支付
    public boolean isOverdraw;
}
