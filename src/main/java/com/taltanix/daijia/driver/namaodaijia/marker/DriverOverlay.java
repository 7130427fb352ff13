/*
 * Turns a list of drivers into Baidu map markers and computes map bounds around a centre point.
 * setDrivers stores the list, and getOverlayOptions then builds one marker per driver. Each
 * marker's icon is a bitmap drawn off-screen from an inflated layout, whose background shows
 * whether the driver is free or busy. With no list set, getOverlayOptions returns an empty list.
 * The static bounds helpers build a box centred on a given point that is just wide enough to hold
 * every listed point.
 */
package com.taltanix.daijia.driver.namaodaijia.marker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.common.OverlayManager;
import com.taltanix.daijia.driver.namaodaijia.model.DriverResult;

import java.util.ArrayList;
import java.util.List;

public class DriverOverlay extends OverlayManager{

	/**
	 * Null until setDrivers is called; getOverlayOptions treats null as having no drivers.
	 */
	private List<DriverResult> drivers;
	private LayoutInflater inflater;
	/**
	 * Overwritten by every createView call, so it only ever holds the most recently inflated
	 * marker view.
	 */
	private View view;
	
	public DriverOverlay(Context context ,BaiduMap baiduMap) {
		super(baiduMap);
		this.inflater = LayoutInflater.from(context);
	}

	public void setDrivers(List<DriverResult> drivers) {
		this.drivers = drivers;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returns true for every marker, so no per-marker action happens here.
		return true;
	}
 
	/**
	 * 覆写此方法以改变默认点击行为
	 */
	@Override
	public boolean onPolylineClick(Polyline polyline) {
		return false;
	}
	
	@Override
	public List<OverlayOptions> getOverlayOptions() {
		// The loop index doubles as the zIndex, so drivers later in the list get higher values
		// than earlier ones.
		List<OverlayOptions> ops = new ArrayList<>();
		if (drivers != null) {
			int size = drivers.size();
			for (int i = 0; i < size; i++) {
				DriverResult driver = drivers.get(i);
				// Each driver gets its own freshly inflated view, which is rendered into a
				// separate bitmap for its icon.
				BitmapDescriptor bitmap = BitmapDescriptorFactory
						.fromBitmap(getBitmapFromView(createView(driver)));
				OverlayOptions op = new MarkerOptions()
						.position(new LatLng(driver.driverLat,driver.driverLng))
						.icon(bitmap).zIndex(i);
				ops.add(op);
			}
		}
		return ops;
	}
	
	/**
	 * Renders a view that is not attached to any window. It measures with UNSPECIFIED on both axes
	 * so the view takes its natural size, lays it out at the origin with that size, then reads the
	 * drawing cache as the bitmap.
	 */
	public static Bitmap getBitmapFromView(View view) {
		// Clears any earlier cache so the bitmap reflects the view's current content and size.
		view.destroyDrawingCache();
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.setDrawingCacheEnabled(true);
		Bitmap bitmap = view.getDrawingCache(true);
		return bitmap;
	}
	
	/**
	 * The layout is inflated with a null parent, which is what the suppressed InflateParams lint
	 * check warns about; root layout params from the XML are not applied.
	 */
	@SuppressLint("InflateParams")
	private View createView(DriverResult driver) {
		try {
			// 显示个人位置
			view = inflater.inflate(R.layout.map_overlay, null);
			LinearLayout realtiveLayout = (LinearLayout)view.findViewById(R.id.near_map_maker);
			// A driverStatus of 0 selects the free background; any other value selects the busy
			// one.
			if (driver.driverStatus==0) {
				realtiveLayout.setBackgroundResource(R.drawable.map__free_maker_bg);
			}else{
				realtiveLayout.setBackgroundResource(R.drawable.map__busy_maker_bg);
			}
			TextView driver_nickname = (TextView)view.findViewById(R.id.overlay_driver_nickname);
			TextView driver_distace = (TextView)view.findViewById(R.id.overlay_driver_distances);
			driver_nickname.setText(driver.driverName);
			driver_distace.setText("距离 ："+driver.driverDistance);
			return view;
		} catch (Exception e) {
			return inflater.inflate(R.layout.map_overlay, null);
		}
	}
	
	@Override
	public void zoomToSpan(){
		super.zoomToSpan();
	}
	
	/**
	 * Finds the min and max latitude and longitude over all drivers. On each axis it takes
	 * whichever extreme lies farther from paramLatLng and builds a box symmetric about that point.
	 * Example: centre (30, 120), driver latitudes 30.1 and 29.8, longitudes 120.05 and 120.0 give
	 * maxDiffLat = max(0.1, 0.2) = 0.2 and maxDiffLng = 0.05, so the box spans latitude 29.8–30.2
	 * and longitude 119.95–120.05. A null or empty list returns null, and paramLatLng must be
	 * non-null.
	 */
	public static LatLngBounds getBounds(List<DriverResult> drivers,LatLng paramLatLng){
		LatLngBounds bounds;
		if ((drivers != null) && (drivers.size() > 0)) {
			DriverResult first = drivers.get(0);
			double maxLat = first.driverLat;
			double minLat = first.driverLat;
			double maxLng = first.driverLng;
			double minLng = first.driverLng;
			for (DriverResult driver : drivers) {
				if (driver.driverLat > maxLat) {
					maxLat = driver.driverLat;
				}
				if (driver.driverLat < minLat) {
					minLat = driver.driverLat;
				}
				if (driver.driverLng > maxLng) {
					maxLng = driver.driverLng;
				}
				if (driver.driverLng < minLng) {
					minLng = driver.driverLng;
				}
			}
			// Using the larger of the two distances keeps paramLatLng at the centre of the box
			// even when the drivers all lie on one side of it.
			double maxDiffLat = Math.max(Math.abs(maxLat - paramLatLng.latitude),
					Math.abs(minLat - paramLatLng.latitude));
			double maxDiffLng = Math.max(Math.abs(maxLng - paramLatLng.longitude),
					Math.abs(minLng - paramLatLng.longitude));
			LatLng leftTopLatLng = new LatLng(paramLatLng.latitude + maxDiffLat,
					paramLatLng.longitude - maxDiffLng);
			LatLng rightBottomLatLng = new LatLng(paramLatLng.latitude - maxDiffLat,
					paramLatLng.longitude + maxDiffLng);
			bounds = new LatLngBounds.Builder().include(
					leftTopLatLng).include(rightBottomLatLng).build();
		} else {
			bounds = null;
		}

		return bounds;
	}
	
	/**
	 * Performs the same symmetric-box calculation as getBounds, but over plain LatLng points; it
	 * also returns null for a null or empty list.
	 */
	public static LatLngBounds getBoundsLatLng(List<LatLng> latLngs,LatLng paramLatLng){
		LatLngBounds bounds;
		if ((latLngs != null) && (latLngs.size() > 0)) {
			LatLng first = latLngs.get(0);
			double maxLat = first.latitude;
			double minLat = first.latitude;
			double maxLng = first.longitude;
			double minLng = first.longitude;
			for (LatLng latLng : latLngs) {
				if (latLng.latitude > maxLat) {
					maxLat = latLng.latitude;
				}
				if (latLng.latitude < minLat) {
					minLat = latLng.latitude;
				}
				if (latLng.longitude > maxLng) {
					maxLng = latLng.longitude;
				}
				if (latLng.longitude < minLng) {
					minLng = latLng.longitude;
				}
			}
			double maxDiffLat = Math.max(Math.abs(maxLat - paramLatLng.latitude),
					Math.abs(minLat - paramLatLng.latitude));
			double maxDiffLng = Math.max(Math.abs(maxLng - paramLatLng.longitude),
					Math.abs(minLng - paramLatLng.longitude));
			LatLng leftTopLatLng = new LatLng(paramLatLng.latitude + maxDiffLat,
					paramLatLng.longitude - maxDiffLng);
			LatLng rightBottomLatLng = new LatLng(paramLatLng.latitude - maxDiffLat,
					paramLatLng.longitude + maxDiffLng);
			bounds = new LatLngBounds.Builder().include(
					leftTopLatLng).include(rightBottomLatLng).build();
		} else {
			bounds = null;
		}

		return bounds;
	}

}
