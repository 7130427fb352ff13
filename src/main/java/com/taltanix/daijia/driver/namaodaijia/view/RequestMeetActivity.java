/*
 * Lets a driver request a pickup by a work car and cancel a pending request. onStart
 * reverse-geocodes the last known location into the address box and loads the driver's current
 * pickup record from the server. Typing in the box runs a city POI search that fills the dropdown,
 * and picking an entry fixes the coordinates to send. Confirming posts the text and coordinates to
 * the pickup endpoint, with the chosen POI or else the device location. Cancelling posts to the
 * cancel endpoint, and either call closes the screen when the server answers code 0. Each request
 * is signed with a token computed over its other parameters.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.model.ApiResult;
import com.taltanix.daijia.driver.namaodaijia.utils.HttpExcept;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.TokenUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;
import com.taltanix.daijia.driver.namaodaijia.widget.ProgressHUD;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExecutor;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 请求接客
 */
public class RequestMeetActivity extends Activity implements View.OnClickListener, OnGetGeoCoderResultListener {
    private DriverApp mApp;
    private HttpAsyncExecutor asyncExecutor;
    /**
     * Receives its reverse-geocode results through this activity's onGetReverseGeoCodeResult.
     */
    private GeoCoder geoCoder;//地理编码
    private long driverId;
    private TextView request_meet_address;
    private TextView request_meet_workcar;
    private Button request_meet_call;
    private AutoCompleteTextView addressDetail;//信息
    private ArrayAdapter<String> adapter;//地址搜索
    private PoiSearch mPoiSearch;//地址自动补充信息
    /**
     * Suggestion names shown in the dropdown, kept in the same order as poiInfos2 so a dropdown
     * position indexes both lists.
     */
    private List<String> poiInfos = new LinkedList<>();
    private List<PoiInfo> poiInfos2 = new LinkedList<>();
    /**
     * Null means no suggestion has been picked since the last edit; at submit time a null value
     * falls back to the device location.
     */
    private LatLng poiLatLng = null;
    private Button request_meet_cancel;
    private Button request_meet_sure;
    /**
     * Filled by load() from the record's driverPhone and dialled by the call button.
     */
    private String Phone;//司机电话
    private ProgressHUD progressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_meet);
        addressDetail = (AutoCompleteTextView) findViewById(R.id.request_meet_edit);
        mApp = DriverApp.getInstance();
        LiteHttpClient client = LiteHttpClient.newApacheHttpClient(this);
        asyncExecutor = HttpAsyncExecutor.newInstance(client);
        geoCoder = GeoCoder.newInstance();
        // Registers this activity for geocoder callbacks; onGetGeoCodeResult is left empty.
        geoCoder.setOnGetGeoCodeResultListener(this);

        request_meet_address = (TextView) findViewById(R.id.request_meet_address);
        request_meet_workcar = (TextView) findViewById(R.id.request_meet_workcar);
        request_meet_call = (Button) findViewById(R.id.request_meet_call);
        request_meet_call.setOnClickListener(this);
        request_meet_cancel = (Button) findViewById(R.id.request_meet_cancel);
        request_meet_cancel.setOnClickListener(this);
        request_meet_sure = (Button) findViewById(R.id.request_meet_sure);
        request_meet_sure.setOnClickListener(this);
        // Read once here and reused by load(), cancel() and the pickup request.
        driverId = mApp.getDriverId();

        // Wraps poiInfos directly, so adding to or clearing the adapter changes that list too.
        adapter = new ArrayAdapter<String>(this, R.layout.search_address_item, R.id.search_result, poiInfos);
        addressDetail.setAdapter(adapter);
        addressDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Works on a copy of poiInfos2, and the size check skips positions past its end;
                // with 3 results and position 5 nothing is set and poiLatLng stays as it was.
                List<PoiInfo> infos = new LinkedList<>();
                infos.addAll(poiInfos2);
                if (infos.size() > position) {
                    PoiInfo poiInfo = infos.get(position);
                    poiLatLng = poiInfo.location;
                }
            }
        });

        // The dropdown may open after a single typed character.
        addressDetail.setThreshold(1);

        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
        addressDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit, including setText from code, drops the coordinates of an earlier pick.
                poiLatLng = null;
                Location location = mApp.getLastKnownLocation();
                // Searches only when a location is known and the text is non-empty, in the city
                // stored under the key "city" in shared preferences; otherwise the suggestions are
                // emptied.
                if (location != null && !TextUtils.isEmpty(s.toString())) {
                    PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption();
                    SharedPreferences sp = App.me().getSharedPreferences();
                    poiCitySearchOption.city(sp.getString("city", ""));
                    poiCitySearchOption.keyword(s.toString());
                    mPoiSearch.searchInCity(poiCitySearchOption);
                } else {
                    // Clears both lists together so positions in poiInfos and poiInfos2 stay in
                    // step.
                    adapter.clear();
                    poiInfos.clear();
                    poiInfos2.clear();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        // Both calls are asynchronous and run on every start, so returning to this screen
        // refreshes the address box and the pickup record.
        reverseGeocode();
        load();
        super.onStart();
    }

    private void reverseGeocode() {
        // 反向编码的地址
        Location location = mApp.getLastKnownLocation();
        // With no known location the address box keeps its current text.
        if (location != null) {
            LatLng ptCenter = Utils.convertLocationToGeoPoint(location);
            ReverseGeoCodeOption option = new ReverseGeoCodeOption();
            option.location(ptCenter);
            geoCoder.reverseGeoCode(option);
        }
    }

    // 正向编译的回调结果
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }

    // 反向编译的地址回调结果
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Error or missing results are ignored and the box keeps its text.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
        } else {
            ReverseGeoCodeResult.AddressComponent component = result.getAddressDetail();
            // Built from street and number: street "Main Rd" with number "12" gives "Main Rd12"; a
            // number without a street is dropped and the default text is kept.
            String address = "未获取到位置信息";
            final String street = component.street;
            if (!TextUtils.isEmpty(street)) {
                address = String.format("%s", street);
            }
            String streetNumber = component.streetNumber;
            if (!TextUtils.isEmpty(street) && !TextUtils.isEmpty(streetNumber)) {
                address = String.format("%s%s", address, streetNumber);
            }
            final String finalAddress = address;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // setText fires the TextWatcher, so this also clears poiLatLng and starts a
                    // POI search for the geocoded address.
                    addressDetail.setText(finalAddress);
                }
            });
        }
    }

    /**
     * Fetches the driver's current pickup request and fills the labels, or hides the call and
     * cancel buttons when there is none.
     */
    private void load() {
        // Insertion order is kept, so the token is always computed over appKey, timestamp and
        // driverId in that order.
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("timestamp", TokenUtils.now());
        paramMap.put("driverId", String.valueOf(driverId));
        String token = TokenUtils.getToken(paramMap);
        // The token is added only after it is computed, so it is not part of its own input.
        paramMap.put("token", token);
        Request request = new Request(App.me().getApiV1("beforePickRecord"));
        request.setMethod(HttpMethod.Post);
        request.setParamMap(paramMap);

        asyncExecutor.execute(request, new HttpModelHandler<ApiResult>() {
            @Override
            protected void onFailure(HttpException e, Response response) {
                new HttpExcept(RequestMeetActivity.this).handleException(e);
            }

            @Override
            protected void onSuccess(ApiResult result, Response response) {
                // Code 0 is success; a JSON null data means no pending request, so both labels
                // show only their prefixes and the call and cancel buttons are hidden.
                if (result.code == 0) {
                    if (result.data.isJsonNull()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                request_meet_address.setText("请求地址：");
                                request_meet_workcar.setText("工作车：");
                                request_meet_call.setVisibility(View.GONE);
                                request_meet_cancel.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        JsonElement jo = result.data;
                        JsonObject jsonObject = jo.getAsJsonObject();
                        JsonElement place = jsonObject.get("place");
                        JsonElement pikerName = jsonObject.get("pikerName");
                        JsonElement driverPhone = jsonObject.get("driverPhone");
                        // A null place blanks the address label entirely, while a null pikerName
                        // keeps the "工作车：" prefix.
                        if (place.isJsonNull()) {
                            request_meet_address.setText("");
                        } else {
                            request_meet_address.setText("请求地址：" + place.getAsString());
                        }
                        if (pikerName.isJsonNull()) {
                            request_meet_workcar.setText("工作车：");
                        } else {
                            request_meet_workcar.setText("工作车：" + pikerName.getAsString());
                        }
                        // Without a phone the call button is hidden and Phone keeps its earlier
                        // value.
                        if (!driverPhone.isJsonNull()) {
                            Phone = driverPhone.getAsString();
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    request_meet_call.setVisibility(View.GONE);
                                }
                            });
                        }

                    }
                } else {
                    // Any non-zero code shows the server's message and leaves the labels
                    // unchanged.
                    Toast.makeText(RequestMeetActivity.this, result.message, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Rebuilds the suggestions from each city search result; errors and null results leave the
     * current list alone.
     */
    OnGetPoiSearchResultListener poiListener=new OnGetPoiSearchResultListener(){
        @Override
        public void onGetPoiResult(PoiResult result){
            //获取POI检索结果
            if(result==null||result.error!= SearchResult.ERRORNO.NO_ERROR){
            }else {
                // Clears both lists, then takes the POI objects first so the names added below
                // line up: results [A, B] give poiInfos2 [A, B] and poiInfos [A.name, B.name].
                adapter.clear();
                poiInfos.clear();
                poiInfos2.clear();
                poiInfos2.addAll(result.getAllPoi());
                // A new adapter over the same poiInfos list; adding each name appends it to that
                // list.
                adapter = new ArrayAdapter<String>(RequestMeetActivity.this,
                        R.layout.search_address_item, R.id.search_result, poiInfos);
                for (PoiInfo poiInfo : poiInfos2) {
                    adapter.add(poiInfo.name);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Swaps the new adapter into the view and refreshes the dropdown.
                        addressDetail.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Page and session timing; each start here is paired with the end call in onPause.
        MobclickAgent.onPageStart("SplashScreen"); //统计页面
        MobclickAgent.onResume(this); //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }

    /**
     * 取消请求接
     */
    private void cancel() {
        // Non-cancelable progress dialog kept in the field so either callback can dismiss it.
        progressHUD = ProgressHUD.show(this, "正在取消请求接", false, false, null);
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("timestamp", TokenUtils.now());
        paramMap.put("driverId", String.valueOf(driverId));
        String token = TokenUtils.getToken(paramMap);
        paramMap.put("token", token);
        // Same signed parameters as load(), sent to the cancel endpoint.
        Request request = new Request(App.me().getApiV1("cancelPick"));
        request.setMethod(HttpMethod.Post);
        request.setParamMap(paramMap);

        asyncExecutor.execute(request, new HttpModelHandler<ApiResult>() {
            @Override
            protected void onFailure(HttpException e, Response response) {
                // Dismissed before error handling so the dialog never stays up after a failed
                // call.
                if (progressHUD != null && progressHUD.isShowing()) {
                    progressHUD.dismiss();
                }
                new HttpExcept(RequestMeetActivity.this).handleException(e);
            }

            @Override
            protected void onSuccess(final ApiResult result, Response response) {
                if (progressHUD != null && progressHUD.isShowing()) {
                    progressHUD.dismiss();
                }
                RequestMeetActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Success closes the screen; any other code shows the server's message and
                        // the screen stays open.
                        if (result.code == 0) {
                            Toast.makeText(RequestMeetActivity.this, "请求接取消成功", Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Toast.makeText(RequestMeetActivity.this, result.message, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by identity against the fields set in onCreate.
        if (v == request_meet_call) {
            // Dials whatever load() last stored; before that reply arrives Phone is still unset.
            Utils.call(this, Phone);
        } else if (v == request_meet_cancel) {
            // Cancelling needs a confirmation; the negative button only closes the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("确定");
            builder.setMessage("确定取消请求接？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    cancel();
                }
            });
            builder.setNegativeButton("取消", null);
            builder.show();
        } else if (v == request_meet_sure) {
            // The address text is captured when the button is pressed, before the dialog opens.
            final String place = addressDetail.getText().toString();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("确定");
            builder.setMessage("确定请求接？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Location location = mApp.getLastKnownLocation();
                    // A known device location is required even when a suggestion was picked.
                    if (location == null) {
                        ToastUtil.showMessage(RequestMeetActivity.this, "未获取到位置信息");
                    } else {
                        if (poiLatLng == null) {
                            // With no picked suggestion the raw device latitude and longitude are
                            // sent.
                            poiLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                        }
                        progressHUD = ProgressHUD.show(RequestMeetActivity.this, "正在请求工作车", false, false, null);
                        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
                        paramMap.put("appKey", "YOUR_APP_KEY");
                        paramMap.put("timestamp", TokenUtils.now());
                        paramMap.put("place", place);
                        paramMap.put("latitude", String.valueOf(poiLatLng.latitude));
                        paramMap.put("longitude", String.valueOf(poiLatLng.longitude));
                        // arriveTime is the current time in epoch milliseconds, and orderId is
                        // always "0".
                        paramMap.put("arriveTime", String.valueOf(System.currentTimeMillis()));
                        paramMap.put("driverId", String.valueOf(driverId));
                        paramMap.put("orderId", "0");
                        // Signs all eight parameters above in insertion order, then appends the
                        // token.
                        String token = TokenUtils.getToken(paramMap);
                        paramMap.put("token", token);
                        // Posts to the pickup endpoint; the dialog stays until one of the
                        // callbacks below runs.
                        Request request = new Request(App.me().getApiV1("pickup"));
                        request.setMethod(HttpMethod.Post);
                        request.setParamMap(paramMap);

                        asyncExecutor.execute(request, new HttpModelHandler<ApiResult>() {
                            @Override
                            protected void onFailure(HttpException e, Response response) {
                                if (progressHUD != null && progressHUD.isShowing()) {
                                    progressHUD.dismiss();
                                }
                                // After the shared error handling a generic failure toast is also
                                // shown.
                                new HttpExcept(RequestMeetActivity.this).handleException(e);
                                Toast.makeText(RequestMeetActivity.this, "请求失败", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            protected void onSuccess(ApiResult result, Response response) {
                                if (progressHUD != null && progressHUD.isShowing()) {
                                    progressHUD.dismiss();
                                }
                                // Success closes the screen; any non-zero code shows a fixed
                                // failure text, not the server's message.
                                if (result.code == 0) {
                                    Toast.makeText(RequestMeetActivity.this, "请求成功", Toast.LENGTH_LONG).show();
                                    RequestMeetActivity.this.finish();
                                } else {
                                    Toast.makeText(RequestMeetActivity.this, "请求失败", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                }
            });
            builder.setNegativeButton("取消", null);
            builder.show();
        }
    }
}
