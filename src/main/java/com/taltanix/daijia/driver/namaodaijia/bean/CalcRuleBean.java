package com.taltanix.daijia.driver.namaodaijia.bean;

import java.util.List;

public class CalcRuleBean {
    public Long id;
    public String name;
    public boolean isSelected;

    public List<PriceInfo> chargeStartTimes;
}
