/*
 * Base for the order screens. On creation it reads the order id and type from the launching intent
 * and loads the matching base and dynamic order records. It starts the location service only when
 * both records exist. Without an orderType it loads an OrderInfo by orderID instead, and later
 * location handling takes that path too. Between onStart and onStop it forwards location
 * broadcasts to hook methods that subclasses override, and on a cancel broadcast it closes the
 * screen and deletes the local order data.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.DJOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.HYOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.PTOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.ZXOrder;
import com.taltanix.daijia.driver.namaodaijia.data.OrderInfo;
import com.taltanix.daijia.driver.namaodaijia.utils.OrderRelevantDelete;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.namaodaijia.widget.DrivingRouteOverlay;

import java.util.List;

/**
 * Route search results come back through these listener callbacks, and only driving results are
 * acted on.
 */
public class OrderBaseActivity extends BaseActivity implements
		OnGetRoutePlanResultListener {

	public LocationReciver locationReciver;

	protected BaseOrder baseOrder;// 订单基本信息

	protected DynamicOrder dynamicOrder;// 订单动态信息

	public CancelOrderReceiver cancelOrderReceiver;

	protected long orderId;

	protected String orderType;

	protected RoutePlanSearch mSearch;

	public final static String ACTION_ORDER_CANCEL = "com.taltanix.daijia.driver.namaodaijia.ACTION_ORDER_CANCEL";
	public final static int CANCEL_ORDER = 0;// 取消订单
	public final static int REVOKE_ORDER = 1;// 系统撤回订单
	public final static int COMPLETE_ORDER = 2;// 系统结束订单

	/**
	 * onCreate sets this to false when either order record is missing. On the OrderInfo path it
	 * stays true.
	 */
	protected boolean canNext = true;// 订单基本信息和动态信息可否获取

	protected static DriverApp mApp;

	public OrderInfo orderInfo;// 旧版订单界面的订单

	/**
	 * Read from the separate "orderID" extra and used only to look up the OrderInfo.
	 */
	protected long orderID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both long extras default to 0 when absent.
		orderId = getIntent().getLongExtra("orderId", 0);
		orderType = getIntent().getStringExtra("orderType");
		mApp = DriverApp.getInstance();
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);
		orderID = getIntent().getLongExtra("orderID", 0);
		// Returning here leaves baseOrder and dynamicOrder null and does not start the location
		// service.
		if (orderType == null) {// 旧版订单界面只带 orderID
			orderInfo = OrderInfo.findByID(orderID);
			return;
		}

		// A type matching none of these branches leaves baseOrder null, so the check below treats
		// the order as missing.
		if (orderType.equals("daijia")) {
			baseOrder = DJOrder.findByID(orderId);
		} else if (orderType.equals("zhuanche")) {
			baseOrder = ZCOrder.findByID(orderId);
		} else if (orderType.equals("freight")) {
			baseOrder = HYOrder.findByID(orderId);
		} else if (orderType.equals("errand")) {
			baseOrder = PTOrder.findByID(orderId);
		} else if (orderType.equals("zhuanxian")) {
			baseOrder = ZXOrder.findByID(orderId);
		}

		dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
		if (baseOrder == null || dynamicOrder == null) {
			canNext = false;
			ToastUtil.showMessage(DriverApp.getInstance(), "当前订单不存在");
		} else {
			DriverApp.getInstance().startLocService();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;
		// Orientation is judged by comparing pixel width and height, so 1920x1080 counts as
		// landscape. subStatus 3 opens the taximeter screen and 5 opens the middle-wait screen;
		// any other value stays here. Only orderId and orderType are passed, so the new screen
		// reloads its records from storage.
		if (width > height) {
			// Already on one of the landscape screens, so nothing happens.
			if (this instanceof OldTaximeterActivity
					|| this instanceof OldMiddleWaitActivity) {
			} else {
				Intent it = new Intent();
				if (dynamicOrder != null && dynamicOrder.subStatus == 3) {
					it.setClass(this, OldTaximeterActivity.class);
					it.putExtra("orderId", orderId);
					it.putExtra("orderType", orderType);
					startActivity(it);
					finish();
				} else if (dynamicOrder != null && dynamicOrder.subStatus == 5) {
					it.setClass(this, OldMiddleWaitActivity.class);
					it.putExtra("orderId", orderId);
					it.putExtra("orderType", orderType);
					startActivity(it);
					finish();
				}
			}
		} else {
			// Turning back to portrait from either landscape screen returns to the flow screen for
			// this order type.
			if (this instanceof OldTaximeterActivity
					|| this instanceof OldMiddleWaitActivity) {
				backToFlow();
			}
		}
	}

	/**
	 * Picks the flow activity from orderType, which must be non-null because equals is called on
	 * it. It then closes this screen so the flow screen replaces it.
	 */
	protected void backToFlow() {
		Intent it = new Intent();
		if (orderType.equals("daijia")) {
			it.setClass(this, DJFlowActivity.class);
		} else if (orderType.equals("zhuanche")) {
			it.setClass(this, ZCFlowActivity.class);
		} else if (orderType.equals("errand")) {
			it.setClass(this, PTFlowActivity.class);
		} else if (orderType.equals("freight")) {
			it.setClass(this, HYFlowActivity.class);
		} else if (orderType.equals("zhuanxian")) {
			it.setClass(this, ZXFlowActivity.class);
		}
		it.putExtra("orderId", orderId);
		it.putExtra("orderType", orderType);
		startActivity(it);
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Receivers are created fresh in each onStart and unregistered in onStop, so broadcasts
		// reach the screen only while it is started.
		locationReciver = new LocationReciver();
		IntentFilter filter = new IntentFilter(
				"com.taltanix.daijia.driver.namaodaijia.location.ON_GET_LOCATION");
		registerReceiver(locationReciver, filter);
		cancelOrderReceiver = new CancelOrderReceiver();
		IntentFilter cancelFilter = new IntentFilter(ACTION_ORDER_CANCEL);// 取消订单
		// From API 33 the cancel receiver is registered as not exported, which limits it to
		// broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(cancelOrderReceiver, cancelFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(cancelOrderReceiver, cancelFilter);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(locationReciver);
		unregisterReceiver(cancelOrderReceiver);
	}

	/**
	 * 位置改变、计算里程金额在子Activity里实现
	 * 
	 * @param location
	 */
	protected void changeMapLocAndMeterMoney(BDLocation location) {

	}

	/** 旧版订单界面的位置改变 */
	protected void changeMapLoc(Location location) {
	}

	/**
	 * On the OrderInfo path, a Location extra is passed to changeMapLoc and any other object is
	 * dropped. Otherwise the extra is read as a BDLocation. Metering runs only while the dynamic
	 * order still exists in storage, so deleting the order stops further updates.
	 */
	class LocationReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (orderType == null) {
				Object loc = intent.getParcelableExtra("params_location");
				if (loc instanceof Location) changeMapLoc((Location) loc);
				return;
			}
			final BDLocation location = intent.getParcelableExtra("params_location");
			DynamicOrder dorder = DynamicOrder.findByIDAndType(orderId,
					orderType);
			if (dorder != null) {
				changeMapLocAndMeterMoney(location);
			}

		}
	}

	/**
	 * Reacts only when both the id and the type in the broadcast match this screen. Type 0 shows
	 * the delete message and 2 shows the completion message. Any other value, including 1 or a
	 * missing extra (-1), keeps the recover message. The dialog cannot be dismissed, so its OK
	 * button is the only way out: it finishes the screen and deletes the dynamic order together
	 * with its related data.
	 */
	class CancelOrderReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e("CancelReceiver", "has receive cancel BroadcastReceiver");
			int actionType = intent.getIntExtra("type", -1);
			Log.e("CancelReceiver", "actionType--->" + actionType);
			final Long id = intent.getLongExtra("orderId", 0);
			// This local variable shadows the field. The comparison below reads the field
			// explicitly, while the OK handler looks up the order with this broadcast value, which
			// matches the field by then.
			final String orderType = intent.getStringExtra("orderType");
			Log.e("aaaa",
					"orderId--->" + orderId + "----id-->" + id);
			if (orderId == id && OrderBaseActivity.this.orderType.equals(orderType)) {
				String hintStr = getString(R.string.recover_order);
				if (actionType == 0) {
					hintStr = getString(R.string.delete_order);
				}
				if (actionType == 2) {
					hintStr = getString(R.string.order_complete);
				}
				final AlertDialog.Builder dialog = new AlertDialog.Builder(
						OrderBaseActivity.this);
				dialog.setTitle(getString(R.string.hint));
				dialog.setMessage(hintStr);
				dialog.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								finish();
								final DynamicOrder dorder = DynamicOrder
										.findByIDAndType(orderId, orderType);
								if (dorder != null) {
									dorder.delete();
									OrderRelevantDelete.delete(dorder.orderId,
											dorder.orderType);
								}
							}
						});
				dialog.setCancelable(false);
				AlertDialog alertDialog = dialog.create();
				alertDialog.show();
			}
		}
	}

	/**
	 * The map that searchLine hands in, where the driving result callback draws. When it is null,
	 * no route is drawn.
	 */
	private BaiduMap childMp;

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {

	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {

	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// Draws only the first route line. An error, a null result or an empty route list draws
		// nothing.
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			List<DrivingRouteLine> routes = result.getRouteLines();
			if (routes == null || routes.size() == 0) {
				return;
			}

			DrivingRouteLine route = routes.get(0);
			if (childMp != null) {
				DrivingRouteOverlay routeOverlay = new DrivingRouteOverlay(
						childMp);
				routeOverlay.setData(route);
				routeOverlay.addToMap();
			}

		}
	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult result) {

	}

	/**
	 * The map is stored before the asynchronous search starts, so the callback knows where to
	 * draw. A later call replaces the target map, and a pending result then draws on the newer
	 * one.
	 */
	protected void searchLine(DrivingRoutePlanOption drivingRoutePlanOption,
			BaiduMap childMp) {
		this.childMp = childMp;
		mSearch.drivingSearch(drivingRoutePlanOption);
	}

	/**
	 * Hides the navigation and status bars while the layout stays stable. From KitKat, sticky
	 * immersive mode lets the bars appear briefly on a swipe and then hide again. Older versions
	 * fall back to low-profile mode.
	 */
	protected void setHideVirtualKey(Window window) {
		int flag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			flag |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		} else {
			flag |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
		}
		window.getDecorView().setSystemUiVisibility(flag);
	}

}
