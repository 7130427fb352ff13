// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.geocode.GeoCoder (Baidu's geocoding server). A reverse
// geocode answers the nearest place of the place table (SearchCallbacks): its address, its address parts and itself
// as the nearby place. Listeners are called later on the main looper.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchCallbacks;

import java.util.ArrayList;
import java.util.Arrays;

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
        SearchCallbacks.Place p = SearchCallbacks.nearest(option.location.latitude, option.location.longitude);
        r.address = p.address;
        r.addressDetail = new ReverseGeoCodeResult.AddressComponent();
        r.addressDetail.province = p.province;
        r.addressDetail.city = p.city;
        r.addressDetail.district = p.district;
        r.addressDetail.street = p.street;
        r.addressDetail.streetNumber = "";
        r.poiList = new ArrayList<PoiInfo>(Arrays.asList(p.poi()));
        OnGetGeoCoderResultListener l = listener;
        if (l != null) SearchCallbacks.post(() -> l.onGetReverseGeoCodeResult(r));
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
