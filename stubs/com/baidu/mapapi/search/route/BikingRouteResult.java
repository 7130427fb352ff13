// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.route.BikingRouteResult (the app runs no biking search).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
}
