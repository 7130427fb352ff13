/*
 * Runs the driver's home work screen: it shows the profile, duty state, local order counts, income
 * statistics and current address, and lets the driver switch on or off duty. Server data from the
 * index endpoint is written into the local order, settings and statistics tables, and
 * loadLocalData then reads counts back from those tables to fill the badges and set the app's
 * executing flag. Address updates arrive by broadcast or reverse geocoding and all pass through
 * MyHandler; the first address message after start triggers the errand (paotui) count query, whose
 * response comes back through onResponse as another handler message. Receivers are registered in
 * onStart and removed in onStop, and going off duty is refused while the local order total, or for
 * errand drivers the errand work count, is nonzero.
 */
package com.taltanix.daijia.driver.emdaijia.fragment;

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
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.taltanix.daijia.driver.emdaijia.App;
import com.taltanix.daijia.driver.emdaijia.DriverApp;
import com.taltanix.daijia.driver.emdaijia.R;
import com.taltanix.daijia.driver.emdaijia.adapter.PaoTuiOrder2Adapter;
import com.taltanix.daijia.driver.emdaijia.common.BitmapCache;
import com.taltanix.daijia.driver.emdaijia.common.GsonProvider;
import com.taltanix.daijia.driver.emdaijia.data.DriverInfo;
import com.taltanix.daijia.driver.emdaijia.data.OrderInfo;
import com.taltanix.daijia.driver.emdaijia.data.SettingInfo;
import com.taltanix.daijia.driver.emdaijia.data.StatisticsInfo;
import com.taltanix.daijia.driver.emdaijia.model.ApiResult;
import com.taltanix.daijia.driver.emdaijia.model.CommonResult;
import com.taltanix.daijia.driver.emdaijia.model.HomeResult;
import com.taltanix.daijia.driver.emdaijia.model.HttpSender;
import com.taltanix.daijia.driver.emdaijia.utils.HttpExcept;
import com.taltanix.daijia.driver.emdaijia.utils.IoUtils;
import com.taltanix.daijia.driver.emdaijia.utils.ScreenUtil;
import com.taltanix.daijia.driver.emdaijia.utils.StringUtils;
import com.taltanix.daijia.driver.emdaijia.utils.TTSUtils;
import com.taltanix.daijia.driver.emdaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.emdaijia.utils.TokenUtils;
import com.taltanix.daijia.driver.emdaijia.utils.UrlEncodedFormBody;
import com.taltanix.daijia.driver.emdaijia.utils.Utils;
import com.taltanix.daijia.driver.emdaijia.view.GrabOneActivity;
import com.taltanix.daijia.driver.emdaijia.view.MainActivity;
import com.taltanix.daijia.driver.emdaijia.view.MiddleWaitActivity;
import com.taltanix.daijia.driver.emdaijia.view.OrderAcceptActivity;
import com.taltanix.daijia.driver.emdaijia.view.OrderMakeupActivity;
import com.taltanix.daijia.driver.emdaijia.view.OrderNewActivity;
import com.taltanix.daijia.driver.emdaijia.view.OrderReportListActivity;
import com.taltanix.daijia.driver.emdaijia.view.OrderSettleWebActivity;
import com.taltanix.daijia.driver.emdaijia.view.OrderStartActivity;
import com.taltanix.daijia.driver.emdaijia.view.OrderTheMeterActivity;
import com.taltanix.daijia.driver.emdaijia.view.OrderWaitActivity;
import com.taltanix.daijia.driver.emdaijia.view.PaoTuiListMainActivity;
import com.taltanix.daijia.driver.emdaijia.view.RequestMeetActivity;
import com.taltanix.daijia.driver.emdaijia.view.StatisticsActivity;
import com.taltanix.daijia.driver.emdaijia.view.WaitingDriverActivity;
import com.taltanix.daijia.driver.emdaijia.widget.ProgressFragmentHUD;
import com.google.gson.JsonArray;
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
 * Implements HttpSender.HttpCallback so that PaoTuiOrder2Adapter.queryPaoTuiCount can hand its raw
 * HTTP response to onResponse. The host activity must implement MyListener (cast in onAttach), and
 * loadLocalData also casts it to MainActivity to update the tab badge.
 */
public class WorkFragment extends Fragment implements View.OnClickListener, HttpSender.HttpCallback {

    /**
     * Looked up again by showDriverInfo and by loadDetailData's success callback to find widgets,
     * so it must be inflated before either of them runs.
     */
    private View view;//碎片视图本身
    private TextView newWorkNum, nowWorkNum, unWorkNum, paotuiCurrentNum, driverStatus, workCarNum, addressTextView;
    /**
     * Reassigned from several places: the app's cached copy, the online and offline responses and
     * the index data response. Every read of id, status, driverJobType or workCar sees whichever
     * copy was assigned last.
     */
    private DriverInfo driver;
    private ImageView head;
    private ImageLoader imageLoader;
    private DriverApp mApp;
    private ProgressFragmentHUD fragmentHUD;
    /**
     * Filled by loadLocalData from the local order table. countTotal is their sum and blocks going
     * off duty while nonzero; countNow decides whether tapping the current-order entry does
     * anything.
     */
    private long countNew = 0, countNow = 0, countDone = 0, countTotal = 0;
    /**
     * Incremented once for each keyword match found by countStr.
     */
    private int counter=0;
    private HomeRefreshReceiver homeRefreshReceiver;
    private LocationReciver locationReciver;

    /**
     * Stays false until an errand count response with code 0 arrives in onResponse. onStop resets
     * it, so the first address message after the screen returns queries the counts again.
     */
    private boolean isQueryedPaotuiNotifyNumber;

    /**
     * Created in onCreateView on the main thread, so its messages are handled on the main looper;
     * geocoder results, broadcasts and HTTP callbacks post here before touching views.
     */
    private MyHandler handler;

    private GeoCoder geoCoder;

    /**
     * Holds the fragment only through a WeakReference, so queued messages do not keep a destroyed
     * fragment reachable; a message that arrives after the fragment is collected is dropped.
     * Message codes: 1 carries an address string, 2 carries errand counts in its data bundle, 3
     * carries an error text to toast.
     */
    static class MyHandler extends Handler {
        private WeakReference<WorkFragment> mOuter;

        public MyHandler(WorkFragment activity) {
            mOuter = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final WorkFragment outer = mOuter.get();
            if (outer != null) {
                switch (msg.what) {
                    // Shows the address and, if no errand count has been received since the last
                    // start, asks for the counts at the last known position. Without a location
                    // fix nothing is sent, and a later address message tries again.
                    case 1://获取地址
                        String address = (String) msg.obj;
                        outer.addressTextView.setText("当前位置：" + address);
                        if (!outer.isQueryedPaotuiNotifyNumber) {
                            Location location = DriverApp.getInstance().getLastKnownLocation();
                            if (location != null) {
                                PaoTuiOrder2Adapter.queryPaoTuiCount(
                                        "" + outer.driver.id,
                                        "" + location.getLongitude(),
                                        "" + location.getLatitude(),
                                        outer);
                            }
                        }
                        break;
                    case 2://查询通知数目
                        // Bundle keys are set in onResponse; only myWork is read here. It is kept
                        // in the static myPaoTuiWork so onClick can pick which errand list tab to
                        // open.
                        Bundle data = msg.getData();
                        myPaoTuiWork = data.getInt("myWork");
                        // setWorkNum shows 1 to 99 as is, caps larger counts at 99 and hides the
                        // badge for zero.
                        setWorkNum(outer.paotuiCurrentNum, true, myPaoTuiWork);
                        // isXiaban is set only by changeWorkState when an errand driver asks to go
                        // off duty, so this branch finishes that request. Clearing it first keeps
                        // later count refreshes from sending the offline call again.
                        if(outer.isXiaban){
                            outer.isXiaban= false;
                            // Going off duty needs both the local order total and the errand work
                            // count at zero; for example countTotal 0 with myWork 1 plays the
                            // unfinished-task voice prompt instead of calling offline.
                            if (outer.countTotal == 0 && myPaoTuiWork == 0) {
                                Activity activity = outer.getActivity();
                                if (activity != null) {
                                    final String DIALOG_TAG = "SHOW";
                                    // The loading dialog is dismissed in both callbacks, but only
                                    // while it is resumed.
                                    outer.fragmentHUD = new ProgressFragmentHUD();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("message", outer.getActivity().getResources().getString(R.string.loading));
                                    outer.fragmentHUD.setArguments(bundle);
                                    outer.fragmentHUD.show(outer.getFragmentManager(), DIALOG_TAG);
                                    // The token is computed over appKey, timestamp and id in
                                    // insertion order, which LinkedHashMap keeps, so the token
                                    // entry can only be added after getToken has run.
                                    LinkedHashMap<String, String> params = new LinkedHashMap<>();
                                    params.put("appKey", "YOUR_APP_KEY");
                                    String timestamp = TokenUtils.now();
                                    params.put("timestamp", timestamp + "");
                                    DriverApp mApp = DriverApp.getInstance();
                                    params.put("id", mApp.getDriverId() + "");
                                    String token = TokenUtils.getToken(params);
                                    params.put("token", token);
                                    Request request = new Request(App.me().getApiV1("offline"));
                                    request.setMethod(HttpMethod.Post);
                                    request.setParamMap(params);
                                    outer.asyncExecutor.execute(request, new HttpModelHandler<ApiResult>() {
                                        @Override
                                        protected void onFailure(HttpException e, Response res) {
                                            if (outer.fragmentHUD != null && outer.fragmentHUD.isResumed()) {
                                                outer.fragmentHUD.dismiss();
                                            }
                                            new HttpExcept(outer.getActivity()).handleException(e);
                                        }

                                        @Override
                                        protected void onSuccess(ApiResult value, Response res) {
                                            if (outer.fragmentHUD != null && outer.fragmentHUD.isResumed()) {
                                                outer.fragmentHUD.dismiss();
                                            }
                                            // Code 0 replaces the driver with the server copy and
                                            // stores it; -14 means the driver record no longer
                                            // exists and the app exits; any other code shows the
                                            // server message.
                                            if (value.code == 0) {
                                                outer.driver = value.getData(DriverInfo.class);
                                                outer.driver.update();
                                                Log.d("driverInfo", getClass().getName() + "---" + outer.driver.driverJobType);
                                                // The greeting is chosen by hour of day: 5 to 10
                                                // morning, 11 to 17 noon, 18 and later or 0 to 4
                                                // night. For example 14:30 gives hour 14 and the
                                                // noon text.
                                                long H = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                                                if (H >= 5 && H <= 10) {
                                                    ToastUtil.showMessage(outer.getActivity(), "早上好，祝您生活愉快");
                                                } else if (H >= 11 && H <= 17) {
                                                    ToastUtil.showMessage(outer.getActivity(), "中午好，祝您生活愉快");
                                                } else if (H >= 18 && H <= 24) {
                                                    ToastUtil.showMessage(outer.getActivity(), "晚安，祝您生活愉快");
                                                } else if (H >= 0 && H <= 4) {
                                                    ToastUtil.showMessage(outer.getActivity(), "晚安，祝您生活愉快");
                                                } else {
                                                    ToastUtil.showMessage(outer.getActivity(), "祝您生活愉快");
                                                }
                                                // change states icon
                                                outer.driverStatus.setText("下班状态，不可接单");

                                                outer.showDriverInfo(outer.driver);
                                            } else if (value.code == -14) {
                                                //司机不存在，重新登陆
                                                ToastUtil.showMessage(outer.getActivity(), "司机不存在，请重新登录");
                                                outer.mApp.exit();
                                            } else {
                                                ToastUtil.showMessage(outer.getActivity(), value.message);
                                            }
                                        }
                                    });
                                }
                            } else {
                                TTSUtils.play("您还有未完成的任务");
                            }
                        }
                        break;
                    case 3://出错提示
                        // Shows the server's msg text from a failed errand count response.
                        ToastUtil.showMessage(outer.getActivity(), (String) msg.obj);
                        break;
                }
            }
        }
    }

    private boolean isXiaban;

    private MyListener myListener;
    private HttpAsyncExecutor asyncExecutor;

    @Override
    public void onAttach(Activity activity) {// 重写onAttach 完成 通知的处理 和回调
        super.onAttach(activity);
        myListener = (MyListener) activity;
        RequestQueue requestQueue = Volley.newRequestQueue(activity);
        imageLoader = new ImageLoader(requestQueue, new BitmapCache());
        this.mApp = DriverApp.getInstance();
        this.driver = this.mApp.getDriverInfo();
        LiteHttpClient httpClient = LiteHttpClient.newApacheHttpClient(activity);
        asyncExecutor = HttpAsyncExecutor.newInstance(httpClient);


    }

    @Override
    public void onDestroy() {
        // Drops queued handler messages so none run against a destroyed view, then releases the
        // geocoder. Both always exist here because onCreateView creates them before its driver
        // check.
        handler.removeCallbacksAndMessages(null);
        geoCoder.destroy();
        super.onDestroy();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without a parent, so layout params on the XML root are not applied; the lint
        // suppression above covers this.
        view = inflater.inflate(R.layout.work_frame, null);
        // A fresh view never carries a pending off-duty request over from an earlier one.
        isXiaban=false;

        homeRefreshReceiver = new HomeRefreshReceiver();
        locationReciver = new LocationReciver();
        isQueryedPaotuiNotifyNumber = false;
        // Must exist before the geocoder listener and the receivers can post to it.
        handler = new MyHandler(this);

        geoCoder = GeoCoder.newInstance();
        // Only reverse geocoding is used; forward geocode results are ignored.
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                if (result != null) {
                    ReverseGeoCodeResult.AddressComponent addressComponent = result.getAddressDetail();
                    // The address is the street followed by the street number, or the fixed
                    // unnamed-road text when the result has no address component. It is cached in
                    // the app only when a component exists, but the address message is sent in
                    // either case.
                    String address = "无名路";
                    if (addressComponent != null) {
                        if (addressComponent.street != null) {
                            address = addressComponent.street;
                        }
                        if (addressComponent.streetNumber != null) {
                            address += addressComponent.streetNumber;
                        }

                        Log.d("addressComponent", address);

                        mApp.setMyAddress(address);
                    }
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.obj = address;
                    msg.sendToTarget();
                }
            }
        });

        // Without a cached driver the app exits and no view is returned. The handler and geocoder
        // above are created before this check so onDestroy can still release them.
        if (this.driver == null) {//没有获取司机信息，则返回错误提示
            ToastUtil.showMessage(getActivity(), "司机信息不存在");
            mApp.exit();
            return null;
        } else {
            head = (ImageView) view.findViewById(R.id.work_frame_header);
            view.findViewById(R.id.work_state_btn).setOnClickListener(this);//改变司机状态

            view.findViewById(R.id.makeup_work_item).setOnClickListener(this);
            view.findViewById(R.id.new_work_item).setOnClickListener(this);
            view.findViewById(R.id.now_work_item).setOnClickListener(this);
            view.findViewById(R.id.un_work_item).setOnClickListener(this);
            view.findViewById(R.id.tob_work_item).setOnClickListener(this);
            view.findViewById(R.id.today_work_item).setOnClickListener(this);
            view.findViewById(R.id.yesterday_work_item).setOnClickListener(this);
            view.findViewById(R.id.noew_month_work_item).setOnClickListener(this);
            view.findViewById(R.id.advanced_work_item).setOnClickListener(this);

            // The makeup entry shows when the job type contains daijia or zhuanche, or equals all
            // exactly. showDriverInfo repeats the same check after each driver update.
            if (driver.driverJobType.contains("daijia") || driver.driverJobType.contains("zhuanche") || driver.driverJobType.equals("all")) {
                view.findViewById(R.id.makeup_work_item).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.makeup_work_item).setVisibility(View.GONE);
            }


            //配置跑腿当前任务
            paotui_current_mission = (RelativeLayout) view.findViewById(R.id.paotui_current_mission);
            paotui_current_mission.setOnClickListener(this);
            SettingInfo setting = SettingInfo.findOne();
            // When rush orders are allowed the grab entry replaces the blank filler; loadLocalData
            // repeats this after new settings are saved.
            if (setting.allowRushOrder) {
                view.findViewById(R.id.grab_work_item).setVisibility(View.VISIBLE);
                view.findViewById(R.id.blank_container).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.grab_work_item).setVisibility(View.GONE);
                view.findViewById(R.id.blank_container).setVisibility(View.VISIBLE);
            }

            view.findViewById(R.id.grab_work_item).setOnClickListener(this);
            view.findViewById(R.id.refresh_item).setOnClickListener(this);

            newWorkNum = (TextView) view.findViewById(R.id.work_new_order_num);
            nowWorkNum = (TextView) view.findViewById(R.id.work_now_order_num);
            unWorkNum = (TextView) view.findViewById(R.id.work_un_order_num);
            // Filled with the count of work car entries by getDriverData.
            workCarNum = (TextView) view.findViewById(R.id.work_car_num);//车数量 待接单拥有车
            driverStatus = (TextView) view.findViewById(R.id.work_frame_order_add_state_tx);

            addressTextView = (TextView) view.findViewById(R.id.work_frame_order_add_tx);
            paotuiCurrentNum = (TextView) view.findViewById(R.id.paotui_current_notify_num);
            // Fills profile, status and entry visibility from the cached driver before any server
            // data arrives.
            showDriverInfo(this.driver);

        }

        return view;
    }

    /**
     * Badge rule: 1 to 99 is shown as is, above 99 is shown as 99, zero or negative sets 0 and
     * hides the badge, and canShow false hides it without touching the text. For example 150 shows
     * 99 and 0 is invisible.
     */
    public static void setWorkNum(TextView textView, boolean canShow, long num) {
        if (canShow) {
            textView.setVisibility(View.VISIBLE);
            if (num > 0 && num <= 99) {
                textView.setText(String.valueOf(num));
            } else if (num > 99) {
                textView.setText("99");
            } else {
                textView.setText("0");
                textView.setVisibility(View.INVISIBLE);
            }
        } else {
            textView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills the header from a driver record and chooses which entries are visible. A null driver
     * leaves the view unchanged. The status text uses the app's executing flag, which
     * loadLocalData sets from the local in-progress count just before calling this.
     */
    private void showDriverInfo(DriverInfo driver) {
        if (driver != null) {
            if (driver.photo != null) {
                // The photo path from the record is appended to the server's driver upload folder;
                // without a photo the default avatar is used.
                String headPhotoUrl = App.me().getServer() + "/upload/driver/" + driver.photo;
                // 50 dp in pixels, used as the maximum width and height of the requested bitmap.
                int size = ScreenUtil.dip2px(mApp, 50);
                imageLoader.get(headPhotoUrl, new ImageLoader.ImageListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        head.setImageResource(R.drawable.nearby_list_tx_03);
                    }

                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        // A null bitmap or a load error falls back to the default avatar; a loaded
                        // bitmap is cropped round before display.
                        Bitmap jzBitmap = response.getBitmap();
                        if (jzBitmap != null) {
                            jzBitmap = Utils.getCroppedRoundBitmap(jzBitmap, 50);
                            head.setImageBitmap(jzBitmap);
                        } else {
                            head.setImageResource(R.drawable.nearby_list_tx_03);
                        }
                    }
                }, size, size);
            } else {
                head.setImageResource(R.drawable.nearby_list_tx_03);
            }

            ((TextView) view.findViewById(R.id.work_frame_name)).setText(driver.name + "(" + driver.username + ")");
            ((TextView) view.findViewById(R.id.work_frame_company)).setText(driver.companyName);
            ((TextView) view.findViewById(R.id.work_frame_leftgold)).setText(driver.virtual + "元");

            // change states icon
            if (driver.status == 0) {
                // Status 0 means off duty; any other value is on duty, where the text shows
                // serving or waiting according to the executing flag.
                driverStatus.setText("未上班");
                view.findViewById(R.id.work_state_btn).setBackgroundResource(R.drawable.main_tabar_r_btn_03);

            } else {
                view.findViewById(R.id.work_state_btn).setBackgroundResource(R.drawable.main_tabar_r_btn2_03);
                if (mApp.isOrderExcuting()) {
                    driverStatus.setText("服务中");
                } else {
                    driverStatus.setText("等待接单");
                }
            }

            // Entry choice: a work car driver with work cars allowed sees the work car entry; a
            // driver without a work car sees the advanced entry when allowed; when work cars are
            // not allowed both are hidden.
            SettingInfo setting = SettingInfo.findOne();
            if (driver.workCar) {
                if (setting.allowWorkCar) {
                    view.findViewById(R.id.advanced_work_item).setVisibility(View.GONE);
                    view.findViewById(R.id.tob_work_item).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.advanced_work_item).setVisibility(View.GONE);
                    view.findViewById(R.id.tob_work_item).setVisibility(View.GONE);
                }
            } else {
                if (setting.allowWorkCar) {
                    view.findViewById(R.id.tob_work_item).setVisibility(View.GONE);
                    view.findViewById(R.id.advanced_work_item).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.advanced_work_item).setVisibility(View.GONE);
                    view.findViewById(R.id.tob_work_item).setVisibility(View.GONE);
                }
            }
            //跑腿-----------------------------------订单功能
            if (countStr(driver.driverJobType, "paotui") != 0) {
                paotui_current_mission.setVisibility(View.VISIBLE);
            } else {
                paotui_current_mission.setVisibility(View.GONE);
            }
            if (driver.driverJobType.contains("daijia") || driver.driverJobType.contains("zhuanche") || driver.driverJobType.equals("all")) {
                view.findViewById(R.id.makeup_work_item).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.makeup_work_item).setVisibility(View.GONE);
            }
        }

    }

    /**
     * Finds the keyword, increments the counter field, then recurses on the text after that match
     * until no match is left; a call that found a match returns the counter's value, otherwise 0.
     * For example with text daijia,paotui and keyword paotui, one match is found and the recursion
     * on the empty rest finds none. The caller only compares the result with 0.
     */
    public int countStr(String orgStr, String keyword) {
        int count = 0;
        if (orgStr.indexOf(keyword) != -1) {
            if (orgStr.indexOf(keyword) != -1) {
                counter++;
                String temp = orgStr.substring(orgStr.indexOf(keyword) + keyword.length());
                countStr(temp, keyword);
                count = counter;
            }
        }
        return count;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Receivers live only between onStart and onStop, so broadcasts sent while the screen is
        // stopped are not handled here.
        regist();
    }

    @Override
    public void onStop() {
        // Unregisters first, then clears the count flag so the next start queries the errand
        // counts again.
        unregist();
        super.onStop();
        isQueryedPaotuiNotifyNumber = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting the cached address fills the address line and starts the errand count query
        // without waiting for a new location broadcast.
        String address = mApp.getMyAddress();
        if (StringUtils.isNotBlank(address)) {
            Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.obj = address;
            msg.sendToTarget();
        }
        // Local counts are shown first; loadDetailData then fetches server data in the background
        // and reloads them when it arrives.
        loadLocalData();
        loadDetailData();

        // The work car count is fetched on resume only for work car drivers; refresh and the home
        // refresh broadcast fetch it for everyone.
        if (driver.workCar) {
            getDriverData();
        }

        MobclickAgent.onPageStart("MainScreen");
    }

    private void regist() {
        IntentFilter intentFilter = new IntentFilter();
        // Home refresh and order cancel broadcasts both reload local counts and the work car count
        // through HomeRefreshReceiver.
        intentFilter.addAction("com.taltanix.daijia.driver.emdaijia.view.ACTION_REFRESH_HOME");
        intentFilter.addAction("com.taltanix.daijia.driver.emdaijia.app.ACTION_ORDER_CANCEL");

        // From Android 13 an export flag is passed; RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(homeRefreshReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(homeRefreshReceiver, intentFilter);
        }

        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("com.taltanix.daijia.driver.emdaijia.location.ON_GET_LOCATION");
        // Location broadcasts carry either a ready address or a raw location, handled by
        // LocationReciver.
        getActivity().registerReceiver(locationReciver, filter2);
    }

    private void unregist() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the exception is caught and logged.
        try {
            getActivity().unregisterReceiver(homeRefreshReceiver);
            getActivity().unregisterReceiver(locationReciver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改司机上班状态
     */
    private void changeWorkState() {
        // Reads the driver fresh from the app so the dialog text and the chosen action match the
        // stored status. A null driver shows the waiting-for-binding toast instead of a dialog.
        driver = mApp.getDriverInfo();
        if (driver != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("温馨提示");
            if (driver.status == 0) {
                builder.setMessage("是否开始上班？");
            } else {
                builder.setMessage("是否下班？");
            }
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Status 0 sends the online request; any other status starts the off-duty
                    // path.
                    if (driver.status == 0) {//unlogin to login
                        Activity activity = getActivity();
                        if (activity != null) {
                            final String DIALOG_TAG = "SHOW";
                            fragmentHUD = new ProgressFragmentHUD();
                            Bundle bundle = new Bundle();
                            bundle.putString("message", getResources().getString(R.string.loading));
                            fragmentHUD.setArguments(bundle);
                            fragmentHUD.show(getFragmentManager(), DIALOG_TAG);
                            // Push is turned on before going online if it is off.
                            if (!PushManager.getInstance().isPushTurnedOn(getActivity())) {//开启推送服务
                                PushManager.getInstance().turnOnPush(getActivity());
                            }
                            LinkedHashMap<String, String> params = new LinkedHashMap<>();
                            params.put("appKey", "YOUR_APP_KEY");
                            String timestamp = TokenUtils.now();
                            params.put("timestamp", timestamp + "");
                            params.put("id", DriverApp.getInstance().getDriverId() + "");
                            String token = TokenUtils.getToken(params);
                            params.put("token", token);
                            Request request = new Request(App.me().getApiV1("online"));
                            request.setMethod(HttpMethod.Post);
                            request.setParamMap(params);
                            // On code 0 the returned driver is stored and shown with a welcome
                            // toast naming the driver, or a generic title when the name is null;
                            // -14 exits the app; other codes show the server message.
                            asyncExecutor.execute(request, new HttpModelHandler<ApiResult>() {
                                @Override
                                protected void onFailure(HttpException exception, Response res) {
                                    if (fragmentHUD != null && fragmentHUD.isResumed()) {
                                        fragmentHUD.dismiss();
                                    }
                                    new HttpExcept(
                                            getActivity()).handleException(exception);
                                }

                                @Override
                                protected void onSuccess(ApiResult value, Response res) {
                                    if (fragmentHUD != null && fragmentHUD.isResumed()) {
                                        fragmentHUD.dismiss();
                                    }
                                    if (value.code == 0) {
                                        driver = value.getData(DriverInfo.class);
                                        driver.update();
                                        Log.d("driverInfo", getClass().getName() + "---" + driver.driverJobType);
                                        String name = "代驾师傅";
                                        if (driver.name != null) {
                                            name = driver.name + "师傅";
                                        }
                                        Activity activity = getActivity();
                                        if (activity != null) {
                                            ToastUtil.showMessage(activity, name + "欢迎,祝您上班愉快");
                                            showDriverInfo(driver);
                                        }
                                    } else if (value.code == -14) {
                                        //司机不存在，重新登陆
                                        ToastUtil.showMessage(getActivity(), "司机不存在，请重新登录");
                                        mApp.exit();
                                    } else {
                                        ToastUtil.showMessage(getActivity(), value.message);
                                    }
                                }
                            });
                        }
                    } else {//login to unlogin
                        // Job types without paotui decide from the local countTotal right away.
                        // Errand drivers defer the decision to the server's errand count, which
                        // returns through onResponse and handler message 2 with isXiaban set.
                        if (!driver.driverJobType.contains("paotui")) {//不包含跑腿
                            // Any new, executing or finished order still in the local table blocks
                            // going off duty and plays the unfinished-task prompt.
                            if (countTotal == 0) {
                                Activity activity = getActivity();
                                if (activity != null) {
                                    final String DIALOG_TAG = "SHOW";
                                    fragmentHUD = new ProgressFragmentHUD();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("message", getResources().getString(R.string.loading));
                                    fragmentHUD.setArguments(bundle);
                                    fragmentHUD.show(getFragmentManager(), DIALOG_TAG);
                                    LinkedHashMap<String, String> params = new LinkedHashMap<>();
                                    params.put("appKey", "YOUR_APP_KEY");
                                    String timestamp = TokenUtils.now();
                                    params.put("timestamp", timestamp + "");
                                    DriverApp mApp = DriverApp.getInstance();
                                    params.put("id", mApp.getDriverId() + "");
                                    String token = TokenUtils.getToken(params);
                                    params.put("token", token);
                                    // Same offline request and result handling as in MyHandler's
                                    // message 2 branch.
                                    Request request = new Request(App.me().getApiV1("offline"));
                                    request.setMethod(HttpMethod.Post);
                                    request.setParamMap(params);
                                    asyncExecutor.execute(request, new HttpModelHandler<ApiResult>() {
                                        @Override
                                        protected void onFailure(HttpException e, Response res) {
                                            if (fragmentHUD != null && fragmentHUD.isResumed()) {
                                                fragmentHUD.dismiss();
                                            }
                                            new HttpExcept(
                                                    getActivity()).handleException(e);
                                        }

                                        @Override
                                        protected void onSuccess(ApiResult value, Response res) {
                                            if (fragmentHUD != null && fragmentHUD.isResumed()) {
                                                fragmentHUD.dismiss();
                                            }
                                            if (value.code == 0) {
                                                driver = value.getData(DriverInfo.class);
                                                driver.update();
                                                Log.d("driverInfo", getClass().getName() + "---" + driver.driverJobType);
                                                long H = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                                                if (H >= 5 && H <= 10) {
                                                    ToastUtil.showMessage(getActivity(), "早上好，祝您生活愉快");
                                                } else if (H >= 11 && H <= 17) {
                                                    ToastUtil.showMessage(getActivity(), "中午好，祝您生活愉快");
                                                } else if (H >= 18 && H <= 24) {
                                                    ToastUtil.showMessage(getActivity(), "晚安，祝您生活愉快");
                                                } else if (H >= 0 && H <= 4) {
                                                    ToastUtil.showMessage(getActivity(), "晚安，祝您生活愉快");
                                                } else {
                                                    ToastUtil.showMessage(getActivity(), "祝您生活愉快");
                                                }
                                                // change states icon
                                                driverStatus.setText("下班状态，不可接单");

                                                showDriverInfo(driver);
                                            } else if (value.code == -14) {
                                                //司机不存在，重新登陆
                                                ToastUtil.showMessage(getActivity(), "司机不存在，请重新登录");
                                                mApp.exit();
                                            } else {
                                                ToastUtil.showMessage(getActivity(), value.message);
                                            }
                                        }
                                    });
                                }
                            } else {
                                TTSUtils.play("您还有未完成的任务");
                            }
                        } else {
                            // Without a location fix no count query is sent, isXiaban stays false
                            // and the tap has no further effect.
                            Location location = DriverApp.getInstance().getLastKnownLocation();
                            // 跑腿的下班
                            if (location != null) {
                                isXiaban = true;
                                PaoTuiOrder2Adapter.queryPaoTuiCount(
                                        "" + driver.id,
                                        "" + location.getLongitude(),
                                        "" + location.getLatitude(),
                                        WorkFragment.this);
                            }
                        }
                    }
                }
            });
            // Cancel only closes the dialog.
            builder.setNegativeButton("取消", null);
            builder.show();
        } else {
            Toast.makeText(getActivity(), "请等待服务器绑定您的设备", Toast.LENGTH_SHORT).show();
        }
    }

    RelativeLayout paotui_current_mission;
    /**
     * Static, so its value is shared by all instances; written by handler message 2 and read by
     * onClick to pick the errand list tab.
     */
    public static int myPaoTuiWork = 0;

    @Override
    public void onClick(View v) {
        // Kept for the click cases that start activities through it.
        final Activity activity = getActivity();
        switch (v.getId()) {
            case R.id.work_state_btn:
                changeWorkState();
                break;
            case R.id.new_work_item:
                Intent newOrderIntent = new Intent(getActivity(),
                        OrderNewActivity.class);
                getActivity().startActivity(newOrderIntent);
                break;
            case R.id.now_work_item:
                // Only acts when the last local count had an executing order, and opens only the
                // first one found. subStatus picks the screen: 0 accept, 1 start, 2 wait, 3 meter
                // with requested false, 4 settle page, 5 midway wait; any other value opens
                // nothing.
                if (countNow != 0) {
                    List<OrderInfo> nowWorks = OrderInfo
                            .findExcuteTask(driver.id);
                    if (nowWorks != null && nowWorks.size() > 0) {
                        Intent i = new Intent();
                        OrderInfo work = nowWorks.get(0);
                        switch (work.subStatus) {
                            case 0:
                                i.setClass(getActivity(),
                                        OrderAcceptActivity.class);
                                i.putExtra("orderID", work.id);
                                startActivity(i);
                                break;
                            case 1:
                                i.setClass(getActivity(), OrderStartActivity.class);
                                i.putExtra("orderID", work.id);
                                startActivity(i);
                                break;
                            case 2:
                                i.setClass(getActivity(), OrderWaitActivity.class);
                                i.putExtra("orderID", work.id);
                                startActivity(i);
                                break;
                            case 3:// 司机开始行程
                                i.setClass(getActivity(),
                                        OrderTheMeterActivity.class);
                                i.putExtra("orderID", work.id);
                                i.putExtra("requested", false);
                                startActivity(i);
                                break;
                            case 4:// 司机已经完成行程
                                i.setClass(getActivity(),
                                        OrderSettleWebActivity.class);
                                i.putExtra("orderID", work.id);
                                startActivity(i);
                                break;
                            case 5:// 到达中途点等待
                                Intent itn = new Intent(getActivity(), MiddleWaitActivity.class);
                                itn.putExtra("orderID", work.id);
                                startActivity(itn);
                                break;
                        }
                    }
                }
                break;
            case R.id.un_work_item:
                getActivity().startActivity(new Intent(getActivity(),OrderReportListActivity.class));
                break;
            case R.id.today_work_item:
                //statistis today
                Intent statisticsTodayIntent = new Intent();
                statisticsTodayIntent.setClass(getActivity(),
                        StatisticsActivity.class);
                // Each statistics entry passes a menu item id as statisType to pick today,
                // yesterday or this month.
                statisticsTodayIntent.putExtra("statisType", R.id.statistics_menu_first);
                startActivity(statisticsTodayIntent);
                break;
            case R.id.yesterday_work_item:
                //statistis yesterday
                Intent statisticsYesterdayIntent = new Intent();
                statisticsYesterdayIntent.setClass(getActivity(),
                        StatisticsActivity.class);
                statisticsYesterdayIntent.putExtra("statisType", R.id.statistics_menu_second);
                startActivity(statisticsYesterdayIntent);
                break;
            case R.id.noew_month_work_item:
                //statistis month
                Intent statisticsMonthIntent = new Intent();
                statisticsMonthIntent.setClass(getActivity(),
                        StatisticsActivity.class);
                statisticsMonthIntent.putExtra("statisType", R.id.statistics_menu_third);
                startActivity(statisticsMonthIntent);
                break;
            case R.id.grab_work_item:
                Intent intent = new Intent(getActivity(), GrabOneActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.refresh_item:
                // Manual refresh from the refresh entry.
                refresh();
                break;
            case R.id.tob_work_item:
                activity.startActivity(new Intent(getActivity(), WaitingDriverActivity.class));
                break;
            case R.id.paotui_current_mission:
                // Needs a location fix first. A nonzero errand work count opens the list on tab 1
                // (current work), otherwise on tab 0 (order list).
                if (DriverApp.getInstance().getLastKnownLocation() == null) {
                    ToastUtil.showMessage(getActivity(), "正在定位中，请稍候..");
                } else {
                    if (myPaoTuiWork != 0) {
                        //当前包含接单任务 进入我的订单界面
                        Intent intent2 = new Intent(getActivity(), PaoTuiListMainActivity.class);
                        intent2.putExtra("checkButtonId", 1);
                        startActivity(intent2);
                    } else {
                        //进入订单列表界面
                        Intent intent3 = new Intent(getActivity(), PaoTuiListMainActivity.class);
                        intent3.putExtra("checkButtonId", 0);
                        startActivity(intent3);
                    }
                }

                break;
            case R.id.makeup_work_item:
                getActivity().startActivity(new Intent(getActivity(), OrderMakeupActivity.class));
                break;
            case R.id.advanced_work_item:
                activity.startActivity(new Intent(getActivity(), RequestMeetActivity.class));
                break;
            default:
                break;
        }
    }


    public void refresh() {
        // Stops the shared app player before reloading.
        if (DriverApp.player != null) {
            DriverApp.player.stop();
        }

        final String DIALOG_TAG = "SHOW";
        fragmentHUD = new ProgressFragmentHUD();
        Bundle bundle = new Bundle();
        bundle.putString("message", getResources().getString(R.string.loading));
        fragmentHUD.setArguments(bundle);
        // This dialog is dismissed by loadDetailData's success or failure callback.
        fragmentHUD.show(getFragmentManager(), DIALOG_TAG);
        Location location = DriverApp.getInstance().getLastKnownLocation();
        if (location != null) {
            // Errand counts are queried only with a location fix; the index data and work car
            // count are requested either way.
            PaoTuiOrder2Adapter.queryPaoTuiCount(
                    "" + driver.id,
                    "" + location.getLongitude(),
                    "" + location.getLatitude(),
                    WorkFragment.this);
        }

        loadDetailData();
        getDriverData();
    }

    /**
     * Starts a background thread that builds a signed form request for the index endpoint with the
     * driver id, cached address and last coordinates. On success it saves settings, driver,
     * statistics and orders into the local tables, reloads the badges with loadLocalData and fills
     * the income labels; on failure it hands the exception to HttpExcept while the activity
     * exists.
     */
    private void loadDetailData() {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DriverApp mApp = DriverApp.getInstance();
                    Location location = mApp.getLastKnownLocation();
                    // Stay null when there is no location fix; the request then sends null
                    // latitude and longitude.
                    Double latitude = null;
                    Double longitude = null;
                    String adress = mApp.getMyAddress();

                    if (location != null) {
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                    }
                    Log.e("datadata", "loadDetaileData---lat--" + latitude);
                    if (driver == null) {
                        ToastUtil.showMessage(getActivity(), "没有司机信息，请重新登录");
                    } else {
                        Long driverId = driver.id;
                        String timestamp = TokenUtils.now();
                        // 计算token
                        LinkedHashMap<String, String> params = new LinkedHashMap<>();
                        params.put("appKey", "YOUR_APP_KEY");
                        params.put("timestamp", timestamp + "");
                        params.put("driverId", String.valueOf(driverId));
                        if (adress != null)
                            params.put("address", adress);
                        else
                            params.put("address", null);

                        if (latitude != null && longitude != null) {
                            params.put("latitude", String.valueOf(latitude));
                            params.put("longitude", String.valueOf(longitude));
                        } else {
                            params.put("latitude", null);
                            params.put("longitude", null);
                        }

                        String token = TokenUtils.getTokenWithoutNull(params);
                        params.put("token", token);


                        // The request body is built from this list, with the token, appKey and
                        // timestamp added after the data fields.
                        List<NameValuePair> paramList = new LinkedList<>();
                        paramList.add(new NameValuePair("driverId", String
                                .valueOf(driverId)));

                        if (adress != null) {
                            paramList.add(new NameValuePair("address", adress));
                        } else {
                            paramList.add(new NameValuePair("address", null));
                        }

                        if (latitude != null && longitude != null) {
                            paramList.add(new NameValuePair("latitude", String
                                    .valueOf(latitude)));
                            paramList.add(new NameValuePair("longitude", String
                                    .valueOf(longitude)));
                        } else {
                            paramList.add(new NameValuePair("latitude", null));
                            paramList.add(new NameValuePair("longitude", null));
                        }

                        paramList.add(new NameValuePair("token", token));
                        paramList.add(new NameValuePair("appKey", "YOUR_APP_KEY"));
                        paramList.add(new NameValuePair("timestamp", timestamp + ""));

                        Request request = new Request(App.me().getApiV3("indexData"));
                        request.setMethod(HttpMethod.Post);
                        request.setHttpBody(new UrlEncodedFormBody(paramList));
                        asyncExecutor.execute(request, new HttpModelHandler<CommonResult>() {
                            @Override
                            protected void onFailure(HttpException e, Response res) {
                                if (fragmentHUD != null && fragmentHUD.isResumed()) {
                                    fragmentHUD.dismiss();
                                }
                                Activity activity = getActivity();
                                if (activity != null) {
                                    new HttpExcept(activity).handleException(e);
                                }
                            }

                            @Override
                            protected void onSuccess(CommonResult value, Response res) {
                                if (fragmentHUD != null && fragmentHUD.isResumed()) {
                                    fragmentHUD.dismiss();
                                }

                                // A null result returns silently; a nonzero code shows the server
                                // message while the activity exists.
                                if (value == null || value.code != 0) {
                                    Activity activity = getActivity();
                                    if (activity != null && value != null) {
                                        Toast.makeText(activity, value.message, Toast.LENGTH_SHORT).show();
                                    }
                                    return;
                                }
                                Log.e("datadata", value.data.toString());
                                // The data payload is parsed into one result holding settings,
                                // driver, statistics and the three order lists.
                                HomeResult hr = GsonProvider.getInstance().fromJson(
                                        value.data, HomeResult.class);
                                hr.setting.save();
                                driver = hr.driver;
                                driver.update();// 更新数据库中司机信息
                                // The driver's phone is kept in shared preferences under
                                // paoTuiDriverPhone.
                                SharedPreferences.Editor editor = App.me().getSharedPreferences().edit();
                                editor.putString("paoTuiDriverPhone", driver.phone);
                                //set phone to sharedpreference
                                editor.apply();
                                Log.d("driverInfo", getClass().getName() + "---" + driver.driverJobType);
                                StatisticsInfo info = hr.statistics;
                                // Statistics are tied to the current driver id before being saved
                                // or updated.
                                info.driverId = driver.id;
                                info.saveOrUpdate();
                                // 清空之前的数据，用最新的代替
                                OrderInfo.deleteByDriverID(driver.id);

                                List<OrderInfo> newTasks = hr.newTasks;
                                if (newTasks != null) {
                                    for (OrderInfo i : newTasks) {
                                        OrderInfo.saveOrderInfo(i);
                                    }
                                }
                                // Reconciles executing orders by id: server empty deletes all
                                // local ones, local empty saves all server ones, otherwise server
                                // ids missing locally are saved and local ids missing on the
                                // server are deleted. For example server 5 and 7 against local 7
                                // and 9 saves 5, deletes 9 and keeps 7.
                                List<OrderInfo> excuteTasks = hr.excuteTasks;
                                List<OrderInfo> localExcuteTasks = OrderInfo.findExcuteTask(driver.id);
                                if (Utils.isCollectionEmpty(excuteTasks)) {
                                    if (!Utils.isCollectionEmpty(localExcuteTasks)) {
                                        for (OrderInfo orderInfo : localExcuteTasks) {
                                            orderInfo.delete();
                                        }
                                    }
                                } else {
                                    if (Utils.isCollectionEmpty(localExcuteTasks)) {
                                        for (OrderInfo orderInfo : excuteTasks) {
                                            OrderInfo.saveOrderInfo(orderInfo);
                                        }
                                    } else {
                                        for (OrderInfo info1 : excuteTasks) {
                                            boolean has = false;
                                            long infoId = info1.id;
                                            for (OrderInfo orderInfo : localExcuteTasks) {
                                                if (infoId == orderInfo.id) {
                                                    has = true;
                                                    break;
                                                }
                                            }
                                            if (!has) {
                                                OrderInfo.saveOrderInfo(info1);
                                            }
                                        }

                                        for (OrderInfo orderInfo : localExcuteTasks) {
                                            boolean has = false;
                                            for (OrderInfo info1 : excuteTasks) {
                                                long infoId = info1.id;
                                                if (orderInfo.id == infoId) {
                                                    has = true;
                                                    break;
                                                }
                                            }
                                            if (!has) {
                                                orderInfo.delete();
                                            }
                                        }
                                    }
                                }
                                // Finished orders are reconciled by id with the same rules as
                                // executing orders.
                                List<OrderInfo> finishTasks = hr.finishTasks;
                                List<OrderInfo> orderInfos = OrderInfo.queryFinishTask(driver.id);
                                if (Utils.isCollectionEmpty(finishTasks)) {
                                    if (!Utils.isCollectionEmpty(orderInfos)) {
                                        for (OrderInfo orderInfo : orderInfos) {
                                            orderInfo.delete();
                                        }
                                    }
                                } else {
                                    if (Utils.isCollectionEmpty(orderInfos)) {
                                        for (OrderInfo info1 : finishTasks) {
                                            OrderInfo.saveOrderInfo(info1);
                                        }
                                    } else {
                                        for (OrderInfo info1 : finishTasks) {
                                            boolean has = false;
                                            long infoId = info1.id;
                                            for (OrderInfo orderInfo : orderInfos) {
                                                if (infoId == orderInfo.id) {
                                                    has = true;
                                                    break;
                                                }
                                            }
                                            if (!has) {
                                                OrderInfo.saveOrderInfo(info1);
                                            }
                                        }

                                        for (OrderInfo orderInfo : orderInfos) {
                                            boolean has = false;
                                            for (OrderInfo info1 : finishTasks) {
                                                long infoId = info1.id;
                                                if (orderInfo.id == infoId) {
                                                    has = true;
                                                    break;
                                                }
                                            }
                                            if (!has) {
                                                orderInfo.delete();
                                            }
                                        }
                                    }
                                }

                                // Reloads badges, executing flag and driver display from the
                                // tables just written.
                                loadLocalData();
                                // statistics info
                                ((TextView) view.findViewById(R.id.today_work_gold))
                                        .setText("￥" + info.todayIncome);
                                ((TextView) view.findViewById(R.id.today_work_num))
                                        .setText(info.todayTasks + "单");
                                ((TextView) view.findViewById(R.id.yesterday_work_gold))
                                        .setText("￥" + info.yesterdayIncome);
                                ((TextView) view.findViewById(R.id.yesterday_work_num))
                                        .setText(info.yesterdayTasks + "单");
                                // 月额
                                ((TextView) view.findViewById(R.id.tm_work_gold))
                                        .setText("￥" + info.thisMonthIncome);
                                ((TextView) view.findViewById(R.id.tm_work_num))
                                        .setText(info.thisMonthTasks + "单");
                            }
                        });
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a signed request for the driver's work car list; the count shown is the size of the
     * returned array. Failures go to HttpExcept; a nonzero code or null data leaves the label
     * unchanged.
     */
    private void getDriverData() {

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("appKey", "YOUR_APP_KEY");
        String timestamp = TokenUtils.now();
        params.put("timestamp", timestamp + "");
        // This endpoint takes the driver id under driverID, and the token is computed over that
        // key.
        params.put("driverID", driver.id + "");
        String token = TokenUtils.getToken(params);
        params.put("token", token);
        Request request = new Request(App.me().getApiV1("queryWorkCar"));
        request.setMethod(HttpMethod.Post);
        request.setParamMap(params);
        asyncExecutor.execute(request, new HttpModelHandler<ApiResult>() {
            @Override
            protected void onFailure(HttpException e, Response res) {
                new HttpExcept(
                        getActivity()).handleException(e);
            }

            @Override
            protected void onSuccess(ApiResult apiResult, Response res) {
                if (apiResult.code == 0 && apiResult.data != null) {
                    JsonArray array = apiResult.data.getAsJsonArray();
                    if (array != null) {
                        final long work = array.size();
                        Activity activity = getActivity();
                        if (activity != null) {
                            // The label is set through runOnUiThread, and only while the fragment
                            // still has an activity.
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
        });
    }

    /**
     * Reads settings and order counts from the local tables into the badges, sets the app's
     * executing flag and redraws the driver info. Does nothing while the fragment is detached,
     * which protects the callbacks that run after it leaves.
     */
    public void loadLocalData() {
        Activity activity = getActivity();
        if (activity != null) {
            SettingInfo setting = SettingInfo.findOne();
            if (setting.allowRushOrder) {
                view.findViewById(R.id.grab_work_item).setVisibility(View.VISIBLE);
                view.findViewById(R.id.blank_container).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.grab_work_item).setVisibility(View.GONE);
                view.findViewById(R.id.blank_container).setVisibility(View.VISIBLE);
            }
            countNew = OrderInfo.countNewTask(driver.id);
            countNow = OrderInfo.countExcuteTask(driver.id);
            countDone = OrderInfo.countFinishTask(driver.id);

            newWorkNum.setText(String.valueOf(countNew));
            nowWorkNum.setText(String.valueOf(countNow));
            unWorkNum.setText(String.valueOf(countDone));

            // The total feeds the main tab badge and the off-duty check; for example 2 new, 1
            // executing and 3 finished give 6.
            countTotal = countNew + countNow + countDone;
            ((MainActivity) activity).setWorkNum(true, countTotal);

            // The driver is re-read from the app so showDriverInfo draws the stored copy,
            // including any update just saved by loadDetailData.
            driver = mApp.getDriverInfo();
            // 根据进行中的订单数更新执行状态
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
        MobclickAgent.onPageEnd("MainScreen");
        super.onPause();
    }

    @Override
    public void onResponse(HttpResponse response) {
        Log.e("datadata", "haveResponse--" + response.getStatusLine().getStatusCode());
        if (response.getStatusLine().getStatusCode() == 200) {
            try {
                String str = IoUtils.readInputStream(response.getEntity().getContent());
                Log.e("datadata", str);
                try {
                    JSONObject jb = new JSONObject(str);
                    int code = jb.optInt("code");
                    // Code 0 sends the counts as message 2 and marks the counts as received; any
                    // other code sends the msg text as message 3 to be toasted.
                    if (code == 0) {//成功
                        JSONObject dataJson = jb.optJSONObject("data");
                        int dai = dataJson.optInt("newOrder");
                        int nearby = dataJson.optInt("nearOrder");
                        int myWork = dataJson.optInt("myWork");
                        Log.e("datadata", "bbbb---" + dai);
                        Bundle bd = new Bundle();
                        bd.putInt("newOrder", dai);
                        bd.putInt("nearOrder", nearby);
                        bd.putInt("myWork", myWork);
                        Message msg = new Message();
                        msg.what = 2;
                        msg.setData(bd);
                        // The badge and off-duty decision happen in the handler on the main
                        // looper, not in this callback.
                        handler.sendMessage(msg);
                        isQueryedPaotuiNotifyNumber = true;
                    } else {//失败
                        String msg = jb.optString("msg");
                        Message m = new Message();
                        m.what = 3;
                        m.obj = msg;
                        handler.sendMessage(m);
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

    @Override
    public void onExcepiont(Exception e) {

    }

    /**
     * Contract the host activity must implement; onAttach casts the activity to it.
     */
    public interface MyListener {
        void refresh();
    }

    /**
     * Reloads local counts and the work car count on home refresh or order cancel broadcasts.
     */
    class HomeRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            loadLocalData();
            getDriverData();
        }
    }

    /**
     * Receives location broadcasts and turns them into an address message, either directly or
     * through the geocoder.
     */
    class LocationReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String addr = intent.getStringExtra("action_location_address");
            // A ready address is shown at once through message 1.
            if (StringUtils.isNotBlank(addr)) {//直接获取到地址信息
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = addr;
                msg.sendToTarget();
            } else {
                // Otherwise the raw location is converted to a map coordinate and reverse
                // geocoded; the result arrives in the geocoder listener set in onCreateView, which
                // posts message 1.
                Location location = intent.getParcelableExtra("params_location");
                LatLng latLng = Utils.convertLocationToGeoPoint(location);
                ReverseGeoCodeOption option = new ReverseGeoCodeOption();
                option.location(latLng);
                geoCoder.reverseGeoCode(option);
            }
        }
    }
}
