package com.taltanix.daijia.driver.namaodaijia.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.DJOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.HYOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.PTOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.ZXOrder;
import com.taltanix.daijia.driver.namaodaijia.http.ApiService;
import com.taltanix.daijia.driver.namaodaijia.http.NormalBody;
import com.taltanix.daijia.driver.namaodaijia.utils.CalcUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.RetrofitUtilsWx;
import com.taltanix.daijia.driver.namaodaijia.utils.TimeHelper;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;
import com.taltanix.daijia.driver.namaodaijia.viewinterface.DJFlowView;

import java.util.LinkedHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 订单流程: 到达预约地、等待计时、出发跑表、修改终点
 */
public class FlowPresenter {
    private static final String APP_KEY = "YOUR_APP_KEY";
    private static final String APP_ID = "YOUR_WX_APP_ID";

    private Context context;
    private DJFlowView view;
    private Handler handler = new Handler(Looper.getMainLooper());

    private long orderId;
    private String orderType;
    private int seconds;// 当前这一分钟已走过的秒数
    private boolean waiting;
    private Runnable ticker;

    public FlowPresenter(Context context, DJFlowView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 等待计时(接到乘客前或中途等待)
     */
    public void startWait(long orderId, String orderType, boolean needRecordStamp) {
        DynamicOrder order = DynamicOrder.findByIDAndType(orderId, orderType);
        if (needRecordStamp && order != null) {
            order.addOutTime(System.currentTimeMillis());
        }
        startTimer(orderId, orderType, true);
    }

    /**
     * 行程跑表
     */
    public void startDrive(long orderId, String orderType) {
        DynamicOrder order = DynamicOrder.findByIDAndType(orderId, orderType);
        if (order != null && order.subStatus != 3) {
            order.subStatus = 3;
            order.isCheck = 1;
            order.updateSubStatusAndCheck();
        }
        startTimer(orderId, orderType, false);
    }

    public void onPause() {
        if (ticker == null) {
            return;
        }
        handler.removeCallbacks(ticker);
        ticker = null;
        DynamicOrder order = DynamicOrder.findByIDAndType(orderId, orderType);
        if (order == null) {
            return;
        }
        if (waiting) {
            order.waitSecondsPauseTime = seconds;
            order.updateWaitPauseTime();
        } else {
            order.travelSecondsPauseTime = seconds;
            order.updateTravelPauseTime();
        }
    }

    /**
     * 回到界面: 校准时间, 继续计时
     */
    public void onResume(long orderId, String orderType) {
        this.orderId = orderId;
        this.orderType = orderType;
        DynamicOrder order = DynamicOrder.findByIDAndType(orderId, orderType);
        if (order == null) {
            return;
        }
        order = TimeHelper.adjustingTime(order);
        new CalcUtils(orderId, orderType);
        view.adjustComplete(order);
        if (order.subStatus == 3) {
            startTimer(orderId, orderType, false);
        } else if (order.subStatus == 2 || order.subStatus == 5) {
            startTimer(orderId, orderType, true);
        }
    }

    private void startTimer(final long orderId, final String orderType, final boolean wait) {
        if (ticker != null) {
            onPause();
        }
        this.orderId = orderId;
        this.orderType = orderType;
        this.waiting = wait;
        DynamicOrder order = DynamicOrder.findByIDAndType(orderId, orderType);
        if (order == null) {
            return;
        }
        seconds = (int) (wait ? order.waitSecondsPauseTime : order.travelSecondsPauseTime);
        ticker = new Runnable() {
            @Override
            public void run() {
                seconds++;
                if (seconds >= 60) {
                    seconds = 0;
                    DynamicOrder o = DynamicOrder.findByIDAndType(orderId, orderType);
                    if (o == null) {
                        return;
                    }
                    if (wait) {
                        o.waitedTime++;
                        o.updateWaitMin();
                        new CalcUtils(orderId, orderType);
                        view.changeWaitTimeAndFee(o.waitedTime);
                    } else {
                        o.travelTime++;
                        o.updateTravelMin();
                        new CalcUtils(orderId, orderType);
                        view.showTravelTimeAndFee(o.travelTime);
                    }
                }
                if (wait) {
                    view.showWaitSec(seconds);
                }
                handler.postDelayed(this, 1000);
            }
        };
        handler.postDelayed(ticker, 1000);
    }

    /*********************************************** 到达预约地 **/

    public void arrivePlace(final long orderId) {
        view.actShowLoading();
        RetrofitUtils.createApi(ApiService.class).arrivePlace(token(), orderId)
                .enqueue(arriveCallback(orderId, "daijia"));
    }

    public void ZCarrivePlace(long orderId) {
        view.actShowLoading();
        RetrofitUtilsWx.createApi(ApiService.class).zcArrive(orderId, token(), APP_KEY, APP_ID, sign(orderId))
                .enqueue(arriveCallback(orderId, "zhuanche"));
    }

    public void hyArrivePlace(long orderId) {
        view.actShowLoading();
        RetrofitUtilsWx.createApi(ApiService.class).hyWait(orderId, APP_KEY, sign(orderId), APP_ID)
                .enqueue(arriveCallback(orderId, "freight"));
    }

    public void ZXarrivePlace(long orderId) {
        view.actShowLoading();
        RetrofitUtils.createApi(ApiService.class).zxWait(orderId, operator(), APP_KEY)
                .enqueue(arriveCallback(orderId, "zhuanxian"));
    }

    /**
     * 跑腿没有到达接口, 到达只记在本地
     */
    public void PTarrivePlace() {
        arrived(orderId, "errand");
    }

    private Callback<NormalBody> arriveCallback(final long orderId, final String orderType) {
        return new StepCallback() {
            @Override
            void onSuccess() {
                arrived(orderId, orderType);
            }

            @Override
            void onFail() {
                view.arriveFailed();
            }
        };
    }

    private void arrived(long orderId, String orderType) {
        DynamicOrder order = DynamicOrder.findByIDAndType(orderId, orderType);
        order.arriveBookTime = System.currentTimeMillis();
        order.updateArriveTime();
        BaseOrder base = findOrder(orderId, orderType);
        if (base != null && System.currentTimeMillis() < base.time) {
            view.showOutOrWait();
        } else {
            view.beforeOutWait(true);
        }
    }

    /*********************************************** 出发 **/

    public void uploadStartDrive(long orderId, int waitedTime) {
        view.actShowLoading();
        RetrofitUtils.createApi(ApiService.class).startDrive(token(), orderId, waitedTime).enqueue(startCallback());
    }

    public void ZCuploadStartDrive(long orderId) {
        view.actShowLoading();
        RetrofitUtilsWx.createApi(ApiService.class).zcRun(orderId, token(), APP_KEY, APP_ID, sign(orderId)).enqueue(startCallback());
    }

    public void PTuploadStartDrive(long orderId) {
        view.actShowLoading();
        RetrofitUtilsWx.createApi(ApiService.class).ptRun(orderId, token(), APP_KEY, APP_ID, sign(orderId)).enqueue(startCallback());
    }

    public void hyUploadStartDrive(long orderId) {
        view.actShowLoading();
        RetrofitUtilsWx.createApi(ApiService.class).hyRun(orderId, APP_KEY, sign(orderId), APP_ID).enqueue(startCallback());
    }

    public void ZXuploadStartDrive(long orderId) {
        view.actShowLoading();
        RetrofitUtils.createApi(ApiService.class).zxRun(orderId, operator(), APP_KEY).enqueue(startCallback());
    }

    private Callback<NormalBody> startCallback() {
        return new StepCallback() {
            @Override
            void onSuccess() {
                view.startDriveSuccess();
            }

            @Override
            void onFail() {
                view.startDriveFailed();
            }
        };
    }

    /*********************************************** 修改终点 **/

    public void DJchangeEnd(long orderId, String toPlace, Double lng, Double lat) {
        view.actShowLoading();
        RetrofitUtils.createApi(ApiService.class).djChangeEnd(token(), orderId, toPlace, lng, lat).enqueue(changeEndCallback());
    }

    public void ZCchangeEnd(long orderId, String toPlace, Double lng, Double lat) {
        view.actShowLoading();
        RetrofitUtilsWx.createApi(ApiService.class).zcChangeEnd(orderId, toPlace, lng, lat, APP_KEY, sign(orderId), APP_ID).enqueue(changeEndCallback());
    }

    public void PTchangeEnd(long orderId, String toPlace, Double lng, Double lat) {
        view.actShowLoading();
        RetrofitUtilsWx.createApi(ApiService.class).ptChangeEnd(orderId, toPlace, lng, lat, APP_KEY, sign(orderId), APP_ID).enqueue(changeEndCallback());
    }

    public void ZXchangeEnd(long orderId, String toPlace, Double lng, Double lat) {
        view.actShowLoading();
        RetrofitUtils.createApi(ApiService.class).zxChangeEnd(orderId, toPlace, lng, lat, APP_KEY).enqueue(changeEndCallback());
    }

    private Callback<NormalBody> changeEndCallback() {
        return new StepCallback() {
            @Override
            void onSuccess() {
                view.changeEndSuccess();
            }

            @Override
            void onFail() {
                view.changeEndFailed();
            }
        };
    }

    /*********************************************** 工具 **/

    private abstract class StepCallback implements Callback<NormalBody> {
        abstract void onSuccess();

        abstract void onFail();

        @Override
        public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
            view.actHideLoading();
            if (response.code() != 200) {
                onFailure(call, null);
                return;
            }
            NormalBody body = response.body();
            if (body.code == 0) {
                onSuccess();
            } else {
                ToastUtil.showMessage(context, RetrofitUtils.codeString(context, body.code));
                onFail();
            }
        }

        @Override
        public void onFailure(Call<NormalBody> call, Throwable t) {
            view.actHideLoading();
            ToastUtil.showMessage(context, RetrofitUtils.codeString(context, -100));
            onFail();
        }
    }

    private static String token() {
        return DriverApp.getInstance().getDriverInfo().employToken;
    }

    private static String operator() {
        return DriverApp.getInstance().getDriverInfo().realName;
    }

    private static String sign(long orderId) {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("appKey", APP_KEY);
        paramMap.put("orderId", String.valueOf(orderId));
        return Utils.getMapKV(paramMap);
    }

    private static BaseOrder findOrder(long orderId, String orderType) {
        switch (orderType) {
            case "daijia":
                return DJOrder.findByID(orderId);
            case "zhuanche":
                return ZCOrder.findByID(orderId);
            case "errand":
                return PTOrder.findByID(orderId);
            case "freight":
                return HYOrder.findByID(orderId);
            default:
                return ZXOrder.findByID(orderId);
        }
    }
}
