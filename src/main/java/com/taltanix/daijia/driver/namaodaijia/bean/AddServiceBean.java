package com.taltanix.daijia.driver.namaodaijia.bean;

/**
 * 便民服务
 */
public class AddServiceBean {
}
