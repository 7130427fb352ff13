/*
 * Lists drivers an order can be handed over to, each row showing name, age and driving years,
 * distance to the customer, a round avatar and a transfer button. Avatars load through a Volley
 * ImageLoader built on the app's shared request queue with a BitmapCache. Each holder keeps its
 * pending image request, so rebinding a recycled row cancels the old load before a new one starts.
 * A tap on a row's button passes that row's bean to the listener set through setLinsenter.
 */
package com.taltanix.daijia.driver.namaodaijia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.bean.TurnOrderBean;
import com.taltanix.daijia.driver.namaodaijia.cache.BitmapCache;
import com.taltanix.daijia.driver.namaodaijia.utils.ScreenUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.StringUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 仅限于转单列表的 Adapter
 */
public class TurnOrderAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<TurnOrderBean> data;
    private ImageLoader imageLoader;

    public TurnOrderAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
        // One ImageLoader per adapter, sharing the app-wide RequestQueue; the BitmapCache lets
        // rows that show the same URL again be filled from memory.
        RequestQueue requestQueue = DriverApp.getInstance().getRequestQueue();
        imageLoader = new ImageLoader(requestQueue, new BitmapCache());
    }

    /**
     * onClick calls this without a null check, so it must be set before any transfer button can be
     * tapped.
     */
    private TurnOrderOnClickLinsenter linsenter;

    public void setLinsenter(TurnOrderOnClickLinsenter linsenter) {
        this.linsenter = linsenter;
    }

    /**
     * Stores the caller's list, not a copy, and redraws every row.
     */
    public void setData(List<TurnOrderBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.turn_order_item, null);
        TurnOrderHolder turnOrderHolder = new TurnOrderHolder(view);
        turnOrderHolder.headPhoto = (ImageView) view.findViewById(R.id.driver_head);
        turnOrderHolder.driverName = (TextView) view.findViewById(R.id.driver_name);
        turnOrderHolder.driverAge = (TextView) view.findViewById(R.id.driver_age);
        turnOrderHolder.customerDis = (TextView) view.findViewById(R.id.distance);
        turnOrderHolder.turnOrder = (Button) view.findViewById(R.id.turn_order);
        return turnOrderHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TurnOrderHolder driverHolder = (TurnOrderHolder) holder;
        final TurnOrderBean bean = data.get(position);
        driverHolder.driverName.setText(bean.driverName);
        // Built as age label + age + driving-years label + driving years, with no separators
        // beyond what the string resources hold.
        driverHolder.driverAge.setText(getString(R.string.age) + bean.driverAge + getString(R.string.drive_age) + bean.driverJialing);
        driverHolder.customerDis.setText(getString(R.string.distance_user) + bean.driverDistance);
        // A recycled holder may still have a load running for its earlier row; cancelling it keeps
        // that image from landing on the new row.
        if (driverHolder.headRequest != null) {
            driverHolder.headRequest.cancelRequest();
            driverHolder.headRequest = null;
        }
        // A blank avatar URL shows the default photo straight away and starts no request.
        if (StringUtils.isBlank(bean.driverHead)) {
            driverHolder.headPhoto.setImageResource(R.mipmap.photo_of_customer);
        } else {
            String requestUrl = bean.driverHead;
            // Volley calls onResponse once at once with isImmediate true, with a bitmap only if it
            // is cached, and again when the download finishes; the container returned here is what
            // the next bind cancels.
            driverHolder.headRequest = imageLoader.get(requestUrl, new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    driverHolder.headPhoto.setImageResource(R.mipmap.photo_of_customer);
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    // A null bitmap happens on the immediate call when nothing is cached, so the
                    // default photo fills the view while the image loads.
                    Bitmap bitmap = response.getBitmap();
                    if (bitmap != null) {
                        bitmap = Utils.toRoundBitmap(bitmap);
                        driverHolder.headPhoto.setImageBitmap(bitmap);
                    } else {
                        driverHolder.headPhoto.setImageResource(R.mipmap.photo_of_customer);
                    }
                }

            }, ScreenUtil.dip2px(context, 60), ScreenUtil.dip2px(context, 60));
        }
        // The listener is set again on every bind so it captures the bean of the row's current
        // position, not one from before recycling.
        driverHolder.turnOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linsenter.onClick(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Reads a string from the context's resources for the label concatenations in
     * onBindViewHolder.
     */
    private String getString(int id) {
        return context.getResources().getString(id);
    }

    private class TurnOrderHolder extends RecyclerView.ViewHolder {

        ImageView headPhoto;
        TextView driverName;
        TextView driverAge;
        TextView customerDis;
        Button turnOrder;
        /**
         * The in-flight avatar request for this row, or null when none is running or the URL was
         * blank.
         */
        ImageLoader.ImageContainer headRequest;

        public TurnOrderHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the bean of the row whose transfer button was tapped.
     */
    public interface TurnOrderOnClickLinsenter {
        void onClick(TurnOrderBean bean);
    }
}
