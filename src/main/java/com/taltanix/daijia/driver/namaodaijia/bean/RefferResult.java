/*
 * Holds a total element count and a list of RefferBean entries.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

import java.util.List;

public class RefferResult {
    public int totalElements;
    public List<RefferBean> content;
}
