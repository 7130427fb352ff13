// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.poi.PoiNearbySearchOption (imported; no members are called).
package com.baidu.mapapi.search.poi;

public class PoiNearbySearchOption {
}
