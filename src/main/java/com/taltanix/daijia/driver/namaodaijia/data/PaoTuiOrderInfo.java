package com.taltanix.daijia.driver.namaodaijia.data;

import java.io.Serializable;
import java.util.List;

/**
 * 获得的订单Json解析对象
 */
public class PaoTuiOrderInfo implements Serializable {
	/**
	 * Fixed so serialized instances stay readable across builds. Changing it makes earlier
	 * serialized data unreadable.
	 */
	private static final long serialVersionUID = 1337529428109199255L;
	public long timerTapTime;// 用于判断订单是不是已经开始计时
	public long midtimerTapTime;// 用于判断订单是不是已经开始计时
	public long orderId; // 订单id *
	public String orderNo; // 订单号 *
	public String channelName; //渠道
	public int status; // 订单状态 *
	public String passengerPhone; // 乘客电话 *
	public long passengerId; // 乘客id
	public String passengerName; // 乘客姓名 *
	/**
	 * The boxed coordinate and price fields may be null. checkNull does not cover the coordinates,
	 * so they can stay null.
	 */
	public Double startLat; // 叫车纬度
	public Double startLng; // 叫车经度
	public Double deliverLat;// 收货纬度
	public Double deliverLng;// 收货经度
	public long deliverTime;// 收货时间
	public long startTime; // 接订单的时间 *
	public String startAddress; // 叫车地点 *
	public String deliverAddress; // 收货地点 *
	public long outsetTime; // 出发时间
	public long employId; // 司机id
	public long finishTime; // 完成时间
	public double shouldPay; // 应付金额
	public double realCash; // 实收现金
	public String title;
	public String content;
	public int orderForm;
	public String orderType;
	public String imgs;
	public String startPhone;// 始起点电话
	public String endPhone;// 终点电话

	/** 计价相关 */
	public Double startPrice; // 起步价 *
	public Integer travelTime; // 包含时长
	public String payType;// 支付方式
	public Double mileage; // 包含里程
	public Double travelTimePrice; // 后续每分钟价格 *
	public Double mileagePrice; // 后续里程价格 *
	public List<PaoTuiPriceInfo> chargeStartTimes; // 分段的订单开始时间
	public double waitFee;// 等待费用
	public double travalTimeCost;// 行驶费用
	public double disFee;// 远程费用
	public int waitedTime;// 等待时间
	public double distance;// 行驶里程

	/** 时间相关 */
	public long drivingTime;// 开始行驶时间
	public long serverTime;// 服务器的系统时间
	public int midWaitStartTime;// 途经点暂停等待开始时间
	public double drivingLng;//点击开始行程时添加
	public double drivingLat;//点击开始行程时添加
	public double qbFee;//起步费用
	
	public String distanceStr;// 订单距离
	public boolean review;//打赏开关
	public String memoStr;// 订单备注
	public boolean errandFixPrice;//跑腿是否固定价
	
	public String employName;	//代理商
	public String employPhone;	//代理商的电话

	// 检查所有数据是否有空值，为空的置为0
	public void checkNull() {
		if (travelTimePrice == null) {
			travelTimePrice = 0.0;
		}
		if (mileagePrice == null) {
			mileagePrice = 0.0;
		}
		if (startPrice == null) {
			startPrice = 0.0;
		}
		if (travelTime == null) {
			travelTime = 0;
		}
		if (mileage == null) {
			mileage = 0.0;
		}
	}
}
