package com.taltanix.daijia.driver.namaodaijia.bean;

public class SignBody {

    /**
     * message : 成功
     * code : 200
     * data : null
     */

    public String message;
    public int code;
    public Object data;
}
