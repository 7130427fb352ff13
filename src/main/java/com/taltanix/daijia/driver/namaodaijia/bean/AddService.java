package com.taltanix.daijia.driver.namaodaijia.bean;

/**
 * 便民服务子项
 */
public class AddService {


    /**
     * id : 1
     * otherServices : 加油站
     */

    public long id;
    public long pid;//所属服务
    public String otherServices;//名称
    public String appkey;

}
