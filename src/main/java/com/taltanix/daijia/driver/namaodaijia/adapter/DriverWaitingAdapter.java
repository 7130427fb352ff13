/*
 * Binds a list of WorkcarItemInfo records to rows that show a driver's name, account, request
 * time, place, photo, distance and state. Each row's buttons hand navigation, phone calls and
 * status changes to the WaitingDriverPresenter. Photos load through a Volley ImageLoader. Each
 * binding also posts a WaitingRunnable: it first shows the straight-line distance from the last
 * known location, then starts a driving route search whose callback writes the travel time and
 * route distance. The photo and wait-time views carry tags, so image or route results that arrive
 * after a row has been rebound are dropped.
 */
package com.taltanix.daijia.driver.namaodaijia.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.bean.WorkcarItemInfo;
import com.taltanix.daijia.driver.namaodaijia.cache.BitmapCache;
import com.taltanix.daijia.driver.namaodaijia.presenter.WaitingDriverPresenter;
import com.taltanix.daijia.driver.namaodaijia.utils.NumberUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.ScreenUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.StringUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.TimeUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/**
 * getItemId returns the position itself, so an id follows a row's place in the list rather than
 * the record bound to it.
 */
public class DriverWaitingAdapter extends RecyclerView.Adapter{

    /**
     * Starts as an empty list, so getItemCount is zero until setDriverLst supplies data.
     */
    private List<WorkcarItemInfo> driverLst = new LinkedList<WorkcarItemInfo>();

    private ImageLoader imageLoader;

    private Resources resources;

    /**
     * Photo size in pixels, derived from 50 dp in the constructor and passed as both the maximum
     * width and height of each image request.
     */
    private int pix;
    private WaitingDriverPresenter presenter;
    /**
     * Created in the constructor, so it is bound to the looper of the thread that builds the
     * adapter, and every posted WaitingRunnable runs on that thread.
     */
    private Handler handler;
    private Context context;

    public DriverWaitingAdapter(Context context, WaitingDriverPresenter presenter){
        resources = context.getResources();
        pix = ScreenUtil.dip2px(context, 50);
        // All rows of this adapter share one ImageLoader and its BitmapCache, backed by the
        // app-wide Volley request queue.
        RequestQueue requestQueue = DriverApp.getInstance().getRequestQueue();
        imageLoader = new ImageLoader(requestQueue, new BitmapCache());
        this.presenter = presenter;
        this.handler = new Handler();
        this.context = context;
    }

    public void setPresenter(WaitingDriverPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * A non-empty list is kept by reference, so later changes by the caller appear after the next
     * notify. A null or empty list is replaced by a fresh list owned by the adapter, so
     * getItemCount never sees null.
     */
    public void setDriverLst(List<WorkcarItemInfo> driverLst) {
        if(driverLst != null && !driverLst.isEmpty()){
            this.driverLst = driverLst;
        }else{
            this.driverLst = new LinkedList<WorkcarItemInfo>();
        }
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = View.inflate(context, R.layout.waiting_driver_item,null);
        ViewHolder holder = new ViewHolder(convertView);
        holder.waiting_driver_photo = (ImageView) convertView.findViewById(R.id.waiting_driver_photo);
        holder.waiting_driver_name = (TextView) convertView.findViewById(R.id.waiting_driver_name);
        holder.waiting_driver_number = (TextView) convertView.findViewById(R.id.waiting_driver_number);
        holder.waiting_driver_requesttime = (TextView) convertView.findViewById(R.id.waiting_driver_requesttime);
        holder.waiting_driver_address_detail = (TextView) convertView.findViewById(R.id.waiting_driver_address_detail);
        holder.waiting_driver_distance = (TextView) convertView.findViewById(R.id.waiting_driver_distance);
        holder.waiting_driver_arrivetime = (TextView) convertView.findViewById(R.id.waiting_driver_arrivetime);
        holder.waiting_driver_arrvieDistance = (TextView) convertView.findViewById(R.id.waiting_driver_arrvieDistance);
        holder.waiting_driver_waittime = (TextView) convertView.findViewById(R.id.waiting_driver_waittime);
        holder.waiting_driver_call = (Button) convertView.findViewById(R.id.waiting_driver_call);
        holder.waiting_driver_address_btn = (Button) convertView.findViewById(R.id.waiting_driver_address_btn);
        holder.waiting_driver_state_btn = (Button) convertView.findViewById(R.id.waiting_driver_state_btn);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final WorkcarItemInfo driver = driverLst.get(position);
        // The cast holds because onCreateViewHolder only ever creates this adapter's ViewHolder.
        final ViewHolder waitHolder = (ViewHolder) holder;

        waitHolder.waiting_driver_name.setText(StringUtils.trimToEmpty(driver.driverName));
        if(StringUtils.isNotBlank(driver.driverAccount)){
            waitHolder.waiting_driver_number.setText("(" + StringUtils.trimToEmpty(driver.driverAccount) + ")");
        }else{
            waitHolder.waiting_driver_number.setText("");
        }

        String time = TimeUtil.getTime("yyyy-MM-dd HH:mm:ss", driver.created);
        waitHolder.waiting_driver_requesttime.setText(getString(R.string.request_time)+StringUtils.trimToEmpty(time));

        waitHolder.waiting_driver_address_detail.setText(getString(R.string.request_addr)+StringUtils.trimToEmpty(driver.place));

        // toPlaceDistance is appended exactly as stored, with no formatting, before the "KM" unit.
        waitHolder.waiting_driver_distance.setText(getString(R.string.driver_request_addr)+driver.toPlaceDistance+"KM");

        // A completed order shows the arrive label in blue. Otherwise it shows the estimated
        // toPlaceTime in minutes in red.
        if(driver.orderComplete){
            waitHolder.waiting_driver_arrivetime.setTextColor(resources.getColor(R.color.blue));
            waitHolder.waiting_driver_arrivetime.setText("("+getString(R.string.arrive)+")");
        }else{
            waitHolder.waiting_driver_arrivetime.setTextColor(resources.getColor(R.color.red));
            waitHolder.waiting_driver_arrivetime.setText("("+getString(R.string.da_yue)+StringUtils.trimToEmpty(driver.toPlaceTime)+getString(R.string.minute)+")");
        }

        if(StringUtils.isBlank(driver.driverPhoto)){
            // Clearing the tag makes any image request still pending for this row's previous URL
            // fail its tag check, so it cannot overwrite the placeholder.
            waitHolder.waiting_driver_photo.setTag(null);
            waitHolder.waiting_driver_photo.setImageResource(R.mipmap.photo_of_customer);
        }else{
            // The photo URL is the server base, then "/upload/driver/", then the stored file name.
            final String requestUrl = App.me().getServer() + "/upload/driver/" + driver.driverPhoto;
            waitHolder.waiting_driver_photo.setTag(requestUrl);
            imageLoader.get(requestUrl, new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The tag check drops results that belong to a URL this row no longer shows
                    // after it was recycled.
                    if(!requestUrl.equals(waitHolder.waiting_driver_photo.getTag())) return;
                    waitHolder.waiting_driver_photo.setImageResource(R.mipmap.photo_of_customer);
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    if(!requestUrl.equals(waitHolder.waiting_driver_photo.getTag())) return;
                    Bitmap bitmap = response.getBitmap();
                    if(null != bitmap){
                        bitmap = Utils.toRoundBitmap(bitmap);
                        waitHolder.waiting_driver_photo.setImageBitmap(bitmap);
                    }else {
                        waitHolder.waiting_driver_photo.setImageResource(R.mipmap.photo_of_customer);
                    }
                }
            },pix,pix);
        }

        // A new runnable is created on every bind. Only the newest one matches the wait-time
        // view's tag, so route results from earlier bindings are ignored.
        WaitingRunnable waitingRunnable = new WaitingRunnable(waitHolder.waiting_driver_waittime,waitHolder.waiting_driver_arrvieDistance, driver.latitude,driver.longitude);
        waitHolder.waiting_driver_waittime.setTag(waitingRunnable);
        // Posting rather than calling run() directly defers the location lookup and the route
        // search until after binding returns.
        handler.post(waitingRunnable);

        // 复用的条目可能被之前的取消状态禁用
        waitHolder.waiting_driver_state_btn.setEnabled(true);
        // Status 0 through 3 map in turn to go-to-pick-up, picked-up, finish and cancelled labels.
        // For any other value the button stays enabled and its click does nothing.
        if(driver.status==0) {
            waitHolder.waiting_driver_state_btn.setText(getString(R.string.wo_qu_jie));
        }else if(driver.status==1){
            waitHolder.waiting_driver_state_btn.setText(getString(R.string.yi_jie_dao));
        }else if(driver.status==2){
            waitHolder.waiting_driver_state_btn.setText(getString(R.string.finish));
        }else if(driver.status==3){
            waitHolder.waiting_driver_state_btn.setEnabled(false);
            waitHolder.waiting_driver_state_btn.setText(getString(R.string.qu_xiao_jie));
        }

        // Listeners are set again on every bind, so a recycled row acts on the record bound last
        // and not on an earlier one.
        waitHolder.waiting_driver_address_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(presenter != null){
                    presenter.startNav(driver.latitude,driver.longitude);
                }
            }
        });
        waitHolder.waiting_driver_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(presenter != null){
                    presenter.makePhoneCall(driver.driverPhone);
                }
            }
        });

        // The click reads driver.status at click time and makes the presenter call that matches
        // it. Status 3 never reaches here because the button is disabled.
        waitHolder.waiting_driver_state_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(presenter != null){
                    if(driver.status==0) {
                        presenter.gotoPick(driver);
                    }else if(driver.status==1){
                        presenter.driverGetOn(driver);
                    }else if(driver.status==2){
                       presenter.complete(driver);
                    }
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return driverLst.size();
    }

    /**
     * Resolves string resources through the context passed to the constructor. WaitingRunnable
     * also uses it for its labels.
     */
    private String getString(int resId){
        return context.getResources().getString(resId);
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        public ViewHolder(View itemView) {
            super(itemView);
        }

        TextView  waiting_driver_arrivetime;
        TextView  waiting_driver_arrvieDistance;
        TextView  waiting_driver_requesttime;
        TextView  waiting_driver_name;
        TextView  waiting_driver_waittime;
        TextView  waiting_driver_number;
        TextView  waiting_driver_distance;
        TextView  waiting_driver_address_detail;
        ImageView waiting_driver_photo;
        Button waiting_driver_address_btn;
        Button waiting_driver_call;
        Button waiting_driver_state_btn;
    }



    /**
     * Runs once per bind on the handler's thread. It is also the listener for the route search it
     * starts, and only the driving result is handled.
     */
    class WaitingRunnable implements Runnable, OnGetRoutePlanResultListener {

        /**
         * Weak references keep a pending search from holding the row views alive after they are
         * discarded.
         */
        private WeakReference<TextView> timeView;
        private WeakReference<TextView> distanceView;
        private double latitude;
        private double longitude;
        /**
         * A fresh search is created in each run and destroyed in the driving-route callback, which
         * then sets the field back to null.
         */
        private RoutePlanSearch searcher;

        public WaitingRunnable(TextView timeView, TextView distanceView, double latitude, double longitude){
            this.timeView = new WeakReference<TextView>(timeView);
            this.distanceView = new WeakReference<TextView>(distanceView);
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        public void run() {
            BDLocation loc = DriverApp.getInstance().getmLastBDLocation();
            // With no last known location nothing is started, and both views keep whatever text
            // they already had.
            if(loc != null){
                LatLng here = Utils.convertLocationToGeoPoint(loc);
                LatLng target = new LatLng(latitude, longitude);
                // DistanceUtil returns metres, so 2350 m becomes 2.35 km before it is formatted.
                double distance = DistanceUtil.getDistance(here, target)/1000.0;

                PlanNode start = PlanNode.withLocation(here);
                PlanNode end = PlanNode.withLocation(target);
                DrivingRoutePlanOption option = new DrivingRoutePlanOption();
                option.from(start);
                option.to(end);
                searcher = RoutePlanSearch.newInstance();
                searcher.drivingSearch(option);
                // The listener is attached right after the search starts, and the result is
                // delivered to onGetDrivingRouteResult.
                searcher.setOnGetRoutePlanResultListener(this);

                // The straight-line distance is shown straight away, prefixed by the
                // can_not_expected label. A successful route result later replaces it with the
                // route distance.
                TextView disView = distanceView.get();
                if(null != disView){
                    disView.setText(getString(R.string.can_not_expected) +
                            NumberUtils.format(distance) + "KM");
                }
            }
        }

        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
            // The searcher is released first, before the tag check, so it is destroyed even when
            // the row has since been rebound.
            if(searcher != null){
                searcher.destroy();
                searcher = null;
            }
            TextView view = timeView.get();
            TextView disView = distanceView.get();

            // Identity comparison with the tag set in onBindViewHolder means only the runnable
            // from the row's latest binding may write to it.
            if(null != view && view.getTag() == this){
                if(drivingRouteResult != null && drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR){
                    List<DrivingRouteLine> routes = drivingRouteResult.getRouteLines();
                    if(routes!=null&&routes.size()>0){
                        // Only the first returned route is used for the time and distance.
                        DrivingRouteLine route = routes.get(0);
                        int duration = route.getDuration();
                        // Integer division truncates, so a 754-second route shows as 12 minutes.
                        int durationMinute = duration / 60;
                        view.setText("("+getString(R.string.da_yue) + String.valueOf(durationMinute) + getString(R.string.minute)+")");

                        double distance = route.getDistance() / 1000.0;
                        if(null != disView){
                            disView.setText(getString(R.string.wo_ju_li) + NumberUtils.format(distance) + "KM");
                        }
                    }else{
                        // With no route lines, or with a failed search, only the time view gets
                        // the can_not_expected text. The distance view keeps the straight-line
                        // figure.
                        view.setText(getString(R.string.can_not_expected));
                    }
                }else {
                    view.setText(getString(R.string.can_not_expected));
                }
            }
        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

        }
    }
}
