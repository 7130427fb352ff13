// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.poi.PoiSearch (Baidu's place search server). With no
// place data here, every search answers RESULT_NOT_FOUND, later, on the main looper.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchCallbacks;
import com.baidu.mapapi.search.core.SearchResult;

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
        r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        OnGetPoiSearchResultListener l = listener;
        if (l != null) SearchCallbacks.post(() -> l.onGetPoiResult(r));
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
