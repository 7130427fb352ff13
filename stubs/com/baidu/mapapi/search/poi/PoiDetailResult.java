// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.poi.PoiDetailResult (no members are called).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
