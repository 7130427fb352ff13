/*
 * Binds SameOrderBean entries into driver rows: real name, user name, a status label and color, a
 * leader flag, a phone icon and a round avatar. Avatars go through a Volley ImageLoader on the
 * app's shared request queue and BitmapCache, sized to 60dp. Each holder's avatar tag records
 * which URL it is waiting for, so results that arrive after the holder was recycled are dropped.
 * setData replaces the list and rebinds every row, and an OnClickPhoneListener can be registered.
 */
package com.taltanix.daijia.driver.namaodaijia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.bean.SameOrderBean;
import com.taltanix.daijia.driver.namaodaijia.cache.BitmapCache;
import com.taltanix.daijia.driver.namaodaijia.utils.ScreenUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.StringUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DriverAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<SameOrderBean> data;
    private ImageLoader imageLoader;
    private OnClickPhoneListener mOnClickPhoneListener;

    public DriverAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
        RequestQueue requestQueue = DriverApp.getInstance().getRequestQueue();
        // One loader per adapter, sharing the app-wide request queue; the new BitmapCache belongs
        // to this adapter.
        imageLoader = new ImageLoader(requestQueue, new BitmapCache());
    }

    public void setData(List<SameOrderBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnClickPhoneListener(OnClickPhoneListener onClickPhoneListener) {
        this.mOnClickPhoneListener = onClickPhoneListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.driver_item, null);
        DriverHolder holder = new DriverHolder(view);
        holder.flag = (ImageView) view.findViewById(R.id.driver_flag);
        holder.headPic = (ImageView) view.findViewById(R.id.driver_head);
        holder.name = (TextView) view.findViewById(R.id.driver_name);
        holder.group = (TextView) view.findViewById(R.id.driver_group);
        holder.state = (TextView) view.findViewById(R.id.driver_state);
        holder.ivPhone = (ImageView) view.findViewById(R.id.driver_phone);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final DriverHolder driverHolder = (DriverHolder) holder;

        if (mOnClickPhoneListener != null) {
            driverHolder.ivPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickPhoneListener.onClickPhone(v, position);
                }
            });
        }

        final SameOrderBean bean = data.get(position);
        // 1 派单 2 接单 3 出发 4 完成
        int color = context.getResources().getColor(R.color.gray);
        // Status 1 to 3 are shown in orange, each with its own label, and 4 in green; any other
        // value keeps gray and sets no label text.
        if (bean.status == 1) {
            color = context.getResources().getColor(R.color.orange);
            driverHolder.state.setText(context.getResources().getString(R.string.yi_paidan));
        } else if (bean.status == 2) {
            color = context.getResources().getColor(R.color.orange);
            driverHolder.state.setText(context.getResources().getString(R.string.yi_jiedan));
        } else if (bean.status == 3) {
            color = context.getResources().getColor(R.color.orange);
            driverHolder.state.setText(context.getResources().getString(R.string.yi_chufa));
        } else if (bean.status == 4) {
            color = context.getResources().getColor(R.color.green);
            driverHolder.state.setText(context.getResources().getString(R.string.yi_wancheng));
        }
        driverHolder.name.setText(bean.realName);
        driverHolder.group.setText(bean.userName);
        driverHolder.state.setTextColor(color);

        // 是否是leader
        if (bean.leader) {
            // INVISIBLE rather than GONE keeps the flag's space, so the row layout does not shift.
            driverHolder.flag.setVisibility(View.VISIBLE);
        } else {
            driverHolder.flag.setVisibility(View.INVISIBLE);
        }
        // A tap dials bean.phone through Utils.call; a view keeps only the most recent click
        // listener set on it.
        driverHolder.ivPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.call(context, bean.phone);
            }
        });
        // A blank photo clears the tag, so any earlier request made for this recycled holder is
        // ignored when it returns.
        if (StringUtils.isBlank(bean.photo)) {
            driverHolder.headPic.setTag(null);
            driverHolder.headPic.setImageResource(R.mipmap.photo_of_customer);
        } else {
            final String requestUrl = bean.photo;
            driverHolder.headPic.setTag(requestUrl);
            // Requests the image bounded to 60dp in each direction, converted to pixels by
            // ScreenUtil.dip2px.
            imageLoader.get(requestUrl, new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The tag no longer matches once the holder has been rebound to another
                    // driver, so the stale result is discarded.
                    if (!requestUrl.equals(driverHolder.headPic.getTag())) {
                        return;
                    }
                    driverHolder.headPic.setImageResource(R.mipmap.photo_of_customer);
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    if (!requestUrl.equals(driverHolder.headPic.getTag())) {
                        return;
                    }
                    Bitmap bitmap = response.getBitmap();
                    // A null bitmap, which Volley can report before an uncached image arrives,
                    // shows the placeholder until the real image comes.
                    if (bitmap != null) {
                        // Cropped to a circle before display.
                        bitmap = Utils.toRoundBitmap(bitmap);
                        driverHolder.headPic.setImageBitmap(bitmap);
                    } else {
                        driverHolder.headPic.setImageResource(R.mipmap.photo_of_customer);
                    }
                }
            }, ScreenUtil.dip2px(context, 60), ScreenUtil.dip2px(context, 60));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private class DriverHolder extends RecyclerView.ViewHolder {
        ImageView flag;
        ImageView headPic;
        TextView name;
        TextView group;
        TextView state;
        ImageView ivPhone;

        public DriverHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the tapped view and the row's adapter position.
     */
    public interface OnClickPhoneListener {
        public void onClickPhone(View v, int postion);
    }
}
