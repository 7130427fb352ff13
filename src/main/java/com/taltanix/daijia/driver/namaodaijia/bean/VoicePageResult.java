package com.taltanix.daijia.driver.namaodaijia.bean;

import java.util.List;

public class VoicePageResult {

    public int totalElements;
    public List<VoiceOrder> content;
}
