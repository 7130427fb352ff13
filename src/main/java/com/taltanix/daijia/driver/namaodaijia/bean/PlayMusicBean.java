/*
 * Holds strings for distance, intent type, order type, detail type, and start and destination
 * place names, with no logic.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

public class PlayMusicBean {
    public String distance;// 距离
    public String intentType;
    public String orderType;
    public String detailType;
    public String fromPlace;// 出发地地址名称
    public String toPlace;// 目的地地址名称

}
