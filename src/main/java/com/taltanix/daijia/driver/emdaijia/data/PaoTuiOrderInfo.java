package com.taltanix.daijia.driver.emdaijia.data;

import java.io.Serializable;
import java.util.List;

public class PaoTuiOrderInfo implements Serializable {
    /**
     * Kept fixed so that serialized copies still read back after fields are added. Changing it
     * makes earlier serialized data fail to deserialize.
     */
    private static final long serialVersionUID = 1337529428109199255L;
    //订单ID
    public long orderId;
    //订单状态
    public int status;
    //服务器当前时间
    public long serverTime;
    // 当前时间 导航时的起始时间戳，到达时的截至时间戳
    public long timerTapTime;
    //本段时间长
    public long midtimerTapTime;
    public long startTime;
    public long outsetTime;
    //订单编号
    public String orderNo;
    //渠道名称
    public String channelName;
    // 渠道ID
    public long employId;
    // 渠道电话
    public String employPhone;
    // 渠道名称
    public String employName;
    //下单联系人ID
    public long passengerId;
    //下单联系人电话
    public String passengerPhone;
    //下单联系人名称
    public String passengerName;
    //订单标题
    public String title;
    public String content;
    //下单类型：1表示即时性订单 2表示预约性订单
    public int orderForm;
    //代送地址
    public String deliverAddress;
    //代送服务开始时间时间戳，单位：毫秒
    public long deliverTime;
    public long finishTime;
    //代送经度
    public Double deliverLng;
    //代送纬度
    public Double deliverLat;
    //应付金额
    public double shouldPay;
    //司机实收金额
    public double realCash;
    public String memoStr;
    //发货人电话
    public String startPhone;
    //订单是否需要评论 true表示需要，false表示不需要
    public boolean review;
    //路程费
    public double disFee;
    //乾币抵现
    public double qbFee;
    //待时费
    public double waitFee;
    //起步费
    public Double startPrice;
    //里程费
    public Double mileagePrice;
    //里程数
    public Double mileage;
    public int midWaitStartTime;
    //待时时长，单位：秒
    public int waitedTime;
    //里程数
    public double distance;
    //行驶里程
    public String distanceStr;
    public Integer travelTime;
    public Double travelTimePrice;
    //求助电话
    public String endPhone;
    // "当前时间 导航时的起始时间戳，到达时的截至时间戳
    public long drivingTime;
    //乘客起点经纬度
    public Double startLng;
    public Double startLat;
    //起步里程
    public List<PaoTuiPriceInfo> chargeStartTimes;
    //杂费
    public double travalTimeCost;
    //支付方式  0 在线支付 1 跑腿 2 现金
    public String payType;
    public String imgs;
    public String startAddress;
    public String orderType; //取件方式: 当error_type == 2 时 取件方式 0 拍照取件/1 密码取件
    public boolean errandFixPrice;

    //当前经纬度
    public double drivingLng;
    public double drivingLat;

    /**
     * Replaces null travel time, fees and mileage with zero, so later arithmetic can unbox them
     * without a NullPointerException. deliverLng, deliverLat, startLng and startLat are not
     * covered and may still be null.
     */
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
