/*
 * Binds a list of WorkcarItemInfo records to list rows, one row per driver on the way to or
 * waiting at a request location. Each bind fills the text fields from the record, loads the driver
 * photo through a Volley ImageLoader, and posts a WaitingRunnable. That runnable measures the
 * distance from the device's last known location and starts a driving route search to estimate
 * travel minutes. Rows are recycled, so the photo callbacks and the runnable each tag their target
 * view and drop any result whose tag no longer matches. Button clicks go to the
 * WaitingDriverPresenter, which setPresenter can replace.
 */
package com.taltanix.daijia.driver.emdaijia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Handler;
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
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.taltanix.daijia.driver.emdaijia.App;
import com.taltanix.daijia.driver.emdaijia.DriverApp;
import com.taltanix.daijia.driver.emdaijia.R;
import com.taltanix.daijia.driver.emdaijia.common.BitmapCache;
import com.taltanix.daijia.driver.emdaijia.data.WorkcarItemInfo;
import com.taltanix.daijia.driver.emdaijia.presenters.WaitingDriverPresenter;
import com.taltanix.daijia.driver.emdaijia.utils.NumberUtils;
import com.taltanix.daijia.driver.emdaijia.utils.ScreenUtil;
import com.taltanix.daijia.driver.emdaijia.utils.StringUtils;
import com.taltanix.daijia.driver.emdaijia.utils.TimeUtil;
import com.taltanix.daijia.driver.emdaijia.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class DriverWaitingAdapter extends BaseAdapter {

	/**
	 * Never null, because setDriverLst swaps in an empty list for null input, so getCount and
	 * getView can use it directly.
	 */
	private List<WorkcarItemInfo> driverLst = new LinkedList<WorkcarItemInfo>();

	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	/**
	 * 50dp converted to pixels; passed to the image loader as both the maximum width and the
	 * maximum height, so photos are decoded at about avatar size.
	 */
	private int pix;
	private WaitingDriverPresenter presenter;
	private Resources resources;
	/**
	 * Bound to the looper of the thread that builds the adapter; getView posts each row's
	 * WaitingRunnable here, so the runnable runs later on that thread rather than inside getView.
	 */
	private Handler handler;

	public DriverWaitingAdapter(Context context, WaitingDriverPresenter presenter) {
		inflater = LayoutInflater.from(context);
		resources = context.getResources();
		pix = ScreenUtil.dip2px(context, 50);
		// Each adapter instance creates its own request queue; ImageLoader checks the BitmapCache
		// before it goes to the network.
		RequestQueue rq = Volley.newRequestQueue(context);
		imageLoader = new ImageLoader(rq, new BitmapCache());
		this.presenter = presenter;
		handler = new Handler();
	}

	public void setPresenter(WaitingDriverPresenter presenter) {
		this.presenter = presenter;
	}

	/**
	 * Keeps a non-empty list by reference, and replaces null or empty input with a fresh empty
	 * LinkedList. It does not call notifyDataSetChanged, so the caller has to do that to refresh
	 * the widget.
	 */
	public void setDriverLst(List<WorkcarItemInfo> driverLst) {
		if (driverLst == null || driverLst.isEmpty()) {
			this.driverLst = new LinkedList<WorkcarItemInfo>();
		} else {
			this.driverLst = driverLst;
		}
	}

	@Override
	public int getCount() {
		return driverLst.size();
	}

	@Override
	public Object getItem(int position) {
		return driverLst.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows have no stable id, so the position serves as the id.
		return position;
	}

	/**
	 * Holds the child views of one inflated row. It is stored as the row's tag, so recycled rows
	 * skip findViewById.
	 */
	static class ViewHolder {
		ImageView waiting_driver_photo;
		TextView waiting_driver_name;
		TextView waiting_driver_number;
		TextView waiting_driver_requesttime;
		TextView waiting_driver_address_detail;
		TextView waiting_driver_distance;
		TextView waiting_driver_arrivetime;
		TextView waiting_driver_arrvieDistance;
		TextView waiting_driver_waittime;

		Button waiting_driver_call;
		Button waiting_driver_address_btn;
		Button waiting_driver_state_btn;
	}

	/**
	 * Per-row job that fills the travel-time and distance views. It holds them only through weak
	 * references, so a pending route search does not keep a recycled or destroyed row alive. It
	 * counts as current only while the time view's tag is this exact instance.
	 */
	static class WaitingRunnable implements Runnable, OnGetRoutePlanResultListener {

		private WeakReference<TextView> timeView;
		private WeakReference<TextView> distanceView;
		private double latitude;
		private double longitude;
		private RoutePlanSearch mSearch;

		public WaitingRunnable(TextView timeView, TextView distanceView, double latitude, double longitude) {
			this.timeView = new WeakReference<TextView>(timeView);
			this.distanceView = new WeakReference<TextView>(distanceView);
			this.latitude = latitude;
			this.longitude = longitude;
		}

		@Override
		public void run() {
			// If there is no known location, or the row has been rebound to another record,
			// nothing is searched and the views keep whatever text they had.
			Location lastKnownLocation = DriverApp.getInstance().getLastKnownLocation();
			if (lastKnownLocation != null && isCurrent()) {
				LatLng sourceLatLng = Utils.convertLocationToGeoPoint(lastKnownLocation);
				LatLng endLatLng = new LatLng(latitude, longitude);
				// Straight-line distance in meters, converted to kilometers (for example, 2500
				// becomes 2.5). It is shown at once as a first estimate and is replaced by the
				// road distance if the route search succeeds.
				double distance = DistanceUtil.getDistance(sourceLatLng, endLatLng) / 1000;
				PlanNode startPlanNode = PlanNode.withLocation(sourceLatLng);
				PlanNode endPlanNode = PlanNode.withLocation(endLatLng);
				DrivingRoutePlanOption option = new DrivingRoutePlanOption();
				option.from(startPlanNode);
				option.to(endPlanNode);
				// Creates a new search instance on every run; onGetDrivingRouteResult destroys it
				// once the answer arrives.
				mSearch = RoutePlanSearch.newInstance();
				mSearch.drivingSearch(option);
				mSearch.setOnGetRoutePlanResultListener(this);
				TextView disView = distanceView.get();
				if (disView != null) {
					disView.setText("我距离请求地：" + NumberUtils.format(distance) + "KM");
				}
			}
		}

		/**
		 * True only while the time view still exists and getView has not tagged it with a newer
		 * runnable.
		 */
		private boolean isCurrent() {
			TextView view = timeView.get();
			return view != null && view.getTag() == this;
		}

		/**
		 * Only driving searches are issued, so walking and transit results need no handling.
		 */
		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult result) {

		}

		@Override
		public void onGetTransitRouteResult(TransitRouteResult result) {

		}

		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) {
			// The search is released before the row check, so it is freed even when the row has
			// already moved on to another record.
			if (mSearch != null) {
				mSearch.destroy();
				mSearch = null;
			}
			TextView view = timeView.get();
			TextView disView = distanceView.get();
			// Same test as isCurrent: a result for a row that has been rebound is discarded.
			if (view != null && view.getTag() == this) {
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					view.setText("未能预计时间");
				} else {
					List<DrivingRouteLine> routeLines = result.getRouteLines();
					if (routeLines != null && routeLines.size() > 0) {
						// The first route offered is used as the estimate.
						DrivingRouteLine line = routeLines.get(0);
						int duration = line.getDuration();// 用时
						// Integer division by 60 truncates seconds to whole minutes: 754 becomes
						// 12, and anything under 60 shows 0.
						int minute = duration / 60;
						view.setText("(大约" + String.valueOf(minute) + "分钟)");
						// Road distance in meters, converted to kilometers (for example, 3450
						// becomes 3.45). It overwrites the straight-line figure that run set.
						double distance = line.getDistance() / 1000d;
						if (disView != null) {
							disView.setText("我距离请求地：" + NumberUtils.format(distance) + "KM");
						}
					} else {
						// A response with no error but no route also falls back to the
						// could-not-estimate text.
						view.setText("未能预计时间");
					}
				}
			}
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		// Inflates with a null parent, hence the InflateParams suppression. Later binds reuse the
		// ViewHolder stored in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.waiting_driver_item, null);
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

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final WorkcarItemInfo driver = driverLst.get(position);

		// 设置信息
		holder.waiting_driver_name.setText(StringUtils.trimToEmpty(driver.driverName));
		holder.waiting_driver_number.setText("(" + StringUtils.trimToEmpty(driver.driverAccount) + ")");

		// The request creation time is rendered as a full date with seconds.
		String time = TimeUtil.getTime("yyyy-MM-dd HH:mm:ss", driver.created);
		holder.waiting_driver_requesttime.setText("请求时间：" + StringUtils.trimToEmpty(time));
		holder.waiting_driver_address_detail.setText("请求地址:" + StringUtils.trimToEmpty(driver.place));
		// toPlaceDistance is shown as the record gives it, while the arrive-distance view is
		// computed on the device by WaitingRunnable.
		holder.waiting_driver_distance.setText("司机距离请求地：" + driver.toPlaceDistance + "KM");
		// Arrived records show a blue arrival note; the others show the record's own minute
		// estimate in red. The color is set on every bind because a recycled view may come from a
		// row of the other kind.
		if (driver.orderComplete) {
			holder.waiting_driver_arrivetime.setTextColor(resources.getColor(R.color.blue));
			holder.waiting_driver_arrivetime.setText("(已到达请求地)");
		} else {
			holder.waiting_driver_arrivetime.setTextColor(resources.getColor(R.color.red));
			holder.waiting_driver_arrivetime.setText("(大约" + StringUtils.trimToEmpty(driver.toPlaceTime) + "分钟)");
		}
		// When there is no photo, clearing the tag makes any still-pending callback for an earlier
		// URL on this recycled view ignore itself.
		if (StringUtils.isBlank(driver.driverPhoto)) {
			holder.waiting_driver_photo.setTag(null);
			holder.waiting_driver_photo.setImageResource(R.drawable.photo_of_customer);
		} else {
			final String url = App.me().getServer() + "/upload/driver/" + driver.driverPhoto;
			final ViewHolder holder1 = holder;
			// Tags the ImageView with the URL it should show. Both callbacks compare against this
			// tag, so a late response for a previous record cannot overwrite the current one.
			holder.waiting_driver_photo.setTag(url);
			imageLoader.get(url, new ImageLoader.ImageListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					if (!url.equals(holder1.waiting_driver_photo.getTag())) {
						return;
					}
					holder1.waiting_driver_photo.setImageResource(R.drawable.photo_of_customer);
				}

				@Override
				public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
					if (!url.equals(holder1.waiting_driver_photo.getTag())) {
						return;
					}
					// Volley's ImageLoader can call onResponse first with a null bitmap while the
					// download is still running. The placeholder stays until the real image
					// arrives.
					Bitmap bitmap = response.getBitmap();
					if (bitmap != null) {
						// The photo is cropped to a circle before it is displayed.
						bitmap = Utils.toRoundBitmap(bitmap);
						holder1.waiting_driver_photo.setImageBitmap(bitmap);
					} else {
						holder1.waiting_driver_photo.setImageResource(R.drawable.photo_of_customer);
					}
				}
			}, pix, pix);
		}

		// 计算运行路线用时
		WaitingRunnable waitingRunnable = new WaitingRunnable(holder.waiting_driver_waittime, holder.waiting_driver_arrvieDistance, driver.latitude, driver.longitude);
		// Tagging the time view with the new runnable makes any earlier runnable or route callback
		// aimed at this view stale.
		holder.waiting_driver_waittime.setTag(waitingRunnable);
		handler.post(waitingRunnable);

		// 复用的视图可能已被禁用
		holder.waiting_driver_state_btn.setEnabled(true);
		// The status picks the button label: 0 is go to pick up, 1 is picked up, 2 is complete,
		// and 3 is cancelled, with the button disabled.
		if (driver.status == 0) {
			holder.waiting_driver_state_btn.setText("我去接");
		} else if (driver.status == 1) {
			holder.waiting_driver_state_btn.setText("已接到");
		} else if (driver.status == 2) {
			holder.waiting_driver_state_btn.setText("完成");
		} else if (driver.status == 3) {
			holder.waiting_driver_state_btn.setEnabled(false);
			holder.waiting_driver_state_btn.setText("取消接"); // 如果司机订单被取消了接，就不能操作司机了
		}

		// Listeners are reassigned on every bind so they capture this position's driver, not the
		// record the recycled view showed before.
		holder.waiting_driver_address_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (presenter != null) {
					presenter.startNav(driver.latitude, driver.longitude);
				}
			}
		});

		holder.waiting_driver_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (presenter != null) {
					presenter.makePhoneCall(driver.driverPhone);
				}
			}
		});

		// Reads driver.status when the button is clicked and routes to the matching presenter
		// step; status 3 and any other value do nothing.
		holder.waiting_driver_state_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (presenter != null) {
					if (driver.status == 0) {
						presenter.gotoPick(driver);
					} else if (driver.status == 1) {
						presenter.driverGetOn(driver);
					} else if (driver.status == 2) {
						presenter.complete(driver);
					}
				}
			}
		});
		return convertView;
	}
}
