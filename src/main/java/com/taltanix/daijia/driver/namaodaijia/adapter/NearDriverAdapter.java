/*
 * Lists nearby drivers in rows that cannot be clicked, each with a name, a distance, an idle or
 * busy status and a rounded avatar. Avatars are fetched through a Volley ImageLoader built on the
 * app's shared request queue and a bitmap cache. Rows are recycled while loads are still in
 * flight, so each ImageView is tagged with the URL it expects. Every callback checks that tag
 * before touching the view.
 */
package com.taltanix.daijia.driver.namaodaijia.adapter;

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
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.common.BitmapCache;
import com.taltanix.daijia.driver.namaodaijia.model.DriverResult;
import com.taltanix.daijia.driver.namaodaijia.utils.ScreenUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.StringUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class NearDriverAdapter extends BaseAdapter {

	private List<DriverResult> drivers = new ArrayList<DriverResult>();
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private Resources resource;
	/**
	 * Target size for avatar decoding: 100 dp converted to pixels, passed as both the max width
	 * and the max height.
	 */
	private int pix;
	public NearDriverAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		RequestQueue requestQueue = DriverApp.getInstance().getRequestQueue();
		imageLoader = new ImageLoader(requestQueue, new BitmapCache());
		pix = ScreenUtil.dip2px(context, 100);
		resource = context.getResources();
	}

	/**
	 * A null or empty list clears the current list in place instead of storing the argument;
	 * otherwise the argument itself is stored. Callers still need to call notifyDataSetChanged.
	 */
	public void setDrivers(List<DriverResult> near) {
		if (Utils.isCollectionEmpty(near)) {
			drivers.clear();
		} else {
			drivers = near;
		}
	}
	
	/**
	 * Every row is disabled, so taps and selection do nothing.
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
	public Object getItem(int i) {
		return drivers.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.item_near_driver, null);
			holder = new ViewHolder();
			holder.name = (TextView) view.findViewById(R.id.near_driver_nickname);
			holder.distance = (TextView) view.findViewById(R.id.near_driver_distances);
			holder.status = (TextView) view.findViewById(R.id.near_driver_statue);
			holder.photo = (ImageView) view.findViewById(R.id.near_driver_photo);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		
		DriverResult driver = drivers.get(i);

		if (StringUtils.isNotBlank(driver.driverHead)) {
			final ViewHolder finalHolder = holder;
			final String headUrl = driver.driverHead;
			// The tag records which URL this view now waits for. A later bind of the same view
			// changes the tag and makes older callbacks return early.
			holder.photo.setTag(headUrl);
			imageLoader.get(driver.driverHead, new ImageLoader.ImageListener() {
				
				@Override
				public void onErrorResponse(VolleyError error) {
					error.getCause();
					if (!headUrl.equals(finalHolder.photo.getTag())) {
						return;
					}
					finalHolder.photo.setImageResource(R.drawable.nearby_list_tx_03);
				}
				
				@Override
				public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
					if (!headUrl.equals(finalHolder.photo.getTag())) {
						return;
					}
					// Volley can call this at once with a null bitmap when the image is not cached
					// yet. The placeholder is then shown until a second call brings the bitmap.
					Bitmap bitmap = response.getBitmap();
					if (bitmap != null) {
						bitmap = Utils.getCroppedRoundBitmap(bitmap, 50);
						finalHolder.photo.setImageBitmap(bitmap);
					}else{
						finalHolder.photo.setImageResource(R.drawable.nearby_list_tx_03);
					}
				}
			}, pix, pix);
		} else {
			// Clearing the tag makes any pending load for the view's previous URL drop its result,
			// and the placeholder replaces the old avatar.
			holder.photo.setTag(null);
			holder.photo.setImageResource(R.drawable.nearby_list_tx_03);
		}
		holder.name.setText(StringUtils.trimToEmpty(driver.driverName));
		holder.distance.setText(StringUtils.trimToEmpty(driver.driverDistance));
		// Only status 0 counts as idle and is shown in green; every other value shows as in
		// service, in red.
		if (driver.driverStatus == 0) {
			holder.status.setText("空闲中");
			holder.status.setTextColor(resource.getColor(R.color.green));
		} else {
			holder.status.setText("服务中");
			holder.status.setTextColor(resource.getColor(R.color.red));
		}
		return view;
	}

	private static class ViewHolder{
		TextView name;
		TextView distance;
		TextView status;
		ImageView photo;
	}
	
}
