package com.taltanix.daijia.driver.namaodaijia.bean;

import java.io.Serializable;

/**
 * Serializable, so it can travel in an Intent or Bundle; changing fields changes its serialized
 * form.
 */
public class CompleteTaskInfo implements Serializable{
	public double preyMoney;
	public long id;//订单id
	public String orderType;//代驾,常规单，指派单
	public String passengerType;//预约，即时
	public String orderCompanyName;//所属公司
	public String passengerCompanyName;//VIP/金卡 类型
	public double couponMoney;//券金额
	public double virtual;//虚拟余额
	public double discount;//是否折扣
	public String orderNumber;
	public String passengerName;//乘客名字
	public String passengerPhone;//乘客电话
	public boolean overdraw;//是否透支
	/**
	 * Held as a double even though it is labelled a job number.
	 */
	public double employId;//同伴工号
	public String employName;//同伴名字
	public String employPhone;//同伴电话
}
