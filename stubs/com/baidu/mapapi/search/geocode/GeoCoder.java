// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.geocode.GeoCoder (Baidu's geocoding server). Answers come
// from the input alone: a reverse geocode returns the point with its coordinates as address text (street), and no
// nearby places; a geocode answers RESULT_NOT_FOUND. Listeners are called later on the main looper.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchCallbacks;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener l) {
        listener = l;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        ReverseGeoCodeResult r = new ReverseGeoCodeResult();
        r.location = option.location;
        r.address = SearchCallbacks.addressOf(option.location.latitude, option.location.longitude);
        r.addressDetail = new ReverseGeoCodeResult.AddressComponent();
        r.addressDetail.province = r.addressDetail.city = r.addressDetail.district = r.addressDetail.streetNumber = "";
        r.addressDetail.street = r.address;
        r.poiList = new ArrayList<PoiInfo>();
        OnGetGeoCoderResultListener l = listener;
        if (l != null) SearchCallbacks.post(() -> l.onGetReverseGeoCodeResult(r));
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
