/*
 * Lists WcInfo places with name, address, a distance from the driver's last known location, and
 * call and navigation buttons. The call button is enabled and wired to Utils.call only when the
 * place has a phone number. Navigation and whole-card taps go to the NavLinsenter passed to the
 * constructor. Each bind sets every field explicitly, so recycled rows don't carry over text,
 * icons or distance from another place.
 */
package com.taltanix.daijia.driver.namaodaijia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.bean.WcInfo;
import com.taltanix.daijia.driver.namaodaijia.utils.StringUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;
import com.taltanix.daijia.driver.namaodaijia.view.WCActivity;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PlaceAdapter extends RecyclerView.Adapter {
    String address;
    private Context context;
    /**
     * Initialised empty so the adapter can be attached before setList. After setList it holds the
     * caller's list itself.
     */
    private List<WcInfo> places = new ArrayList<>();
    LayoutInflater inflater;
    /**
     * Invoked without a null check for every navigation or card tap, so the constructor argument
     * must be non-null.
     */
    public NavLinsenter navLinsenter;

    private WeakReference<WCActivity> mOuter;

    public PlaceAdapter(Context context, NavLinsenter linsenter) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.navLinsenter = linsenter;
    }

    public void setList(List<WcInfo> places) {
        this.places = places;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_place, null);
        PlaceViewHolder placeHolder = new PlaceViewHolder(view);
        placeHolder.all_container = (LinearLayout) view.findViewById(R.id.all_container);
        placeHolder.placeAddress = (TextView) view.findViewById(R.id.txt_pingxin_place);
        placeHolder.placeCall = (LinearLayout) view.findViewById(R.id.place_call);
        placeHolder.placeDistance = (TextView) view.findViewById(R.id.txt_distance);
        placeHolder.placeName = (TextView) view.findViewById(R.id.txt_pingxing_name);
        placeHolder.placeNavigation = (LinearLayout) view.findViewById(R.id.place_navigation);
        placeHolder.phone_icon = (ImageView) view.findViewById(R.id.phone_icon);
        return placeHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final WcInfo place = places.get(position);
        PlaceViewHolder placeHolder = (PlaceViewHolder) holder;
        //显示背景色
        placeHolder.all_container.setBackgroundResource(R.drawable.item_pingxin_normal);
        //显示地址
        if (StringUtils.isNotBlank(place.address)) {
            // The dizhi label is always shown. The address is appended only when it is non-blank.
            placeHolder.placeAddress.setText(context.getResources().getString(R.string.dizhi) + place.address);
        } else {
            placeHolder.placeAddress.setText(context.getResources().getString(R.string.dizhi));
        }
        //显示名字
        if (StringUtils.isNotBlank(place.name)) {
            placeHolder.placeName.setText(place.name);
        } else {
            // An empty string clears the name left by a recycled row.
            placeHolder.placeName.setText("");
        }
        //电话功能
        if (StringUtils.isNotBlank(place.telephone)) {
            placeHolder.phone_icon.setImageResource(R.mipmap.call_phone_icon);
            // Re-enabled on every bind because a recycled row may have been disabled for a place
            // with no phone.
            placeHolder.placeCall.setEnabled(true);

            placeHolder.placeCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.call(context, place.telephone);
                }
            });
        } else {
            // Disabling the layout stops it from dispatching clicks, so a listener left from a
            // recycled row with a phone cannot dial from this one.
            placeHolder.phone_icon.setImageResource(R.mipmap.no_call_icon);
            placeHolder.placeCall.setEnabled(false);
        }
        //显示距离
        if (place.location != null) {
            // Distance needs both the place's coordinates and a last fix. When either is missing
            // the field is cleared instead of keeping an old value.
            BDLocation lastLoc = DriverApp.getInstance().getmLastBDLocation();
            if (lastLoc != null) {
                // DistanceUtil returns metres and the division gives kilometres, for example 2345
                // m becomes 2.345 km.
                double distance = DistanceUtil.getDistance(
                        new LatLng(place.location.lat, place.location.lng),
                        new LatLng(lastLoc.getLatitude(), lastLoc.getLongitude())) / 1000;
                // One decimal place with a leading zero kept, so 2.345 shows "2.3Km" and 0.12
                // shows "0.1Km".
                DecimalFormat df = new DecimalFormat("######0.0");
                placeHolder.placeDistance.setText(df.format(distance) + "Km");
            } else {
                placeHolder.placeDistance.setText("");
            }
        } else {
            placeHolder.placeDistance.setText("");
        }
        //导航
        placeHolder.placeNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation button passes only the place. The caller decides how to route to
                // it.
                navLinsenter.onNavClick(place);
            }
        });
        placeHolder.all_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the whole card passes both the place and the bind-time position.
                navLinsenter.onItemClick(place, position);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they do not follow a place when the list changes.
        return position;
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    //点击导航的接口
    public interface NavLinsenter {
        /**
         * Called from the navigation button of a row.
         */
        void onNavClick(WcInfo place);

        /**
         * Called from a tap anywhere on the row's container.
         */
        void onItemClick(WcInfo place, int position);
    }

    /**
     * Its fields are public and filled in onCreateViewHolder, because the constructor assigns
     * nothing.
     */
    class PlaceViewHolder extends RecyclerView.ViewHolder {
        public ImageView phone_icon;
        public TextView placeName;
        public TextView placeAddress;
        public TextView placeDistance;
        public LinearLayout placeCall;
        public LinearLayout placeNavigation;
        public LinearLayout all_container;

        public PlaceViewHolder(View itemView) {
            super(itemView);
        }
    }
}
