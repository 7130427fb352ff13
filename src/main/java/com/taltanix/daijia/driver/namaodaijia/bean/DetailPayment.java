package com.taltanix.daijia.driver.namaodaijia.bean;

public class DetailPayment {
	/** 记录类型 0.常规分钟 1.后续分钟 2.常规公里 3.后续公里 4.跑动距离 5.超时等待 6.司机服务费 7 时间价格 8预估差价金额(就时分段算法的)9其他费用 10应支付的金额*/
	public int rcType;
	/** 记录类型描述*/
	public String recordType;
	/** 记录类型类型名字*/
	public String recordTypeStr;
	/** 金额*/
	public Double money;
	/** 记录时间*/
	public Long happend;
}
