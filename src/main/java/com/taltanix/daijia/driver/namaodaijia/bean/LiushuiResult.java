/*
 * Holds a list of LiushuiBean records plus the total element count.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

import java.util.List;

public class LiushuiResult {
    public List<LiushuiBean> content;
    public int totalElements;
}
