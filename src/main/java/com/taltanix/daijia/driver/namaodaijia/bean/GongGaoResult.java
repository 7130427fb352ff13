/*
 * Holds one page of GongGao notices together with paging data: page number, size, totals and
 * first/last flags.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

import java.util.List;

public class GongGaoResult {
    public List<GongGao> content;
    public boolean first;
    public boolean last;
    public int number;
    public int numberOfElements;
    public int size;
    public String sort;
    public int totalElements;
    public int totalPages;
}
