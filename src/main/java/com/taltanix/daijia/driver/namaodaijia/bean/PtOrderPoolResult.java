package com.taltanix.daijia.driver.namaodaijia.bean;

import java.util.List;

public class PtOrderPoolResult {

    public boolean last;
    public int totalPages;
    public int totalElements;
    public boolean first;
    public int size;
    public int number;
    public List<PTOrder> content;
    public int numberOfElements;
    public String sort;
}
