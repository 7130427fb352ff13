/*
 * Screen that walks a driver through a freight order whose stage is the persisted
 * orderInfo.subStatus. Observed values are 1 (heading to the pickup), 2 (waiting there), 3
 * (driving), 5 (waiting at a way point) and 4 (set when settling). Releasing the slider (onDone)
 * or a presenter callback (outSetSuccess, reachSuccess) writes the new stage and a new pointNo,
 * the index into the order's WayPoint sequence. It then switches between the waiting layout
 * (firstWaitView) and the meter layout (taxiView). Timer ticks and distance broadcasts arrive as
 * Messages on handler, which rebuilds CalculateUtils to refresh fees. A reverse-geocode result
 * places the map markers and requests the route.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ZoomControls;

import butterknife.ButterKnife;
import butterknife.Bind;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.PlanNode;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.common.DrivingRouteOverlay;
import com.taltanix.daijia.driver.namaodaijia.data.DriverInfo;
import com.taltanix.daijia.driver.namaodaijia.data.OrderExtInfo;
import com.taltanix.daijia.driver.namaodaijia.data.OrderInfo;
import com.taltanix.daijia.driver.namaodaijia.data.SettingInfo;
import com.taltanix.daijia.driver.namaodaijia.data.WayPoint;
import com.taltanix.daijia.driver.namaodaijia.marker.DriverOverlay;
import com.taltanix.daijia.driver.namaodaijia.phone.PhoneFunc;
import com.taltanix.daijia.driver.namaodaijia.presenters.FreightInterface;
import com.taltanix.daijia.driver.namaodaijia.presenters.FreightPresenter;
import com.taltanix.daijia.driver.namaodaijia.service.CalculaterService;
import com.taltanix.daijia.driver.namaodaijia.utils.CalculateUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.NumberUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.StringUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;
import com.taltanix.daijia.driver.namaodaijia.widget.ProgressHUD;
import com.taltanix.daijia.driver.namaodaijia.widget.SelectDaohangDialog;
import com.taltanix.daijia.driver.namaodaijia.widget.SlideView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 物流代驾抵达，出发流程
 * */
public class FreightFlow extends OrderBaseActivity implements
		FreightInterface, View.OnClickListener, SlideView.SlideListener,
		OnGetGeoCoderResultListener {
	/**
	 * Message codes read by handler. SHOW_TIME carries elapsed wait seconds as a Long, DIS_CHANGE
	 * the distance in kilometres as a Double, and XS_TIME_CHANGE travel seconds as a Long. The
	 * handler's switch tests the literals 0, 1 and 2, so these values must not change.
	 */
	public static final int SHOW_TIME = 0;
	public static final int DIS_CHANGE = 1;
	public static final int XS_TIME_CHANGE = 2;
	@Bind(R.id.cus_name)
	TextView cusName;
	@Bind(R.id.appoint_address)
	TextView appointAddr;
	@Bind(R.id.order_number)
	TextView orderNumber;
	@Bind(R.id.order_remark)
	TextView orderRemark;
	@Bind(R.id.loc_icon)
	Button loc_icon;
	@Bind(R.id.slider)
	SlideView slideView;
	
	@Bind(R.id.call_icon)
	Button call_icon;
	@Bind(R.id.daohang_icon)
	Button daohang_icon;
	@Bind(R.id.need_container)
	LinearLayout need_container;

	@Bind(R.id.destroy_order)
	TextView destroyOrder;
	@Bind(R.id.turn_order)
	TextView turnOrder;
	@Bind(R.id.map_view)
	MapView mMapView;
	@Bind(R.id.rotate_btn)
	FrameLayout rotateBtn;
	@Bind(R.id.rotate_top)
	ImageView rotateTop;
	@Bind(R.id.rotate_bottom)
	ImageView rotateBottom;

	@Bind(R.id.left_container)
	LinearLayout left_container;
	@Bind(R.id.left_unit)
	TextView left_unit;
	@Bind(R.id.left_taxi_meter)
	TextView left_taxi_meter;
	@Bind(R.id.right_container)
	LinearLayout right_container;
	@Bind(R.id.right_unit)
	TextView right_unit;
	@Bind(R.id.right_taxi_meter)
	TextView right_taxi_meter;
	@Bind(R.id.driving_time)
	TextView driving_time;
	@Bind(R.id.txt_wait_fee)
	TextView txt_wait_fee;
	@Bind(R.id.txt_wait_time)
	TextView txt_wait_time;

	@Bind(R.id.show_container)
	LinearLayout showContainer;
	@Bind(R.id.hide_container)
	LinearLayout hideContainer;
	@Bind(R.id.to_yuyuedi)
	Button to_yuyuedi;
	@Bind(R.id.taximeter_container)
	LinearLayout taximeter_container;
	@Bind(R.id.nav_title)
	TextView nav_title;
	@Bind(R.id.jishi_time)
	Button jishi_time;


	@Bind(R.id.need_huikuan)
	LinearLayout needHuikuan;
	@Bind(R.id.huikuan_money)
	TextView huikuanMoney;
	@Bind(R.id.need_huidan)
	TextView needHuidan;
	@Bind(R.id.need_move)
	TextView needMove;

	private FreightPresenter presenter;

	/**
	 * Arrow rotation played by the panel toggle button; its end listener moves the panels.
	 */
	private Animation rotate;
	/**
	 * True while hideContainer and rotateBtn are shifted down by showContainer's height, which the
	 * next toggle undoes.
	 */
	private boolean arrowTop;// 箭头朝上
	private boolean firstOutSet;// 是否第一次出发

	private long pauseTime;// 开始等待的时间

	/**
	 * Set only from a reverse-geocode result, so both stay 0 until one arrives. They are the start
	 * of the route search and of the navigation dialog.
	 */
	private double myLat;
	private double myLng;
	private String myAddr;

	private BaiduMap baiduMap;
	private DriverInfo driver;
	private SettingInfo settingInfo;
	/**
	 * Fee snapshot for the order at the moment it is built; it is rebuilt on most updates.
	 * XS_TIME_CHANGE reuses whichever instance was built last.
	 */
	private CalculateUtils calc;
	ProgressHUD progressHUD;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
	 */
	private DistanceChangedReceiver receiver;
	private ListView listView;

	/**
	 * Loaded once in onCreate and never reloaded; the marker click and the geocode callback both
	 * index into it.
	 */
	private List<WayPoint> allPoints;//所有途经点
	
	/**
	 * Built while the activity is being constructed, so messages are handled on the main thread,
	 * where touching the views is allowed.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		// Last distance from DIS_CHANGE, kept between messages so a travel-time tick can still
		// price distance. It is 0 until the first broadcast arrives.
		double lastkilometer;

		@Override public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Wait tick: the order is re-read from storage each time so the stage and arrival
				// flag are current.
				long seconds = (Long)msg.obj;
				orderInfo = OrderInfo.findByID(orderID);
				if (null == orderInfo) return false;
				// Driving stages. When arriveJingPoint is set, the left meter shows whole waited
				// minutes and the wait fee is recomputed only on exact minutes. For example, 125 s
				// shows 2 with the old fee, and 180 s shows 3 with a fresh fee.
				if ((orderInfo.subStatus == 3 || orderInfo.subStatus == 5)) {
					int minute = (int) (seconds / 60);
					int second = (int) (seconds % 60);
                    if (orderInfo.arriveJingPoint) {
                    	long visbaleM = seconds/60;
                    	 left_taxi_meter.setText(String.valueOf(visbaleM));
                    	orderInfo.waitedTime = minute;
                    	orderInfo.waitedTime();
                    	//等待费用
                    	if (seconds%60 == 0) {
                    		calc = new CalculateUtils(orderID);
                    		 right_taxi_meter.setText(String.valueOf(calc.waitCost));
						}
					}else {
						String mins = "";
	                    String sec = "";
	                    if (minute < 10) {
	                    	mins = "0" + minute;
						}else {
							mins = minute+"";
						}
	                    if (second < 10) {
	                    	sec = "0" + second;
						}else {
							sec = second+"";
						}
	                    jishi_time.setText(mins + ":" + sec);
	                    orderInfo.waitedTime = minute;
	                    orderInfo.waitedTime();
	                  //等待费用
	                    DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
	                    // The total of all four fee parts is refreshed only on whole minutes,
	                    // formatted to one decimal and shown via parseDouble, so 12.34 is shown as
	                    // 12.3.
	                    if (seconds%60 == 0) {
	                    	calc = new CalculateUtils(orderID);
                    		 right_taxi_meter.setText(""+Double.parseDouble(df.format(calc.disCost + calc.qbCost + calc.travalTimeCost + calc.waitCost)));
						}
					}
				} else if (orderInfo.subStatus == 2) {
					long waitMinutes = seconds / 60;
					left_taxi_meter.setText(String.valueOf(waitMinutes));
					orderInfo.waitedTime = (int) waitMinutes;
					orderInfo.waitedTime();
					//等待费用
					calc = new CalculateUtils(orderID);
					right_taxi_meter.setText(String.valueOf(calc.waitCost));
				}
				break;
			case 1:
				// Distance update. The total starts from the stored shouldCash and stays there for
				// fixed-price orders. Otherwise it is the start fee, wait fee and time fee plus
				// the fee for the new distance.
				calc = new CalculateUtils(orderID);
				// Unlike the wait branch, this format uses the default locale, so the decimal
				// separator follows the device.
				DecimalFormat df = new DecimalFormat("0.0");
				lastkilometer = (Double) msg.obj;//距离
				double total = orderInfo.shouldCash;//总费用
				if (!orderInfo.fixPrice) {
					double distancefee = calc.calcuteDrive(lastkilometer);
					total = calc.qbCost + calc.waitCost
							+ calc.travalTimeCost + distancefee;
				}
				right_taxi_meter.setText(""+ df.format(total));
				driving_time.setText(String.valueOf(calc.travelSeconds));//行驶秒数
				left_taxi_meter.setText("" + df.format(lastkilometer));//行驶公里
				break;
			// Travel-time update. The time fee comes from the passed seconds, and distance is
			// priced from lastkilometer using the calc left by an earlier message.
			case 2:
				DecimalFormat df2 = new DecimalFormat("0.0");
				long travel = (Long)msg.obj;
				double total2 = orderInfo.shouldCash;//总费用
				if (!orderInfo.fixPrice) {
					double travalTimeCost = calc.calcuteJsTimeCost(travel);
					total2 = calc.qbCost + calc.waitCost
							+ travalTimeCost + calc.calcuteDrive(lastkilometer);
				}
				right_taxi_meter.setText("" + df2.format(total2));
				driving_time.setText(String.valueOf(travel));
				// Before any distance broadcast, the stored mileage stands in, so the left meter
				// does not show 0.0 after a restart.
				if (lastkilometer == 0) {
					lastkilometer = orderInfo.mileage;
				}
				left_taxi_meter.setText(""+df2.format(lastkilometer));
				break;	
			}
			return false;
		}
	});


	/**
	 * Reads orderID from the intent before building the presenter and calc, which both need it,
	 * then sets up the map and panels.
	 */
	@Override protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.freight_to_end);
		ButterKnife.bind(this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		driver = DriverInfo.findByID(mApp.getDriverId());
		settingInfo = SettingInfo.findOne();
		orderID = getIntent().getLongExtra("orderID", 0);
		presenter = new FreightPresenter(this, this, orderID);
		calc = new CalculateUtils(orderID);
		receiver = new DistanceChangedReceiver();
		IntentFilter intentFilter = new IntentFilter(
				"distance_changed_action");
		// From Android 13 the flag form is used, marking the receiver as not exported so other
		// apps cannot deliver this action to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, intentFilter);
		}

		//数据设置
		initJingPoints();
		initView();
		initBaidu();
		initBaiduLinsenter();
		initRotateBtn();
	}
	//途经点设置
	private void initJingPoints() {
		allPoints = WayPoint.findByOrderId(orderID);
	}

	/**
	 * Re-reads the order and rebuilds the screen for its current stage, so returning to the
	 * activity resumes where the order left off.
	 */
	@Override protected void onResume() {
		super.onResume();
		mMapView.onResume();
		orderInfo = OrderInfo.findByID(orderID);
		if (orderInfo != null) {
			presenter.locAndAddMarker(baiduMap);
			if (orderInfo.subStatus == 1) {//前往预约地
				slideView.setText("滑动到达预约地>>>");
				to_yuyuedi.setVisibility(View.GONE);
				slideView.setVisibility(View.VISIBLE);
				nav_title.setText("前往预约地");
			}else if (orderInfo.subStatus == 2) {//等待
				 firstWaitView();
				 to_yuyuedi.setVisibility(View.GONE);
				 slideView.setVisibility(View.VISIBLE);
				 presenter.startWait();
				  nav_title.setText("等候");
			}else if (orderInfo.subStatus == 5 || orderInfo.subStatus == 3) {//运送中
				// Waiting at a way point: the wait layout and wait timer are restored.
				if (orderInfo.arriveJingPoint) {
					 firstWaitView();
					 presenter.startWait();
					 to_yuyuedi.setVisibility(View.GONE);
					 slideView.setVisibility(View.VISIBLE);
					  nav_title.setText("等候");
					 List<WayPoint> points = WayPoint.findByOrderId(orderID);
					 int curPointSequence = orderInfo.pointNo;
					 // pointNo on the last index means the truck waits at the final stop. For
					 // example, with 4 points (0..3), pointNo 3 swaps the slider for a settle
					 // button.
					 if (curPointSequence == points.size() -1) {
						 //到达终点
						 slideView.setVisibility(View.GONE);
						 to_yuyuedi.setVisibility(View.VISIBLE);  
						 to_yuyuedi.setText("结算");
						 to_yuyuedi.setOnClickListener(new View.OnClickListener() {
						    @Override
						    public void onClick(View v) {
						    	orderInfo = OrderInfo.findByID(orderID);
						    	calc = new CalculateUtils(orderID);
						    	 // Settling: for a non-fixed price, the distance and time fees are
						    	 // recomputed from the stored mileage and travel time. shouldCash
						    	 // is set to their sum with the start and wait fees, passed
						    	 // through NumberUtils.toLong. The order is then marked 4 with a
						    	 // finish time, and the settlement screen replaces this one.
						    	 if (!orderInfo.fixPrice) {//如果不是一口价  重新计算运送费用，否则就直接用之前的费用
						 			double dis = calc.calcuteDrive(orderInfo.mileage);
						 			orderInfo.disFee = dis;
						 			double disTimeCost = 0;
						 			disTimeCost = calc.calcuteJsTimeCost(orderInfo.travelTime);
						 			orderInfo.travalTimeCost = disTimeCost;
						 			orderInfo.shouldCash = NumberUtils.toLong(orderInfo.qbFee
						 					+ orderInfo.waitFee + orderInfo.disFee + orderInfo.travalTimeCost);
						 			orderInfo.updateDisTravelTimeCostshouldCash();
						 		}
						    	orderInfo.subStatus = 4;
						    	orderInfo.finishTime = System.currentTimeMillis();
						    	orderInfo.subAndFinishTime();
						    	Intent finish = new Intent();
						    	finish.setClass(FreightFlow.this, ShenbuSettleActivity.class);
								finish.putExtra("orderID", orderID);
								startActivity(finish);
								FreightFlow.this.finish();
						    }
						});
	                 }
				}else {
					// Driving toward a stop: the calculation service is (re)started for this
					// order. setPackage keeps the intent inside this app.
					Intent service = new Intent(this, CalculaterService.class);
					service.setPackage(getPackageName());
					service.putExtra("orderID", orderID);
					startService(service);
					taxiView();
					 to_yuyuedi.setVisibility(View.GONE);
					 slideView.setVisibility(View.VISIBLE);
					  nav_title.setText("正在前往");
				}
			}
			// Runs for every stage once the order exists; a missing order skips the whole refresh.
			presenter.onResume();
		}
	}

	@Override protected void onPause() {
		super.onPause();
		mMapView.onPause();
		presenter.onPause();
	}

	// 初始化百度地图
	private void initBaidu() {
		// Looks through MapView's children for the built-in ZoomControls and hides them, then
		// turns on 3D buildings and the my-location layer.
		baiduMap = mMapView.getMap();
		int childCount = mMapView.getChildCount();
		View zoom = null;
		for (int i = 0; i < childCount; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				zoom = child;
				break;
			}
		}
		zoom.setVisibility(View.GONE);
		baiduMap.setBuildingsEnabled(true);
		baiduMap.setMyLocationEnabled(true);
	}

	/**
	 * The panel moves when the rotation finishes, not when it starts. If the arrow was up, both
	 * views slide back to 0; otherwise they slide down by showContainer's height, each over 500
	 * ms.
	 */
	private void initRotateBtn() {
		rotate = AnimationUtils.loadAnimation(this, R.anim.rotate);
		arrowTop = false;
		rotate.setAnimationListener(new Animation.AnimationListener() {

			@Override
            public void onAnimationStart(Animation animation) {

			}

			@Override
            public void onAnimationEnd(Animation animation) {
				if (arrowTop) {
					rotateTop.setVisibility(View.GONE);
					rotateBottom.setVisibility(View.VISIBLE);
					ObjectAnimator.ofFloat(hideContainer, "translationY", 0)
							.setDuration(500).start();
					ObjectAnimator.ofFloat(rotateBtn, "translationY", 0)
							.setDuration(500).start();
					arrowTop = false;
				} else {
					rotateBottom.setVisibility(View.GONE);
					rotateTop.setVisibility(View.VISIBLE);
					ObjectAnimator
							.ofFloat(hideContainer, "translationY",
									showContainer.getHeight()).setDuration(500)
							.start();
					ObjectAnimator
							.ofFloat(rotateBtn, "translationY",
									showContainer.getHeight()).setDuration(500)
							.start();
					arrowTop = true;
				}
			}

			@Override
            public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	/**
	 * Marker zIndex tells which point was tapped: 1 is the end, 2 the start, and a way point at
	 * index g uses g+2, as set in onGetReverseGeoCodeResult.
	 */
	private void initBaiduLinsenter() {
		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override public boolean onMarkerClick(Marker marker) {
				baiduMap.hideInfoWindow();
				List<WayPoint> points = WayPoint.findByOrderId(orderID );
				// The end is the waypoint whose sequence equals the last index, and the start is
				// sequence 0. The text shown comes from the waypoint, not from the marker's
				// position.
				if (marker.getZIndex() == 1) {//终点
					for (WayPoint point: points) {
						if (point.sequence==( points.size()-1)) {
							presenter.showAddress(point.address,point.contacts,point.lat,point.lng, baiduMap);
						}
					}
				}else if(marker.getZIndex()==2) {//出发点
					for (WayPoint point: points) {
						if (point.sequence == 0) {
							presenter.showAddress(point.address,point.contacts,point.lat,point.lng, baiduMap);
						}
					}
				}else if(marker.getZIndex() <= allPoints.size()){
					WayPoint w = allPoints.get(marker.getZIndex()-2);
					presenter.showAddress(w.address,w.contacts,w.lat,w.lng, baiduMap);
				}
				return false;
			}
		});
		baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override public void onMapClick(LatLng latLng) {
				baiduMap.hideInfoWindow();
			}

			@Override public boolean onMapPoiClick(MapPoi mapPoi) {
				return false;
			}
		});
		// Once the map has loaded, the lower panel starts collapsed and arrowTop is set so the
		// first toggle expands it.
		baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

			@Override public void onMapLoaded() {
				rotateBottom.setVisibility(View.GONE);
				rotateTop.setVisibility(View.VISIBLE);
				ObjectAnimator
						.ofFloat(hideContainer, "translationY",
								showContainer.getHeight()).setDuration(500)
						.start();
				ObjectAnimator
						.ofFloat(rotateBtn, "translationY",
								showContainer.getHeight()).setDuration(500)
						.start();
				arrowTop = true;
			}
		});
	}

	/**
	 * Fills the order header, then shows or hides the optional service rows and buttons from the
	 * order flags and settings before wiring the click and slide listeners.
	 */
	@Override public void initView() {
		orderNumber.setText(orderInfo.orderNumber);
		cusName.setText(orderInfo.clientName);
		appointAddr.setText(orderInfo.fromPlace);  //出发地
		showBasic(); //设置拨打电话，导航事件
		
		// A memo holding the literal text "null" is treated like a blank one.
		String memoStr = orderInfo.memo;
		if (StringUtils.isBlank(memoStr) || memoStr.equals("null")) {
			memoStr = "";
		}
		orderRemark.setText(memoStr);
			
		if (orderInfo.flitting) {
			needMove.setVisibility(View.VISIBLE);
		}else {
			needMove.setVisibility(View.GONE);
		}
		if (orderInfo.receipt) {
			needHuidan.setVisibility(View.VISIBLE);
		}else {
			needHuidan.setVisibility(View.GONE);
		}
		if (orderInfo.receivedPay) {
			huikuanMoney.setText("("+orderInfo.payMount+"元)");
		}else {
			needHuikuan.setVisibility(View.GONE);
		}
		// The service row container is hidden only when all three service flags are off.
		if (!orderInfo.flitting && !orderInfo.receipt && !orderInfo.receivedPay) {
			need_container.setVisibility(View.GONE);
		}
		if (driver.workCar) {
			if (settingInfo.allowWorkCarZhuandan) {
				turnOrder.setVisibility(View.GONE);
			} else {
				turnOrder.setVisibility(View.GONE);
			}
		} else {
			if (settingInfo.allowDriverZhuandan) {
				turnOrder.setVisibility(View.GONE);
			} else {
				turnOrder.setVisibility(View.GONE);
			}
		}
		// The cancel entry appears only when the settings allow drivers to cancel.
		if (settingInfo.allowDriverCancel) {
			destroyOrder.setVisibility(View.VISIBLE);
		} else {
			destroyOrder.setVisibility(View.GONE);
		}
		rotateBtn.setOnClickListener(this);
		destroyOrder.setOnClickListener(this);
		turnOrder.setOnClickListener(this);
		slideView.setSlideListener(this);
		 to_yuyuedi.setOnClickListener(this);
		 jishi_time.setOnClickListener(this);
		 daohang_icon.setOnClickListener(this);
		 loc_icon.setOnClickListener(this);
	}

	@Override public void toAppointView() {}

 /**
  * Switches to the waiting layout: the left meter shows waited minutes and the right meter the
  * wait fee, and the slider becomes "continue". If an OrderExtInfo row exists, its waitSeconds
  * (divided by 60) and the freshly computed wait cost replace the stored values.
  */
 @Override public void firstWaitView() {
	 
	 DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
	 calc = new CalculateUtils(orderID);
	 orderInfo = OrderInfo.findByID(orderID);
	 
	 taximeter_container.setVisibility(View.VISIBLE);
	 txt_wait_time.setVisibility(View.VISIBLE);
	 txt_wait_fee.setVisibility(View.VISIBLE);
	 right_container.setVisibility(View.GONE);
	 left_container.setVisibility(View.GONE);
		left_taxi_meter.setText("" + (orderInfo.waitedTime));
		left_unit.setText("分钟");
		right_taxi_meter.setText("" +Double.parseDouble(df.format(orderInfo.waitFee)));
		right_unit.setText("元");
	 slideView.reset();
	 slideView.setText("滑动继续前进>>>");
		if (OrderExtInfo.findOne(orderID) != null) {
			long waitTime = OrderExtInfo.findOne(orderID).waitSeconds;
			long minute = waitTime/60;
			left_taxi_meter.setText(String.valueOf(minute));
			 right_taxi_meter.setText(String.valueOf(calc.waitCost));
		}
}
 
 /**
  * Switches to the meter layout with kilometres, total fee and travel seconds. The slider text
  * depends on whether a way point remains. With 4 points, pointNo 1 or 2 satisfies <= size-2 and
  * names a way point, while 3 names the end.
  */
 @Override public void taxiView(){
	 calc = new CalculateUtils(orderID);
	 DecimalFormat df = new DecimalFormat("0.0");
	 orderInfo = OrderInfo.findByID(orderID);
	 taximeter_container.setVisibility(View.VISIBLE);
	
	 int curPointSequence = orderInfo.pointNo;
	 if (curPointSequence<=WayPoint.findByOrderId(orderID).size()-2) {
		 slideView.setText("滑动到达途经地>>>");
	 }else{
		 slideView.setText("滑动到达终点>>>");
	 }
	 slideView.reset();
	 txt_wait_time.setVisibility(View.GONE);
	 txt_wait_fee.setVisibility(View.GONE);
	 right_container.setVisibility(View.VISIBLE);
	 left_container.setVisibility(View.VISIBLE);
		left_taxi_meter.setText(df.format(orderInfo.mileage));
		left_unit.setText("公里");
		right_taxi_meter.setText(df.format(calc.qbCost + calc.travalTimeCost + calc.waitCost
				+ calc.disCost));
		right_unit.setText("元");
		driving_time.setText(String.valueOf(orderInfo.travelTime));
	 // The stored wait seconds go through the SHOW_TIME path, so the handler formats jishi_time
	 // the same way as on a live tick.
	 if (OrderExtInfo.findOne(orderID) != null) {
		 long waitTime = OrderExtInfo.findOne(orderID).waitSeconds;
			showWaitTime(waitTime);
	}
 }
 
	@Override public void showLoading() {
		// Each call creates a new HUD, and hideLoading dismisses only the most recent one.
		progressHUD = ProgressHUD.show(this, "请稍候...", false, false, null);
	}

	@Override public void hideLoading() {
		if (progressHUD != null && progressHUD.isShowing()) {
			progressHUD.dismiss();
		}
	}


	@Override public void showNoOrder() {
		ToastUtil.showMessage(this, "订单不存在");
		finish();
	}

	@Override public void showMessage(String msg) {
		ToastUtil.showMessage(this, msg);
	}

	/**
	 * Each route line becomes its own overlay on the map; nothing here removes earlier overlays.
	 */
	@Override public void lineAddToMap(List<DrivingRouteLine> routeLines) {
		for (DrivingRouteLine line : routeLines) {
			DrivingRouteOverlay overlay = new DrivingRouteOverlay(baiduMap);
			overlay.setData(line);
			overlay.addToMap();
		}
	}

	
	/**
	 * Posting a message instead of updating views directly lets this run from any thread; the
	 * handler applies it on the main thread.
	 */
	@Override public void showWaitTime(long time) {
		Message msg = null;
		msg = new Message();
		msg.what = SHOW_TIME;
		msg.obj = time;
		handler.sendMessage(msg);
	}

	@Override public void showTravelTime(long time) {
		Message msg = handler.obtainMessage();
		msg.what = XS_TIME_CHANGE;
		msg.obj = time;
		msg.sendToTarget();
	}

	/**
	 * Called after the presenter confirms departure. It starts the drive timer, zeroes the stored
	 * wait seconds, persists the 2/3 status pair and advances pointNo by one (e.g. from pickup 0
	 * to stop 1). It then refreshes the contact, timers and meter layout for the new target.
	 */
	@Override public void outSetSuccess() {
		hideLoading();
		presenter.startDrive();
		OrderExtInfo.updateWaitSecondsPauseTime(0, orderID);
		OrderInfo.updateStatus(2, 3, orderID);
		orderInfo.pointNo = orderInfo.pointNo + 1;
		orderInfo.updatePointNo();
		showBasic();
		presenter.onResume();
		taxiView();
	}

	@Override public void outSetFailed(String msg) {
		hideLoading();
		slideView.reset();
		ToastUtil.showMessage(this, msg);
	}

	/**
	 * Called when arrival at a stop succeeds, or directly from onDone for the final stop. It stops
	 * the drive timer, marks the order 5 with arriveJingPoint set, and starts the wait timer. At
	 * the last index it installs the settle button, which prices the order and opens settlement.
	 */
	@Override public void reachSuccess() {
		hideLoading();
		presenter.cancelTimer();
		firstWaitView();
		orderInfo.subStatus = 5;
		orderInfo.updateSubStatus();
		orderInfo.arriveJingPoint = true;
		orderInfo.updateIsArrive();
		presenter.startWait();
		 List<WayPoint> points = WayPoint.findByOrderId(orderID);
		 int curPointSequence = orderInfo.pointNo;
		 if (curPointSequence == points.size() -1) {
			 slideView.setVisibility(View.GONE);
			 to_yuyuedi.setVisibility(View.VISIBLE);  
			 to_yuyuedi.setText("结算");
			 to_yuyuedi.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View v) {
			    	orderInfo = OrderInfo.findByID(orderID);
			    	calc = new CalculateUtils(orderID);
			    	 if (!orderInfo.fixPrice) {//如果不是一口价  重新计算运送费用，否则就直接用之前的费用
			 			double dis = calc.calcuteDrive(orderInfo.mileage);
			 			orderInfo.disFee = dis;
			 			double disTimeCost = 0;
			 			disTimeCost = calc.calcuteJsTimeCost(orderInfo.travelTime);
			 			orderInfo.travalTimeCost = disTimeCost;
			 			orderInfo.shouldCash = NumberUtils.toLong(orderInfo.qbFee
			 					+ orderInfo.waitFee + orderInfo.disFee + orderInfo.travalTimeCost);
			 			orderInfo.updateDisTravelTimeCostshouldCash();
			 		}
			    	orderInfo.subStatus = 4;
			    	orderInfo.finishTime = System.currentTimeMillis();
			    	orderInfo.subAndFinishTime();
			    	Intent finish = new Intent();
			    	finish.setClass(FreightFlow.this, ShenbuSettleActivity.class);
					finish.putExtra("orderID", orderID);
					startActivity(finish);
					FreightFlow.this.finish();
			    }
			});
		}
	}
	

	@Override public void reachFailed(String msg) {
		hideLoading();
		slideView.reset();
		ToastUtil.showMessage(this, msg);
	}


	@Override 
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the visible arrow is animated; the panel moves in the animation's end listener.
		case R.id.rotate_btn:
			if (arrowTop) {
				rotateTop.startAnimation(rotate);
			} else {
				rotateBottom.startAnimation(rotate);
			}
			break;
		case R.id.loc_icon:
			presenter.locAndAddMarker(baiduMap);
			break;
		// Pause/resume of the meter. From 3, it stops the calculation service, persists the 2/5
		// pair and switches to the wait timer. From 5, it restarts the service, zeroes the stored
		// wait seconds, persists 2/3 and resumes the drive timer. The icon swaps to match each
		// state.
		case R.id.jishi_time:
				orderInfo = OrderInfo.findByID(orderID);
				if (orderInfo.subStatus == 3) {
					Intent stopService = new Intent(this, CalculaterService.class);
					stopService.setPackage(this.getPackageName());
					stopService(stopService);
					OrderInfo.updateStatus(2, 5, orderID);
					presenter.cancelTimer();
					presenter.startWait();
					Drawable drawable = getResources().getDrawable(R.drawable.stop_timing);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					jishi_time.setCompoundDrawables(drawable, null, null, null);
				}else if(orderInfo.subStatus == 5){
					Intent startService = new Intent(this, CalculaterService.class);
					startService.setPackage(this.getPackageName());
					startService.putExtra("orderID", orderID);
					startService(startService);
					// 重置等待计时
					OrderExtInfo.updateWaitSecondsPauseTime(0, orderID);
					OrderInfo.updateStatus(2, 3, orderID);
					presenter.cancelTimer();
					presenter.onResume();
					Drawable drawable = getResources().getDrawable(R.drawable.start_timing);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					jishi_time.setCompoundDrawables(drawable, null, null, null);
				}
			break;
		// Default handler sends the order back to the heading-to-pickup stage. At the final stop
		// this listener is replaced by the settle handler.
		case R.id.to_yuyuedi:
				orderInfo = OrderInfo.findByID(orderID);
				to_yuyuedi.setVisibility(View.GONE);
				slideView.setVisibility(View.VISIBLE);
				orderInfo.subStatus = 1;
				orderInfo.updateSubStatus();
				nav_title.setText("前往预约地");
				
			break;
		case R.id.daohang_icon:
			orderInfo = OrderInfo.findByID(orderID);
			WayPoint nextPoint = null;
			// The target is the waypoint whose sequence equals pointNo; if several match, the last
			// one wins. With no match, only a toast is shown.
			List<WayPoint> allNextPoints = WayPoint.findByOrderId(orderID);
			for (WayPoint w : allNextPoints) {
				if (w.sequence == orderInfo.pointNo) {
					nextPoint = w;
				}
			}
			if (nextPoint != null) {
				SelectDaohangDialog selectDaohangDialog = new SelectDaohangDialog();
				Bundle bundle = new Bundle();
				bundle.putDouble("myLat", myLat);
				bundle.putDouble("myLng", myLng);
				bundle.putDouble("endLat", nextPoint.lat);
				bundle.putDouble("endLng", nextPoint.lng);
				selectDaohangDialog.setMyAddr(myAddr);
				selectDaohangDialog.setToPlace(nextPoint.address);  //目的地
				selectDaohangDialog.setArguments(bundle);
				selectDaohangDialog.show(this.getFragmentManager(), "snai");
			}else {
				ToastUtil.showMessage(this, "无效的地点，不能开启导航");
			}
			break;
		// Opens the cancel screen tagged "OrderStart"; if the order no longer exists, this screen
		// just closes.
		case R.id.destroy_order:
			orderInfo = OrderInfo.findByID(orderID);
			if (orderInfo == null) {
				finish();
				break;
			}
		Intent cancleIntent = new Intent(this, OrderCancelActivity.class);
		cancleIntent.putExtra("orderID", orderID);
		cancleIntent.putExtra("orderCancel", "OrderStart");
		startActivity(cancleIntent);
			break;

		default:
			break;
		}
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		// Drops pending timer and distance messages so none reaches views after destruction; the
		// receiver is released with it.
		handler.removeCallbacksAndMessages(null);
		unregisterReceiver(receiver);
	}

	/**
	 * While driving, the calculation service is started again on every start; startService on a
	 * running service just delivers another start command.
	 */
	@Override protected void onStart() {
		super.onStart();
		OrderInfo order = OrderInfo.findByID(orderID);
		if (order.subStatus == 3) {
			Intent service = new Intent(this, CalculaterService.class);
			service.setPackage(this.getPackageName());
			service.putExtra("orderID", orderID);
			startService(service);
		}
	}

	/**
	 * Slider release is the main stage driver. From 1, it stamps the arrival time, moves to 2 and
	 * uploads the arrival. From 2, GPS must be on before the presenter is asked to run the order,
	 * and outSetSuccess continues from there. From 3 or 5 it either leaves the current stop or
	 * arrives at the next one.
	 */
	@Override public void onDone() {// 滑动按钮松开
		orderInfo = OrderInfo.findByID(orderID);
		if (orderInfo == null) {
			showNoOrder();
			return;
		}
		long status = orderInfo.subStatus;
		if (status == 1) {
			orderInfo.arriveBookTime = System.currentTimeMillis();
			orderInfo.subStatus = 2;
			orderInfo.status = 2;
			orderInfo.updateStatusSubStatusArriveTime();
			presenter.startWait();
			presenter.uploadArrive(slideView);
			firstWaitView();
			nav_title.setText("等候");
		} else if (status == 2) {
			// Without GPS the driver is sent to the location settings, and the slider snaps back
			// so the step can be retried.
			if (PhoneFunc.hasGps(this) && PhoneFunc.isGPSEnable(this)) {
				presenter.cancelTimer();
				presenter.runOrder();
				nav_title.setText("正在前往");
			} else {
				ToastUtil.showMessage(this, "请开启定位服务");
				startActivity(new Intent(
						Settings.ACTION_LOCATION_SOURCE_SETTINGS));
				slideView.reset();
			}
		} else if (status == 3
				|| status == 5) {
			// Leaving a way point: pointNo is persisted before taxiView and showBasic, because
			// both re-read the order and use the new pointNo for the slider text and contact.
			if (orderInfo.arriveJingPoint) {
				presenter.cancelTimer();
				orderInfo.subStatus = 3;
				orderInfo.updateSubStatus();
				orderInfo.pointNo = orderInfo.pointNo + 1;
				orderInfo.updatePointNo();
				taxiView();
				showBasic();
				orderInfo.arriveJingPoint = false;
				orderInfo.updateIsArrive();
				presenter.onResume();
			}else {
				// Arriving at the point numbered pointNo. Intermediate stops are reported through
				// presenter.reach, whose success comes back as reachSuccess. The final stop calls
				// reachSuccess directly; with 4 points, pointNo 3 takes that path.
				List<WayPoint> points = WayPoint.findByOrderId(orderID);
				for (WayPoint point: points) {
					if (point.sequence==orderInfo.pointNo) {
						int curPointSequence = orderInfo.pointNo;
						 if (curPointSequence<=WayPoint.findByOrderId(orderID).size()-2) {
							 presenter.reach(point.id);
						 }else{
							 reachSuccess();
						 }
					}
				}
				nav_title.setText("等候");
			}
		}
	}

	/**
	 * Shows the contact and address of the waypoint whose sequence equals pointNo and rebinds the
	 * call button to its phone. If no waypoint matches, the labels and call button keep their
	 * previous state.
	 */
	private void showBasic() {
		List<WayPoint> wayPoints = WayPoint.findByOrderId(orderID);
		if (wayPoints != null && wayPoints.size() != 0) {
			orderInfo = OrderInfo.findByID(orderID);
			int temp = orderInfo.pointNo;
			for (final WayPoint point: wayPoints) {
				if (point.sequence ==(temp)) {
					if (StringUtils.isNotBlank(point.contacts)) {
						cusName.setText(point.contacts);
					}else {
						cusName.setText("");
					}
					appointAddr.setText(point.address);
					if (StringUtils.isNotBlank(point.phone)) {
						call_icon.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View v) {
								Utils.call(FreightFlow.this, point.phone);
							}
						});
					}else {
						call_icon.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View v) {
								ToastUtil.showMessage(FreightFlow.this, "无效的电话号码");
							}
						});
					}
				}
			}
		}
	}

	@Override public void onGetGeoCodeResult(GeoCodeResult result) {}

	/**
	 * Builds myAddr from street, street number and the first POI name. For example, street "A",
	 * number "12" and POI "B" give "A12 B"; if all are blank it keeps the fallback text. The same
	 * result sets myLat and myLng.
	 */
	@Override public void
		onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		ReverseGeoCodeResult.AddressComponent addressComponent = result
				.getAddressDetail();
		List<PoiInfo> pois = result.getPoiList();
		if (addressComponent == null || addressComponent == null) {
			return;
		}
		myAddr = "未获取到位置信息";
		String street = addressComponent.street;
		if (StringUtils.isNotBlank(street)) {
			myAddr = String.format("%s", street);
		}
		String streetNumber = addressComponent.streetNumber;
		if (StringUtils.isNotBlank(streetNumber)) {
			myAddr = String.format("%s%s", myAddr, streetNumber);
		}
		if (pois != null) {
			if (pois.size() != 0) {
				if (StringUtils.isNotBlank(pois.get(0).name)) {
					myAddr = String.format("%s%s", myAddr,
							" " + pois.get(0).name);
				}
			}
		}
		myLat = result.getLocation().latitude;
		myLng = result.getLocation().longitude;
		// 添加起点
		BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
				.fromResource(R.drawable.freight_start);
		// Start marker at the order's client coordinates with zIndex 2; the marker click listener
		// depends on that value.
		OverlayOptions customOptionsStart = new MarkerOptions()
				.position(new LatLng(orderInfo.clientLatitude,
						orderInfo.clientLongitude)).icon(bitmapDescriptor)
				.zIndex(2);
		baiduMap.addOverlay(customOptionsStart);
		// The end marker (zIndex 1) is added only when both end coordinates are non-zero.
		if (orderInfo.endLat!=0&& orderInfo.endLng!=0) {
			BitmapDescriptor bitmapDescriptor2 = BitmapDescriptorFactory
					.fromResource(R.drawable.freight_end);
			OverlayOptions customOptionsEnd = new MarkerOptions()
					.position(new LatLng(orderInfo.endLat, orderInfo.endLng))
					.icon(bitmapDescriptor2).zIndex(1);
			baiduMap.addOverlay(customOptionsEnd);
		}
		List<LatLng> latlngs = new ArrayList<LatLng>();
		//添加 途经点
		for (int g = 0;g<allPoints.size();g++) {
			if (g!=0&&g!=allPoints.size()-1) {
				WayPoint temp = allPoints.get(g);
				View view = LayoutInflater.from(this).inflate(R.layout.freight_jing_layout, null);
				TextView num = (TextView) view.findViewById(R.id.jing_number);
				num.setText(""+g);
				BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(view);
				OverlayOptions customOptionsStart1 = new MarkerOptions()
				.position(new LatLng(temp.lat,
						temp.lng)).icon(descriptor)
				.zIndex(g+2);
				baiduMap.addOverlay(customOptionsStart1);
				latlngs.add(new LatLng(temp.lat, temp.lng));
			}
		}
		latlngs.add(new LatLng(orderInfo.clientLatitude, orderInfo.clientLongitude));
        if (orderInfo.endLat!=0&& orderInfo.endLng!=0) {
        	latlngs.add(new LatLng(orderInfo.endLat, orderInfo.endLng));
		}
		
		// The camera bounds cover the way points, start, end and the driver's own position.
		LatLngBounds bounds = DriverOverlay.getBoundsLatLng(latlngs,new LatLng(myLat,myLng));
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
		PlanNode stNode = PlanNode.withLocation(new LatLng(myLat, myLng));
		PlanNode enNode = PlanNode.withLocation(new LatLng(orderInfo.endLat,
				orderInfo.endLng));
		List<PlanNode> passbys = new ArrayList<PlanNode>();
		// Every waypoint except the last becomes a pass-by node, including index 0. The route runs
		// from the driver's position through them to the order's end coordinates.
		for (int g = 0;g<allPoints.size();g++) {
			if (g!=allPoints.size()-1) {
				WayPoint temp = allPoints.get(g);
				PlanNode p = PlanNode.withLocation(new LatLng(temp.lat,
						temp.lng));
				passbys.add(p);
			}
		}
		DrivingRoutePlanOption option = new DrivingRoutePlanOption().from(stNode).to(
				enNode);
		if (passbys.size()!=0) {
			option.passBy(passbys);
		}
		presenter.searchLine(option);
	}

	/**
	 * Forwards the broadcast "distance" extra (0 if absent) to handler as DIS_CHANGE, so the meter
	 * update runs on the main thread.
	 */
	class DistanceChangedReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			double distance = intent.getDoubleExtra("distance", 0);
			Message msg = handler.obtainMessage();
			msg.what = DIS_CHANGE;
			msg.obj = distance;
			msg.sendToTarget();
		}

	}

	// 百度改变位置监听器
	@Override protected void changeMapLoc(Location location) {
		super.changeMapLoc(location);
		if (baiduMap != null) {
			MyLocationData locData = new MyLocationData.Builder()
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			baiduMap.setMyLocationData(locData);
		}
	}
}
