/*
 * Shows nearby drivers in a list whose rows cannot be selected. Each row has the driver's name,
 * the distance, a free or busy status in green or red, and a head image cropped round. The
 * constructor builds a Volley request queue and an ImageLoader backed by BitmapCache, and converts
 * 100 dp into the pixel size used for every image request. getView tags each ImageView with the
 * URL it is loading, so a response that arrives after the row has been rebound to another driver
 * is dropped. setDrivers either clears the held list or adopts the caller's list.
 */
package com.taltanix.daijia.driver.emdaijia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.taltanix.daijia.driver.emdaijia.R;
import com.taltanix.daijia.driver.emdaijia.common.BitmapCache;
import com.taltanix.daijia.driver.emdaijia.model.DriverResult;
import com.taltanix.daijia.driver.emdaijia.utils.ScreenUtil;
import com.taltanix.daijia.driver.emdaijia.utils.StringUtils;
import com.taltanix.daijia.driver.emdaijia.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class NearDriverAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Resources resource;
    /**
     * Begins empty so the list shows nothing until setDrivers provides data.
     */
    private List<DriverResult> drivers = new ArrayList<>();
    private ImageLoader imageLoader;
    /**
     * Maximum width and height in pixels requested for head images: 100 dp converted for the
     * screen density.
     */
    private int pix;

    public NearDriverAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        // Each adapter instance creates its own request queue from the context.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        imageLoader = new ImageLoader(requestQueue, new BitmapCache());
        pix = ScreenUtil.dip2px(context, 100);
        resource = context.getResources();
    }

    /**
     * 显示组件静态数据
     */
    static class ViewHolder {
        TextView name;   //司机名
        TextView distance;   //距离
        TextView status;   //是否有订单
        ImageView photo;   //头像
    }

    /**
     * 设置数据、
     */
    public void setDrivers(List<DriverResult> drivers) {
        // A list that Utils.isCollectionEmpty reports as empty clears the held list in place; if
        // that held list came from an earlier call, the caller's own list is emptied as well.
        // Otherwise the caller's list is kept directly, not copied.
        if (Utils.isCollectionEmpty(drivers)) {
            this.drivers.clear();
        } else {
            this.drivers = drivers;
        }
    }

    /**
     * Returning false for every position makes no row selectable or clickable.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public int getCount() {
        return drivers.size();
    }

    @Override
    public Object getItem(int position) {
        return drivers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_near_driver, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.near_driver_nickname);
            holder.distance = (TextView) convertView.findViewById(R.id.near_driver_distances);
            holder.status = (TextView) convertView.findViewById(R.id.near_driver_statue);
            holder.photo = (ImageView) convertView.findViewById(R.id.near_driver_photo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DriverResult driver = drivers.get(position);

        // A load starts only for a non-blank head URL.
        if (StringUtils.isNotBlank(driver.driverHead)) {
            final ViewHolder finalHolder = holder;
            final String headUrl = driver.driverHead;
            // The tag records which URL this ImageView currently wants. Both callbacks compare
            // against it because the view may have been rebound to another driver before the load
            // finishes.
            holder.photo.setTag(headUrl);
            imageLoader.get(driver.driverHead, new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.getCause();
                    if (!headUrl.equals(finalHolder.photo.getTag())) {
                        return;
                    }
                    // On failure the row shows the default head drawable.
                    finalHolder.photo.setImageResource(R.drawable.nearby_list_tx_03);
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    if (!headUrl.equals(finalHolder.photo.getTag())) {
                        return;
                    }
                    Bitmap bitmap = response.getBitmap();
                    if (bitmap != null) {
                        // Crops the loaded bitmap round through Utils.getCroppedRoundBitmap before
                        // showing it.
                        bitmap = Utils.getCroppedRoundBitmap(bitmap, 50);
                        finalHolder.photo.setImageBitmap(bitmap);
                    } else {
                        finalHolder.photo.setImageResource(R.drawable.nearby_list_tx_03);
                    }
                }
            }, pix, pix);
        } else {
            // Clearing the tag makes any load still pending for this recycled view discard its
            // result, since null never equals the URL.
            holder.photo.setTag(null);
            holder.photo.setImageResource(R.drawable.nearby_list_tx_03);
        }

        holder.name.setText(StringUtils.trimToEmpty(driver.driverName));

        holder.distance.setText(StringUtils.trimToEmpty(driver.driverDistance));

        // Status 0 shows the idle label in green; any other value, including unknown codes, shows
        // the in-service label in red.
        if (driver.driverStatus == 0) {
            holder.status.setText("空闲中");
            holder.status.setTextColor(resource.getColor(R.color.green));
        } else {
            holder.status.setText("服务中");
            holder.status.setTextColor(resource.getColor(R.color.red));
        }

        return convertView;
    }
}
