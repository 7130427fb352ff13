/*
 * Turns a reverse-geocode result for a stored location into a readable address, saves it on the
 * app object and broadcasts it with the location. The street name is preferred, with the first
 * nearby point of interest appended. Without a street, the first point of interest followed by
 * "附近" is used, and with neither, "无名路". Forward geocode results are ignored.
 */
package com.taltanix.daijia.driver.emdaijia.model;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.taltanix.daijia.driver.emdaijia.DriverApp;
import com.taltanix.daijia.driver.emdaijia.utils.StringUtils;

import java.util.List;

// 用于逆地理编码
public class MyGetGeoCodeResultListener implements
		OnGetGeoCoderResultListener {

	private Location location;
	private DriverApp mApp;
	private Context context;

	public MyGetGeoCodeResultListener(Location location, DriverApp mApp,
			Context context) {
		this.location = location;
		this.mApp = mApp;
		this.context = context;
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

		// A null or failed result produces no address and no broadcast.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		} else {

			ReverseGeoCodeResult.AddressComponent addressComponent = result.getAddressDetail();

			// 当前定位地址
			String myAddress = "";

			if (addressComponent != null) {
				myAddress = addressComponent.street;
			}
			
			List<PoiInfo> pois = result.getPoiList();
			// Example: street "A Rd" with first point of interest "B Mall" gives "A Rd   B Mall",
			// joined by three spaces.
			if (StringUtils.isNotBlank(myAddress)) {
				// 当街道不为空时，拼接附近地址信息
				if (pois != null && !pois.isEmpty()) {
					myAddress += "   " + pois.get(0).name;
				}
			} else {
				// 否则当街道为空时
				if (pois != null && !pois.isEmpty()) {
					myAddress = pois.get(0).name + "附近";
				} else {
					myAddress = "无名路";
				}
			}

			mApp.setMyAddress(myAddress);

			// 广播地址接收
			broadLocationReceived(location,
					"com.taltanix.daijia.driver.emdaijia.location.ON_GET_LOCATION", myAddress);

		}
	}

	private void broadLocationReceived(Location oLoc, String action,
			String myAddress) {

		Intent intent = new Intent();
		intent.setAction(action);
		// Receivers read the Location from params_location and the address text from
		// action_location_address.
		intent.putExtra("params_location", oLoc);
		intent.putExtra("action_location_address", myAddress);
		context.sendBroadcast(intent);

	}

}
