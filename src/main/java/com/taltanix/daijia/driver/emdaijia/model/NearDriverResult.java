/*
 * Response carrying a list of DriverResult records, the type the map overlay draws.
 */
package com.taltanix.daijia.driver.emdaijia.model;

import java.util.List;

public class NearDriverResult extends BaseResult {
    public List<DriverResult> data;
}
