package com.taltanix.daijia.driver.namaodaijia.bean;

import com.google.gson.annotations.SerializedName;

public class CodeBean {
    public String phone;
    @SerializedName("create")
    public long lastTime;
}
