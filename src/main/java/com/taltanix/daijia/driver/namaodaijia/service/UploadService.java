package com.taltanix.daijia.driver.namaodaijia.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.gson.Gson;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.namaodaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.LocationInfo;
import com.taltanix.daijia.driver.namaodaijia.bean.UploadBean;
import com.taltanix.daijia.driver.namaodaijia.http.ApiService;
import com.taltanix.daijia.driver.namaodaijia.http.EmBaseBody;
import com.taltanix.daijia.driver.namaodaijia.http.NormalBody;
import com.taltanix.daijia.driver.namaodaijia.utils.RetrofitUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 上传司机状态：司机最近的位置（updateEmployLocation）和执行中订单未上传的轨迹（updateOrderLocation）
 */
public class UploadService extends Service {
    public static final String ACTION_UPLOAD_DRIVER_STATUS = "com.taltanix.daijia.driver.namaodaijia.ACTION_UPLOAD_DRIVER_STATUS";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DriverInfo driver = DriverApp.getInstance().getDriverInfo();
        if (intent != null && ACTION_UPLOAD_DRIVER_STATUS.equals(intent.getAction()) && driver != null) {
            ApiService api = RetrofitUtils.createApi(ApiService.class);
            LocationInfo last = LocationInfo.findOneByDriverId(driver.id);
            if (last != null) {
                api.updateEmployLocation(driver.employToken, last.longitude, last.latitude).enqueue(new Callback<EmBaseBody>() {
                    @Override
                    public void onResponse(Call<EmBaseBody> call, Response<EmBaseBody> response) {
                    }

                    @Override
                    public void onFailure(Call<EmBaseBody> call, Throwable t) {
                    }
                });
            }
            for (DynamicOrder order : DynamicOrder.finAllRunningOrders()) {
                uploadOrderLocation(api, driver, order);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /**
     * 上传订单行驶中记录、尚未上传的定位点，成功后标记为已上传
     */
    private void uploadOrderLocation(ApiService api, DriverInfo driver, DynamicOrder order) {
        final List<LocationInfo> locs = new ArrayList<>();
        List<UploadBean> beans = new ArrayList<>();
        for (LocationInfo info : LocationInfo.queryNotUploadedByDriverIdOrderId(driver.id, order.orderId, order.orderType)) {
            if (!info.isNeedUpload) continue;
            UploadBean bean = new UploadBean();
            bean.id = info.locationID;
            bean.latitude = info.latitude;
            bean.longitude = info.longitude;
            bean.direction = info.direction;
            bean.radius = info.radius;
            bean.run = 1;
            bean.locType = info.locType;
            bean.locDate = info.locDate;
            bean.orderIds = String.valueOf(info.orderId);
            bean.orderType = info.orderType;
            beans.add(bean);
            locs.add(info);
        }
        if (beans.isEmpty()) return;
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("employToken", driver.employToken)
                .addFormDataPart("orderId", String.valueOf(order.orderId))
                .addFormDataPart("orderType", order.orderType)
                .addFormDataPart("jsonLocFile", "jsonLocFile.json",
                        RequestBody.create(MediaType.parse("text/plain"), new Gson().toJson(beans)))
                .build();
        api.updateOrderLocation(body).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.body() != null && response.body().code == 0) {
                    for (LocationInfo info : locs) {
                        info.isUploaded = true;
                        info.updateIsLoaded();
                    }
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
            }
        });
    }
}
