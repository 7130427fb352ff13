/*
 * Presenter for the driver's work screen: it sends Retrofit requests for nearby drivers, the
 * driver's profile, the avatar image, current orders, payments and notices, and passes the parsed
 * results to a WorkInterface view. Each request is enqueued and answered in its callback. An HTTP
 * 200 response whose body code is 0 counts as success; any other body code is shown as a toast
 * through RetrofitUtils.codeString, and a non-200 status is sent to the same onFailure path as a
 * network error. indexOrders also rebuilds the local order tables and reconciles them with the
 * stored DynamicOrder records. The inner receiver forwards location broadcasts to the map view.
 */
package com.taltanix.daijia.driver.namaodaijia.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.DJOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.DistancePriceInfo;
import com.taltanix.daijia.driver.namaodaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.namaodaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.HYOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.HomeResult;
import com.taltanix.daijia.driver.namaodaijia.bean.NearDriver;
import com.taltanix.daijia.driver.namaodaijia.bean.NoticeResult2;
import com.taltanix.daijia.driver.namaodaijia.bean.PTOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.PaymentResult;
import com.taltanix.daijia.driver.namaodaijia.bean.PriceInfo;
import com.taltanix.daijia.driver.namaodaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.ZXOrder;
import com.taltanix.daijia.driver.namaodaijia.http.ApiService;
import com.taltanix.daijia.driver.namaodaijia.http.NormalBody;
import com.taltanix.daijia.driver.namaodaijia.utils.OrderRelevantDelete;
import com.taltanix.daijia.driver.namaodaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.StringUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.namaodaijia.viewinterface.WorkInterface;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkPresenter {
    /**
     * Used for toasts, for turning server codes into messages, and for sending the token-expiry
     * broadcast from indexOrders.
     */
    private Context context;
    private WorkInterface view;
    /**
     * Created once in the constructor and never registered here; whoever holds the presenter
     * registers it for location broadcasts and unregisters it.
     */
    public WorkPresenter.LocationChangeReceiver receiver;


    public WorkPresenter(WorkInterface view, Context context) {
        this.view = view;
        this.context = context;
        receiver = new LocationChangeReceiver();
    }

    /**
     * Asks the server for drivers near the given point and shows them on the view. When
     * isQueryRunning is true the method returns without sending anything. The API call takes lng
     * before lat, the reverse of this method's parameter order.
     */
    public void queryNearDrivers(Double lat, Double lng, boolean isQueryRunning) {
        if (!isQueryRunning)
            RetrofitUtils.createApi(ApiService.class)
                    .queryNearDrivers(DriverApp.getInstance().getDriverInfo().employToken, lng, lat)
                    .enqueue(new Callback<NormalBody>() {
                        @Override
                        public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                            // Only HTTP 200 is parsed; any other status is reported with the
                            // generic failure message.
                            if (response.code() == 200) {
                                NormalBody body = response.body();
                                if (body.code == 0) {
                                    Gson gson = new Gson();
                                    // The data field is expected to be a JSON array, and each
                                    // element is parsed into a NearDriver one at a time. An empty
                                    // array gives an empty list, which is still passed to the
                                    // view.
                                    JsonArray ja = body.data.getAsJsonArray();
                                    List<NearDriver> drivers = new ArrayList<>();
                                    for (JsonElement je : ja) {
                                        NearDriver nearDriver = gson.fromJson(je, NearDriver.class);
                                        drivers.add(nearDriver);
                                    }
                                    view.showNearDriver(drivers);
                                } else {
                                    // A non-zero body code is mapped to a user message by
                                    // RetrofitUtils.codeString.
                                    ToastUtil.showMessage(context, RetrofitUtils.codeString(context, body.code));
                                }
                            } else {
                                // Reuses the failure handler with null arguments, so onFailure
                                // must never read call or t.
                                onFailure(null, null);
                            }
                        }

                        @Override
                        public void onFailure(Call<NormalBody> call, Throwable t) {
                            // Every network or non-200 failure in this class shows the message for
                            // code -100.
                            ToastUtil.showMessage(context, RetrofitUtils.codeString(context, -100));
                        }
                    });
    }

    /**
     * 更新司机基本信息
     */
    public void getEmploy() {
        // Fetches the driver's profile with the stored employ token and, on success, refreshes the
        // driver status on the view.
        ApiService api = RetrofitUtils.createApi(ApiService.class);
        api.getEmploy(DriverApp.getInstance().getDriverInfo().employToken)
                .enqueue(new Callback<NormalBody>() {
                    @Override
                    public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                        if (response.code() == 200) {
                            NormalBody body = response.body();
                            if (body.code == 0) {
                                Gson gson = new Gson();
                                // The profile is parsed into a new DriverInfo object. It is
                                // stamped with the current time in milliseconds before updateBasic
                                // is called, and the view is asked to redraw status only after
                                // that.
                                DriverInfo driverInfo = gson.fromJson(body.data, DriverInfo.class);
                                driverInfo.updateTime = System.currentTimeMillis();
                                driverInfo.updateBasic();
                                view.changeDriverStatus();
                            } else {
                                ToastUtil.showMessage(context, RetrofitUtils.codeString(context, body.code));
                                // Code -5 shows its toast first and then closes the app through
                                // DriverApp.exit.
                                if (body.code == -5) {
                                    DriverApp.getInstance().exit();
                                }
                            }
                        } else
                            onFailure(null, null);
                    }

                    @Override
                    public void onFailure(Call<NormalBody> call, Throwable t) {
                        ToastUtil.showMessage(context, RetrofitUtils.codeString(context, -100));
                    }
                });
    }


    /**
     * 获取用户头像并显示
     */
    public void loadPic(String url) {
        // A blank URL sends no request. Otherwise the image is fetched as raw bytes, which go
        // straight to showHead.
        if (!StringUtils.isBlank(url)) {
            RetrofitUtils.createApi(ApiService.class).getUrl(url).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.code() == 200) {
                        ResponseBody body = response.body();
                        try {
                            // bytes() reads the whole body into memory. If that read throws, the
                            // error is only printed and the view is not updated.
                            view.showHead(body.bytes());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        onFailure(null, null);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });
        }
    }

    /**
     * 获取当前订单
     */
    public void indexOrders(String employToken) {
        // Loads the driver's current orders of five kinds (daijia, zhuanche, errand, freight,
        // zhuanxian). It rewrites the local tables from the server list, keeps one DynamicOrder
        // record per order, drops records whose order is gone, and shows the orders that remain.
        ApiService api = RetrofitUtils.createApi(ApiService.class);
        api.indexOrders(employToken).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                // The loading and refresh indicators are stopped before any branch, so they end
                // whatever the outcome; onFailure stops them too.
                view.actHideLoading();
                view.stopRefresh();
                if (response.code() == 200) {
                    NormalBody body = response.body();
                    // Logs the raw data payload at error level under the tag "data" on every 200
                    // response.
                    Log.e("data", String.valueOf(body.data));

                    // Collects the orders that survive the reconciliation below; this list is what
                    // showOrderList receives.
                    List<BaseOrder> tempOrders = new ArrayList<>();
                    tempOrders.clear();
                    if (body.code == 0) {
                        Gson gson = new Gson();
                        HomeResult homeResult = gson.fromJson(body.data, HomeResult.class);
                        //更新数据
                        DJOrder.deleteAll();
                        HYOrder.deleteAll();
                        ZCOrder.deleteAll();
                        PTOrder.deleteAll();
                        ZXOrder.deleteAll();
                        //清空计费表
                        PriceInfo.deleteAll();
                        DistancePriceInfo.deleteAll();


                        /***************保存订单**********************************/

                        if (homeResult.daijiaTasks != null)
                            for (DJOrder djOrder : homeResult.daijiaTasks) {
                                // Each server order is saved first. A DynamicOrder is created only
                                // when none exists for this id and type, so an existing record and
                                // its local progress survive a refresh. A new record gets isCheck
                                // 1, and subStatus -1 when the order status is 0 or 1 or lower;
                                // with status 2, for example, subStatus keeps its default.
                                djOrder.saveOrder();
                                if (!DynamicOrder.isExits(djOrder.orderId, "daijia")) {
                                    DynamicOrder dynamicOrder = new DynamicOrder();
                                    dynamicOrder.orderId = djOrder.orderId;
                                    dynamicOrder.orderType = "daijia";
                                    // For daijia the amount due is always copied. The zhuanche,
                                    // freight and zhuanxian loops copy it only for fixed-price
                                    // orders, and errand copies shouldPay instead.
                                    dynamicOrder.shouldCash = djOrder.shouldCash;
                                    dynamicOrder.isCheck = 1;
                                    if (djOrder.status <= 1)
                                        dynamicOrder.subStatus = -1;
                                    dynamicOrder.saveOrder();
                                }
                                // Must run after the DynamicOrder exists, because adjustConfirm
                                // looks the record up by id and type and writes to it.
                                adjustConfirm(djOrder);
                            }

                        if (homeResult.zhuanTasks != null)
                            for (ZCOrder zcOrder : homeResult.zhuanTasks) {
                                zcOrder.saveOrder();
                                if (!DynamicOrder.isExits(zcOrder.orderId, "zhuanche")) {
                                    DynamicOrder dynamicOrder = new DynamicOrder();
                                    dynamicOrder.orderId = zcOrder.orderId;
                                    dynamicOrder.orderType = "zhuanche";
                                    // A zhuanche order without a fixed price leaves shouldCash
                                    // unset on the new record.
                                    if (zcOrder.fixPrice)
                                        dynamicOrder.shouldCash = zcOrder.shouldCash;
                                    dynamicOrder.isCheck = 1;
                                    if (zcOrder.status <= 1)
                                        dynamicOrder.subStatus = -1;
                                    dynamicOrder.saveOrder();
                                }
                                adjustConfirm(zcOrder);

                            }

                        if (homeResult.errandTasks != null)
                            for (PTOrder ptOrder : homeResult.errandTasks) {
                                ptOrder.saveOrder();
                                if (!DynamicOrder.isExits(ptOrder.orderId, "errand")) {
                                    DynamicOrder dynamicOrder = new DynamicOrder();
                                    dynamicOrder.orderId = ptOrder.orderId;
                                    dynamicOrder.orderType = "errand";
                                    // Errand orders keep their amount in shouldPay, so that field
                                    // feeds the record's shouldCash.
                                    dynamicOrder.shouldCash = ptOrder.shouldPay;
                                    dynamicOrder.isCheck = 1;
                                    if (ptOrder.status <= 1)
                                        dynamicOrder.subStatus = -1;
                                    dynamicOrder.saveOrder();
                                }
                                adjustConfirm(ptOrder);
                            }

                        if (homeResult.freightTasks != null)
                            for (HYOrder hyOrder : homeResult.freightTasks) {
                                hyOrder.saveOrder();
                                if (!DynamicOrder.isExits(hyOrder.orderId, "freight")) {
                                    DynamicOrder dynamicOrder = new DynamicOrder();
                                    dynamicOrder.orderId = hyOrder.orderId;
                                    dynamicOrder.orderType = "freight";
                                    // Same fixed-price rule as zhuanche: freight orders without
                                    // one leave shouldCash unset.
                                    if (hyOrder.fixPrice)
                                        dynamicOrder.shouldCash = hyOrder.shouldCash;
                                    dynamicOrder.isCheck = 1;
                                    if (hyOrder.status <= 1)
                                        dynamicOrder.subStatus = -1;
                                    dynamicOrder.saveOrder();
                                }
                                adjustConfirm(hyOrder);
                            }


                        if (homeResult.zhuanxianTasks != null) {
                            for (ZXOrder zxOrder : homeResult.zhuanxianTasks) {
                                zxOrder.saveOrder();
                                if (!DynamicOrder.isExits(zxOrder.orderId, "zhuanxian")) {
                                    DynamicOrder dynamicOrder = new DynamicOrder();
                                    dynamicOrder.orderId = zxOrder.orderId;
                                    dynamicOrder.orderType = "zhuanxian";
                                    // Same fixed-price rule for zhuanxian orders.
                                    if (zxOrder.fixPrice)
                                        dynamicOrder.shouldCash = zxOrder.shouldCash;
                                    dynamicOrder.isCheck = 1;
                                    if (zxOrder.status <= 1)
                                        dynamicOrder.subStatus = -1;
                                    dynamicOrder.saveOrder();
                                }
                                adjustConfirm(zxOrder);
                            }

                        }


                        //将未加入集合的订单相关数据删除
                        List<DynamicOrder> dynamicOrders = DynamicOrder.findAll();
                        for (DynamicOrder dynamicOrder : dynamicOrders) {
                            if (dynamicOrder.orderType.equals("daijia")) {
                                boolean flag = false;
                                // The table is reloaded for every DynamicOrder, so the work grows
                                // with records times orders.
                                List<DJOrder>djOrders=DJOrder.findAll();
                                for (DJOrder djOrder:djOrders) {
                                    if (dynamicOrder.orderId==djOrder.orderId){
                                        tempOrders.add(djOrder);
                                        flag = true;
                                        break;
                                    }
                                }
                                if (!flag){
                                    dynamicOrder.delete();
                                    // The record is deleted first, then the related data for the
                                    // same id and type.
                                    OrderRelevantDelete.delete(dynamicOrder.orderId,dynamicOrder.orderType);
                                }
                            } else if (dynamicOrder.orderType.equals("zhuanche")) {
                                boolean flag = false;
                                // Same matching and cleanup as the daijia branch, against the
                                // zhuanche table.
                                List<ZCOrder> zcOrders = ZCOrder.findAll();
                                for (ZCOrder zcOrder : zcOrders) {
                                    if (dynamicOrder.orderId == zcOrder.orderId) {
                                        tempOrders.add(zcOrder);
                                        flag = true;
                                        break;
                                    }
                                }
                                if (!flag) {
                                    dynamicOrder.delete();
                                    OrderRelevantDelete.delete(dynamicOrder.orderId, dynamicOrder.orderType);
                                }
                            } else if (dynamicOrder.orderType.equals("errand")) {
                                boolean flag = false;
                                // Same matching and cleanup, against the errand table.
                                List<PTOrder> ptOrders = PTOrder.findAll();
                                for (PTOrder ptOrder : ptOrders) {
                                    if (dynamicOrder.orderId == ptOrder.orderId) {
                                        tempOrders.add(ptOrder);
                                        flag = true;
                                        break;
                                    }
                                }
                                if (!flag) {
                                    dynamicOrder.delete();
                                    OrderRelevantDelete.delete(dynamicOrder.orderId, dynamicOrder.orderType);
                                }
                            } else if (dynamicOrder.orderType.equals("freight")) {
                                boolean flag = false;
                                // Same matching and cleanup, against the freight table.
                                List<HYOrder> hyOrders = HYOrder.findAll();
                                for (HYOrder hyOrder : hyOrders) {
                                    if (dynamicOrder.orderId == hyOrder.orderId) {
                                        tempOrders.add(hyOrder);
                                        flag = true;
                                        break;
                                    }
                                }
                                if (!flag) {
                                    dynamicOrder.delete();
                                    OrderRelevantDelete.delete(dynamicOrder.orderId, dynamicOrder.orderType);
                                }
                            } else if (dynamicOrder.orderType.equals("zhuanxian")) {
                                boolean flag = false;
                                // Same matching and cleanup, against the zhuanxian table.
                                List<ZXOrder> zxOrders = ZXOrder.findAll();
                                for (ZXOrder zxOrder : zxOrders) {
                                    if (dynamicOrder.orderId == zxOrder.orderId) {
                                        tempOrders.add(zxOrder);
                                        flag = true;
                                        break;
                                    }
                                }
                                if (!flag) {
                                    dynamicOrder.delete();
                                    OrderRelevantDelete.delete(dynamicOrder.orderId, dynamicOrder.orderType);
                                }
                            }

                        }
                        // Runs even when every list was null, in which case the view gets an empty
                        // list.
                        view.showOrderList(tempOrders);
                    } else if ((body.code == -3 || body.code == -2)) {
                        // Codes -2 and -3 show no toast. Instead the token-expiry action is
                        // broadcast so that a listener elsewhere in the app can react.
                        Intent intent = new Intent();
                        intent.setAction("com.taltanix.daijia.driver.namaodaijia.location.TOKEN_OUT_DATE");
                        context.sendBroadcast(intent);
                    } else {
                        ToastUtil.showMessage(context, RetrofitUtils.codeString(context, body.code));
                    }
                } else
                    onFailure(null, null);
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                // Clears the same indicators as the success path, so a failed refresh never leaves
                // a spinner running.
                view.stopRefresh();
                view.actHideLoading();
                ToastUtil.showMessage(context, RetrofitUtils.codeString(context, -100));
            }
        });

    }

    /**
     * 处理订单是否确认
     */
    private void adjustConfirm(BaseOrder baseOrder) {
        // When the server marks an order as treated and the local record is not already at
        // subStatus 6, the record is moved to subStatus 6 with isCheck 2 and gets the server's fee
        // breakdown. The subStatus check stops a record that is already confirmed from being
        // rewritten on every refresh.
        DynamicOrder dynamicOrder = DynamicOrder.findByIDAndType(baseOrder.orderId, baseOrder.orderType);
        if (dynamicOrder.subStatus != 6 && baseOrder.treatment) {
            dynamicOrder.subStatus = 6;
            dynamicOrder.isCheck = 2;
            dynamicOrder.shouldCash = baseOrder.realCash;
            dynamicOrder.guoluFee = baseOrder.guoluMoney;
            dynamicOrder.yuancFee = baseOrder.yuanchengMoney;
            dynamicOrder.otherFee = baseOrder.otherMoney;
            // postPaid is the real amount minus the coupon; for example, realCash 50 and
            // couponMoney 10 give 40.
            dynamicOrder.postPaid = baseOrder.realCash - baseOrder.couponMoney;
            dynamicOrder.memo = baseOrder.memo;
            // The server mileage is scaled by 1000, so 3.5 is stored as 3500.0.
            dynamicOrder.mileage = baseOrder.mileage * 1000.0;
            dynamicOrder.waitedTime = baseOrder.waitedTime;
            dynamicOrder.travelTime = baseOrder.travelTime;
            dynamicOrder.waitFee = baseOrder.waitPrice;
            dynamicOrder.disFee = baseOrder.mileagePrice;
            dynamicOrder.qbFee = baseOrder.startPrice;
            dynamicOrder.travalTimeCost = baseOrder.runTimePrice;
            // The copied fields are stored only through updateConfirmAdjust; until it runs, the
            // changes exist only on this object.
            dynamicOrder.updateConfirmAdjust();
        }
    }

    //收款
    public void indexPayments(String employToken) {
        // Fetches payment records. On success the view gets today's records, today's total and
        // yesterday's total taken from one PaymentResult.
        ApiService apiService = RetrofitUtils.createApi(ApiService.class);
        apiService.indexPayments(employToken)
                .enqueue(new Callback<NormalBody>() {
                    @Override
                    public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                        if (response.code() == 200) {
                            NormalBody body = response.body();
                            if (body.code == 0) {
                                Gson gson = new Gson();
                                PaymentResult result = gson.fromJson(body.data, PaymentResult.class);
                                view.showPayments(result.todayRecords, result.todayTotal, result.yesterdayTotal);
                            } else {
                                ToastUtil.showMessage(context, RetrofitUtils.codeString(context, body.code));
                            }
                        } else
                            onFailure(null, null);
                    }

                    @Override
                    public void onFailure(Call<NormalBody> call, Throwable t) {
                        ToastUtil.showMessage(context, RetrofitUtils.codeString(context, -100));
                    }
                });
    }

    public void queryNotice(String employToken, int page, int limit) {
        // Fetches one page of notices, with page and limit passed through unchanged. On success
        // the view gets the unread count and the notice data.
        ApiService apiService = RetrofitUtils.createApi(ApiService.class);
        apiService.queryNotice(employToken, page, limit)
                .enqueue(new Callback<NormalBody>() {
                    @Override
                    public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                        if(response.code() == 200){
                            NormalBody body = response.body();
                            if (body.code == 0) {
                                Gson gson = new Gson();
                                NoticeResult2 result = gson.fromJson(body.data, NoticeResult2.class);
                                view.showNotice(result.notRead,result.notice);
                            }else{
                                // Unlike the other requests, a non-zero code shows no toast; the
                                // view is just told there are no notices.
                                view.showNoticeZero();

                            }
                        }else{
                            onFailure(null, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<NormalBody> call, Throwable t) {
                        // A network failure or non-200 status also resets the notice display
                        // rather than showing an error.
                        view.showNoticeZero();
                    }
                });
    }


    /*********************************************广播接收器*******************************************/

    public class LocationChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra or one of another type makes instanceof false, so the broadcast is
            // ignored without touching the view.
            if (!(intent.getParcelableExtra("params_location") instanceof BDLocation)) return;
            BDLocation location = intent.getParcelableExtra("params_location");
            // The view is called from onReceive, so it must still be alive while the receiver is
            // registered.
            view.changeMapLoc(location);
        }
    }
}
