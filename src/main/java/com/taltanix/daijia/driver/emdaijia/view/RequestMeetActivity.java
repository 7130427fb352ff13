/*
 * Lets a driver request a pickup by a work car, view the pending request, call that car's driver,
 * or cancel the request. onCreate binds the views and sets up the geocoder, the nearby POI search
 * and the address suggestions. onStart reverse-geocodes the last known location into the address
 * field and loads any pending request from "beforePickRecord". Typing runs a nearby POI search
 * that fills the dropdown, and picking an entry stores its coordinates in poiLatLng. Confirming
 * posts the address text and coordinates to "pickup", and cancelling posts to "cancelPick", each
 * with a parameter map signed by TokenUtils.
 */
package com.taltanix.daijia.driver.emdaijia.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.taltanix.daijia.driver.emdaijia.App;
import com.taltanix.daijia.driver.emdaijia.DriverApp;
import com.taltanix.daijia.driver.emdaijia.R;
import com.taltanix.daijia.driver.emdaijia.model.ApiResult;
import com.taltanix.daijia.driver.emdaijia.utils.HttpExcept;
import com.taltanix.daijia.driver.emdaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.emdaijia.utils.TokenUtils;
import com.taltanix.daijia.driver.emdaijia.utils.Utils;
import com.taltanix.daijia.driver.emdaijia.widget.ProgressHUD;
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

public class RequestMeetActivity extends Activity implements View.OnClickListener, OnGetGeoCoderResultListener {

    private AutoCompleteTextView addressDetail;
    private TextView request_meet_address;
    private TextView request_meet_workcar;
    private Button request_meet_call;
    private Button request_meet_cancel;
    private Button request_meet_sure;
    /**
     * Driver phone of the pending request, set by load() when the server returns one; the call
     * button passes it to Utils.call.
     */
    private String Phone;

    private DriverApp mApp;
    private long driverId;
    private GeoCoder geoCoder;

    private ProgressHUD progressHUD;
    private HttpAsyncExecutor asyncExecutor;
    /**
     * Suggestion names shown by the dropdown adapter, kept in the same order as poiInfos2 so a
     * position in one matches the other.
     */
    private List<String> poiInfos = new LinkedList<>();
    /**
     * Full POI records from the last nearby search; onItemClick reads a coordinate from here by
     * dropdown position.
     */
    private List<PoiInfo> poiInfos2 = new LinkedList<>();

    private ArrayAdapter<String> adapter;
    private PoiSearch mPoiSearch;

    /**
     * Coordinates of the chosen suggestion, or null when none has been chosen since the last text
     * change; the confirm flow then falls back to the device location.
     */
    private LatLng poiLatLng = null;

    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        // Ignores failed or null results, so the previous suggestions stay in place.
        public void onGetPoiResult(PoiResult result) {
            // 获取POI检索结果
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                // Empties both lists before refilling so the name at index i and the PoiInfo at
                // index i come from the same result.
                adapter.clear();
                poiInfos.clear();
                poiInfos2.clear();
                poiInfos2.addAll(result.getAllPoi());
                // A new adapter is built over poiInfos, and names are added in the order of
                // poiInfos2 to keep the two lists aligned.
                adapter = new ArrayAdapter<>(RequestMeetActivity.this
                        , R.layout.search_address_item, R.id.search_result, poiInfos);
                for (PoiInfo poiInfo : poiInfos2) {
                    adapter.add(poiInfo.name);
                }
                // The adapter swap is posted to the UI thread because views may only be changed
                // there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        addressDetail.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }

        public void onGetPoiDetailResult(PoiDetailResult result) {
            // 获取Place详情页检索结果
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_meet);

        addressDetail = (AutoCompleteTextView) findViewById(R.id.request_meet_edit);

        mApp = DriverApp.getInstance();
        LiteHttpClient client = LiteHttpClient.newApacheHttpClient(this);
        asyncExecutor = HttpAsyncExecutor.newInstance(client);
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);

        request_meet_address = (TextView) findViewById(R.id.request_meet_address);
        request_meet_workcar = (TextView) findViewById(R.id.request_meet_workcar);

        request_meet_call = (Button) findViewById(R.id.request_meet_call);
        request_meet_call.setOnClickListener(this);

        request_meet_cancel = (Button) findViewById(R.id.request_meet_cancel);
        request_meet_cancel.setOnClickListener(this);

        request_meet_sure = (Button) findViewById(R.id.request_meet_sure);
        request_meet_sure.setOnClickListener(this);

        driverId = mApp.getDriverId();

        adapter = new ArrayAdapter<>(this, R.layout.search_address_item, R.id.search_result, poiInfos);

        addressDetail.setAdapter(adapter);
        // Maps the tapped row back to its PoiInfo to remember that place's coordinates for the
        // pickup request.
        addressDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Works on a copy of poiInfos2, and the size check skips positions past its end,
                // for example after an empty search cleared the list.
                List<PoiInfo> infos = new LinkedList<>();
                infos.addAll(poiInfos2);
                if (infos.size() > position) {
                    PoiInfo poiInfo = infos.get(position);
                    poiLatLng = poiInfo.location;
                }
            }
        });
        // Suggestions appear from the first typed character.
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
                // Any change to the text, including setText calls from code, drops the chosen
                // coordinates so they are not sent with a different address.
                poiLatLng = null;
                Location location = mApp.getLastKnownLocation();
                // A nearby search needs both a known location and non-empty text; otherwise every
                // suggestion list is cleared so stale entries do not show.
                if (location != null && !TextUtils.isEmpty(s.toString())) {
                    // Converts the device Location into the map library's LatLng before it becomes
                    // the search centre.
                    LatLng latLng = Utils.convertLocationToGeoPoint(location);
                    PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption();
                    poiNearbySearchOption.location(latLng);
                    poiNearbySearchOption.keyword(s.toString());
                    mPoiSearch.searchNearby(poiNearbySearchOption);
                } else {
                    adapter.clear();
                    poiInfos.clear();
                    poiInfos2.clear();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        // Runs on every return to the foreground, so the address field is overwritten and the
        // pending request reloaded each time.
        reverseGeocode();
        load();
        super.onStart();
    }

    /**
     * Does nothing without a last known location; the result arrives later in
     * onGetReverseGeoCodeResult.
     */
    private void reverseGeocode() {
        Location location = mApp.getLastKnownLocation();
        if (location != null) {
            LatLng latLng = Utils.convertLocationToGeoPoint(location);
            ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
            reverseGeoCodeOption.location(latLng);
            geoCoder.reverseGeoCode(reverseGeoCodeOption);
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult arg0) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Builds the address from street plus street number. For example, street "A路" and number
        // "12号" give "A路12号"; an empty street leaves the fallback message.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            ReverseGeoCodeResult.AddressComponent addressComponent = result.getAddressDetail();
            final String address;
            String street = addressComponent.street;
            String nearby = "未获取到位置信息";
            if (!TextUtils.isEmpty(street)) {
                nearby = String.format("%s", street);
            }
            String streetNumber = addressComponent.streetNumber;
            if (!TextUtils.isEmpty(street)) {
                nearby = String.format("%s%s", nearby, streetNumber);
            }
            address = nearby;
            // Writing the field triggers afterTextChanged, which clears poiLatLng and starts a
            // nearby search for this address.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addressDetail.setText(address);
                }
            });
        }
    }

    /**
     * Fetches the driver's pending pickup request. Code 0 with JSON null data means there is none,
     * so the labels reset and the call and cancel buttons are hidden. Other data fills the labels
     * from place and pikerName and stores driverPhone. A non-zero code shows the server message.
     */
    private void load() {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("timestamp", TokenUtils.now());
        paramMap.put("driverId", String.valueOf(driverId));
        // The token is computed over appKey, timestamp and driverId before the token itself is
        // added to the map.
        String token = TokenUtils.getToken(paramMap);
        paramMap.put("token", token);
        Request request = new Request(App.me().getApiV1("beforePickRecord"));
        request.setMethod(HttpMethod.Post);
        request.setParamMap(paramMap);
        asyncExecutor.execute(request, new HttpModelHandler<ApiResult>() {
            @Override
            protected void onSuccess(ApiResult result, Response response) {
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
                        // A null place empties the address label completely, while a null
                        // pikerName keeps the work-car prefix.
                        if (place.isJsonNull()) {
                            request_meet_address.setText("");
                        } else request_meet_address.setText("请求地址：" + place.getAsString());
                        if (pikerName.isJsonNull()) request_meet_workcar.setText("工作车：");
                        else request_meet_workcar.setText("工作车：" + pikerName.getAsString());
                        // Without a phone number the call button is hidden and Phone is left
                        // unchanged.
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
                    Toast.makeText(RequestMeetActivity.this, result.message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                // Transport errors are handled by HttpExcept bound to this activity.
                new HttpExcept(RequestMeetActivity.this).handleException(e);
            }
        });
    }

    /**
     * Analytics page tracking; onPageStart here is paired with onPageEnd in onPause under the same
     * page name.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }

    /**
     * Cancels the driver's pending request. It shows a progress HUD that the user cannot dismiss,
     * posts the signed driverId to "cancelPick", and closes the screen when the server returns
     * code 0.
     */
    private void cancel() {
        progressHUD = ProgressHUD.show(this, "正在取消请求接", false, false, null);
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("timestamp", TokenUtils.now());
        paramMap.put("driverId", String.valueOf(driverId));
        String token = TokenUtils.getToken(paramMap);
        paramMap.put("token", token);
        Request request = new Request(App.me().getApiV1("cancelPick"));
        request.setMethod(HttpMethod.Post);
        request.setParamMap(paramMap);
        asyncExecutor.execute(request, new HttpModelHandler<ApiResult>() {
            @Override
            protected void onSuccess(ApiResult result, Response response) {
                // The HUD is dismissed before the result is shown, on both the success and failure
                // paths.
                if (progressHUD != null && progressHUD.isShowing()) {
                    progressHUD.dismiss();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only code 0 counts as success; any other code shows the server's message
                        // and keeps the screen open.
                        if (result.code == 0) {
                            Toast.makeText(RequestMeetActivity.this, "请求接取消成功", Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Toast.makeText(RequestMeetActivity.this, result.message, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                if (progressHUD != null && progressHUD.isShowing()) {
                    progressHUD.dismiss();
                }
                new HttpExcept(RequestMeetActivity.this).handleException(e);
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v == request_meet_call) {
            Utils.call(this, Phone);
        } else if (v == request_meet_cancel) {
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
            // The address text is read when the dialog is built, and that value is what gets sent.
            final String place = addressDetail.getText().toString();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("确定");
            builder.setMessage("确定请求接？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Location location = mApp.getLastKnownLocation();
                    // Without any device location the request is not sent, even if a suggestion
                    // was chosen.
                    if (location == null) {
                        ToastUtil.showMessage(RequestMeetActivity.this, "未获取到位置信息");
                    } else {
                        // With no suggestion chosen, the device's own latitude and longitude are
                        // sent as the pickup point.
                        if (poiLatLng == null) {
                            poiLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                        }

                        progressHUD = ProgressHUD.show(RequestMeetActivity.this, "正在请求工作车", false, false, null);
                        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
                        paramMap.put("appKey", "YOUR_APP_KEY");
                        paramMap.put("timestamp", TokenUtils.now());
                        paramMap.put("place", place);
                        paramMap.put("latitude", String.valueOf(poiLatLng.latitude));
                        paramMap.put("longitude", String.valueOf(poiLatLng.longitude));
                        // arriveTime is the current time in milliseconds since the epoch.
                        paramMap.put("arriveTime", String.valueOf(System.currentTimeMillis()));
                        paramMap.put("driverId", String.valueOf(driverId));
                        paramMap.put("orderId", "0");
                        // As in load(), the token covers every parameter above and is added last.
                        String token = TokenUtils.getToken(paramMap);
                        paramMap.put("token", token);
                        Request request = new Request(App.me().getApiV1("pickup"));
                        request.setMethod(HttpMethod.Post);
                        request.setParamMap(paramMap);
                        asyncExecutor.execute(request, new HttpModelHandler<ApiResult>() {
                            @Override
                            protected void onSuccess(ApiResult result, Response response) {
                                if (progressHUD != null && progressHUD.isShowing()) {
                                    progressHUD.dismiss();
                                }
                                // Code 0 closes the screen; any other code shows a fixed failure
                                // toast rather than the server message.
                                if (result.code == 0) {
                                    Toast.makeText(RequestMeetActivity.this, "请求成功", Toast.LENGTH_LONG).show();
                                    finish();
                                } else {
                                    Toast.makeText(RequestMeetActivity.this, "请求失败", Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            protected void onFailure(HttpException e, Response response) {
                                if (progressHUD != null && progressHUD.isShowing()) {
                                    progressHUD.dismiss();
                                }
                                // A failed call runs the shared HttpExcept handling and also shows
                                // the failure toast.
                                new HttpExcept(RequestMeetActivity.this).handleException(e);
                                Toast.makeText(RequestMeetActivity.this, "请求失败", Toast.LENGTH_LONG).show();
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
