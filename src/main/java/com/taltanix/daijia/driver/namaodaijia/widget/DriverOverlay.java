/*
 * Draws drivers as markers on a Baidu map and shows a name popup when a marker is tapped. Each
 * marker gets a free or busy icon according to the driver's status. getOverlayOptions turns the
 * list passed to setDrivers into marker options, and each marker's z-index is the driver's list
 * position. onMarkerClick reads that z-index back to find the driver, so the list must not change
 * between building the markers and handling taps. Marker icons are made by inflating a layout and
 * rendering it to a bitmap. Two static helpers compute a box centered on a point that covers a set
 * of positions.
 */
package com.taltanix.daijia.driver.namaodaijia.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.bean.NearDriver;

import java.util.ArrayList;
import java.util.List;

public class DriverOverlay extends OverlayManager{


    /**
     * Stored by reference as given. Marker z-indexes are positions in this list, so replacing it
     * without rebuilding the markers makes taps look up entries of the new list by the old
     * positions.
     */
    private List<NearDriver> drivers;

    /**
     * Holds the view most recently inflated by createView; each call overwrites it.
     */
    private View view;
    private LayoutInflater inflater;

    private InfoWindow infoWindow;
    private BaiduMap baiduMap;

    public DriverOverlay(Context context,BaiduMap baiduMap) {
        super(baiduMap);
        inflater = LayoutInflater.from(context);
        // Also kept here because the popup's click listener hides the window through it.
        this.baiduMap = baiduMap;
    }

    public void setDrivers(List<NearDriver> drivers) {
        this.drivers = drivers;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        try {
            // A new popup view is inflated on every tap.
            View v = inflater.inflate(R.layout.driver_info_window,null);
            TextView driverName = (TextView) v.findViewById(R.id.driver_name);
            // getOverlayOptions set the marker's z-index to the driver's list position, so it
            // works as the index here.
            NearDriver driverInfo = drivers.get(marker.getZIndex());
            driverName.setText(driverInfo.driverName);

            // -112 is passed as the info window's vertical offset from the marker position.
            // Tapping the popup hides it again.
            infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(v),
                    marker.getPosition(), -112, new InfoWindow.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick() {
                    baiduMap.hideInfoWindow();
                }
            });
            baiduMap.showInfoWindow(infoWindow);
            return true;
        }catch (Exception e){
        }
        return false;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> ops = new ArrayList<>();
        if (drivers != null) {
            int size = drivers.size();
            // Both icon descriptors are built once per call and shared by every marker, instead of
            // one bitmap per driver.
            BitmapDescriptor busyBitmap = BitmapDescriptorFactory.fromBitmap(getBitmapFromView(createView(1)));
            BitmapDescriptor freeBitmap = BitmapDescriptorFactory.fromBitmap(getBitmapFromView(createView(0)));
            for (int i = 0; i < size; i++) {
                NearDriver driver = drivers.get(i);
                OverlayOptions op;
                // Status 0 gets the free icon and any other value gets the busy icon. Example:
                // statuses [0, 2] give marker 0 the free icon and marker 1 the busy icon, with
                // z-indexes 0 and 1.
                if (driver.driverStatus == 0) {
                    op = new MarkerOptions().position(new LatLng(driver.driverLat, driver.driverLng))
                            .icon(freeBitmap).zIndex(i);
                }else{
                    op = new MarkerOptions().position(new LatLng(driver.driverLat, driver.driverLng))
                            .icon(busyBitmap).zIndex(i);
                }
                ops.add(op);
            }
        }
        return ops;
    }

    //将view转化成bitmap
    public static Bitmap getBitmapFromView(View view) {
        // Clearing the old cache first stops a bitmap from an earlier render being returned.
        // Measuring with UNSPECIFIED lets the view take its natural size, and laying it out at
        // that size gives the drawing cache real dimensions.
        view.destroyDrawingCache();
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = view.getDrawingCache(true);
        return bitmap;

    }

    /**
     * Inflates the marker layout and sets its icon: 0 selects the free icon and any other value
     * the busy one. If that fails, it returns a plain inflated layout with no icon chosen.
     */
    private View createView(int status) {
        try {
            view = inflater.inflate(R.layout.map_overlay, null);
            ImageView driverImg = (ImageView) view.findViewById(R.id.driver_icon);
            if (status == 0) {
                driverImg.setImageResource(R.mipmap.daijia_driver_icon);
            }else {
                driverImg.setImageResource(R.mipmap.busy_driver);
            }
            return view;
        } catch (Exception e) {
            return inflater.inflate(R.layout.map_overlay, null);
        }
    }

    @SuppressLint("InflateParams")
    private View createView(NearDriver driver) {
        try {
            view = inflater.inflate(R.layout.map_overlay, null);
            ImageView driverImg = (ImageView) view.findViewById(R.id.driver_icon);
            if (driver.driverStatus == 0) {
                driverImg.setImageResource(R.mipmap.daijia_driver_icon);
            }else {
                driverImg.setImageResource(R.mipmap.busy_driver);
            }
            return view;
        } catch (Exception e) {
            return inflater.inflate(R.layout.map_overlay, null);
        }
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }

    @Override
    public void zoomToSpan() {
        super.zoomToSpan();
    }

    /**
     * Returns null for a null or empty list. Otherwise it finds the extremes of the drivers'
     * coordinates and builds a box centered on center. The half-height and half-width are the
     * largest distances from center to those extremes, so every driver fits even when center is
     * off to one side. Example: center (30, 120) with drivers at (30.2, 120.1) and (29.9, 119.95)
     * gives half-sizes 0.2 and 0.1. The box then spans latitude 29.8 to 30.2 and longitude 119.9
     * to 120.1.
     */
    public static LatLngBounds getBounds(List<NearDriver> drivers, LatLng center){
        LatLngBounds bounds = null;
        if (drivers != null && drivers.size() > 0) {
            double maxLat = drivers.get(0).driverLat;
            double minLat = drivers.get(0).driverLat;
            double maxLng = drivers.get(0).driverLng;
            double minLng = drivers.get(0).driverLng;
            for (NearDriver driver : drivers) {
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
            double maxDiffLat = Math.max(Math.abs(maxLat - center.latitude), Math.abs(minLat - center.latitude));
            double maxDiffLng = Math.max(Math.abs(maxLng - center.longitude), Math.abs(minLng - center.longitude));
            LatLng leftTopLatLng = new LatLng(center.latitude + maxDiffLat,
                    center.longitude - maxDiffLng);
            LatLng rightBottomLatLng = new LatLng(center.latitude - maxDiffLat,
                    center.longitude + maxDiffLng);
            bounds = new LatLngBounds.Builder().include(leftTopLatLng).include(rightBottomLatLng)
                    .build();
        }
        return bounds;
    }

    /**
     * Builds the same symmetric box as getBounds but from plain points, and also returns null for
     * a null or empty list.
     */
    public static LatLngBounds getBoundsLatLng(List<LatLng> latLngs, LatLng center){
        LatLngBounds bounds = null;
        if (latLngs != null && latLngs.size() > 0) {
            double maxLat = latLngs.get(0).latitude;
            double minLat = latLngs.get(0).latitude;
            double maxLng = latLngs.get(0).longitude;
            double minLng = latLngs.get(0).longitude;
            for (LatLng latlng : latLngs) {
                if (latlng.latitude > maxLat) {
                    maxLat = latlng.latitude;
                }
                if (latlng.latitude < minLat) {
                    minLat = latlng.latitude;
                }
                if (latlng.longitude > maxLng) {
                    maxLng = latlng.longitude;
                }
                if (latlng.longitude < minLng) {
                    minLng = latlng.longitude;
                }
            }
            double maxDiffLat = Math.max(Math.abs(maxLat - center.latitude), Math.abs(minLat - center.latitude));
            double maxDiffLng = Math.max(Math.abs(maxLng - center.longitude), Math.abs(minLng - center.longitude));
            LatLng leftTopLatLng = new LatLng(center.latitude + maxDiffLat,
                    center.longitude - maxDiffLng);
            LatLng rightBottomLatLng = new LatLng(center.latitude - maxDiffLat,
                    center.longitude + maxDiffLng);
            bounds = new LatLngBounds.Builder().include(leftTopLatLng).include(rightBottomLatLng)
                    .build();
        }
        return bounds;
    }
}
