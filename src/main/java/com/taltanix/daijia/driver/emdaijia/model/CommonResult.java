/*
 * Response that keeps its payload as an unparsed JSON element.
 */
package com.taltanix.daijia.driver.emdaijia.model;

import com.google.gson.JsonElement;

public class CommonResult extends BaseResult {
    public JsonElement data;
}
