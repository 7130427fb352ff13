/*
 * Serializable order model holding the passenger, route, pricing and status fields shared by order
 * subclasses. getBaseContentValues maps the common fields to database columns and picks the
 * budgetPay source by order type. As a side effect, it also saves the attached price rules and
 * their distance tiers. Subclasses such as DJOrder insert the returned values into their own
 * table. getOrderType(Context) turns the type code into a localized label.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

import android.content.ContentValues;
import android.content.Context;

import com.taltanix.daijia.driver.namaodaijia.R;

import java.io.Serializable;
import java.util.List;

public class BaseOrder implements Serializable {
	/** 计程时间 */
	public int travelTime;
	/** 计程里程 */
	public double mileage;
	/** 等待时间 */
	public int waitedTime;
	/** 司机名字 */
	public String driverName;
	/** 司机id */
	public long driverId;
	/** 应收现金 */
	public double shouldCash;
	/** 实际现金 */
	public double realCash;
	/** 优惠券金额 */
	public double couponMoney;
	/** 基本费用 */
	public double startPrice;
	/** 跑动费用 */
	public double runTimePrice;
	/** 小计费用 */
	public double mileagePrice;
	/** 等候费用 */
	public double waitPrice;
	/** 固定价格 */
	public boolean fixPrice;
	/** 订单id */
	public long orderId;
	public String orderNumber;
	/** 乘客名字 */
	public String passengerName;
	/** 乘客电话 */
	public String passengerPhone;
	/**
	 * 订单状态 0.下班 1.上班 2.已接单 3.已经开车 4.已到达代驾起始位置 <br/>
	 * -1 全部订单 -2已取消 -3已完成
	 */
	public int status;
	/** 应该支付的金额 */
	public double budgetPay;
	/** 乘客公司id */
	public long companyId;
	/** 乘客id */
	public long passengerId;
	/** 备注 */
	public String memo;
	/** 乘客公司名 */
	public String companyAbbreviation;
	/** 起始地址 */
	public String fromPlace;
	public double startLat;
	public double startLng;
	/** 服务器返回的单子生成时间 */
	public long time;
	/** 订单类型 daijia,zhuanche,errand,freight,zhuanxian */
	public String orderType;
	/** 计费规则 */
	public List<PriceInfo> chargeStartTimes;
	/** 目的地址 */
	public String toPlace;
	public double endLat;
	public double endLng;
	/** 订单来源 */
	public String fromSource;
	/** 预计价格 */
	public double esMoney;
	/** 公里数或者时间，由司机端判断 */
	public String distance;
	/** 其他费用 */
	public double otherMoney;
	/** 应支付金额 */
	public double shouldPay;
	/** 过路费 */
	public double guoluMoney;
	/** 预约 */
	public String detailService;
	/** 是否需要 ：发票 */
	public boolean treatment;
	/** 远程注册费用 */
	public double yuanchengMoney;
	/** 标记时间戳 */
	public long tagTimestamp;
	/** 预估时长 */
	public String duration;

	/** 倒计时剩余时间 */
	public int remainderTime = 20;
	public boolean isFirst = true;//是否队列中的第一个
	public boolean hide = true;

	public long getTagTimestamp() {
		return tagTimestamp;
	}

	public void setTagTimestamp(long tagTimestamp) {
		this.tagTimestamp = tagTimestamp;
	}

	/**
	 * Several column names differ from the field names: passengerName becomes consumerName,
	 * fromPlace becomes startAddr, toPlace becomes endAddr, time becomes serverTime and
	 * companyAbbreviation becomes companyName. DJOrder.cursorToOrder reads the same names back, so
	 * a rename must change both places. orderType must be non-null, or the equals calls below
	 * throw. daOrderType labels only the saved price rows.
	 */
	public ContentValues getBaseContentValues(String daOrderType) {
		ContentValues values = new ContentValues();

		values.put("order_id", orderId);
		values.put("orderNumber", orderNumber);
		values.put("consumerName", passengerName);
		values.put("consumerPhone", passengerPhone);
		values.put("startLat", startLat);
		values.put("startLng", startLng);
		values.put("startAddr", fromPlace);
		values.put("endLat", endLat);
		values.put("endLng", endLng);
		values.put("endAddr", toPlace);
		values.put("serverTime", time);
		values.put("memo", memo);
		values.put("orderType", orderType);
		values.put("fromSource", fromSource);
		values.put("esMoney", esMoney);
		values.put("driverName", driverName);
		// Stored as 1 or 0; DJOrder reads it back as true only for 1.
		values.put("fixPrice", fixPrice ? 1 : 0);
		values.put("companyName", companyAbbreviation);

		// The budgetPay column comes from a different field per type: shouldCash for daijia,
		// shouldPay for errand, and budgetPay for zhuanche, freight and zhuanxian. For any other
		// type the column is left out. For example, a daijia order with shouldCash 58.0 stores
		// 58.0 whatever budgetPay holds.
		if (orderType.equals("daijia")) {
			values.put("budgetPay", shouldCash);
		} else if (orderType.equals("errand")) {
			values.put("budgetPay", shouldPay);
		} else if (orderType.equals("zhuanche") || orderType.equals("freight")
				|| orderType.equals("zhuanxian")) {
			values.put("budgetPay", budgetPay);
		}
		values.put("passengerId", passengerId);
		values.put("driverId", driverId);
		values.put("companyId", companyId);
		values.put("status", status);
		// The price rows are saved now, before the caller inserts the order row, and on every
		// call. Calling this twice inserts each distance tier twice.
		if (chargeStartTimes != null) {
			for (PriceInfo priceInfo : chargeStartTimes) {
				priceInfo.orderId = this.orderId;
				priceInfo.orderType = daOrderType;
				priceInfo.save();
				// Each rule's chargeStartDistances must be non-null here; only chargeStartTimes
				// itself is checked for null.
				List<DistancePriceInfo> list = priceInfo.chargeStartDistances;
				for (DistancePriceInfo distancePriceInfo : list) {
					distancePriceInfo.orderId = this.orderId;
					// Read after priceInfo.save(), so the tier takes the rule's id as it stands
					// once the rule has been saved.
					distancePriceInfo.priceID = priceInfo.id;
					distancePriceInfo.orderType = daOrderType;
					distancePriceInfo.save();
				}
			}
		}
		return values;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public String getStartAddr() {
		return fromPlace;
	}

	public String getEndAddr() {
		return toPlace;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * Unknown codes are returned unchanged as the label; a null orderType throws.
	 */
	public String getOrderType(Context context) {
		if (orderType.equals("daijia")) {
			return context.getString(R.string.daijia);
		} else if (orderType.equals("zhuanche")) {
			return context.getString(R.string.zhuan_che);
		} else if (orderType.equals("freight")) {
			return context.getString(R.string.business_huoyun);
		} else if (orderType.equals("errand")) {
			return context.getString(R.string.paotui);
		} else if (orderType.equals("zhuanxian")) {
			return context.getString(R.string.business_zhuanxian);
		} else {
			return orderType;
		}
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public long getOrderId() {
		return orderId;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public int getRemainderTime() {
		return remainderTime;
	}

	public void setRemainderTime(int remainderTime) {
		this.remainderTime = remainderTime;
	}

	public boolean isFirst() {
		return isFirst;
	}

	public void setFirst(boolean first) {
		isFirst = first;
	}

	public boolean isHide() {
		return hide;
	}

	public void setHide(boolean hide) {
		this.hide = hide;
	}
}
