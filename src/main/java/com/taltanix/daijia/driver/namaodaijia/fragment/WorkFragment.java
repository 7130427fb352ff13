/*
 * Runs the driver's home work screen: it shows the profile, duty state, current address, order
 * counts and earnings, and sends taps to the order, statistics and errand screens. On resume it
 * redraws from the local database, then fetches the server home data, rewrites the stored orders
 * to match the server, and redraws again; separate calls fetch the work-car count and the paotui
 * counts. Background results reach the views through MyHandler, whose message codes 1, 2 and 3
 * carry an address, paotui counts and an error text. Going off duty needs countTotal from
 * loadLocalData to be zero, and for paotui drivers a paotui count of zero fetched first. Two
 * receivers, registered in onStart and removed in onStop, trigger reloads and address lookups.
 */
package com.taltanix.daijia.driver.namaodaijia.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.adapter.PaoTuiOrder2Adapter;
import com.taltanix.daijia.driver.namaodaijia.common.BitmapCache;
import com.taltanix.daijia.driver.namaodaijia.common.GsonProvider;
import com.taltanix.daijia.driver.namaodaijia.data.DriverInfo;
import com.taltanix.daijia.driver.namaodaijia.data.OrderExtInfo;
import com.taltanix.daijia.driver.namaodaijia.data.OrderInfo;
import com.taltanix.daijia.driver.namaodaijia.data.SettingInfo;
import com.taltanix.daijia.driver.namaodaijia.data.StatisticsInfo;
import com.taltanix.daijia.driver.namaodaijia.data.WayPoint;
import com.taltanix.daijia.driver.namaodaijia.model.ApiResult;
import com.taltanix.daijia.driver.namaodaijia.model.CommonResult;
import com.taltanix.daijia.driver.namaodaijia.model.HomeResult;
import com.taltanix.daijia.driver.namaodaijia.model.HttpSender;
import com.taltanix.daijia.driver.namaodaijia.utils.HttpExcept;
import com.taltanix.daijia.driver.namaodaijia.utils.IoUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.ScreenUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.StringUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.TTSUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.TokenUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.UrlEncodedFormBody;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;
import com.taltanix.daijia.driver.namaodaijia.view.FreightFlow;
import com.taltanix.daijia.driver.namaodaijia.view.FreightNewOrder;
import com.taltanix.daijia.driver.namaodaijia.view.GrabOneActivity;
import com.taltanix.daijia.driver.namaodaijia.view.MainActivity;
import com.taltanix.daijia.driver.namaodaijia.view.MiddleWaitActivity;
import com.taltanix.daijia.driver.namaodaijia.view.OrderMakeupActivity;
import com.taltanix.daijia.driver.namaodaijia.view.OrderReportListActivity;
import com.taltanix.daijia.driver.namaodaijia.view.OrderTheMeterActivity;
import com.taltanix.daijia.driver.namaodaijia.view.PaoTuiListMainActivity;
import com.taltanix.daijia.driver.namaodaijia.view.ShenbuNewOrder;
import com.taltanix.daijia.driver.namaodaijia.view.ShenbuOrderArrive;
import com.taltanix.daijia.driver.namaodaijia.view.ShenbuOrderToAppoint;
import com.taltanix.daijia.driver.namaodaijia.view.ShenbuSettleActivity;
import com.taltanix.daijia.driver.namaodaijia.view.StatisticsActivity;
import com.taltanix.daijia.driver.namaodaijia.view.WaitingDriverActivity;
import com.taltanix.daijia.driver.namaodaijia.view.WorkCarLine;
import com.taltanix.daijia.driver.namaodaijia.widget.ProgressFragmentHUD;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.litesuits.android.log.Log;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExecutor;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the HttpSender.HttpCallback for PaoTuiOrder2Adapter.queryPaoTuiCount, so onResponse
 * and onExcepiont below receive the paotui count replies that refresh, the address message and the
 * off-duty path all request.
 */
public class WorkFragment extends Fragment implements View.OnClickListener ,HttpSender.HttpCallback{

    /**
     * Static, so the value is shared by every instance of this fragment. MyHandler writes it from
     * the myWork field of each paotui count reply. onClick reads it to choose which list opens,
     * and the paotui off-duty check reads it as well.
     */
    public static int myPaoTuiWork;

    private View view;
    private ImageLoader imageLoader;
    private DriverApp mApp;
    private DriverInfo driver;
    private HttpAsyncExecutor asyncExecutor;
    /**
     * Order counts read from the local database by loadLocalData. countTotal is the sum of the
     * new, executing and finished counts, and changeWorkState and MyHandler only allow going off
     * duty while it is zero.
     */
    private long countNew = 0, countNow = 0, countDone = 0, countTotal = 0;
    private LocationReciver locationReciver;
    private HomeRefreshReceiver homeRefreshReceiver;
    /**
     * Used only by countStr, which raises it once per match it finds while recursing.
     */
    private int counter = 0;

    /**
     * Created in onCreateView and destroyed in onDestroy. LocationReciver uses it for reverse
     * lookups, and the listener set in onCreateView posts the address it finds to the handler.
     */
    private GeoCoder geoCoder;

    private MyListener myListener;

    /**
     * Set by onResponse after a successful paotui count reply, and reset in onStop. While it is
     * false, each address message in MyHandler starts another count query, so the counts are
     * fetched once per visible period.
     */
    private boolean isQueryedPaotuiNotifyNumber;

    /**
     * Set only on the paotui off-duty path just before the count query is sent. MyHandler case 2
     * reads it and clears it, so that one count reply decides whether the offline request goes
     * out.
     */
    private boolean isXiaban;

    @Override
    public void onAttach(Activity activity) {
        // The host activity must implement MyListener. The cast throws ClassCastException for any
        // other activity, and the fragment cannot attach.
        super.onAttach(activity);
        myListener = (MyListener) activity;
        RequestQueue queue = DriverApp.getInstance().getRequestQueue();
        imageLoader = new ImageLoader(queue, new BitmapCache());
        mApp = DriverApp.getInstance();
        // Can be null when the stored driver id has no record. onCreateView checks this and exits
        // the app instead of building the view.
        driver = DriverInfo.findByID(mApp.getDriverId());
        // The async executor created here sends every request in this fragment: online, offline,
        // indexData and queryWorkCar.
        LiteHttpClient client = LiteHttpClient.newApacheHttpClient(activity);
        asyncExecutor = HttpAsyncExecutor.newInstance(client);
    }

    /**
     * Created in onCreateView, so its looper is the main thread, and the view changes it makes in
     * handleMessage run there.
     */
    private MyHandler handler;

    private ImageView head;
    private TextView newWorkNum;
    private TextView nowWorkNum;
    private TextView unWorkNum;
    private TextView workCarNum;
    private TextView driverStatus;
    private TextView addressTextView;
    /**
     * Paotui entry whose visibility showDriverInfo sets from the driver's job type. Its badge,
     * paotuiCurrentNum, is filled by MyHandler case 2.
     */
    RelativeLayout paotui_current_mission;
    private TextView paotuiCurrentNum;

    @Override
    public void onDestroy() {
        // Drops pending address and count messages so none are handled after the fragment is gone.
        // This assumes onCreateView already created the handler and the geocoder.
        handler.removeCallbacksAndMessages(null);
        geoCoder.destroy();
        super.onDestroy();
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters in the root of work_frame are not
        // applied from a container.
        view = inflater.inflate(R.layout.work_frame, null);
        // Each new view starts outside the off-duty flow and with the paotui counts not yet
        // fetched. This allows the first address message to query the counts.
        isXiaban=false;
        homeRefreshReceiver = new HomeRefreshReceiver();
        locationReciver = new LocationReciver();
        isQueryedPaotuiNotifyNumber = false;
        // The handler must exist before the geocoder listener and the receivers post to it.
        // onResume also posts to it, and that runs after this method.
        handler = new MyHandler(this);
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // A null result posts nothing. A result without address details still posts the
                // default unnamed-road text to the handler, but it does not store that text in
                // mApp.
                if (reverseGeoCodeResult != null) {
                    // Default text used when the lookup gives no street. The street and the street
                    // number are joined with no separator, so street "A" with number "12" gives
                    // "A12".
                    String addressStr = "无名路";
                    ReverseGeoCodeResult.AddressComponent addressComponent = reverseGeoCodeResult.getAddressDetail();
                    if (addressComponent != null) {
                        if (addressComponent.street != null) {
                            addressStr = addressComponent.street;
                        }
                        if (addressComponent.streetNumber != null) {
                            addressStr += addressComponent.streetNumber;
                        }
                        Log.d("addressComponent", addressStr);
                        // The stored address is reused by onResume to redraw the label at once,
                        // and by loadDetailData as the address field of the indexData request.
                        mApp.setMyAddress(addressStr);
                    }
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.obj = addressStr;
                    msg.sendToTarget();
                }
            }
        });

        // With no driver record the fragment cannot show or request anything. It shows a toast,
        // calls mApp.exit() and returns no view.
        if (driver == null) {
            ToastUtil.showMessage(getActivity(), "司机信息不存在");
            mApp.exit();
            return null;
        } else {
            head = (ImageView) view.findViewById(R.id.work_frame_header);
            // Every clickable row uses this fragment as its listener, and onClick tells them apart
            // by view id.
            view.findViewById(R.id.work_state_btn).setOnClickListener(this);

            view.findViewById(R.id.makeup_work_item).setOnClickListener(this);
            view.findViewById(R.id.new_work_item).setOnClickListener(this);
            view.findViewById(R.id.now_work_item).setOnClickListener(this);
            view.findViewById(R.id.un_work_item).setOnClickListener(this);
            view.findViewById(R.id.tob_work_item).setOnClickListener(this);
            view.findViewById(R.id.today_work_item).setOnClickListener(this);
            view.findViewById(R.id.yesterday_work_item).setOnClickListener(this);
            view.findViewById(R.id.noew_month_work_item).setOnClickListener(this);
            view.findViewById(R.id.advanced_work_item).setOnClickListener(this);
            //根据订单类型来取消显示的订单（补录）
            if(driver.driverJobType.contains("daijia")||driver.driverJobType.contains("zhuanche")||driver.driverJobType.equals("all"))
            view.findViewById(R.id.makeup_work_item).setVisibility(View.VISIBLE);
            else
            view.findViewById(R.id.makeup_work_item).setVisibility(View.GONE);

             //paotui_current_mission 条目
            paotui_current_mission=(RelativeLayout)view.findViewById(R.id.paotui_current_mission);
             paotui_current_mission.setOnClickListener(this);

            // Shows the grab-order row or a blank spacer, depending on the stored setting.
            // loadLocalData repeats this check after indexData saves new settings.
            SettingInfo settings = SettingInfo.findOne();
            if(settings.allowRushOrder){
                view.findViewById(R.id.grab_work_item).setVisibility(View.VISIBLE);
                view.findViewById(R.id.blank_container).setVisibility(View.GONE);
            }else{
                view.findViewById(R.id.grab_work_item).setVisibility(View.GONE);
                view.findViewById(R.id.blank_container).setVisibility(View.VISIBLE);
            }
            // The click listener is attached even while the row is hidden, so the row works as
            // soon as loadLocalData makes it visible.
            view.findViewById(R.id.grab_work_item).setOnClickListener(this);

            view.findViewById(R.id.refresh_item).setOnClickListener(this);
            newWorkNum = (TextView) view.findViewById(R.id.work_new_order_num);
            nowWorkNum = (TextView) view.findViewById(R.id.work_now_order_num);
            unWorkNum = (TextView) view.findViewById(R.id.work_un_order_num);
            workCarNum = (TextView) view.findViewById(R.id.work_car_num);
            driverStatus = (TextView) view.findViewById(R.id.work_frame_order_add_state_tx);
            addressTextView = (TextView) view.findViewById(R.id.work_frame_order_add_tx);
            paotuiCurrentNum = (TextView) view.findViewById(R.id.paotui_current_notify_num);
            // First draw from the locally stored driver. loadLocalData and the on/off duty replies
            // call this method again with newer driver data.
            showDriverInfo(driver);
        }
        return view;
    }

    //显示司机信息
    private void showDriverInfo(DriverInfo driver) {
        // Redraws the profile area and sets which rows are visible from the driver record and the
        // stored settings. It is called again after every reload of the driver.
        if (driver != null) {
            //显示头像
            if (driver.photo != null) {
                // The avatar URL is the server base plus /upload/driver/ plus the stored photo
                // name. It is requested at 50dp square and cropped to a circle.
                String url = App.me().getServer() + "/upload/driver/" + driver.photo;
                int dimens50dp = ScreenUtil.dip2px(mApp, 50.0F);
                imageLoader.get(url, new ImageLoader.ImageListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        head.setImageResource(R.drawable.nearby_list_tx_03);
                    }

                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        // Volley can call this at once with a null bitmap when the image is not
                        // cached. The placeholder is shown until a second call brings the loaded
                        // bitmap.
                        Bitmap b = response.getBitmap();
                        if (b != null) {
                            b = Utils.getCroppedRoundBitmap(b, 50);
                            head.setImageBitmap(b);
                        } else {
                             head.setImageResource(R.drawable.nearby_list_tx_03);
                        }
                    }
                }, dimens50dp, dimens50dp);
            } else {
                head.setImageResource(R.drawable.nearby_list_tx_03);
            }
            ((TextView) view.findViewById(R.id.work_frame_name)).setText(driver.name + "(" + driver.username + ")");
            ((TextView) view.findViewById(R.id.work_frame_company)).setText(driver.companyName);
            ((TextView) view.findViewById(R.id.work_frame_leftgold)).setText(driver.virtual + "元");
            // Status 0 means off duty. Any other value counts as on duty, and the label then
            // depends on whether mApp says an order is running, a flag that loadLocalData sets
            // from countNow.
            if (driver.status == 0) {//未上班
                driverStatus.setText("未上班");
                view.findViewById(R.id.work_state_btn).setBackgroundResource(R.drawable.main_tabar_r_btn_03);
            } else {//上班
                view.findViewById(R.id.work_state_btn).setBackgroundResource(R.drawable.main_tabar_r_btn2_03);
                if (mApp.isOrderExcuting()) {
                    driverStatus.setText("服务中");
                } else {
                    driverStatus.setText("等待接单");
                }
            }
            // Work-car rows: when allowWorkCar is off both rows are hidden. When it is on, a
            // work-car driver sees the tob row and any other driver sees the advanced booking row.
            SettingInfo settingInfo = SettingInfo.findOne();
            if (driver.workCar) {
                if(settingInfo.allowWorkCar){
                    view.findViewById(R.id.advanced_work_item).setVisibility(View.GONE);
                    view.findViewById(R.id.tob_work_item).setVisibility(View.VISIBLE);
                }else {
                    view.findViewById(R.id.advanced_work_item).setVisibility(View.GONE);
                    view.findViewById(R.id.tob_work_item).setVisibility(View.GONE);
                }
            } else {
                if(settingInfo.allowWorkCar){//如果后台配置了这个条目，则显示
                    view.findViewById(R.id.tob_work_item).setVisibility(View.GONE);
                    view.findViewById(R.id.advanced_work_item).setVisibility(View.VISIBLE);
                }else{
                    view.findViewById(R.id.advanced_work_item).setVisibility(View.GONE);
                    view.findViewById(R.id.tob_work_item).setVisibility(View.GONE);
                }
            }
            // countStr is non-zero only when "paotui" occurs in the job type. For example,
            // "daijia,paotui" shows this row and, by the next check, the makeup row too.
            if(countStr(driver.driverJobType,"paotui")!=0){
                paotui_current_mission.setVisibility(View.VISIBLE);
            }
            else {
                paotui_current_mission.setVisibility(View.GONE);
            }
            //根据订单类型来取消显示的订单（补录）
            if(driver.driverJobType.contains("daijia")||driver.driverJobType.contains("zhuanche")||driver.driverJobType.equals("all"))
                view.findViewById(R.id.makeup_work_item).setVisibility(View.VISIBLE);
            else
                view.findViewById(R.id.makeup_work_item).setVisibility(View.GONE);
        }
    }

     //统计子串出现次数，未出现时返回0
    public int countStr(String driverString,String preStr){
        // Each match adds one to the shared counter field and recurses on the text after that
        // match. The value returned is the counter field, so callers may rely only on whether it
        // is zero.
        int count = 0;
        // Returns 0 when preStr does not occur. The two checks are identical, and the driver
        // string must not be null.
        if(driverString.indexOf(preStr)!=-1&&driverString.indexOf(preStr)!=-1){
            ++counter;
            // The recursive call's own return value is discarded. The count lives only in the
            // counter field, which the outer call then reads.
            countStr(driverString.substring(driverString.indexOf(preStr)+preStr.length()),preStr);
            count = counter;
        }
        return count;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Receivers are only registered while the fragment is started, and onStop removes them.
        // Reload broadcasts sent while it is stopped are not seen, and onResume reloads instead.
        regist();
    }

    @Override
    public void onStop() {
        unregist();
        super.onStop();
        // Clearing this flag makes the next address message, for example the one onResume posts,
        // query the paotui counts again.
        isQueryedPaotuiNotifyNumber = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the last known address at once from mApp, before any new location broadcast or
        // geocoder result arrives.
        String addr = mApp.getMyAddress();
        if (StringUtils.isNotBlank(addr)) {
            Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.obj = addr;
            msg.sendToTarget();
        }
        // Draws local counts first for quick feedback. loadDetailData then fetches server data,
        // rewrites the local orders, and calls loadLocalData again when it succeeds.
        loadLocalData();
        loadDetailData();
        // The work-car count is fetched on resume only for work-car drivers. refresh and the
        // home-refresh broadcast fetch it for every driver.
        if (driver.workCar) {
            getDriverData();
        }
        MobclickAgent.onPageStart("MainScreen");
    }


    //注册广播接收器
    private void regist() {
        // 在这里注册广播
        IntentFilter filter = new IntentFilter();
        // Either broadcast (a home refresh request or an order cancel) makes HomeRefreshReceiver
        // reload local data and the work-car count.
        filter.addAction("com.taltanix.daijia.driver.namaodaijia.view.ACTION_REFRESH_HOME");
        filter.addAction("com.taltanix.daijia.driver.namaodaijia.app.ACTION_ORDER_CANCEL");
        // From Android 13 the home-refresh receiver is registered with RECEIVER_NOT_EXPORTED, so
        // only broadcasts sent by this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(homeRefreshReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(homeRefreshReceiver, filter);
        }

        // 位置更新
        IntentFilter filter1 = new IntentFilter();
        // Location broadcasts carry a Location and an address string, which LocationReciver uses
        // to update the address label.
        filter1.addAction("com.taltanix.daijia.driver.namaodaijia.location.ON_GET_LOCATION");
        getActivity().registerReceiver(locationReciver, filter1);
    }

    //取消注册广播接收器
    private void unregist() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. It is caught so onStop can run without a matching onStart registration.
        try {
            getActivity().unregisterReceiver(homeRefreshReceiver);
            getActivity().unregisterReceiver(locationReciver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private void changeWorkState() {
        // Reloads the driver so the dialog and the chosen action use the stored status, not the
        // copy held when the view was built.
        driver = DriverInfo.findByID(mApp.getDriverId());
        if (driver != null) {
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            alert.setTitle("温馨提示");
            // Status 0 asks to start work, and any other status asks to stop. The same check
            // inside the confirm handler picks the online or the offline flow.
            if (driver.status == 0) {
                alert.setMessage("是否开始上班？");
            } else {
                alert.setMessage("是否下班？");
            }
            alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (driver.status == 0) {//上班操作
                        Activity activity = getActivity();
                        if (activity != null) {
                            String tag = "SHOW";
                            // Each request replaces the shared fragmentHUD field, and its
                            // callbacks dismiss whatever HUD the field holds when they run. The
                            // HUD is only shown if the fragment is resumed.
                            fragmentHUD = new ProgressFragmentHUD();
                            Bundle args = new Bundle();
                            args.putString("message", getResources().getString(R.string.loading));
                            fragmentHUD.setArguments(args);
                            if (isResumed()) {
                                fragmentHUD.show(getFragmentManager(), tag);
                            }
                            /**
                             * 如果推送是停止状态，点击上班时候，重启推送
                             * */
                            if (!PushManager.getInstance().isPushTurnedOn(getActivity())) {
                                PushManager.getInstance().turnOnPush(getActivity());
                            }
                            LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
                            paramMap.put("appKey", "YOUR_APP_KEY");
                            paramMap.put("timestamp", TokenUtils.now());
                            paramMap.put("id", String.valueOf(DriverApp.getInstance().getDriverId()));
                            // The token is computed over appKey, timestamp and id, then added as a
                            // fourth field. The server receives the signed fields together with
                            // their token.
                            String token = TokenUtils.getToken(paramMap);
                            paramMap.put("token", token);
                            Request request = new Request(App.me().getApiV1("online"));
                            request.setMethod(HttpMethod.Post);
                            request.setParamMap(paramMap);
                             asyncExecutor.execute(request, new HttpModelHandler<ApiResult>() {

                                @Override
                                protected void onSuccess(ApiResult resultData, Response response) {
                                    if (fragmentHUD != null && fragmentHUD.isResumed()) {
                                        fragmentHUD.dismiss();
                                    }
                                    // Code 0 returns the updated driver, which is stored with
                                    // update() and redrawn. Code -14 means the driver no longer
                                    // exists, and the app exits so the driver must log in again.
                                    if (resultData.code == 0) {
                                        driver = resultData.getData(DriverInfo.class);
                                        //将司机信息更新
                                        driver.update();
                                        Log.d("driverInfo",getClass().getName()+"---"+driver.driverJobType);
                                        String tempName = "代驾师傅";
                                        if (driver.name != null) {
                                            tempName = driver.name + "师傅";
                                        }
                                        // The activity is checked again because the reply can
                                        // arrive after the fragment has detached.
                                        Activity activity = getActivity();
                                        if (activity != null) {
                                            ToastUtil.showMessage(activity, tempName + "欢迎,祝您上班愉快");
                                            showDriverInfo(driver);
                                        }
                                    } else if (resultData.code == -14) {//司机不存在，提示重新登录
                                        // Any other non-zero code shows the server's message as a
                                        // toast.
                                        ToastUtil.showMessage(getActivity(), "司机不存在，请重新登录");
                                        mApp.exit();
                                    } else {
                                        ToastUtil.showMessage(getActivity(), resultData.message);
                                    }
                                }

                                @Override
                                protected void onFailure(HttpException e, Response response) {
                                    if (fragmentHUD != null && fragmentHUD.isResumed()) {
                                        fragmentHUD.dismiss();
                                    }
                                    new HttpExcept(getActivity()).handleException(e);
                                }
                            });
                        }
                    } else {//如果是跑腿接口调用另外的下班逻辑
                        // Drivers whose job type contains "paotui" go off duty through a count
                        // query first. All other drivers are checked against the local order
                        // counts only.
                        if(!driver.driverJobType.contains("paotui") ){
                            // countTotal comes from the last loadLocalData call. Any new,
                            // executing or finished local order blocks going off duty; for
                            // example, one finished order makes countTotal 1 and the TTS prompt
                            // plays instead.
                            if (countTotal == 0) {//下班操作
                                Activity activity = getActivity();
                                if (activity != null) {
                                    String tag = "SHOW";
                                    fragmentHUD = new ProgressFragmentHUD();
                                    Bundle args = new Bundle();
                                    args.putString("message", getResources().getString(R.string.loading));
                                    fragmentHUD.setArguments(args);
                                    if (isResumed()) {//这个onResume状态
                                        fragmentHUD.show(getFragmentManager(), tag);
                                    }
                                    LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
                                    paramMap.put("appKey", "YOUR_APP_KEY");
                                    paramMap.put("timestamp", TokenUtils.now());
                                    paramMap.put("id", String.valueOf(DriverApp.getInstance().getDriverId()));
                                    String token = TokenUtils.getToken(paramMap);
                                     paramMap.put("token", token);
                                    // Same signed form as the online request, sent to the offline
                                    // endpoint. On code 0 the returned driver replaces the local
                                    // one.
                                    Request request = new Request(App.me().getApiV1("offline"));
                                    request.setMethod(HttpMethod.Post);
                                    request.setParamMap(paramMap);
                                     asyncExecutor.execute(request, new HttpModelHandler<ApiResult>() {

                                        @Override
                                        protected void onSuccess(ApiResult resultData, Response response) {
                                            if (fragmentHUD != null && fragmentHUD.isResumed()) {
                                                fragmentHUD.dismiss();
                                            }
                                            if (resultData.code == 0) {
                                                driver = resultData.getData(DriverInfo.class);
                                                //将司机信息更新
                                                driver.update();
                                                Log.d("driverInfo",getClass().getName()+"---"+driver.driverJobType);

                                                // HOUR_OF_DAY is 0 to 23. Hours 5 to 10 get the
                                                // morning greeting, 11 to 17 the midday one, and 18
                                                // onward and 0 to 4 the night one.
                                                long now = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                                                if ((now >= 5) && (now <= 10)) {
                                                    ToastUtil.showMessage(getActivity(), "早上好，祝您生活愉快");
                                                } else if ((now >= 11) && (now <= 17)) {
                                                    ToastUtil.showMessage(getActivity(), "中午好，祝您生活愉快");
                                                } else if ((now >= 18) && (now <= 24)) {
                                                    ToastUtil.showMessage(getActivity(), "晚安，祝您生活愉快");

                                                } else if ((now >= 0) && (now <= 4)) {
                                                    ToastUtil.showMessage(getActivity(), "晚安，祝您生活愉快");
                                                } else {
                                                    ToastUtil.showMessage(getActivity(), "祝您生活愉快");
                                                }
                                                // The label is set here and then passed to
                                                // showDriverInfo, which sets the status text again
                                                // from the returned driver's status.
                                                driverStatus.setText("下班状态，不可接单");
                                                showDriverInfo(driver);
                                            } else if (resultData.code == -14) {//司机不存在，提示重新登录
                                                ToastUtil.showMessage(getActivity(), "司机不存在，请重新登录");
                                                mApp.exit();
                                            } else {
                                                ToastUtil.showMessage(getActivity(), resultData.message);
                                            }
                                        }

                                        @Override
                                        protected void onFailure(HttpException e, Response response) {
                                            if (fragmentHUD != null && fragmentHUD.isResumed()) {
                                                fragmentHUD.dismiss();
                                            }
                                            new HttpExcept(getActivity()).handleException(e);
                                        }
                                    });
                                }
                            } else {//还有未完成的任务,不能下班
                                TTSUtils.play("您还有未完成的任务");
                            }
                        }else {//如果是跑腿自己的下班接口
                            // Without a known location no query is sent, isXiaban stays false, and
                            // going off duty does nothing.
                            Location location = DriverApp.getInstance().getLastKnownLocation();
                            if (location != null) {
                                // Marks the coming count reply as the off-duty check. MyHandler
                                // case 2 then sends the offline request only if countTotal and
                                // myWork are both zero.
                                isXiaban=true;
                                PaoTuiOrder2Adapter.queryPaoTuiCount("" + driver.id, "" + location.getLongitude(), "" + location.getLatitude(), WorkFragment.this);
                            }
                        }
                    }
                }
            });
            alert.setNegativeButton("取消", null);
            alert.show();
        } else {
            Toast.makeText(getActivity(), "请等待服务器绑定您的设备", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Callback the host activity must implement. onAttach keeps a reference to it.
     */
    public interface MyListener {
        void refresh();
    }

    @Override
    public void onClick(View v) {
        final Activity activity = getActivity();
        // The grab, tob and advanced cases use the activity captured above. The other cases call
        // getActivity() again.
        switch (v.getId()) {
            case R.id.work_state_btn:
                changeWorkState();
                break;
            case R.id.new_work_item:
                // Opens the first new task in the local list. Freight orders use FreightNewOrder
                // and all other types use ShenbuNewOrder; an empty list does nothing.
                List<OrderInfo> result = OrderInfo.queryNewTask(DriverApp.getInstance().getDriverId());
                if(result!=null&&result.size()!=0){
                    OrderInfo orderInfo = result.get(0);
                    Intent intent = new Intent();
                    if(orderInfo.orderType.equals("freight")){//如果是货运单子
                        intent.setClass(getActivity(),FreightNewOrder.class);
                    }else { intent.setClass(getActivity(),ShenbuNewOrder.class);}
                    intent.putExtra("orderID", orderInfo.id);
                    getActivity().startActivity(intent);
                }

                break;
            case R.id.now_work_item:
                // countNow comes from the last loadLocalData call. With zero executing orders the
                // tap does nothing, even if the database has changed since then.
                if (countNow != 0) {
                    List<OrderInfo> list = OrderInfo.findAllExcuteTask(driver.id);
                    if (list != null && list.size() > 0) {
                        Intent intent = new Intent();
                        OrderInfo orderInfo = list.get(0);
                        String orderType = orderInfo.orderType;
                        if(!orderType.equals("freight")){//非货运订单
                            // subStatus chooses the screen: 0 or 1 goes to the pickup point, 2
                            // means arrived, 3 is metering, 4 and 6 are settlement, and 5 is a
                            // midway wait. Any other value opens nothing.
                            switch (orderInfo.subStatus) {
                                case 0:
                                    intent.setClass(getActivity(), ShenbuOrderToAppoint.class);
                                    intent.putExtra("orderID", orderInfo.id);
                                    startActivity(intent);
                                    break;
                                case 1://去指定点
                                    intent.setClass(getActivity(), ShenbuOrderToAppoint.class);
                                    intent.putExtra("orderID", orderInfo.id);
                                    startActivity(intent);
                                    break;
                                case 2://已经到达指定地点
                                    intent.setClass(getActivity(), ShenbuOrderArrive.class);
                                    intent.putExtra("orderID", orderInfo.id);
                                    startActivity(intent);
                                    break;
                                case 3://开始计费
                                    intent.setClass(getActivity(), OrderTheMeterActivity.class);
                                    intent.putExtra("orderID", orderInfo.id);
                                    // Opens the meter screen with requested set to false. The
                                    // meaning of that flag lies in OrderTheMeterActivity.
                                    intent.putExtra("requested",false);
                                    startActivity(intent);
                                    break;
                                case 4://订单结算
                                    intent.setClass(getActivity(), ShenbuSettleActivity.class);
                                    intent.putExtra("orderID", orderInfo.id);
                                    startActivity(intent);
                                    break;
                                case 5://中途等待
                                    Intent interW = new Intent(getActivity(), MiddleWaitActivity.class);
                                    interW.putExtra("orderID", orderInfo.id);
                                    startActivity(interW);
                                    break;
                                case 6://去往结算
                                    Intent interS = new Intent(getActivity(), ShenbuSettleActivity.class);
                                    interS.putExtra("orderID", orderInfo.id);
                                    startActivity(interS);

                            }
                        }else{//如果是货运订单
                            // Freight orders in subStatus 4 or 6 go to settlement. Every other
                            // freight status opens the freight flow screen.
                            if(orderInfo.subStatus!=4&&orderInfo.subStatus!=6){
                                Intent inter = new Intent(getActivity(), FreightFlow.class);
                                inter.putExtra("orderID", orderInfo.id);
                                startActivity(inter);
                            }
                            else{//待结算
                                Intent inter = new Intent(getActivity(), ShenbuSettleActivity.class);
                                inter.putExtra("orderID", orderInfo.id);
                                startActivity(inter);
                            }

                        }
                    }
                }
                break;
            case R.id.un_work_item:
                getActivity().startActivity(new Intent(getActivity(), OrderReportListActivity.class));
                break;
            case R.id.today_work_item:
                Intent intent = new Intent();
                intent.setClass(getActivity(), StatisticsActivity.class);
                // The three statistics rows open the same screen and differ only by the statisType
                // extra, which is a menu item id for today, yesterday or this month.
                intent.putExtra("statisType", R.id.statistics_menu_first);
                startActivity(intent);
                break;
            case R.id.yesterday_work_item:
                Intent intent1 = new Intent();
                intent1.setClass(getActivity(), StatisticsActivity.class);
                intent1.putExtra("statisType", R.id.statistics_menu_second);
                startActivity(intent1);
                break;
            case R.id.noew_month_work_item:
                Intent intent2 = new Intent();
                intent2.setClass(getActivity(), StatisticsActivity.class);
                intent2.putExtra("statisType", R.id.statistics_menu_third);
                startActivity(intent2);
                break;
            case R.id.grab_work_item: {
                Intent intent3 = new Intent(getActivity(), GrabOneActivity.class);
                activity.startActivity(intent3);
            }
            break;
            case R.id.refresh_item:
                // Manual refresh: the same path the host calls through refresh().
                refresh();
                break;
            case R.id.tob_work_item:
                activity.startActivity(
                        new Intent(getActivity(), WaitingDriverActivity.class));

                break;
            case R.id.paotui_current_mission:
                // Paotui lists need a location, so the tap only shows a waiting toast until the
                // app has one.
                if(DriverApp.getInstance().getLastKnownLocation()==null){//设备还没有位置信息
                    ToastUtil.showMessage(getActivity(),"正在定位中，请稍候..");
                }
                else if(myPaoTuiWork!=0){
                    Intent inter3=new Intent(getActivity(), PaoTuiListMainActivity.class);
                    inter3.putExtra("checkButtonId",1);
                    startActivity(inter3);
                }else{
                    Intent inter2=new Intent(getActivity(), PaoTuiListMainActivity.class);
                    inter2.putExtra("checkButtonId",0);
                    startActivity(inter2);
                }

                break;
            case R.id.makeup_work_item://订单补录入口
                getActivity().startActivity(new Intent(getActivity(), OrderMakeupActivity.class));
                break;
            case R.id.advanced_work_item://约车出发
                // The booking route screen is opened only once a location is known.
                if(DriverApp.getInstance().getLastKnownLocation()==null){
                    ToastUtil.showMessage(getActivity(),"定位中，请稍候..");
                }else{
                    activity.startActivity(new Intent(getActivity(), WorkCarLine.class));
                }
               break;
        }
    }

    /**
     * The HUD currently shown for a running request. It is shared by refresh, the on/off duty
     * requests and the indexData reply.
     */
    private ProgressFragmentHUD fragmentHUD;

    /**
     * Public so the host can trigger it. It stops any playing sound, shows the loading HUD,
     * queries paotui counts when a location is known, and reloads home data and the work-car
     * count.
     */
    public void refresh() {
        if (DriverApp.player != null) {
            DriverApp.player.stop();
        }
        String tag = "SHOW";
        fragmentHUD = new ProgressFragmentHUD();
        Bundle args = new Bundle();
        args.putString("message", getResources().getString(R.string.loading));
        fragmentHUD.setArguments(args);
        // The HUD shown here is dismissed by loadDetailData's success or failure callback.
        if (isResumed()) {
            fragmentHUD.show(getFragmentManager(), tag);
        }
        Location location = DriverApp.getInstance().getLastKnownLocation();
        if (location != null) {
            PaoTuiOrder2Adapter.queryPaoTuiCount("" + driver.id, "" + location.getLongitude(), "" + location.getLatitude(), this);
        }
        loadDetailData();
        getDriverData();
    }
    //自定义广播 首页刷新广播接收器
    class HomeRefreshReceiver extends BroadcastReceiver {
        /**
         * Reloads local counts and the work-car count only. It does not fetch indexData, so the
         * local orders are not synced with the server here.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            loadLocalData();
            getDriverData();
        }
    }

    /**
     * Builds and sends the indexData request on a new thread. The reply saves settings, driver,
     * phone and statistics, replaces the stored new tasks, reconciles executing tasks for each
     * order type with the server, and redraws.
     */
    private void loadDetailData() {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A missing location sends null latitude and longitude, both in the token map
                    // and in the form body.
                    Location location = mApp.getLastKnownLocation();
                    Double lat = null, lng = null;
                    if (location != null) {
                        lat = location.getLatitude();
                        lng = location.getLongitude();
                    }
                    Log.e("datadata", "loadDetaileData---lat--" + lat);
                    // driver is read on the worker thread. A null driver shows a toast and sends
                    // no request.
                    if (driver == null) {
                        ToastUtil.showMessage(getActivity(), "没有司机信息，请重新登录");
                    } else {
                        Long driverId = driver.id;
                        // The timestamp is read once so the token input and the form body carry
                        // the same value.
                        String timestamp = TokenUtils.now();
                        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
                        paramMap.put("appKey", "YOUR_APP_KEY");
                        paramMap.put("timestamp", timestamp);
                        paramMap.put("driverId", String.valueOf(driverId));

                        // A null address is still sent as a key with a null value, which keeps the
                        // token map and the body in line.
                        String address = mApp.getMyAddress();
                        if (address != null) {
                            paramMap.put("address", address);
                        } else {
                            paramMap.put("address", null);
                        }
                        if (lat != null && lng != null) {
                            paramMap.put("latitude", String.valueOf(lat));
                            paramMap.put("longitude", String.valueOf(lng));
                        } else {
                            paramMap.put("latitude", null);
                            paramMap.put("longitude", null);
                        }

                        // The token is computed from the map, which holds the same driverId,
                        // address, coordinates and timestamp that go into the body below.
                        String token = TokenUtils.getTokenWithoutNull(paramMap);
                        paramMap.put("token", token);

                        // The body is an explicit list of pairs in a URL-encoded form. The map
                        // above is used only to compute the token.
                        List<NameValuePair> params = new LinkedList<NameValuePair>();
                        params.add(new NameValuePair("driverId", String.valueOf(driverId)));

                        if (address != null) {
                            params.add(new NameValuePair("address", address));
                        } else {
                            params.add(new NameValuePair("address", null));
                        }
                        if (lat != null && lng != null) {
                            params.add(new NameValuePair("latitude", String.valueOf(lat)));
                            params.add(new NameValuePair("longitude", String.valueOf(lng)));
                        } else {
                            params.add(new NameValuePair("latitude", null));
                            params.add(new NameValuePair("longitude", null));
                        }
                        params.add(new NameValuePair("token", token));
                        params.add(new NameValuePair("appKey", "YOUR_APP_KEY"));
                        params.add(new NameValuePair("timestamp", timestamp));


                        Request request = new Request(App.me().getApiV3("indexData"));
                        request.setMethod(HttpMethod.Post);
                        request.setHttpBody(new UrlEncodedFormBody(params));

                        // The callback below handles the reply.
                        asyncExecutor.execute(request, new HttpModelHandler<CommonResult>() {

                            @Override
                            protected void onSuccess(CommonResult result, Response response) {
                                // Dismisses the HUD from refresh, if one is showing, whatever the
                                // result is.
                                if (fragmentHUD != null && fragmentHUD.isResumed()) {
                                    fragmentHUD.dismiss();
                                }
                                // A null result or a non-zero code skips all local updates and
                                // only shows the server message, when there is one.
                                if (result != null && result.code == 0) {
                                    Log.e("datadata", "result.data-------------->" + result.data.toString());
                                    // result.data is parsed into HomeResult, which holds the
                                    // setting, driver, statistics and task arrays used below.
                                    HomeResult homeResult = GsonProvider.getInstance().fromJson(result.data, HomeResult.class);//获取所有的homeresult

                                   //存储配置信息到本地
                                    homeResult.setting.save();
                                    // The server copy of the driver replaces the field and the
                                    // stored record. Later steps use its id.
                                    driver = homeResult.driver;
                                    driver.update();
                                    //存储司机手机号
                                    SharedPreferences.Editor paoTuiDriverPhone=App.me().getSharedPreferences().edit();
                                    // The driver's phone is kept in shared preferences under
                                    // paoTuiDriverPhone. apply() writes it without blocking this
                                    // callback.
                                    paoTuiDriverPhone.putString("paoTuiDriverPhone",driver.phone);
                                    paoTuiDriverPhone.apply();

                                    // The statistics are tied to this driver before saving. The
                                    // same object fills the income and order labels at the end.
                                    StatisticsInfo statisticsInfo = homeResult.statistics;
                                    statisticsInfo.driverId = driver.id;
                                    statisticsInfo.saveOrUpdate();
                                     //0,先删除司机所有订单（各种状态的）
                                    OrderInfo.deleteByDriverID(driver.id);

                                     //1，添加新订单
                                    JsonArray NewTaskZhuan = homeResult.newTasks_zhuan;
                                    // New tasks are stored by type: daijia through fromDJ,
                                    // zhuanche through fromZC and freight through fromHY. Each
                                    // goes through saveNewOrUpdateNew.
                                    JsonArray newTasks = homeResult.newTasks;
                                    JsonArray newTasks_Freight = homeResult.newTasks_freight;
                                    // A missing or JSON-null array is skipped, so a missing list
                                    // adds nothing and is not an error.
                                    if (newTasks != null && !newTasks.isJsonNull()) {
                                        for (int i = 0; i < newTasks.size(); i++) {
                                            JsonObject task = newTasks.get(i).getAsJsonObject();
                                            OrderInfo orderInfo = OrderInfo.fromDJ(task);
                                            orderInfo.saveNewOrUpdateNew();//为新单
                                        }
                                    }
                                    if(NewTaskZhuan != null && !NewTaskZhuan.isJsonNull()){
                                        for (int i = 0; i < NewTaskZhuan.size(); i++) {
                                            JsonObject task = NewTaskZhuan.get(i).getAsJsonObject();
                                            OrderInfo orderInfo = OrderInfo.fromZC(task);
                                            orderInfo.saveNewOrUpdateNew();

                                        }
                                    }
                                    if(newTasks_Freight != null && !newTasks_Freight.isJsonNull()){
                                        for (int i = 0; i < newTasks_Freight.size(); i++) {
                                            // Freight items are turned into text and re-parsed as
                                            // org.json objects because fromHY takes a JSONObject.
                                            // An item that fails to parse shows a toast and is
                                            // skipped.
                                            String task = newTasks_Freight.get(i).toString();
                                            try {
                                                JSONObject job = new JSONObject(task);
                                                OrderInfo orderInfo = OrderInfo.fromHY(job);
                                                orderInfo.saveNewOrUpdateNew();//为新订单
                                            } catch (JSONException e) {
                                                ToastUtil.showMessage(getActivity(),"解析异常");
                                                e.printStackTrace();
                                            }

                                        }
                                    }

                                    //2，更新进行中的订单
                                    JsonArray excuteTasks_zhuan = homeResult.excuteTasks_zhuan;
                                    //在本地的所有订单
                                    List<OrderInfo> listDaijiaAndZhuanche = OrderInfo.findExcuteTask(driver.id, "zhuanche");
                                    // With no executing zhuanche tasks on the server, every local
                                    // executing zhuanche order and its extension record are
                                    // deleted.
                                    if (excuteTasks_zhuan == null || excuteTasks_zhuan.isJsonNull() || excuteTasks_zhuan.size() == 0) {//没有
                                        if (!Utils.isCollectionEmpty(listDaijiaAndZhuanche)) {//非空
                                            for (OrderInfo orderInfo : listDaijiaAndZhuanche) { //本地数据进行删除orders
                                                //我们也此时，也要删除扩展表
                                                orderInfo.delete();
                                                if (OrderExtInfo.findOne(orderInfo.id) != null)
                                                    OrderExtInfo.delete(orderInfo.id);
                                            }
                                        }
                                    } else {//服务器数组是存在数据
                                        // With no local executing zhuanche orders, every server
                                        // task is stored.
                                        if (Utils.isCollectionEmpty(listDaijiaAndZhuanche)) {//本地数据是空数据
                                            for (int i = 0; i < excuteTasks_zhuan.size(); i++) {
                                                JsonObject task = excuteTasks_zhuan.get(i).getAsJsonObject();
                                                OrderInfo orderInfo = OrderInfo.fromZC(task);
                                                orderInfo.saveNewOrUpdateNew();
                                            }
                                        } else {
                                            // The server list is the authority. Server ids missing
                                            // locally are added, and local ids missing on the
                                            // server are deleted below; for example, local {1,2}
                                            // and server {2,3} add 3, delete 1 and leave 2
                                            // unchanged.
                                            for (int i = 0; i < excuteTasks_zhuan.size(); i++) {
                                                JsonObject task = excuteTasks_zhuan.get(i).getAsJsonObject();
                                                OrderInfo orderInfo = OrderInfo.fromZC(task);
                                                boolean exist = false;
                                                long orderId = orderInfo.id;
                                                //遍历现有表中数据，以服务器为准，进行比对，不存在则新增
                                                for (OrderInfo innerItem : listDaijiaAndZhuanche) {
                                                    if (orderId == innerItem.id) {
                                                        exist = true;
                                                        break;
                                                    }
                                                }
                                                if (!exist) {//本地数据表单没有此条
                                                    orderInfo.saveNewOrUpdateNew();
                                                }
                                            }
                                            //遍历现有本地订单数据表，在服务表单中存在，则不做处理，不存在，进行删除
                                            for (OrderInfo innerItem : listDaijiaAndZhuanche) {
                                                // Each local order is checked against every server
                                                // task, with each task parsed again for each check.
                                                // For n local and m server entries this costs n
                                                // times m parses.
                                                boolean exist = false;
                                                for (int i = 0; i < excuteTasks_zhuan.size(); i++) {
                                                    JsonObject task = excuteTasks_zhuan.get(i).getAsJsonObject();
                                                    OrderInfo orderInfo = OrderInfo.fromZC(task);
                                                    long orderId = orderInfo.id;
                                                    if (innerItem.id == orderId) {
                                                        exist = true;
                                                        break;
                                                    }
                                                }
                                                if (!exist) {
                                                    //在服务不存在
                                                    innerItem.delete();
                                                    if (OrderExtInfo.findOne(innerItem.id) != null)
                                                        OrderExtInfo.delete(innerItem.id);
                                                }
                                            }
                                        }
                                    }
                                    //------------------------------------货运------------------------------------------
                                    JsonArray excuteTasks_freight = homeResult.excuteTasks_freight;
                                    //本地数据表中进行中的货运订单
                                    List<OrderInfo> listFreight = OrderInfo.findExcuteTask(driver.id, "freight");
                                    // Freight reconciliation follows the same rules. Deleting a
                                    // freight order also deletes its way points and its extension
                                    // record.
                                    if (excuteTasks_freight == null || excuteTasks_freight.isJsonNull() || excuteTasks_freight.size() == 0) {//没有
                                        if (!Utils.isCollectionEmpty(listFreight)) {//非空
                                            for (OrderInfo orderInfo : listFreight) { //本地数据进行删除orders
                                                orderInfo.delete();
                                                // Way points are stored apart from the order and
                                                // found by order id, so they must be deleted here.
                                                List<WayPoint> wayPoints4 = WayPoint.findByOrderId(orderInfo.id);//货运还要删除途经点
                                                for (WayPoint info : wayPoints4) {
                                                    WayPoint.delete(info.id);
                                                }
                                                //货运扩展信息，也要删除相关的
                                                if (OrderExtInfo.findOne(orderInfo.id) != null)
                                                    OrderExtInfo.delete(orderInfo.id);
                                            }
                                        }
                                    } else {//服务器数组是存在数据
                                        // With no local executing freight orders, each server
                                        // freight task is parsed and stored. A parse failure shows
                                        // a toast and skips only that item.
                                        if (Utils.isCollectionEmpty(listFreight)) {//本地数据是空数据
                                            for (int i = 0; i < excuteTasks_freight.size(); i++) {
                                                String task = excuteTasks_freight.get(i).toString();
                                                try {
                                                    JSONObject jobject = new JSONObject(task);
                                                    OrderInfo orderInfo = OrderInfo.fromHY(jobject);
                                                    orderInfo.saveNewOrUpdateNew();
                                                } catch (JSONException e) {
                                                    ToastUtil.showMessage(getActivity(),"解析异常---》1");
                                                    e.printStackTrace();
                                                }

                                            }
                                        } else {
                                            // Adds server freight tasks whose ids are not stored
                                            // locally. Orders that exist locally are left
                                            // unchanged.
                                            for (int i = 0; i < excuteTasks_freight.size(); i++) {
                                                String task = excuteTasks_freight.get(i).toString();
                                                try {
                                                    JSONObject job = new JSONObject(task);
                                                    OrderInfo orderInfo = OrderInfo.fromHY(job);
                                                    boolean exist = false;
                                                    long orderId = orderInfo.id;
                                                    //遍历现有表中数据，以服务器为准，进行比对，不存在则新增
                                                    for (OrderInfo innerItem : listFreight) {
                                                        if (orderId == innerItem.id) {
                                                            exist = true;
                                                            break;
                                                        }
                                                    }
                                                    if (!exist) {//本地数据表单没有此条
                                                        orderInfo.saveNewOrUpdateNew();
                                                    }
                                                } catch (JSONException e) {
                                                    ToastUtil.showMessage(getActivity(),"解析异常----》2");
                                                    e.printStackTrace();
                                                }
                                            }
                                            //遍历现有本地订单数据表，在服务表单中存在，则不做处理，不存在，进行删除
                                            for (OrderInfo innerItem : listFreight) {
                                                // A local freight order is deleted, with its way
                                                // points and extension record, when no server
                                                // freight task has its id.
                                                boolean exist = false;
                                                for (int i = 0; i < excuteTasks_freight.size(); i++) {
                                                    String task = excuteTasks_freight.get(i).toString();
                                                    try {
                                                        JSONObject job = new JSONObject(task);
                                                        OrderInfo orderInfo = OrderInfo.fromHY(job);
                                                        long orderId = orderInfo.id;
                                                        if (innerItem.id == orderId) {
                                                            exist = true;
                                                            break;
                                                        }
                                                    } catch (JSONException e) {
                                                        ToastUtil.showMessage(getActivity(),"解析异常----》3");
                                                        e.printStackTrace();
                                                    }
                                                }
                                                if (!exist) {
                                                    //在服务不存在
                                                    innerItem.delete();
                                                    //货运删除，一定要注意，扩展表，还有途经点
                                                    List<WayPoint> wayPoints3 = WayPoint.findByOrderId(innerItem.id);
                                                    for (WayPoint info : wayPoints3) {
                                                        WayPoint.delete(info.id);
                                                    }
                                                    if (OrderExtInfo.findOne(innerItem.id) != null)
                                                        OrderExtInfo.delete(innerItem.id);
                                                }
                                            }
                                        }
                                    }
                                    //-----------------------------------------代驾------------------------------------------

                                    JsonArray excuteTasks = homeResult.excuteTasks;
                                    // Daijia reconciliation uses the same add and delete rules as
                                    // zhuanche, with fromDJ parsing. A deletion here also removes
                                    // the extension record.
                                    List<OrderInfo> list = OrderInfo.findExcuteTask(driver.id, "daijia");
                                    // With no executing daijia tasks on the server, every local
                                    // executing daijia order is removed.
                                    if (excuteTasks == null || excuteTasks.isJsonNull() || excuteTasks.size() == 0) {//没有
                                        if (!Utils.isCollectionEmpty(list)) {//非空
                                            for (OrderInfo orderInfo : list) { //本地数据进行删除orders
                                                orderInfo.delete();
                                                if (OrderExtInfo.findOne(orderInfo.id) != null)
                                                    OrderExtInfo.delete(orderInfo.id);
                                            }
                                        }
                                    } else {//服务器数组是存在数据
                                        if (Utils.isCollectionEmpty(list)) {//本地数据是空数据
                                            for (int i = 0; i < excuteTasks.size(); i++) {
                                                JsonObject task = excuteTasks.get(i).getAsJsonObject();
                                                OrderInfo orderInfo = OrderInfo.fromDJ(task);
                                                orderInfo.saveNewOrUpdateNew();
                                            }
                                        } else {
                                            for (int i = 0; i < excuteTasks.size(); i++) {
                                                JsonObject task = excuteTasks.get(i).getAsJsonObject();
                                                OrderInfo orderInfo = OrderInfo.fromDJ(task);
                                                boolean exist = false;
                                                long orderId = orderInfo.id;
                                                //遍历现有表中数据，以服务器为准，进行比对，不存在则新增
                                                for (OrderInfo innerItem : list) {
                                                    if (orderId == innerItem.id) {
                                                        exist = true;
                                                        break;
                                                    }
                                                }
                                                if (!exist) {//本地数据表单没有此条
                                                    orderInfo.saveNewOrUpdateNew();
                                                }
                                            }
                                            //遍历现有本地订单数据表，在服务表单中存在，则不做处理，不存在，进行删除
                                            for (OrderInfo innerItem : list) {
                                                boolean exist = false;
                                                for (int i = 0; i < excuteTasks.size(); i++) {
                                                    JsonObject task = excuteTasks.get(i).getAsJsonObject();
                                                    OrderInfo orderInfo = OrderInfo.fromDJ(task);
                                                    long orderId = orderInfo.id;
                                                    if (innerItem.id == orderId) {
                                                        exist = true;
                                                        break;
                                                    }
                                                }
                                                if (!exist) {
                                                    //在服务不存在
                                                    innerItem.delete();
                                                    if (OrderExtInfo.findOne(innerItem.id) != null)
                                                        OrderExtInfo.delete(innerItem.id);
                                                }
                                            }
                                        }
                                    }

                                    // Recounts and redraws from the database after it has been
                                    // rewritten above. This also updates countTotal, which the
                                    // off-duty checks use.
                                    loadLocalData();

                                    // Its return value is discarded. The labels below show the
                                    // statistics from the server reply.
                                    OrderInfo.countAllTask(driver.id);
                                    ((TextView) view.findViewById(R.id.today_work_gold)).setText("￥" + statisticsInfo.todayIncome);//本日收入
                                    ((TextView) view.findViewById(R.id.today_work_num)).setText(statisticsInfo.todayTasks + "单");//本日接单
                                    ((TextView) view.findViewById(R.id.yesterday_work_gold)).setText("￥" + statisticsInfo.yesterdayIncome);//昨日收入
                                    ((TextView) view.findViewById(R.id.yesterday_work_num)).setText(statisticsInfo.yesterdayTasks + "单");//昨日接单
                                    ((TextView) view.findViewById(R.id.tm_work_gold)).setText("￥" + statisticsInfo.thisMonthIncome);//本月总收入
                                    ((TextView) view.findViewById(R.id.tm_work_num)).setText(statisticsInfo.thisMonthTasks + "单");//本月接单数
                                } else {
                                    // The activity may be gone by the time the reply arrives, so
                                    // the toast is shown only when both the activity and the
                                    // result exist.
                                    Activity activity = getActivity();
                                    if (activity != null && result != null)
                                        Toast.makeText(activity, result.message, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            protected void onFailure(HttpException e, Response response) {
                                // On failure the HUD is dismissed and HttpExcept handles the
                                // exception. Local data is left as it was.
                                if (fragmentHUD != null && fragmentHUD.isResumed()) {
                                    fragmentHUD.dismiss();
                                }
                                Activity activity = getActivity();
                                if (activity != null) {
                                    new HttpExcept(activity).handleException(e);
                                }
                            }
                        });
                    }
                }
            }).start();
        } catch (Exception e) {
            // Only catches errors thrown while creating or starting the thread. Failures inside
            // run() are not caught here.
            e.printStackTrace();
        }
    }

    //查询约车数量并显示
    private void getDriverData() {

        // Signed in the same way as the online request, but the id key is spelled driverID for
        // this endpoint.
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("timestamp", TokenUtils.now());
        paramMap.put("driverID", String.valueOf(driver.id)
        );

        String token = TokenUtils.getToken(paramMap);
        paramMap.put("token", token);
        Request request = new Request(App.me().getApiV1("queryWorkCar"));
        request.setMethod(HttpMethod.Post);
        request.setParamMap(paramMap);
        asyncExecutor.execute(request, new HttpModelHandler<ApiResult>() {

            @Override
            protected void onSuccess(ApiResult resultData, Response response) {

                // On code 0 the count shown is the size of the data array. For example, a reply
                // with three entries shows "3".
                if (resultData.code == 0) {

                    if (resultData.data != null) {
                        JsonArray array = resultData.data.getAsJsonArray();
                        if (array != null) {
                            final long work = array.size();
                            Activity activity = getActivity();
                            if (activity != null) {
                                // The label is set on the UI thread through the activity, and only
                                // while the fragment is attached.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        workCarNum.setText(String.valueOf(work));
                                    }
                                });
                            }
                        }
                    }
                }

            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                // Failures go to HttpExcept, and the last count stays on screen.
                new HttpExcept(getActivity()).handleException(e);
            }
        });
    }

    /**
     * Redraws from local data only: grab row visibility, the three order counts, the total badge
     * on the host, the running-order flag and the profile. It does nothing when the fragment is
     * detached.
     */
    public void loadLocalData() {
        Activity activity = getActivity();
        if (activity != null) {

            // Repeats the grab row check because indexData may have saved new settings since
            // onCreateView.
            if(SettingInfo.findOne().allowRushOrder){
                view.findViewById(R.id.grab_work_item).setVisibility(View.VISIBLE);
                view.findViewById(R.id.blank_container).setVisibility(View.GONE);
            }else{
                view.findViewById(R.id.grab_work_item).setVisibility(View.GONE);
                view.findViewById(R.id.blank_container).setVisibility(View.VISIBLE);
            }


            countNew = OrderInfo.countNewTask(driver.id);
            countNow = OrderInfo.countExcuteTask(driver.id);
            countDone = OrderInfo.countFinishTask(driver.id);


            newWorkNum.setText(String.valueOf(countNew));
            nowWorkNum.setText(String.valueOf(countNow));
            unWorkNum.setText(String.valueOf(countDone));
            // For example, 1 new, 2 executing and 0 finished orders give countTotal 3. The host
            // badge shows it, and going off duty is blocked until it drops to 0.
            countTotal = countNew + countNow + countDone;
            ((MainActivity) activity).setWorkNum(true, countTotal);
            // The host must be MainActivity for this cast to work. The driver is reloaded because
            // indexData or the duty requests may have updated the stored record.
            driver = DriverInfo.findByID(mApp.getDriverId());
            // mApp's order-executing flag follows the local executing count, and showDriverInfo
            // uses it to choose the on-duty label.
            if (countNow == 0) {
                mApp.setOrderExecute(false);
            } else {
                mApp.setOrderExecute(true);
            }
            showDriverInfo(driver);
        }
    }

    @Override
    public void onPause() {

        // Page timing is closed here and opened in onResume, so the two calls stay paired.
        MobclickAgent.onPageEnd("MainScreen");
        super.onPause();
    }

    /**
     * Handles the paotui count reply. The response may arrive off the UI thread, so results reach
     * the views only through messages to the handler.
     */
    @Override
    public void onResponse(HttpResponse response) {
        Log.e("datadata", "haveResponse--" + response.getStatusLine().getStatusCode());
        // Responses with a non-200 status are ignored: nothing is posted, and the counts are not
        // marked as fetched.
        if (response.getStatusLine().getStatusCode() == 200) {
            try {
                String strResult = IoUtils.readInputStream(response.getEntity().getContent());
                Log.e("datadata", strResult);
                try {
                    JSONObject jb=new JSONObject(strResult);
                    // Code 0 hands newOrder, nearOrder and myWork to MyHandler case 2. Any other
                    // code sends the server's msg text to case 3 as a toast.
                    if(jb.optInt("code")==0){
                        JSONObject data=jb.optJSONObject("data");
                        // A missing data object makes this call throw NullPointerException, which
                        // the catch blocks here do not handle.
                        int newOrder=data.optInt("newOrder");
                        int nearOrder=data.optInt("nearOrder");
                        int myWork=data.optInt("myWork");
                        Log.e("datadata", "bbbb---" + newOrder);
                        Bundle bundle=new Bundle();
                        bundle.putInt("newOrder",newOrder);
                        bundle.putInt("nearOrder",nearOrder);
                        bundle.putInt("myWork",myWork);
                        Message msg=new Message();
                        msg.what=2;
                        msg.setData(bundle);
                        handler.sendMessage(msg);

                        // Marks the counts as fetched, so later address messages no longer trigger
                        // a query until onStop clears the flag.
                        isQueryedPaotuiNotifyNumber=true;
                    }else{
                        String errorMsg=jb.optString("msg");
                        Message msg=new Message();
                        msg.what=3;
                        msg.obj=errorMsg;
                        handler.sendMessage(msg);
                    }

                } catch (JSONException e) {
                    Log.e("datadata", e.toString());
                    e.printStackTrace();
                }
            } catch (IllegalStateException e) {
                Log.e("datadata", "Exception--IllegalStateException");
                e.printStackTrace();
            } catch (IOException e) {
                Log.e("datadata", "Exception--IOException");
                e.printStackTrace();
            }
        }
    }

    /**
     * Failures of the count query are ignored, and the badge keeps its last value.
     */
    @Override
    public void onExcepiont(Exception e) {

    }

    //弱引用持有Fragment，处理地址显示和跑腿数量更新
    static class MyHandler extends Handler {
        /**
         * Holds the fragment weakly, so pending messages do not keep it alive. Messages that
         * arrive after it is collected are dropped.
         */
        private WeakReference<WorkFragment> mOuter;

        public MyHandler(WorkFragment activity) {
            mOuter = new WeakReference<WorkFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final WorkFragment outer = mOuter.get();
            if (outer != null) {
                switch (msg.what) {
                    // Case 1 shows an address. The first address message after the view is
                    // created, or after onStop, also starts the paotui count query when a location
                    // is known.
                    case 1:
                        String addr = (String) msg.obj;
                        outer.addressTextView.setText("当前位置：" + addr);
                        if (!outer.isQueryedPaotuiNotifyNumber) {
                            Location location = DriverApp.getInstance().getLastKnownLocation();
                            if (location != null) {
                                PaoTuiOrder2Adapter.queryPaoTuiCount("" + outer.driver.id, "" + location.getLongitude(), "" + location.getLatitude(), outer);
                            }
                        }
                        break;
                    // Case 2 stores myWork in the static field and shows it on the paotui badge
                    // through setWorkNum, which caps it at 99.
                    case 2:
                        Bundle data = msg.getData();
                        myPaoTuiWork = data.getInt("myWork");
                        setWorkNum(outer.paotuiCurrentNum, true, myPaoTuiWork);
                        // The flag is cleared before the check, so later count replies from
                        // refresh or address messages cannot start another offline request.
                        if(outer.isXiaban){//如果是跑腿司机主动触发下班操作
                            outer.isXiaban=false;//立即置为正常，不对其他区域造成干扰
                                // Errand drivers may go off duty only when there are no local
                                // orders and no own paotui work. For example, myWork 2 plays the
                                // unfinished-task prompt instead.
                                if (outer.countTotal == 0&&myPaoTuiWork==0) {//下班操作
                                    Activity activity = outer.getActivity();
                                    if (activity != null) {
                                        String tag = "SHOW";
                                        outer.fragmentHUD = new ProgressFragmentHUD();
                                        Bundle args = new Bundle();
                                        args.putString("message", outer.getActivity().getResources().getString(R.string.loading));
                                        outer.fragmentHUD.setArguments(args);
                                        if (outer.isResumed()) {//这个onResume状态
                                            outer.fragmentHUD.show(outer.getFragmentManager(), tag);
                                        }
                                        // Same signed offline request and reply handling as in
                                        // changeWorkState, reached here through the fragment
                                        // reference.
                                        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
                                        paramMap.put("appKey", "YOUR_APP_KEY");
                                        paramMap.put("timestamp", TokenUtils.now());
                                        paramMap.put("id", String.valueOf(DriverApp.getInstance().getDriverId()));
                                        String token = TokenUtils.getToken(paramMap);
                                        paramMap.put("token", token);
                                        Request request = new Request(App.me().getApiV1("offline"));
                                        request.setMethod(HttpMethod.Post);
                                        request.setParamMap(paramMap);
                                        outer.asyncExecutor.execute(request, new HttpModelHandler<ApiResult>() {

                                            @Override
                                            protected void onSuccess(ApiResult resultData, Response response) {
                                                if (outer.fragmentHUD != null && outer.fragmentHUD.isResumed()) {
                                                    outer.fragmentHUD.dismiss();
                                                }
                                                if (resultData.code == 0) {
                                                    outer.driver = resultData.getData(DriverInfo.class);
                                                    //将司机信息更新
                                                    outer.driver.update();
                                                    Log.d("driverInfo",getClass().getName()+"---"+outer.driver.driverJobType);

                                                    // Chooses the greeting by the same hour bands as the
                                                    // non-paotui off-duty path.
                                                    long now = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                                                    if ((now >= 5) && (now <= 10)) {
                                                        ToastUtil.showMessage(outer.getActivity(), "早上好，祝您生活愉快");
                                                    } else if ((now >= 11) && (now <= 17)) {
                                                        ToastUtil.showMessage(outer.getActivity(), "中午好，祝您生活愉快");
                                                    } else if ((now >= 18) && (now <= 24)) {
                                                        ToastUtil.showMessage(outer.getActivity(), "晚安，祝您生活愉快");

                                                    } else if ((now >= 0) && (now <= 4)) {
                                                        ToastUtil.showMessage(outer.getActivity(), "晚安，祝您生活愉快");
                                                    } else {
                                                        ToastUtil.showMessage(outer.getActivity(), "祝您生活愉快");
                                                    }
                                                    outer.driverStatus.setText("下班状态，不可接单");
                                                    outer.showDriverInfo(outer.driver);
                                                } else if (resultData.code == -14) {//司机不存在，提示重新登录
                                                    ToastUtil.showMessage(outer.getActivity(), "司机不存在，请重新登录");
                                                    outer.mApp.exit();
                                                } else {
                                                    ToastUtil.showMessage(outer.getActivity(), resultData.message);
                                                }
                                            }

                                            @Override
                                            protected void onFailure(HttpException e, Response response) {
                                                if (outer.fragmentHUD != null && outer.fragmentHUD.isResumed()) {
                                                    outer.fragmentHUD.dismiss();
                                                }
                                                new HttpExcept(outer.getActivity()).handleException(e);
                                            }
                                        });
                                    }
                                } else {//还有未完成的任务,不能下班
                                    TTSUtils.play("您还有未完成的任务");
                                }
                            }
                        break;
                    // Case 3 shows the error text from a count reply whose code was not 0.
                    case 3:
                        ToastUtil.showMessage(outer.getActivity(), (String) msg.obj);
                        break;
                }
            }
        }
    }

    /**
     * Updates the address label from location broadcasts. It uses the address that comes with the
     * broadcast, and falls back to a reverse lookup when that address is the unnamed-road text.
     */
    class LocationReciver extends BroadcastReceiver {
        /**
         * The previous broadcast's location, used to skip repeated reverse lookups when the device
         * has barely moved.
         */
        Location lastLocation;
        @Override
        public void onReceive(Context context, Intent arg1) {
            // Broadcasts without a Location under params_location are ignored, and lastLocation is
            // left unchanged.
            if (!(arg1.getParcelableExtra("params_location") instanceof Location)) return;
            String addr = arg1.getStringExtra("action_location_address");
            Location location = arg1.getParcelableExtra("params_location");
            // An address without the unnamed-road text is shown directly and no lookup is made.
            // The broadcast must carry an address string, because a null one throws here.
            if (!addr.contains("无名路")) {
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = addr;
                msg.sendToTarget();
            }else {
                if (lastLocation != null) {
                    double distance = Utils.getDistance(lastLocation, location);
                    // A reverse lookup is made only when the distance from the previous location
                    // is above 0.05, in the units Utils.getDistance returns. The result reaches
                    // the handler through the geocoder listener.
                    if (distance > 0.05) {
                        LatLng point = Utils.convertLocationToGeoPoint(location);
                        ReverseGeoCodeOption option = new ReverseGeoCodeOption();
                        option.location(point);
                        geoCoder.reverseGeoCode(option);
                    }
                } else {
                    // With no previous location, the first unnamed-road broadcast always triggers
                    // a lookup.
                    LatLng point = Utils.convertLocationToGeoPoint(location);
                    ReverseGeoCodeOption option = new ReverseGeoCodeOption();
                    option.location(point);
                    geoCoder.reverseGeoCode(option);
                }
            }
            // Updated after every location broadcast, whether or not a lookup was made, so
            // distances are measured from the last broadcast.
            lastLocation = location;
        }
    }

    /**
     * Badge helper. With isOrder false the view is hidden whatever the count is.
     */
    public static void setWorkNum(TextView tv, boolean isOrder,long count) {
        if (isOrder) {
            tv.setVisibility(View.VISIBLE);
            // Counts from 1 to 99 are shown as they are, above 99 "99" is shown (150 shows "99"),
            // and 0 or below sets "0" and hides the badge.
            if (count > 0&&count<=99) {
                tv.setText(String.valueOf(count));
            } else if(count>99){
                tv.setText("99");
            }else{
                tv.setText("0");
                tv.setVisibility(View.INVISIBLE);
            }

        } else {
            // INVISIBLE keeps the badge's space in the layout, unlike GONE.
            tv.setVisibility(View.INVISIBLE);
        }
    }
}
