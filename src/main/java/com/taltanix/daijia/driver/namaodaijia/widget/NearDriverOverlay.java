/*
 * Shows drivers on a Baidu map as free or busy markers. Tapping a marker opens a popup with the
 * driver's name, distance text and a photo loaded through Volley. Each marker's z-index is its
 * position in the list given to setDrivers, and the tap handler uses it to look the driver up. The
 * popup is built and shown inside the image loader's callbacks, not directly in the tap handler.
 * Static helpers compute a centered bounding box, a latitude/longitude box around a point for a
 * radius in meters, and the great-circle distance between two points.
 */
package com.taltanix.daijia.driver.namaodaijia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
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
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.bean.NearDriver;
import com.taltanix.daijia.driver.namaodaijia.cache.BitmapCache;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 周围的司机显示
 */
public class NearDriverOverlay extends OverlayManager {

    /**
     * 地球半径
     */
    private static final double EARTH_RADIUS = 6378137.0;
    /**
     * Truncated pi, used only in getAround's degree-to-radian conversion.
     */
    private static final double PI = 3.14159265;
    /**
     * Degrees-to-radians factor (pi/180), used by getDistance.
     */
    private static final double RAD = .017453292519943295D;

    /**
     * Stored by reference as given. Marker z-indexes are positions in this list, so it must not be
     * replaced or reordered while the markers built from it are on the map.
     */
    private List<NearDriver> drivers;

    /**
     * Holds the view most recently inflated by createView; each call overwrites it.
     */
    private View view;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private Context context;

    public NearDriverOverlay(Context context, BaiduMap baiduMap) {
        super(baiduMap);
        inflater = LayoutInflater.from(context);
        RequestQueue requestQueue = DriverApp.getInstance().getRequestQueue();
        // Loads driver photos through the application's shared Volley request queue, with
        // BitmapCache as the image cache.
        imageLoader = new ImageLoader(requestQueue,new BitmapCache());
        // Kept for reading strings and resources in the popup and in getBitmapHeight.
        this.context = context;
    }

    public void setDrivers(List<NearDriver> drivers) {
        this.drivers = drivers;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Closes any popup already open before building the new one.
        mBaiduMap.hideInfoWindow();
        int zIndex = marker.getZIndex();
        // The z-index is the list position set in getOverlayOptions. A marker outside the current
        // list gets no popup, but the method still returns true.
        if(zIndex < drivers.size()){
            final NearDriver driver = drivers.get(zIndex);
            final View infoView = inflater.inflate(R.layout.near_map_overlay,null);
            TextView distance = (TextView) infoView.findViewById(R.id.distance);
            TextView nameTextView = (TextView) infoView.findViewById(R.id.map_drive_name);
            nameTextView.setText(driver.driverName);
            // The distance text is the near_from string followed by driverDistance as stored, with
            // no formatting.
            distance.setText(context.getString(R.string.near_from) + driver.driverDistance);
            final ImageView driverPhoto = (ImageView) infoView.findViewById(R.id.map_driver_photo);

            // Volley can call onResponse at once with a null bitmap when the photo is not cached,
            // then again when it arrives. So the popup may first appear with the default photo and
            // then be replaced by one showing the real photo.
            imageLoader.get(driver.driverHead, new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    Bitmap bitmap = response.getBitmap();
                    if(bitmap != null){
                        // A loaded photo goes through Utils.getCroppedRoundBitmap with 60 before
                        // it is shown.
                        bitmap = Utils.getCroppedRoundBitmap(bitmap, 60);
                        driverPhoto.setImageBitmap(bitmap);
                    }else{
                        driverPhoto.setImageResource(R.mipmap.map_driver_photo);
                    }
                    // The popup is anchored at the driver's position and raised by the free icon's
                    // height so it sits above the marker. Tapping it closes it.
                    InfoWindow busyInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(infoView),
                            new LatLng(driver.driverLat,driver.driverLng), -getBitmapHeight(), new InfoWindow.OnInfoWindowClickListener() {
                        @Override
                        public void onInfoWindowClick() {
                            mBaiduMap.hideInfoWindow();
                        }
                    });
                    mBaiduMap.showInfoWindow(busyInfoWindow);
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // A failed photo request still shows the popup, using the default photo.
                    driverPhoto.setImageResource(R.mipmap.map_driver_photo);
                    InfoWindow busyInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(infoView),
                            new LatLng(driver.driverLat,driver.driverLng), -getBitmapHeight(), new InfoWindow.OnInfoWindowClickListener() {
                        @Override
                        public void onInfoWindowClick() {
                            mBaiduMap.hideInfoWindow();
                        }
                    });
                    mBaiduMap.showInfoWindow(busyInfoWindow);
                }
            });
        }
        return true;
    }

    /**
     * Returns the pixel height of the free driver icon, decoding the resource on every call. It is
     * used as the popup's upward offset.
     */
    private int getBitmapHeight(){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap endBitmap = BitmapFactory.decodeResource(context.getResources(),R.mipmap.daijia_driver_icon);
        return endBitmap.getHeight();
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }


    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> ops = new ArrayList<>();
        if (drivers != null) {
            int size = drivers.size();
            // Both icon descriptors are built once per call and shared by every marker.
            BitmapDescriptor busyBitmap = BitmapDescriptorFactory.fromBitmap(getBitmapFromView(createView(1)));
            BitmapDescriptor freeBitmap = BitmapDescriptorFactory.fromBitmap(getBitmapFromView(createView(0)));
            for (int i = 0; i < size; i++) {
                NearDriver driver = drivers.get(i);
                OverlayOptions op;
                // Status 0 gets the free icon and any other status the busy icon. Each marker's
                // z-index is set to i so a tap can find the driver again.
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
        // Clearing the old cache first stops a stale bitmap being returned. Measuring with
        // UNSPECIFIED lets the view take its natural size, and layout at that size gives the
        // drawing cache real dimensions.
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
     * Inflates the marker layout with the free icon for status 0 and the busy icon otherwise. On
     * failure it returns a plain inflated layout with no icon chosen.
     */
    private View createView(NearDriver driver) {
        try {
            view = inflater.inflate(R.layout.map_overlay, null);
            ImageView driverImg = (ImageView) view.findViewById(R.id.driver_icon);
            if(driver.driverStatus == 0){
                driverImg.setImageResource(R.mipmap.daijia_driver_icon);
            }else{
                driverImg.setImageResource(R.mipmap.busy_driver);
            }
            return view;
        } catch (Exception e) {
            return inflater.inflate(R.layout.map_overlay, null);
        }
    }

    /**
     * Works like the driver version but takes the status directly; getOverlayOptions calls it with
     * 1 and 0.
     */
    private View createView(int status) {
        try {
            view = inflater.inflate(R.layout.map_overlay, null);
            ImageView driverImg = (ImageView) view.findViewById(R.id.driver_icon);
            if(status == 0){
                driverImg.setImageResource(R.mipmap.daijia_driver_icon);
            }else{
                driverImg.setImageResource(R.mipmap.busy_driver);
            }
            return view;
        } catch (Exception e) {
            return inflater.inflate(R.layout.map_overlay, null);
        }
    }

    @Override
    public void zoomToSpan() {
        super.zoomToSpan();
    }

    /**
     * Returns null for a null or empty list. Otherwise it builds a box centered on center whose
     * half-sizes are the largest distances from center to the extreme driver coordinates. Example:
     * center (30, 120) with drivers at (30.2, 120.1) and (29.9, 119.95) gives latitude 29.8 to
     * 30.2 and longitude 119.9 to 120.1.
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
     * Builds the same symmetric box as getBounds from plain points. Unlike getBounds, a null or
     * empty list gives a fallback box instead of null. center is read in both branches, so it must
     * not be null.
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
        }else {
            // The fallback extends 0.1 degree on each side: center (30, 120) gives latitude 29.9
            // to 30.1 and longitude 119.9 to 120.1.
            LatLng leftTopLatLng = new LatLng(center.latitude + 0.1,
                    center.longitude - 0.1);
            LatLng rightBottomLatLng = new LatLng(center.latitude - 0.1,
                    center.longitude + 0.1);
            bounds = new LatLngBounds.Builder().include(leftTopLatLng).include(rightBottomLatLng)
                    .build();
        }
        return bounds;
    }

    /***
     * 计算以point 为半径的四个点
     *
     * @param latitude  纬度
     * @param longitude 经度
     * @param raidus    半径
     */
    public static double[] getAround(double latitude, double longitude, double raidus) {
        Double latitude2 = latitude;
        Double longitude2 = longitude;
        Double degree = 111293.63611111112;//每一度中换成米
        double raidus2 = raidus;

        Double range = 1/degree;//单位 m 范围
        // The latitude change is the radius divided by the meters-per-degree constant. Example:
        // 1000 m gives about 0.00899 degrees.
        Double raidusLatitude = range*raidus2;

        Double minLatitude = latitude2- raidusLatitude;//获取最小纬度
        Double maxLatitude = latitude2+ raidusLatitude;//获取最大纬度

        // Longitude degrees shrink with the cosine of latitude, so the same radius needs a wider
        // longitude range. At latitude 60 the cosine is 0.5, so 1000 m becomes about 0.01797
        // degrees. The range grows very large as latitude nears ±90.
        Double range2 = 1/(degree*Math.cos(latitude2*(PI/180)));
        Double raidusLongitude =range2*raidus2;

        Double minLongitude = longitude2-raidusLongitude;
        Double maxLongitude = longitude2+raidusLongitude;
        // The order is min latitude, min longitude, max latitude, max longitude.
        return new double[]{minLatitude,minLongitude,maxLatitude,maxLongitude};
    }

    /**
     * 两点间直线距离，单位米
     */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        // Each point is passed longitude first, then latitude. This is the haversine formula on a
        // sphere of EARTH_RADIUS meters: a and b are the latitude and longitude differences in
        // radians, and s becomes the central angle.
        double radLat1 = lat1 * RAD;
        double radLat2 = lat2 * RAD;
        double a = radLat1 - radLat2;
        double b = (lng1 - lng2) * RAD;
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s *= EARTH_RADIUS;
        // Rounds to four decimal places. Example: two points one degree of longitude apart on the
        // equator give a central angle of RAD, so s is 111319.49079… m, rounded to 111319.4908.
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }
}
