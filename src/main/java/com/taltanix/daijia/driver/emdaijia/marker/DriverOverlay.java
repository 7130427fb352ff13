/*
 * Draws drivers on a Baidu map as custom markers. For each driver a layout is inflated, filled
 * with the name and distance, and given a free or busy background. The layout is then rendered to
 * a bitmap that serves as the marker icon. setDrivers must be called before the options are built,
 * because getOverlayOptions reads the stored list at that moment. The static getBounds separately
 * computes a map region, centered on a given point, that covers every driver.
 */
package com.taltanix.daijia.driver.emdaijia.marker;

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
import com.taltanix.daijia.driver.emdaijia.R;
import com.taltanix.daijia.driver.emdaijia.model.DriverResult;
import com.taltanix.daijia.driver.emdaijia.overlayutil.OverlayManager;

import java.util.ArrayList;
import java.util.List;

// 司机覆盖物管理
public class DriverOverlay extends OverlayManager {

	// 司机集合
	private List<DriverResult> drivers;
	private LayoutInflater inflater;
	/**
	 * Holds the most recently inflated marker view; createView overwrites it for every driver.
	 */
	private View view;

	public DriverOverlay(Context context, BaiduMap baiduMap) {
		super(baiduMap);
		inflater = LayoutInflater.from(context);
	}

	// 设置司机集合
	public void setDrivers(List<DriverResult> drivers) {
		// Keeps the caller's list reference, so later changes to that list appear the next time
		// options are built.
		this.drivers = drivers;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		
		// Returns true without acting on the marker.
		return true;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		// 司机
		DriverResult driver;

		// 覆盖物集合
		List<OverlayOptions> ops = new ArrayList<OverlayOptions>();

		// A null list yields an empty options list. Each marker's zIndex is its list index, so a
		// later driver is drawn above an earlier one where they overlap.
		if (drivers != null) {
			int size = drivers.size();
			for (int i = 0; i < size; i++) {
				
				driver = drivers.get(i);
				
				BitmapDescriptor bitmap = BitmapDescriptorFactory
						.fromBitmap(getBitmapFromView(createView(driver)));
				// 添加覆盖物
				OverlayOptions op = new MarkerOptions()
						.position(
								new LatLng(driver.driverLat, driver.driverLng))
						.icon(bitmap).zIndex(i);
				ops.add(op);
			}
		}

		return ops;
	}
	
	/**
	 * Measures with UNSPECIFIED specs so the view takes its natural content size, then lays it out
	 * at that size. The bitmap returned is the view's drawing cache; the earlier cache is
	 * destroyed first so an old image is not reused.
	 */
	public static Bitmap getBitmapFromView(View view) {
	     view.destroyDrawingCache();
	     view.measure(View.MeasureSpec.makeMeasureSpec(0,  
	    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,  
	    View.MeasureSpec.UNSPECIFIED));
	     view.layout(0, 0, view.getMeasuredWidth() , view.getMeasuredHeight());
	     view.setDrawingCacheEnabled(true);
	     Bitmap bitmap = view.getDrawingCache(true);
	     return bitmap;
	}

	// 创建地图覆盖视图
	@SuppressLint("InflateParams") 
	private View createView(DriverResult driver) {
		try {
			// 覆盖物视图
			view = inflater.inflate(R.layout.map_overlay, null);

			// 司机状态标记
			LinearLayout realtiveLayout = (LinearLayout) view
					.findViewById(R.id.near_map_maker);
			// driverStatus 0 selects the free background; every other value selects the busy one.
			if (driver.driverStatus == 0) {
				realtiveLayout
						.setBackgroundResource(R.drawable.map__free_maker_bg);
			} else {
				realtiveLayout
						.setBackgroundResource(R.drawable.map__busy_maker_bg);
			}

			TextView driver_nickname = (TextView) view
					.findViewById(R.id.overlay_driver_nickname);

			TextView driver_distace = (TextView) view
					.findViewById(R.id.overlay_driver_distances);

			driver_nickname.setText(driver.driverName);
			driver_distace.setText("距离 ："+driver.driverDistance);

			return view;
		} catch (Exception e) {
			// On any failure a plain, unfilled layout is returned so the marker still gets an
			// icon.
			return inflater.inflate(R.layout.map_overlay, null);
		}
	}
	
	@Override
	public void zoomToSpan() {
		super.zoomToSpan();
	}
	
	/** 
	 * 获取百度地图经纬度范围
	 */
	public static LatLngBounds getBounds(List<DriverResult> drivers, LatLng paramLatLng){
		// Returns null for a null or empty list. Otherwise the box is symmetric around
		// paramLatLng, using the largest latitude and longitude distance from it to any driver.
		// Example: center (30, 120) with drivers spanning lat 29.95–30.1 and lng 119.9–120.02
		// gives half-spans 0.1 and 0.1, so the bounds run from (29.9, 119.9) to (30.1, 120.1).
		LatLngBounds bounds = null;
		if(drivers != null && drivers.size() > 0){
			// Seeds the extremes with the first driver, so the loop only ever widens them.
			DriverResult param = drivers.get(0);
			double maxLat = param.driverLat;
			double minLat = param.driverLat;
			double maxLng = param.driverLng;
			double minLng = param.driverLng;
			for(DriverResult driver : drivers){
				if(driver.driverLat > maxLat){
					maxLat = driver.driverLat;
				}
				if(driver.driverLat < minLat){
					minLat = driver.driverLat;
				}
				if(driver.driverLng > maxLng){
					maxLng = driver.driverLng;
				}
				if(driver.driverLng < minLng){
					minLng = driver.driverLng;
				}
			}
			
			double maxDiffLat = Math.max(Math.abs(maxLat - paramLatLng.latitude), Math.abs(minLat - paramLatLng.latitude));
			double maxDiffLng = Math.max(Math.abs(maxLng - paramLatLng.longitude), Math.abs(minLng - paramLatLng.longitude));
			
			LatLng leftTopLatLng = new LatLng(paramLatLng.latitude + maxDiffLat, paramLatLng.longitude - maxDiffLng);
			LatLng rightBottomLatLng = new LatLng(paramLatLng.latitude - maxDiffLat, paramLatLng.longitude + maxDiffLng);
			bounds = new LatLngBounds.Builder().include(leftTopLatLng).include(rightBottomLatLng).build();
		}
		return bounds;
	}

	@Override
	public boolean onPolylineClick(Polyline polyline) {
		
		// Returns false, leaving polyline clicks unhandled here.
		return false;
	}
}
