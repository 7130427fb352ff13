package com.taltanix.daijia.driver.namaodaijia.bean;

/**
 * 车型实体类
 */
public class CarTypeBean {
    /**
     * Public fields without accessors; unset ids stay 0.
     */
    public long priceId;
    public long typeId;
    public String typeName;
}
