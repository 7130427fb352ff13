package com.taltanix.daijia.driver.emdaijia.model;

import com.taltanix.daijia.driver.emdaijia.data.DriverInfo;
import com.taltanix.daijia.driver.emdaijia.data.OrderInfo;
import com.taltanix.daijia.driver.emdaijia.data.SettingInfo;
import com.taltanix.daijia.driver.emdaijia.data.StatisticsInfo;

import java.util.List;

/**
 * 首页数据结果
 */

public class HomeResult {
    /* 司机信息 */
    public DriverInfo driver;
    /* 待执行代驾任务 */
    public List<OrderInfo> newTasks;
    /* 正在服务代驾任务 */
    public List<OrderInfo> excuteTasks;
    /* 今日完成代驾任务 */
    public List<OrderInfo> finishTasks;
    /* 今日统计 */
    public StatisticsInfo statistics;
    /* 系统设置 */
    public SettingInfo setting;
}
