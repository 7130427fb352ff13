/*
 * Shows orders as swipeable pager cards and keeps a shared Baidu map in step with the card in
 * front. instantiateItem fills a card from the order at its position, taking a view from a reuse
 * pool that destroyItem refills, and inflating a new card only when the pool is empty. When the
 * pager makes a page primary, setPrimaryItem either hides the map for hidden orders or redraws it
 * through the static addSomeMarkerToMap. mPrimaryOrder skips that redraw while the same order
 * object stays in front. Because getItemPosition returns POSITION_NONE, a call to setQdData makes
 * the pager rebuild every page.
 */
package com.taltanix.daijia.driver.namaodaijia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.namaodaijia.utils.MapUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.StringUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class QDAdapter extends PagerAdapter {

    private static final String TAG = "QDAdapter";
    private Context context;
    /**
     * Cards released by destroyItem; instantiateItem takes from the front of this list, so each
     * inflated card is reused instead of inflated again.
     */
    private List<View> mViewList = new ArrayList<>();
    /**
     * setQdData stores the caller's list itself; getCount, instantiateItem and setPrimaryItem all
     * index into it, so positions are only valid for its current size.
     */
    private List<BaseOrder> qdData;
    private MapView mapView;
    /**
     * Compared by reference, so an equal but distinct order object from a new list still causes a
     * map redraw.
     */
    private BaseOrder mPrimaryOrder;

    public QDAdapter(Context context, MapView mapView) {
        this.context = context;
        this.mapView = mapView;
        qdData = new ArrayList<>();
    }

    /**
     * Together with POSITION_NONE in getItemPosition, this notify drops and re-creates every page
     * the pager holds.
     */
    public void setQdData(List<BaseOrder> qdData) {
        this.qdData = qdData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return qdData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        Holder holder;
        // An empty pool means no card has been released yet, so a new one is inflated and its text
        // views are looked up once and kept in a Holder tag.
        if (mViewList.isEmpty()) {
            holder = new Holder();
            view = View.inflate(context, R.layout.ding_dan_item, null);
            holder.dingDanId = (TextView) view.findViewById(R.id.dingDan_Id);
            holder.dingDanDate = (TextView) view.findViewById(R.id.dingDan_date);
            holder.dingDanType = (TextView) view.findViewById(R.id.dingDan_type);
            holder.dingDanDistance = (TextView) view.findViewById(R.id.dingDan_distance);
            holder.dingDanTime = (TextView) view.findViewById(R.id.dingDan_time);
            holder.dingDanQi = (TextView) view.findViewById(R.id.dingDan_qi);
            holder.dingDanEnd = (TextView) view.findViewById(R.id.dingDan_end);
            view.setTag(holder);
        } else {
            // A recycled card already carries its Holder as the tag, so no findViewById is
            // repeated.
            view = mViewList.remove(0);
            holder = (Holder) view.getTag();
        }
        BaseOrder order = qdData.get(position);
        holder.dingDanId.setText(order.getOrderNumber());
        holder.dingDanDate.setText(TimeUtil.getTimeStr(order.getTime(), context));
        // The time string is built a second time to measure it; when it is longer than 8
        // characters, the date text is set to size 21.
        if (TimeUtil.getTimeStr(order.getTime(), context).length() > 8) {
            holder.dingDanDate.setTextSize(21);
        }
        // For the types zhuanche and zhuanxian the label is the detailService text; every other
        // type uses the order's own getOrderType(context) text.
        if (order.orderType.equals("zhuanche") || order.orderType.equals("zhuanxian")) {
            holder.dingDanType.setText(order.detailService);
        } else {
            holder.dingDanType.setText(order.getOrderType(context));
        }
        holder.dingDanDistance.setText(order.distance);
        holder.dingDanTime.setText(order.duration);
        holder.dingDanQi.setText(order.getStartAddr());
        holder.dingDanEnd.setText(order.getEndAddr());

        container.addView(view);
        return view;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        BaseOrder order = qdData.get(position);
        if (order == mPrimaryOrder) {
            return;
        }
        mPrimaryOrder = order;
        // A hidden order removes the map from layout entirely; otherwise the zoom buttons are
        // turned off and the map is shown and redrawn.
        if (order.isHide()) {
            mapView.setVisibility(View.GONE);
        } else {
            mapView.showZoomControls(false);// 缩放控件
            mapView.setVisibility(View.VISIBLE);
            //地图的起始中心点和范围
            addSomeMarkerToMap(context, order, mapView, true, true, true);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Returning the view to the pool is what lets instantiateItem skip inflation next time.
        View view = (View) object;
        container.removeView(view);
        mViewList.add(view);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    class Holder {
        public TextView dingDanId;
        public TextView dingDanDate;
        public TextView dingDanType;
        public TextView dingDanDistance;
        public TextView dingDanTime;
        public TextView dingDanQi;
        public TextView dingDanEnd;
    }

    /**
     * Empties the card pool so the pooled views are no longer held by the adapter.
     */
    public void destroy() {
        mViewList.clear();
    }

    /**
     * Clears all overlays, draws the start marker, the end marker when the order has one, and the
     * driver's last location, then fits the camera. needVisionStart and needVisionEnd choose which
     * order points are part of the fitted area. The driver's point is added whenever a last
     * location exists, and the camera only moves in that case.
     */
    public static void addSomeMarkerToMap(Context context, BaseOrder order,
                                          MapView map, boolean needVisionStart, boolean needVisionEnd, boolean startMarkerCanShow) {
        BaiduMap baiduMap = map.getMap();
        //清除地图上的所有覆盖物
        baiduMap.clear();
        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);
        // 开启地图的3D效果
        baiduMap.setBuildingsEnabled(true);
        List<LatLng> latlngs = new ArrayList<>();
        //覆盖物所使用的view
        View v;
        TextView addr;
        ImageView img;
        BitmapDescriptor bitmap ;

        // One inflated view serves both markers: fromView turns it into a bitmap right away, so
        // the start icon is captured before its text and image are switched for the end marker.
        v = LayoutInflater.from(context).inflate(R.layout.start_marker, null);
        addr = (TextView) v.findViewById(R.id.addr_txt);
        img = (ImageView) v.findViewById(R.id.marker_img);
        //起始点 Latlng
        LatLng point = new LatLng(order.startLat, order.startLng);
        //设置起始点图标以及地址
        addr.setText(order.fromPlace);
        img.setImageResource(R.mipmap.map_qi);
        //构造BitmapDescriptor的Marker对象
        bitmap = BitmapDescriptorFactory.fromView(v);
        //构造MarkerOptions
        MarkerOptions ooD = new MarkerOptions().position(point).icon(bitmap).zIndex(0);  //在地图上添加Marker
        Marker marker;
        // startMarkerCanShow only controls drawing; the start point can still count toward the
        // camera area through needVisionStart.
        if (startMarkerCanShow) {
            marker = (Marker) baiduMap.addOverlay(ooD);
        }
        if (needVisionStart)
            latlngs.add(point);
        //如果目的地参数不为空 并且目的地的地址不为空则 添加 目的地的Marker
        if (order.endLat != 0 && order.endLng != 0 && StringUtils.isNotBlank(order.toPlace)) {
            LatLng point2 = new LatLng(order.endLat, order.endLng);
            addr.setText(order.toPlace);
            img.setImageResource(R.mipmap.map_end);
            bitmap = BitmapDescriptorFactory.fromView(v);
            MarkerOptions ooD2 = new MarkerOptions().position(point2).icon(bitmap).zIndex(1);  //在地图上添加Marker
            marker = (Marker) baiduMap.addOverlay(ooD2);
            if (needVisionEnd) {
                latlngs.add(point2);
            }
        }

        //当前司机的位置
        BDLocation locDriver = DriverApp.getInstance().getmLastBDLocation();
        // With no last location there is no driver dot and no camera move; the markers are drawn
        // but the map keeps its previous view.
        if (locDriver != null) {
            LatLng point3 = new LatLng(locDriver.getLatitude(), locDriver.getLongitude());
            //构造定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    .latitude(locDriver.getLatitude())
                    .longitude(locDriver.getLongitude())
                    .direction(locDriver.getDirection())
                    .build();
            //设置定位数据
            MyLocationConfiguration configuration = new MyLocationConfiguration
                    (MyLocationConfiguration.LocationMode.NORMAL, true, BitmapDescriptorFactory.fromResource(R.mipmap.zhuanche_marker_icon));
            baiduMap.setMyLocationData(locData);
            baiduMap.setMyLocationConfigeration(configuration);

            // With both order points requested and a destination present, the list holds start,
            // end and driver, 3 points, and the bounds span all three.
            latlngs.add(point3);
            //取 左下角和右上角的经纬度
            LatLngBounds bounds = MapUtil.getBoundsLatLng(latlngs);
            // getBoundsLatLng can give null, in which case the camera is left where it is.
            if (bounds != null) {
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
            }
        }
    }
}
