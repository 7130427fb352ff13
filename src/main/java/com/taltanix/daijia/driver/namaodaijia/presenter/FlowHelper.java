package com.taltanix.daijia.driver.namaodaijia.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.namaodaijia.http.NormalBody;
import com.taltanix.daijia.driver.namaodaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;
import com.taltanix.daijia.driver.namaodaijia.view.WorkActivity;
import com.taltanix.daijia.driver.namaodaijia.viewinterface.FlowHelperView;
import com.taltanix.daijia.driver.namaodaijia.widget.SelectDaohangDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 首页订单列表上的按钮：接单、拒单、去预约地等；行程中的操作交给订单的流程界面
 */
public class FlowHelper {
    private FlowHelperView view;
    private int position;

    public FlowHelper(FlowHelperView view, int position) {
        this.view = view;
        this.position = position;
    }

    /**
     * 接单
     */
    public void jiedan(final Context context, final long orderId, final String orderType) {
        view.flowHelperShowLoading();
        WorkActivity.doAccept(orderId, orderType, new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (result(context, response, 0)) {
                    DynamicOrder order = DynamicOrder.findByIDAndType(orderId, orderType);
                    order.subStatus = 0;
                    order.isCheck = 1;
                    order.updateSubStatusAndCheck();
                    view.doSuccess(0);
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                failed(context, 0);
            }
        });
    }

    /**
     * 拒单
     */
    public void refuse(final Context context, long orderId, String orderType) {
        view.flowHelperShowLoading();
        WorkActivity.doRefuse(orderId, orderType, "", new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (result(context, response, -1)) {
                    view.doSuccess(-1);
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                failed(context, -1);
            }
        });
    }

    private boolean result(Context context, Response<NormalBody> response, int status) {
        view.flowHelperHideLoading();
        if (response.code() != 200) {
            failed(context, status);
            return false;
        }
        if (response.body().code != 0) {
            ToastUtil.showMessage(context, RetrofitUtils.codeString(context, response.body().code));
            view.doFailed(status);
            return false;
        }
        return true;
    }

    private void failed(Context context, int status) {
        view.flowHelperHideLoading();
        ToastUtil.showMessage(context, RetrofitUtils.codeString(context, -100));
        view.doFailed(status);
    }

    public void callPhone(Context context, String phone) {
        Utils.call(context, phone);
    }

    /**
     * 去预约地
     */
    public void toAppoint(DynamicOrder dynamicOrder) {
        dynamicOrder.subStatus = 1;
        dynamicOrder.isCheck = 1;
        dynamicOrder.updateSubStatusAndCheck();
        view.doSuccess(1);
    }

    public void arriveAppoint(Context context, DynamicOrder dynamicOrder, String orderType) {
        toFlow(context, dynamicOrder.orderId, orderType);
    }

    public void startDrive(Context context, DynamicOrder dynamicOrder, String orderType) {
        toFlow(context, dynamicOrder.orderId, orderType);
    }

    public void startWait(DynamicOrder dynamicOrder, int subStatus) {
        toFlow((Context) view, dynamicOrder.orderId, dynamicOrder.orderType);
    }

    public void settle(Context context, DynamicOrder dynamicOrder, String orderType) {
        toFlow(context, dynamicOrder.orderId, orderType);
    }

    public void arriveJingPoint(Context context, long orderId) {
        toFlow(context, orderId, "freight");
    }

    /**
     * 打开订单的流程界面，由它继续执行
     */
    private void toFlow(Context context, long orderId, String orderType) {
        Intent intent = new Intent(context, WorkActivity.flowClass(orderType));
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderType", orderType);
        context.startActivity(intent);
    }

    /**
     * 是否到了预约时间
     */
    public boolean checkIsReachTime(long time) {
        return System.currentTimeMillis() >= time;
    }

    /**
     * 导航：未出发去起点，出发后去终点
     */
    public void navi(Activity activity, DynamicOrder dynamicOrder, BaseOrder baseOrder) {
        Location location = DriverApp.getInstance().getLastKnownLocation();
        if (location == null) {
            ToastUtil.showMessage(activity, activity.getString(R.string.invalid_place));
            return;
        }
        boolean started = dynamicOrder.subStatus == 2 || dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 5;
        SelectDaohangDialog dialog = new SelectDaohangDialog();
        Bundle bundle = new Bundle();
        bundle.putDouble("myLat", location.getLatitude());
        bundle.putDouble("myLng", location.getLongitude());
        bundle.putDouble("endLat", started ? baseOrder.endLat : baseOrder.startLat);
        bundle.putDouble("endLng", started ? baseOrder.endLng : baseOrder.startLng);
        dialog.setToPlace(started ? baseOrder.toPlace : baseOrder.fromPlace);
        dialog.setContext(activity);
        dialog.setArguments(bundle);
        dialog.show(activity.getFragmentManager(), "snai");
    }
}
