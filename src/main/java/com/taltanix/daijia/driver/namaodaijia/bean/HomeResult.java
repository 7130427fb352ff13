/*
 * Holds five task lists, one per order class: DJOrder, ZCOrder, HYOrder, PTOrder and ZXOrder.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

import java.util.List;

public class HomeResult {

    public List<DJOrder> daijiaTasks;     //代驾
    public List<ZCOrder> zhuanTasks;     //自驾代驾
    public List<HYOrder> freightTasks;     //货运
    public List<PTOrder> errandTasks;   //跑腿
    public List<ZXOrder> zhuanxianTasks; //专线
}
