/*
 * Main driver screen: four bottom tabs swap fragments between two stacked frames, the map frame
 * for the nearby-driver view and the main frame for work, notices and more. onCreate wires the
 * tabs, forces the music stream to full volume, starts the location service if needed, checks for
 * updates, turns on push, registers the notice-count receiver and, when external storage is
 * mounted, starts the navigation SDK. Each onResume pulls the first page of notices from the
 * server, merges it into the local store, refreshes the notice badge and may then broadcast a
 * recent notice for reading.
 */
package com.taltanix.daijia.driver.emdaijia.view;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.taltanix.daijia.driver.emdaijia.App;
import com.taltanix.daijia.driver.emdaijia.R;
import com.taltanix.daijia.driver.emdaijia.common.GsonProvider;
import com.taltanix.daijia.driver.emdaijia.data.DriverInfo;
import com.taltanix.daijia.driver.emdaijia.data.NoticeInfo;
import com.taltanix.daijia.driver.emdaijia.fragment.MoreFragment;
import com.taltanix.daijia.driver.emdaijia.fragment.NearDriver;
import com.taltanix.daijia.driver.emdaijia.fragment.NotifyFragment;
import com.taltanix.daijia.driver.emdaijia.fragment.WorkFragment;
import com.taltanix.daijia.driver.emdaijia.model.CommonResult;
import com.taltanix.daijia.driver.emdaijia.model.NoticePageResult;
import com.taltanix.daijia.driver.emdaijia.phone.PhoneFunc;
import com.taltanix.daijia.driver.emdaijia.service.LocationService;
import com.taltanix.daijia.driver.emdaijia.update.UpdateManager;
import com.taltanix.daijia.driver.emdaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.emdaijia.utils.TokenUtils;
import com.taltanix.daijia.driver.emdaijia.utils.UIHelper;
import com.taltanix.daijia.driver.emdaijia.utils.Utils;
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

/**
 * APP主界面
 */
public class MainActivity extends BaseActivity implements
        View.OnClickListener, WorkFragment.MyListener {

    /**
     * Assigned in onCreate to the newest instance, giving other classes a static handle to the
     * activity's public methods.
     */
    public static MainActivity instance = null;
    private View workLay;
    private View notifyLay;
    private View statisticsLay;
    private View moreLay;
    public TextView notifyWarning;

    public static final String NEW_NOTICE_NUMBER = "com.taltanix.daijia.driver.emdaijia.view.activity.NEW_NOTICE_NUMBER";
    public TextView workWarning;
    /**
     * Sent as the page parameter of the notice query; nothing in this class changes it, so each
     * sync asks for page 0.
     */
    public int currentPage = 0;
    /**
     * Index of the tab last chosen in onClick: 0 work, 1 notices, 2 nearby-driver map, 3 more.
     */
    public int currentFragment = 0;
    /**
     * Created in onCreate; loadDataFromNetwork runs from onResume, which the lifecycle always
     * calls after onCreate, so it is set by then.
     */
    private HttpAsyncExecutor asyncExecutor;
    private DriverInfo driver;
    /**
     * Page size sent with the notice query.
     */
    private int limit = 10;
    /**
     * The map frame and the main frame overlap; onClick makes exactly one of them visible.
     */
    private FrameLayout mapFrameLayout;
    private FrameLayout otherFrameLayout;

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    protected NewNoticeNumberReceiver newNoticeNumberReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        mapFrameLayout = (FrameLayout) findViewById(R.id.map_frame);
        otherFrameLayout = (FrameLayout) findViewById(R.id.main_frame);
        instance = this;
        // Whenever the activity is created, the music stream is set to its maximum, overriding
        // whatever level the user had chosen.
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // 获取最大音乐音量
        int streamMaxVolume = mAudioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                streamMaxVolume, AudioManager.FLAG_PLAY_SOUND
                        | AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        workLay = findViewById(R.id.work_space_lay);
        notifyLay = findViewById(R.id.notify_lay);
        statisticsLay = findViewById(R.id.statistics_lay);
        moreLay = findViewById(R.id.more_lay);
        workWarning = (TextView) findViewById(R.id.bottom_menu_work_num);
        notifyWarning = (TextView) findViewById(R.id.bottom_menu_notify_num);
        workLay.setOnClickListener(this);
        notifyLay.setOnClickListener(this);
        statisticsLay.setOnClickListener(this);
        moreLay.setOnClickListener(this);
        // The executor must exist before onClick and onResume can trigger network work.
        LiteHttpClient client = LiteHttpClient.newApacheHttpClient(this);
        asyncExecutor = HttpAsyncExecutor.newInstance(client);
        // Selecting the work tab first also assigns workFragment, which refresh() dereferences.
        onClick(workLay);

        // 开启基地定位上报
        if (!Utils.isServiceRunning(this, LocationService.class.getName())) {
            // Setting the package makes the action intent resolve only within this app, which
            // newer Android versions require for starting services.
            Intent intent = new Intent();
            intent.setPackage(getPackageName());
            intent.setAction("com.taltanix.daijia.driver.emdaijia.location.ACTION_START_LOCATION");
            startService(intent);
        }

        // 检查升级
        updateManager = new UpdateManager(this);
        // The checker is stopped again in onDestroy.
        updateManager.checkUpdate(true);

        // 初始化推送
        PushManager.getInstance().initialize(this);
        // 每隔60秒激活心跳
        PushManager.getInstance().setHeartbeatInterval(this, 60);
        // Push is turned on only when it is currently off, so repeated creation does not toggle
        // it.
        if (!PushManager.getInstance().isPushTurnedOn(this)) {
            PushManager.getInstance().turnOnPush(this);
        }
        // 注册新通知 数量 广播接收者
        newNoticeNumberReceiver = new NewNoticeNumberReceiver();
        IntentFilter newNoticeNumberFilter = new IntentFilter(NEW_NOTICE_NUMBER);
        // From now on any NEW_NOTICE_NUMBER broadcast recounts local notices and updates the
        // notice badge.
        registerReceiver(newNoticeNumberReceiver, newNoticeNumberFilter);
        //百度导航
        if (initDirs()) {
            initNavi();
        }
    }

    /**
     * 司机空闲或在线时，若有两天内的新通知，则广播该通知以供阅读
     */
    private void noticeRead() {
        if (mApp != null) {
            driver = mApp.getDriverInfo();
            if (driver != null) {
                // The preference "number" is an index into the stored notice list (default 0), and
                // "isFristUsed" defaults to true when never written.
                Long driverId = driver.id;
                SharedPreferences sharedPreferences = App.me().getSharedPreferences();
                int number = sharedPreferences.getInt("number", 0);
                boolean isFristUsed = sharedPreferences.getBoolean("isFristUsed", true);
                List<NoticeInfo> notices = NoticeInfo.queryAll(driverId);
                // Conditions, in order: the list is long enough for get(number), that entry is
                // non-null, the flag is set, the driver status is 0 or 1, and the notice is
                // younger than 2 × 24 × 3600 × 1000 = 172800000 ms. Example: number 0 and a
                // three-item list whose first notice was created 30 hours ago (108000000 ms)
                // passes the age test and is broadcast.
                if (notices.size() > number && notices.get(number) != null && isFristUsed && (driver.status == 0 || driver.status == 1) && (System.currentTimeMillis() - notices.get(number).created) < 172800000) //172800000是两天之内
                {
                    Intent newNoticeIntent = new Intent("com.taltanix.daijia.driver.emdaijia.view.NEW_NOTICE_READ");
                    newNoticeIntent.putExtra("noticeId", notices.get(number).id);
                    sendBroadcast(newNoticeIntent);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the toasts and the GPS dialog can reappear each time the
        // activity returns to the foreground.
        checkService();
        boolean meter = getIntent().getBooleanExtra("meter", false);
        if (meter) {
            // The extra is removed before redirecting, so a later onStart with the same intent
            // does not open the meter again.
            getIntent().removeExtra("meter");
            long orderId = getIntent().getLongExtra("orderID", 0);
            // A missing orderID falls back to 0, which skips the redirect.
            if (orderId > 0) {
                UIHelper.redirectToMeter(this, orderId);
            }
        }
    }

    // 检查GPS芯片、WiFi及GPS定位服务是否可用
    private void checkService() {

        // 检查是否有gps芯片
        if (!PhoneFunc.hasGps(this)) {
            // Only warnings are shown; no path here blocks the screen when hardware is missing.
            ToastUtil.showMessage(this, "该设备未发现GPS定位芯片，无法准确定位", Toast.LENGTH_LONG);
        }
        // 判断是否有wifi
        if (!PhoneFunc.checkWifi(this)) {
            ToastUtil.showMessage(this, "请打开你的WiFi，有助于精确定位", Toast.LENGTH_LONG);
        }

        if (!PhoneFunc.isGPSEnable(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("温馨提示");
            builder.setMessage("请开启GPS定位服务");
            builder.setNegativeButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // GPS state is re-read at click time, so if the user enabled it while
                            // the dialog was open the dialog is just dismissed.
                            if (!PhoneFunc.isGPSEnable(MainActivity.this)) {
                                try {
                                    // On devices reporting manufacturer ZTE, a toast is shown
                                    // instead of opening the location settings screen.
                                    if ("ZTE".equalsIgnoreCase(Build.MANUFACTURER)) {
                                        ToastUtil.showMessage(MainActivity.this,
                                                "请开启GPS定位服务");
                                    } else {
                                        startActivity(new Intent(
                                                Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                    }

                                } catch (Exception e) {
                                    // If the settings activity cannot be started, the same
                                    // reminder is shown as a toast.
                                    ToastUtil.showMessage(MainActivity.this,
                                            "请开启GPS定位服务");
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
     * 设置工作菜单红点 警示数量
     *
     * @param canShow 是否显示
     * @param num     数量
     */
    public void setWorkNum(boolean canShow, long num) {
        // The badge shows 1 to 99 as given and caps larger counts, so 150 shows "99"; zero or
        // negative counts set "0" and hide the badge even when canShow is true.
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
     * 显示通知菜单红点 警示数量
     *
     * @param canShow 是否显示
     * @param num     数量
     */
    public void setNotifyNum(boolean canShow, long num) {
        // Same capping as setWorkNum: 42 shows "42", 120 shows "99", and 0 hides the badge. Called
        // with local notice counts from the network callback and from NewNoticeNumberReceiver.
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
        // The page name passed here must match the one passed to onPageEnd in onPause for the
        // analytics session to pair up.
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);
        // Notices are re-synced on every resume, not only on first creation.
        loadDataFromNetwork();
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        winParams.flags |= bits;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        // Each tab click starts a new transaction and builds a new fragment, so tab state is not
        // preserved between switches.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction tran = fragmentManager.beginTransaction();
        switch (v.getId()) {
            case R.id.work_space_lay:
                resetMenu();
                mapFrameLayout.setVisibility(View.INVISIBLE);
                otherFrameLayout.setVisibility(View.VISIBLE);
                // Kept in a field so refresh() reaches the work fragment currently shown.
                workFragment = new WorkFragment();
                tran.replace(R.id.main_frame, workFragment);
                // The nearby-driver fragment lives in the map frame under the tag "map_fragment";
                // replacing the main frame does not touch it, so it is removed explicitly.
                Fragment fragment = fragmentManager.findFragmentByTag("map_fragment");
                if (fragment != null)
                    tran.remove(fragment);
                // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws
                // after onSaveInstanceState, at the cost of losing this change if the activity is
                // restored.
                tran.commitAllowingStateLoss();
                workLay.setBackgroundResource(R.drawable.bottom_select_bg);
                currentFragment = 0;
                break;
            case R.id.notify_lay:
                resetMenu();
                mapFrameLayout.setVisibility(View.INVISIBLE);
                otherFrameLayout.setVisibility(View.VISIBLE);
                tran.replace(R.id.main_frame, new NotifyFragment());
                Fragment fragment1 = fragmentManager.findFragmentByTag("map_fragment");
                if (fragment1 != null)
                    tran.remove(fragment1);
                tran.commitAllowingStateLoss();
                notifyLay.setBackgroundResource(R.drawable.bottom_select_bg);
                currentFragment = 1;
                break;
            case R.id.statistics_lay:
                resetMenu();
                // Only the map frame is shown; whatever fragment sits in the main frame is left
                // attached but hidden.
                mapFrameLayout.setVisibility(View.VISIBLE);
                otherFrameLayout.setVisibility(View.INVISIBLE);
                // The tag given here is what the other three cases look up to remove this
                // fragment.
                tran.replace(R.id.map_frame, new NearDriver(), "map_fragment");
                tran.commitAllowingStateLoss();
                statisticsLay.setBackgroundResource(R.drawable.bottom_select_bg);
                currentFragment = 2;
                break;
            case R.id.more_lay:
                resetMenu();
                mapFrameLayout.setVisibility(View.INVISIBLE);
                otherFrameLayout.setVisibility(View.VISIBLE);
                tran.replace(R.id.main_frame, new MoreFragment());
                Fragment fragment2 = fragmentManager.findFragmentByTag("map_fragment");
                if (fragment2 != null)
                    tran.remove(fragment2);
                tran.commitAllowingStateLoss();
                moreLay.setBackgroundResource(R.drawable.bottom_select_bg);
                currentFragment = 3;
                break;
        }
    }

    /**
     * Only moves the highlight to the given tab; it does not switch fragments, change frame
     * visibility or update currentFragment.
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

    /**
     * 重置菜单的按钮为正常状态
     */
    private void resetMenu() {
        // Every tab is reset before one is highlighted, so at most one tab carries the selected
        // background.
        workLay.setBackgroundResource(R.drawable.bottom_menu_bg);
        notifyLay.setBackgroundResource(R.drawable.bottom_menu_bg);
        statisticsLay.setBackgroundResource(R.drawable.bottom_menu_bg);
        moreLay.setBackgroundResource(R.drawable.bottom_menu_bg);
    }

    /**
     * 从服务器查询通知列表并同步到本地
     */
    private void loadDataFromNetwork() {
        // 查询通知列表 数量
        final long driverId = mApp.getDriverId();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // LinkedHashMap keeps insertion order, so any iteration over the parameters
                // follows the order of these put calls.
                LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
                paramMap.put("appKey", "YOUR_APP_KEY");
                paramMap.put("timestamp", TokenUtils.now());
                paramMap.put("driverID", String.valueOf(driverId));
                paramMap.put("page", String.valueOf(currentPage));
                paramMap.put("limit", String.valueOf(limit));
                // The token is computed over the parameters added so far and only then put into
                // the map, so it never covers itself.
                String token = TokenUtils.getToken(paramMap);
                paramMap.put("token", token);
                Request request = new Request(App.me().getApiV1("queryNotice"));
                request.setMethod(HttpMethod.Post);
                request.setParamMap(paramMap);
                asyncExecutor.execute(request,
                        new HttpModelHandler<CommonResult>() {
                            @Override
                            protected void onSuccess(CommonResult result,
                                                     Response res) {
                                if (result != null) {
                                    // Only code 0 is handled; any other code, like a null result,
                                    // leaves the local store and badge unchanged.
                                    if (result.code == 0) {
                                        NoticePageResult noticePageResult = GsonProvider
                                                .getInstance()
                                                .fromJson(result.data,
                                                        NoticePageResult.class);
                                        List<NoticeInfo> nModels = noticePageResult.content;
                                        // With no content list the badge is not updated, but
                                        // noticeRead still runs below.
                                        if (nModels != null) {
                                            for (NoticeInfo noticeModel : nModels) {
                                                // Merge by notice id and driver: unknown notices are
                                                // saved under this driver, and known ones are
                                                // overwritten by the server copy while keeping the
                                                // local isRead value, so read state survives each
                                                // sync.
                                                NoticeInfo local = NoticeInfo
                                                        .findOne(noticeModel.id, driverId);
                                                if (local == null) {
                                                    noticeModel.driverId = driverId;
                                                    noticeModel.save();
                                                } else {
                                                    noticeModel.isRead = local.isRead;
                                                    noticeModel.update();
                                                }
                                            }
                                            // The badge count is taken from the local store after
                                            // merging, not from the size of the page just
                                            // received.
                                            long countTotal = NoticeInfo.countNotice(driverId);
                                            setNotifyNum(true, countTotal);
                                        }
                                        // noticeRead queries the local database, so it runs on its
                                        // own thread instead of inside the callback.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                noticeRead();
                                            }
                                        }).start();
                                    }
                                }
                            }

                            // Failures are ignored; the badge keeps its previous value until the
                            // next resume or broadcast.
                            @Override
                            protected void onFailure(HttpException e,
                                                     Response res) {
                            }
                        });
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // Unregistering the receiver registered in onCreate; calling it without that registration
        // would throw IllegalArgumentException.
        unregisterReceiver(newNoticeNumberReceiver);
        if (updateManager != null) {
            updateManager.stopCheck();
        }
        super.onDestroy();
    }

    /**
     * Registered without a handler, so onReceive runs on the main thread, where updating the badge
     * view is allowed.
     */
    class NewNoticeNumberReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The count is recomputed from the local store rather than read from the intent, so
            // the broadcast only needs the action to match.
            long driverId = mApp.getDriverId();
            long countTotal = NoticeInfo.countNotice(driverId);
            setNotifyNum(true, countTotal);
        }
    }

    private UpdateManager updateManager;
    WorkFragment workFragment;

    @Override
    public void refresh() {
        workFragment.refresh();
    }


    /**
     * Name of the folder created under the external storage root and handed to the navigation SDK.
     */
    private static final String APP_FOLDER_NAME = "DriverNavi";
    private String mSDCardPath = null;
    /**
     * Written by the auth callback and read by the runnable it posts to the UI thread.
     */
    String authinfo = null;
    long mExitTime = 0;

    /**
     * 初始化导航
     */
    private void initNavi() {

        // The native library path has to be set before init, pointing to a folder inside the app's
        // private files directory.
        BaiduNaviManager.getInstance().setNativeLibraryPath(
                new File(getFilesDir(), "BaiduNaviSDK_SO").getAbsolutePath());
        // Uses mSDCardPath filled in by initDirs, so initDirs must run and succeed before this
        // call, as onCreate ensures.
        BaiduNaviManager.getInstance().init(this, mSDCardPath, APP_FOLDER_NAME, new BaiduNaviManager.NaviInitListener() {
            @Override
            public void onAuthResult(int status, String msg) {
                // A status of 0 means the key check passed; any other value is reported together
                // with the SDK's message.
                if (0 == status) {
                    authinfo = "key校验成功!";
                } else {
                    authinfo = "key校验失败, " + msg;
                }
                // The result is logged from the UI thread after the auth callback returns.
                MainActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Log.e("pingxin", authinfo);
                    }
                });
            }

            public void initSuccess() {
                Log.e("pingxin", "百度引擎初始化成功");
            }

            public void initStart() {
                Log.e("pingxin", "百度引擎初始化开始");
            }

            public void initFailed() {
                Log.e("pingxin", "百度引擎初始化失败");
            }
        }, null);

    }

    private boolean initDirs() {
        // Without mounted external storage there is nowhere for the navigation folder, so false
        // makes onCreate skip initNavi.
        mSDCardPath = getSdcardDir();
        if (mSDCardPath == null) {
            Log.e("datadata", "mSDCardPath == null");
            return false;
        }
        // An existing folder is reused; only when it is missing is it created.
        File f = new File(mSDCardPath, APP_FOLDER_NAME);
        if (!f.exists()) {
            try {
                f.mkdir();
            } catch (Exception e) {
                Log.e("datadata", "mSDCardPath == null,Exception--->" + e.toString());
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    private String getSdcardDir() {
        // Only the read-write MEDIA_MOUNTED state returns a path; read-only, removed or other
        // states give null.
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }
}
