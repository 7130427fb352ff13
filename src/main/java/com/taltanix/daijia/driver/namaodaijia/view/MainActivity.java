/*
 * Runs the driver app's main screen: a bottom menu of four tabs that swaps fragments into
 * R.id.main_frame and highlights the chosen tab, with number badges on the work and notify tabs.
 * onCreate wires the tabs, starts the location service if it is not running, checks for updates,
 * starts push and registers a receiver for NEW_NOTICE_NUMBER, which onDestroy unregisters. Each
 * onStart checks GPS and Wi-Fi and may jump to the meter screen. Each onResume fetches one page of
 * notices and sets the notify badge from the unread ones. The navigation engine is initialised
 * only when external storage is mounted.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.common.GsonProvider;
import com.taltanix.daijia.driver.namaodaijia.data.DriverInfo;
import com.taltanix.daijia.driver.namaodaijia.data.NoticeInfo;
import com.taltanix.daijia.driver.namaodaijia.fragment.MoreFragment;
import com.taltanix.daijia.driver.namaodaijia.fragment.NearDriver;
import com.taltanix.daijia.driver.namaodaijia.fragment.NotifyFragment;
import com.taltanix.daijia.driver.namaodaijia.fragment.WorkFragment;
import com.taltanix.daijia.driver.namaodaijia.model.CommonResult;
import com.taltanix.daijia.driver.namaodaijia.model.NoticePageResult;
import com.taltanix.daijia.driver.namaodaijia.phone.PhoneFunc;
import com.taltanix.daijia.driver.namaodaijia.service.LocationService;
import com.taltanix.daijia.driver.namaodaijia.update.UpdateManager;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.TokenUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.UIHelper;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;
import com.igexin.sdk.PushManager;
import com.litesuits.android.log.Log;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExecutor;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

public class MainActivity extends BaseActivity
		implements View.OnClickListener, WorkFragment.MyListener {

	/**
	 * Set in onCreate to the most recently created instance and never cleared in this class.
	 */
	public static MainActivity instance = null;
	/**
	 * Action that NewNoticeNumberReceiver listens for; any broadcast of it makes the notify badge
	 * recount from NoticeInfo.countNotice().
	 */
	public static final String NEW_NOTICE_NUMBER = "com.taltanix.daijia.driver.namaodaijia.view.activity.NEW_NOTICE_NUMBER";
	private View workLay;
	private View notifyLay;
	private View statisticsLay;
	private View moreLay;
	public TextView workWarning;
	public TextView notifyWarning;
	/**
	 * Page index sent as "page" in the notice query; it starts at 0 and this class never changes
	 * it.
	 */
	public int currentPage = 0;
	/**
	 * Index of the visible tab as set by onClick: 0 work, 1 notify, 2 the statistics_lay tab
	 * (NearDriver), 3 more.
	 */
	public int currentFragment = 0;
	private DriverInfo driver;
	private HttpAsyncExecutor asyncExecutor;
	/**
	 * Page size sent as "limit" with each notice query.
	 */
	private int limit = 10;
    private UpdateManager updateManager;
	long mExitTime = 0L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		// The navigation engine is pointed at the BaiduNavi folder under external storage, so it
		// is initialised only when initDirs finds storage mounted.
		if (initDirs()) {
			initNavi();
		}
		instance = this;
		//设置默认音量
		AudioManager mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Sets the music stream to its maximum volume each time the activity is created.
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC , max, 12);
		//初始化菜单视图
		workLay = findViewById(R.id.work_space_lay);
		notifyLay = findViewById(R.id.notify_lay);
		statisticsLay = findViewById(R.id.statistics_lay);
		moreLay = findViewById(R.id.more_lay);
		//初始化消息数目视图
		workWarning = (TextView) findViewById(R.id.bottom_menu_work_num);
		notifyWarning = (TextView) findViewById(R.id.bottom_menu_notify_num);
		//设置菜单点击事件
		workLay.setOnClickListener(this);
		notifyLay.setOnClickListener(this);
		statisticsLay.setOnClickListener(this);
		moreLay.setOnClickListener(this);
		//初始化liteHttp对象
		LiteHttpClient client = LiteHttpClient.newApacheHttpClient(this);
		asyncExecutor = HttpAsyncExecutor.newInstance(client);
		//选中工作页面
		onClick(workLay);
		// The location service is started through an explicit package and action, and only when
		// Utils reports it is not already running.
		if (!Utils.isServiceRunning(this, LocationService.class.getName())) {
			Intent intent = new Intent();
			intent.setPackage(getPackageName());
			intent.setAction("com.taltanix.daijia.driver.namaodaijia.location.ACTION_START_LOCATION");
			startService(intent);
		}
        //自动更新
        updateManager = new UpdateManager(this);
        // The same updateManager is stopped in onDestroy.
        updateManager.checkUpdate(true);

        // 注册个推推送
		PushManager.getInstance().initialize(this);
		PushManager.getInstance().setHeartbeatInterval(this, 60);
		if (!PushManager.getInstance().isPushTurnedOn(this)) {
			PushManager.getInstance().turnOnPush(this);
		}
		// 注册广播接收器
		newNoticeNumberReceiver = new NewNoticeNumberReceiver();
		IntentFilter newNoticeNumberFilter = new IntentFilter(NEW_NOTICE_NUMBER);
		// Registered here and unregistered in onDestroy; keeping the pair in these two callbacks
		// gives each registration exactly one removal.
		registerReceiver(newNoticeNumberReceiver , newNoticeNumberFilter);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, so the GPS and Wi-Fi hints and the GPS dialog come back each time
		// the activity returns to the foreground.
		checkService();
		boolean meter = getIntent().getBooleanExtra("meter" , false);
		if (meter) {
			// The extra is removed before redirecting, so a later onStart with the same intent
			// does not open the meter again.
			getIntent().removeExtra("meter");
			long orderId =getIntent().getLongExtra("orderID",0);
			// orderID defaults to 0, so only a positive id opens the meter screen.
			if (orderId>0){
				UIHelper.redirectToMeter(this,orderId);
			}
		}
	}

	private void checkService() {
		// Three independent checks: missing GPS hardware and Wi-Fi being off only show toasts,
		// while disabled GPS opens a dialog.
		if (!PhoneFunc.hasGps(this)) {
			ToastUtil.showMessage(this, "该设备未发现GPS定位芯片，无法准确定位", Toast.LENGTH_LONG);
		}
		if (!PhoneFunc.checkWifi(this)) {
			ToastUtil.showMessage(this, "请打开你的WiFi，有助于精确定位", Toast.LENGTH_LONG);
		}

		if (!PhoneFunc.isGPSEnable(this)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("温馨提示");
			builder.setMessage("请开启GPS定位服务");
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// GPS state is read again at click time because it may have been enabled while
					// the dialog was up; only when it is still off does the code try the location
					// settings screen.
					if (!PhoneFunc.isGPSEnable(MainActivity.this)) {
						try {
							// For this one manufacturer string the settings screen is not started
							// and a toast is shown instead; any exception from starting the
							// settings activity falls back to the same toast.
							if ("ZTE".equalsIgnoreCase(android.os.Build.MANUFACTURER)) {
								ToastUtil.showMessage(MainActivity.this, "请开启GPS定位服务");
							} else {
								startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
							}
						} catch (Exception ex) {
							ToastUtil.showMessage(MainActivity.this, "请开启GPS定位服务");
						}
					} else {
						dialog.dismiss();
					}
				}
			});
			builder.show();
		}
	}

	/**
	 * Badge rule: when canShow is false the badge is hidden; otherwise 1 to 99 is shown as is,
	 * larger values are capped (150 shows "99"), and 0 or a negative value hides the badge with
	 * the text "0".
	 */
	public void setWorkNum(boolean canShow, long num) {
		if (canShow) {
			workWarning.setVisibility(View.VISIBLE);
			if (num > 0 && num <= 99) {
				workWarning.setText(String.valueOf(num));
			} else if (num > 99) {
				workWarning.setText("99");
			} else {
				workWarning.setText("0");
				workWarning.setVisibility(View.INVISIBLE);
			}
		} else {
			workWarning.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Same rule as setWorkNum, applied to the notify tab; called both from the notice query
	 * callback and from NewNoticeNumberReceiver.
	 */
	public void setNotifyNum(boolean canShow, long num) {
		if (canShow) {
			notifyWarning.setVisibility(View.VISIBLE);
			if (num > 0 && num <= 99) {
				notifyWarning.setText(String.valueOf(num));
			} else if (num > 99) {
				notifyWarning.setText("99");
			} else {
				notifyWarning.setText("0");
				notifyWarning.setVisibility(View.INVISIBLE);
			}
		} else {
			notifyWarning.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking under "SplashScreen" is paired with onPageEnd and onPause in onPause,
		// using the same page name.
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
		// The notice query runs on every resume, so the notify badge is refreshed each time the
		// screen comes back.
		loadDataFromNetwork();
		Window win = getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		params.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

	/**
	 * Holds the WorkFragment created by the last click on the work tab; refresh() forwards to it.
	 */
	WorkFragment workFragment;

	@Override
	public void onClick(View v) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction tran = fragmentManager.beginTransaction();
		switch (v.getId()) {
			case R.id.work_space_lay:
				// resetMenu first gives all four tabs the plain background, then only the chosen
				// tab gets the selected one.
				resetMenu();
				workFragment = new WorkFragment();
				tran.replace(R.id.main_frame, workFragment);
				tran.commitAllowingStateLoss();
				workLay.setBackgroundResource(R.drawable.bottom_select_bg);
				currentFragment = 0;
				break;
			case R.id.notify_lay:
				resetMenu();
				tran.replace(R.id.main_frame, new NotifyFragment());
				tran.commitAllowingStateLoss();
				notifyLay.setBackgroundResource(R.drawable.bottom_select_bg);
				currentFragment = 1;
				break;
			case R.id.statistics_lay:
				resetMenu();
				tran.replace(R.id.main_frame, new NearDriver());
				tran.commitAllowingStateLoss();
				statisticsLay.setBackgroundResource(R.drawable.bottom_select_bg);
				currentFragment = 2;
				break;
			case R.id.more_lay:
				resetMenu();
				tran.replace(R.id.main_frame, new MoreFragment());
				tran.commitAllowingStateLoss();
				moreLay.setBackgroundResource(R.drawable.bottom_select_bg);
				currentFragment = 3;
				break;
		}
	}

	/**
	 * Only moves the highlight to the tab with the given view id; it does not replace the fragment
	 * or change currentFragment, and an unknown id leaves the menu as it is.
	 */
	public void selectMenu(int menuID, int statistics) {
		switch (menuID) {
			case R.id.work_space_lay:
				resetMenu();
				workLay.setBackgroundResource(R.drawable.bottom_select_bg);
				break;
			case R.id.notify_lay:
				resetMenu();
				notifyLay.setBackgroundResource(R.drawable.bottom_select_bg);
				break;
			case R.id.statistics_lay:
				resetMenu();
				statisticsLay.setBackgroundResource(R.drawable.bottom_select_bg);
				break;
			case R.id.more_lay:
				resetMenu();
				moreLay.setBackgroundResource(R.drawable.bottom_select_bg);
				break;
		}
	}

	private void resetMenu() {
		workLay.setBackgroundResource(R.drawable.bottom_menu_bg);
		notifyLay.setBackgroundResource(R.drawable.bottom_menu_bg);
		statisticsLay.setBackgroundResource(R.drawable.bottom_menu_bg);
		moreLay.setBackgroundResource(R.drawable.bottom_menu_bg);
	}

	private void loadDataFromNetwork() {
		// The driver id is read on the calling thread and captured as final for the worker thread.
		final long driverId = mApp.getDriverId();
		new Thread(new Runnable() {
			@Override
			public void run() {
					// LinkedHashMap keeps insertion order, so TokenUtils.getToken sees the
					// parameters in this order; the token is computed before it is put in the map,
					// so it is not part of its own input.
					LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
					paramMap.put("appKey", "YOUR_APP_KEY");
					paramMap.put("timestamp", TokenUtils.now());
					paramMap.put("driverId", String.valueOf(driverId));
					paramMap.put("page", String.valueOf(currentPage));
					paramMap.put("limit", String.valueOf(limit));
					String token = TokenUtils.getToken(paramMap);
					paramMap.put("token", token);
					Request request = new Request(App.me().getApiV3("queryNotice"));
					request.setMethod(HttpMethod.Post);
					request.setParamMap(paramMap);
					// The async executor sends the request and passes the parsed CommonResult to
					// the handler below.
					asyncExecutor.execute(request, new HttpModelHandler<CommonResult>() {
						@Override
						protected void onSuccess(CommonResult result, Response res) {
							// Only code 0, with data that is neither JSON null nor the text
							// "null", is parsed as a NoticePageResult.
							if (result != null && result.code == 0) {
								Log.e("datadata" , "notice--->" + result.data.toString());
								if (!result.data.toString().equals("null") && !result.data.isJsonNull()) {
									NoticePageResult noticePageResult = GsonProvider.getInstance().fromJson(result.data, NoticePageResult.class);
									//消息
									List<NoticeInfo> notices = noticePageResult.content;
									if (notices != null) {
										int notRead = 0;
										// Each notice on the page is stored through saveOrUpdate,
										// and the badge is set inside the loop to the running
										// unread count. The last value is therefore the number of
										// unread notices on this page: with 3 of 10 unread it
										// shows "3". An empty list leaves the badge unchanged.
										for (NoticeInfo noticeModel : notices) {
											noticeModel.saveOrUpdate();
											//未读数++
											if (!noticeModel.hasRead) {
												notRead++;
											}
											setNotifyNum(true, notRead);
										}
									}
								}
							}
						}

						// Failures are ignored, so the badge keeps its last value.
						@Override
						protected void onFailure(HttpException e, Response res) {
						}
					});
			}
		}).start();

	}


	/**
	 * Inner class, so it can call setNotifyNum on this activity; it ignores the intent's contents
	 * and takes the count from NoticeInfo.countNotice().
	 */
	class NewNoticeNumberReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			long countTotal = NoticeInfo.countNotice();
			setNotifyNum(true, countTotal);
		}
	}

	protected NewNoticeNumberReceiver newNoticeNumberReceiver;

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(newNoticeNumberReceiver);
        if(updateManager != null){
            updateManager.stopCheck();
        }
		super.onDestroy();
	}

	@Override
	public void refresh() {
		// Called through WorkFragment.MyListener; it forwards to workFragment, the instance set by
		// the last click on the work tab.
		workFragment.refresh();
	}

	private void initNavi() {
		// The engine gets the external storage root and the "BaiduNavi" folder name that initDirs
		// prepared; the listener only logs, and it reports status 0 as a successful key check.
		BaiduNaviManager.getInstance().init(this, getSdcardDir(), "BaiduNavi",
				new BaiduNaviManager.NaviInitListener() {
					@Override
					public void onAuthResult(int status, String msg) {
						if (0 == status) {
							Log.e("initNavi", "key校验成功!" + msg);
						} else {
							Log.e("initNavi", "key校验失败!" + msg);
						}
						Log.e("initNavi", "百度引擎初始化" + msg);
					}

					@Override
					public void initSuccess() {
						Log.e("initNavi", "百度引擎初始化成功");
					}

					@Override
					public void initStart() {
						Log.e("initNavi", "百度引擎初始化开始");
					}

					@Override
					public void initFailed() {
						Log.e("initNavi", "百度引擎初始化失败");
					}
				}, null);


	}

	/**
	 * Returns false when getSdcardDir gives null or mkdir throws; returns true whenever storage is
	 * mounted and mkdir does not throw.
	 */
	private boolean initDirs() {

		boolean success = false;
		String mSDCardPath = getSdcardDir();
		if (mSDCardPath != null) {
			File f = new File(mSDCardPath, "BaiduNavi");
			if (!f.exists()) {
				try {
					f.mkdir();
				} catch (Exception e) {
					e.printStackTrace();
					return success;
				}
			}
			return true;

		}
		return success;
	}

	/**
	 * Returns the external storage root only when its state equals MEDIA_MOUNTED, ignoring case;
	 * otherwise it returns null, which makes initDirs return false.
	 */
	private String getSdcardDir() {
		if (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

}
