package com.taltanix.daijia.driver.namaodaijia.data;

import java.io.Serializable;

/**
 * Plain Serializable holder; renaming, removing or retyping a field changes the serialized form
 * that existing data expects.
 */
public class CompleteTaskInfo implements Serializable {
	public long id; // 合单任务Id

	public String orderType;// 服务类型

	public String orderNumber;// 订单号

	public String orderCompanyName;// 下单公司

	public String passengerType;// 乘客类型

	public String passengerPhone;// 乘客电话

	public String passengerName;// 乘客姓名

	public String passengerCompanyName;// 乘客公司

	public String employPhone;// 指派电话
	
	public String employName;

	public double employId;

	public double preyMoney;// 应收金额

	public double virtual;// 虚拟消费

	public boolean overdraw;// 是否超款

	public double couponMoney;// 优惠金额

	public double discount;// 折扣

}
