/*
 * Paged memo items together with their total money amount.
 */
package com.taltanix.daijia.driver.emdaijia.model;

import com.taltanix.daijia.driver.emdaijia.data.Page;

/**
 * 备忘事项
 */
public class MemoResult {
    public Page page;
    public double totalMoney;
    
}
