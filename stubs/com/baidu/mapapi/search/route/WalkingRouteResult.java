// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.route.WalkingRouteResult (the app runs no walking search).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {
}
