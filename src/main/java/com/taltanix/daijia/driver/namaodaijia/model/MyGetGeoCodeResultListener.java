/*
 * Handles reverse-geocoding results for the Location it was built with. It builds a readable
 * address, stores the city in shared preferences, hands the address to the app object, and
 * broadcasts both the Location and the address. Forward geocoding results are ignored. The context
 * is used only to send the broadcast.
 */
package com.taltanix.daijia.driver.namaodaijia.model;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.utils.StringUtils;

import java.util.List;

public class MyGetGeoCodeResultListener implements OnGetGeoCoderResultListener{

	private Location location;
	private DriverApp mApp;
	private Context context;
	
	public MyGetGeoCodeResultListener(Location location,DriverApp mApp,Context context){
		this.location = location;
		this.mApp = mApp;
		this.context = context;
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null or failed result returns early, so nothing is saved and nothing is broadcast.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
            return ;
        }
		ReverseGeoCodeResult.AddressComponent address = result.getAddressDetail();
		String add="";
		if(address!=null){
			add=address.street;
		}
		List<PoiInfo> poiList = result.getPoiList();
		String addr;
		// The address is chosen as follows: the street plus the first POI name separated by three
		// spaces; the street alone; the first POI name followed by "附近"; or "无名路" when there is
		// neither. Example: street "X路" and first POI "Y" give "X路   Y".
		if (StringUtils.isNotBlank(add)) {
			if (poiList != null && !poiList.isEmpty()){
				addr=add+"   "+poiList.get(0).name;
			}else{
				addr=add;
			}
		} else {
			if (poiList != null && !poiList.isEmpty())
				addr=poiList.get(0).name+"附近";
			else{
				addr="无名路";
			}
		}
		// When the result has no address detail, null is still written under "city".
		String city = address != null ? address.city : null;
		SharedPreferences.Editor ed =App.me().getSharedPreferences().edit();
		ed.putString("city", city);
		// apply queues the preference write in the background instead of blocking.
		ed.apply();
		
		mApp.setMyAddress(addr);
		//调用广播接口
		broadLocationReceived(location,"com.taltanix.daijia.driver.namaodaijia.location.ON_GET_LOCATION",addr);
	}
	private void broadLocationReceived(Location oLoc, String action,String address) {
		Intent intents = new Intent();
		intents.setAction(action);
        intents.putExtra("params_location", oLoc);
        intents.putExtra("action_location_address", address);
        // Receivers read the Location under "params_location" and the address text under
        // "action_location_address".
        context.sendBroadcast(intents);
    }
}
