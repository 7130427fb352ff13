package com.taltanix.daijia.driver.emdaijia.data;

/**
 * 会员信息
 */
public class MemberInfo {
    public double virtual;          //所持有的虚拟金额
    public String memberType;       //会员类型
    /**
     * These two companies can differ for the same member.
     */
    public String memberCompanyName; //会员归属公司
    public String orderCompanyName; //本单归属公司
    public boolean isOverdraw;      //是否透支虚拟金额

}
