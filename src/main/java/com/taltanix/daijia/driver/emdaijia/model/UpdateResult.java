/*
 * Response that keeps its data as an unparsed JSON element.
 */
package com.taltanix.daijia.driver.emdaijia.model;

import com.google.gson.JsonElement;

public class UpdateResult extends BaseResult {
    public JsonElement data;
}
