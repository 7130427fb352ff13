package com.taltanix.daijia.driver.namaodaijia.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VoiceOrder implements Serializable {


    /**
     * id : 4
     * companyId : 169
     * time : 1477469316
     * type : yanzhongxf
     * state : 1
     * voiceSec : 5
     */

    public Long id;
    public long companyId;
    public long time;
    public String times;
    public String type;
    public long state;
    @SerializedName("timeLength")
    public int voiceSec;
    public String httppath;
    public String path;
    public String companyName;
    public String passengerPhone;
    public long voicestate; //空驶记录消息的小红点,声音的state =1 品，2没听
}
