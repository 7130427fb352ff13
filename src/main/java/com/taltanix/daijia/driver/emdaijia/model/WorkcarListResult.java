/*
 * Response that carries a list of WorkcarItemInfo records in data.
 */
package com.taltanix.daijia.driver.emdaijia.model;

import com.taltanix.daijia.driver.emdaijia.data.WorkcarItemInfo;

import java.util.List;

public class WorkcarListResult extends BaseResult {
    public List<WorkcarItemInfo> data;
}
