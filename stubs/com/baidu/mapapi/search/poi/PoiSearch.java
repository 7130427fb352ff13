// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.poi.PoiSearch (Baidu's place search server). A city search
// answers the places of the place table (SearchCallbacks) in the city whose name or address holds the keyword, or
// RESULT_NOT_FOUND, later, on the main looper.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchCallbacks;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener l) {
        listener = l;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        PoiResult r = new PoiResult();
        r.allPoi = new ArrayList<>();
        for (SearchCallbacks.Place p : SearchCallbacks.find(option.city, option.keyword)) r.allPoi.add(p.poi());
        if (r.allPoi.isEmpty()) {
            r.allPoi = null;
            r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        OnGetPoiSearchResultListener l = listener;
        if (l != null) SearchCallbacks.post(() -> l.onGetPoiResult(r));
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
