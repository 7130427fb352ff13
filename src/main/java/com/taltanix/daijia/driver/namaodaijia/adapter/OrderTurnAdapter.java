/*
 * Binds a list of DriverInfo records to rows that show a driver's photo, name, age, driving years
 * and distance, each with a button for handing an order over to that driver. The caller supplies
 * data through setDriverInfos or addDriverInfos and receives button taps through an
 * OrderTurnListener. getView reuses row views through a ViewHolder and loads photos asynchronously
 * with Volley's ImageLoader, tagging each ImageView with its URL so late responses for recycled
 * rows are dropped.
 */
package com.taltanix.daijia.driver.namaodaijia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.common.BitmapCache;
import com.taltanix.daijia.driver.namaodaijia.data.DriverInfo;
import com.taltanix.daijia.driver.namaodaijia.utils.ScreenUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.StringUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;

import java.util.LinkedList;
import java.util.List;

/**
 * 转单adapter
 */
public class OrderTurnAdapter extends BaseAdapter {
    /**
     * Callback fired when a row's button is tapped, receiving the tapped view and that row's
     * driver id.
     */
    public interface OrderTurnListener {
        public void doTurn(View v, Long id);
    }

    private List<DriverInfo> driverInfos = new LinkedList<>();
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    /**
     * Maximum width and height, in pixels, requested for photos; computed once from 50 dip.
     */
    private int pix;

    private OrderTurnListener listener;

    public OrderTurnAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        pix = ScreenUtil.dip2px(context, 50.0F);
        RequestQueue requestQueue = DriverApp.getInstance().getRequestQueue();
        // The cache passed here is attached only to this adapter's ImageLoader instance.
        imageLoader = new ImageLoader(requestQueue, new BitmapCache());
    }

    public void setListener(OrderTurnListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show up here; null
     * clears the held list instead. Neither setter notifies the view, so callers must call
     * notifyDataSetChanged afterwards.
     */
    public void setDriverInfos(List<DriverInfo> driverInfos) {
        if (driverInfos == null) {
            this.driverInfos.clear();
        } else {
            this.driverInfos = driverInfos;
        }
    }

    /**
     * Appends to whichever list is currently held; a null argument throws NullPointerException
     * from addAll.
     */
    public void addDriverInfos(List<DriverInfo> driverInfos) {
        this.driverInfos.addAll(driverInfos);
    }

    @Override
    public int getCount() {
        return driverInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return driverInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the position, not the driver id; the driver id reaches callers only through
        // doTurn.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.order_turn_item, null);
            holder.photo = (ImageView) convertView.findViewById(R.id.turn_driver_photo);
            holder.name = (TextView) convertView.findViewById(R.id.turn_driver_name);
            holder.age = (TextView) convertView.findViewById(R.id.turn_driver_age);
            holder.driving = (TextView) convertView.findViewById(R.id.turn_driver_driving);
            holder.distance = (TextView) convertView.findViewById(R.id.turn_driver_distance);
            holder.button = (Button) convertView.findViewById(R.id.turn_order_sure);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final DriverInfo driverInfo = driverInfos.get(position);
        // For realname "A" and username "u1", this shows "A(u1)".
        holder.name.setText(StringUtils.trimToEmpty(driverInfo.realname) + "(" + driverInfo.username + ")");
        holder.age.setText("年龄:" + StringUtils.trimToEmpty(driverInfo.age));
        holder.driving.setText("驾龄:" + StringUtils.trimToEmpty(driverInfo.jialing));
        holder.distance.setText("距离" + StringUtils.trimToEmpty(driverInfo.distance) + "KM");
        if (StringUtils.isBlank(driverInfo.photo)) {
            // Clearing the tag makes any request still pending for this recycled view ignore its
            // response.
            holder.photo.setTag(null);
            holder.photo.setImageResource(R.drawable.photo_of_customer);
        } else {
            final String url = App.me().getServer() + "/upload/driver/" + driverInfo.photo;
            final ViewHolder finalHolder = holder;
            // The URL tag marks which request currently owns this ImageView; both callbacks
            // compare against it before touching the view.
            holder.photo.setTag(url);
            imageLoader.get(url, new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (!url.equals(finalHolder.photo.getTag())) {
                        return;
                    }
                    finalHolder.photo.setImageResource(R.drawable.photo_of_customer);
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    if (!url.equals(finalHolder.photo.getTag())) {
                        return;
                    }
                    Bitmap bitmap = response.getBitmap();
                    if (null != bitmap) {
                        bitmap = Utils.toRoundBitmap(bitmap);
                        finalHolder.photo.setImageBitmap(bitmap);
                    } else {
                        finalHolder.photo.setImageResource(R.drawable.photo_of_customer);
                    }
                }
            }, pix, pix);
        }
        // The listener is replaced on every bind so a recycled button reports the current row's
        // driver id; listener is read at click time, so setListener may be called after rows are
        // shown.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.doTurn(v, driverInfo.id);
                }
            }
        });

        return convertView;
    }

    static final class ViewHolder {
        ImageView photo;
        TextView name;
        TextView age;
        TextView driving;
        TextView distance;
        Button button;
    }
}
