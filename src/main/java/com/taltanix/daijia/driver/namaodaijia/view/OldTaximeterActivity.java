/*
 * Shows the meter of an order in progress (elapsed time, distance and fare) and refreshes it
 * whenever FlowPresenter or location callbacks report a change, each time reloading the stored
 * DynamicOrder and rebuilding CalcUtils for the fare. onResume restarts metering through
 * startDrive and onPause pauses it, so the two calls must stay paired. The wait button hands the
 * order to OldMiddleWaitActivity. The settle button ends the trip into SettleActivity after
 * confirmation, or for freight orders first reports each intermediate way point to the server. A
 * long press may open CheatingDialog for price adjustment, and the dialog receives every refresh
 * while it is open.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.baidu.location.BDLocation;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.bean.DJOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.HYOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.PTOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.namaodaijia.bean.WayPoint;
import com.taltanix.daijia.driver.namaodaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.namaodaijia.http.ApiService;
import com.taltanix.daijia.driver.namaodaijia.http.NormalBody;
import com.taltanix.daijia.driver.namaodaijia.presenter.FlowPresenter;
import com.taltanix.daijia.driver.namaodaijia.utils.CalcUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.RetrofitUtilsWx;
import com.taltanix.daijia.driver.namaodaijia.utils.TimeHelper;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;
import com.taltanix.daijia.driver.namaodaijia.viewinterface.DJFlowView;
import com.taltanix.daijia.driver.namaodaijia.widget.CheatingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class OldTaximeterActivity extends OrderBaseActivity implements DJFlowView{
    @Bind(R.id.meter_wait_btn)
    Button waitBtn;
    @Bind(R.id.meter_settle_btn)
    Button settleBtn;
    @Bind(R.id.driving_time)
    TextView go_run_time;
    @Bind(R.id.temer_run_distance)
    TextView go_run_mileage;
    @Bind(R.id.total_money)
    TextView go_service_money;

    // 货运订单的途经点
    private List<WayPoint> allPoints;
    /**
     * Created in initView, which runs again when the price dialog closes, so this reference can be
     * replaced during the screen's life.
     */
    private FlowPresenter presenter;

    /**
     * Rebuilt from the stored order on every refresh; its shouldCash is the fare shown in
     * go_service_money.
     */
    private CalcUtils calcUtils;

    /**
     * Non-null only while the price dialog is open; the refresh callbacks test it before pushing
     * the reloaded order.
     */
    private CheatingDialog cheatingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setHideVirtualKey(getWindow());
        setContentView(R.layout.activity_old_taximeter);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Binding must follow setContentView so the ids resolve, and must precede initView, which
        // writes to the bound views.
        ButterKnife.bind(this);
        // initView dereferences dynamicOrder, so it must already be set here; onResume only
        // reloads it after this call.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded before metering restarts so the presenter and later refreshes start from the
        // stored values.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId,orderType);
        // 恢复计费
        presenter.startDrive(orderId,orderType);
    }

    @Override
    public void toAppointment() {

    }

    @OnClick(R.id.meter_wait_btn)
    void toMiddleWait() {
        Intent intent = new Intent(OldTaximeterActivity.this,OldMiddleWaitActivity.class);
        intent.putExtra("orderId",orderId);
        intent.putExtra("orderType",orderType);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        // Finishing means the wait screen replaces this one instead of stacking above it.
        finish();
    }

    /**
     * 进入结算界面
     */
    @OnClick(R.id.meter_settle_btn)
    void toSettle() {
        // For freight, each tap reports the next way point until the last leg; other order types
        // go straight to the settle confirmation.
        if (orderType.equals("freight")){//货运：到达途经点需通知后台，到达终点时结算
                arriveJingPoint();
        }else {
            showConfirmDialog();
        }
    }

    private void initView() {
        presenter = new FlowPresenter(this,this);
        calcUtils = new CalcUtils(orderId, orderType);

        // Way points are loaded only for freight; for other types allPoints stays null and is read
        // only on freight paths.
        if (orderType.equals("freight")) {
            allPoints = WayPoint.findByOrderId(orderId);
            initHyView();
        }
        waitBtn.setText(getString(R.string.meter_wait_btn) + dynamicOrder.waitedTime + getString(R.string.minute));
        go_service_money.setText(String.valueOf(calcUtils.shouldCash));
        // Distance is the sum of both fields divided by 1000, e.g. 12345 + 655 gives 13.0 before
        // formatting.
        go_run_mileage.setText(Utils.format((dynamicOrder.mileage + dynamicOrder.changedMileage) / 1000.0));
        go_run_time.setText(String.valueOf(dynamicOrder.travelTime));

    }

    private void initHyView() {
        // With 4 points, size - 2 is 2: pointNo 0 shows the arrive label with 1, pointNo 1 shows
        // it with 2, and pointNo 2 shows the settle label.
        if (dynamicOrder.pointNo < allPoints.size() - 2) {
            settleBtn.setText(getResources().getString(R.string.arrive_way_point) + (dynamicOrder.pointNo + 1));
        } else {
            settleBtn.setText(getResources().getString(R.string.meter_settle_btn));
        }
    }

    @Override
    public void startDriveSuccess() {

    }

    @Override
    public void startDriveFailed() {

    }

    @Override
    public void arriveFailed() {

    }

    @Override
    public void actShowLoading() {

    }

    @Override
    public void actHideLoading() {

    }

    @Override
    public void showTravelTimeAndFee(int travelTime) {
        dynamicOrder  = DynamicOrder.findByIDAndType(orderId,orderType);
        calcUtils = new CalcUtils(orderId, orderType);
        // Time is shown from the argument, while the fare comes from the freshly built CalcUtils.
        go_run_time.setText(String.valueOf(travelTime));
        go_service_money.setText(String.valueOf(calcUtils.shouldCash));
        if (cheatingDialog!=null){
            cheatingDialog.setDynamicOrder(dynamicOrder);
        }
    }

    @Override
    public void changeWaitTimeAndFee(int waitTime) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the metering that onResume started, so it does not run while the screen is in the
        // background.
        presenter.onPause();
    }

    @Override
    public void changeEndSuccess() {

    }

    @Override
    public void changeEndFailed() {

    }

    @Override
    public void adjustComplete(DynamicOrder dynamicOrder) {
        this.dynamicOrder = dynamicOrder;
        // The fare is still recomputed from storage by id, while distance and time come from the
        // object passed in.
        calcUtils = new CalcUtils(orderId, orderType);
        go_service_money.setText(String.valueOf(calcUtils.shouldCash));
        go_run_mileage.setText(Utils.format((dynamicOrder.mileage + dynamicOrder.changedMileage) / 1000.0));
        go_run_time.setText(String.valueOf(dynamicOrder.travelTime));
        if (cheatingDialog!=null){
            cheatingDialog.setDynamicOrder(dynamicOrder);
        }
    }

    @Override
    public void showOutOrWait() {

    }

    @Override
    public void beforeOutWait(boolean needRecordStamp) {

    }

    @Override
    public void showWaitSec(long sec) {

    }

    @Override
    protected void changeMapLocAndMeterMoney(BDLocation location) {//经纬度和里程变化
        dynamicOrder  = DynamicOrder.findByIDAndType(orderId,orderType);
        calcUtils = new CalcUtils(orderId, orderType);
        go_run_mileage.setText(Utils.format((dynamicOrder.mileage + dynamicOrder.changedMileage) / 1000.0));
        go_service_money.setText(String.valueOf(calcUtils.shouldCash));
        if (cheatingDialog!=null){
            cheatingDialog.setDynamicOrder(dynamicOrder);
        }
    }

    @OnLongClick(R.id.to_cheating)
    boolean showCheating() {//开启调价
        // Only daijia, zhuanche and freight orders without a fixed price, or errand orders whose
        // errandValuationMethod is true, reach tiaojia; zhuanxian and unknown types do nothing.
        if (orderType.equals("daijia")){
            DJOrder djOrder = DJOrder.findByID(orderId);
            if (!djOrder.fixPrice){
                tiaojia();
            }
        }else if (orderType.equals("zhuanche")){
            ZCOrder zcOrder = ZCOrder.findByID(orderId);
            if (!zcOrder.fixPrice){
                tiaojia();
            }
        }else if (orderType.equals("freight")){
            HYOrder hyOrder = HYOrder.findByID(orderId);
            if (!hyOrder.fixPrice){
                tiaojia();
            }
        }else if (orderType.equals("errand")){
            PTOrder ptOrder = PTOrder.findByID(orderId);
            if (ptOrder.errandValuationMethod){
                tiaojia();
            }
        }else if (orderType.equals("zhuanxian")){

        }

        // Always consumes the long press, even when no dialog opens.
        return true;
    }

    private void tiaojia(){
        // The global justPrice setting gates the dialog for every order type.
        if (SettingInfo.findOne().justPrice) {
            cheatingDialog = new CheatingDialog();
            Bundle bundle = new Bundle();
            bundle.putLong("orderId", orderId);
            bundle.putString("orderType", orderType);
            cheatingDialog.setContext(this);
            cheatingDialog.setArguments(bundle);
            cheatingDialog.setDynamicOrder(dynamicOrder);
            cheatingDialog.setOnDismiss(new CheatingDialog.OnDialogDismiss() {
                @Override
                public void onDismiss() {
                    dynamicOrder = DynamicOrder.findByIDAndType(orderId,orderType);
                    // Reloading and rerunning initView shows any adjusted price; initView also
                    // replaces presenter with a new FlowPresenter.
                    initView();
                    // Clearing the field stops later refreshes from pushing data to a closed
                    // dialog.
                    cheatingDialog = null;
                    setHideVirtualKey(getWindow());
                }
            });
            cheatingDialog.show(getFragmentManager(),"cheating");
        }
    }

    @Override
    /**
     * 点击返回键返回手动流程界面
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Only the first back event is handled and consumed; repeats and every other key return
        // false without calling super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            backToFlow();
            flag = true;
        }
        return flag;
    }
    private void showConfirmDialog() {//点击结束时提示
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.hint)).setMessage(getResources().getString(R.string.settle_hint))
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        long now = System.currentTimeMillis();
                        // The end time is recorded as a pause point before the status changes, so
                        // the final stretch is closed off before time adjustment runs.
                        dynamicOrder.addPauseTime(now);// 行程结束的时候也需要加上一个按钮按下去的暂停时间点
                        // subStatus 4 and isCheck 2 are persisted together by
                        // updateSubStatusAndCheck before the settle screen opens.
                        dynamicOrder.subStatus = 4;
                        dynamicOrder.isCheck = 2;
                        dynamicOrder.updateSubStatusAndCheck();
                        // Metering is paused before TimeHelper adjusts the times, so no further
                        // tick changes the order during settlement.
                        presenter.onPause();
                        TimeHelper.adjustingTime(dynamicOrder);
                        new CalcUtils(dynamicOrder.orderId,dynamicOrder.orderType);
                        Intent intent = new Intent(OldTaximeterActivity.this, SettleActivity.class);
                        intent.putExtra("orderId",orderId);
                        intent.putExtra("orderType",orderType);
                        startActivity(intent);
                        // The voice prompt plays only when Utils.canVoice allows it.
                        if (Utils.canVoice()){
                            DriverApp.getInstance().syntheticVoice("完成服务");
                        }
                        finish();
                    }
                }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).create();
        // Touching outside dismisses the dialog just like cancel, leaving the order unchanged.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 到达途经和终点
     */
    private void arriveJingPoint(){
        // pointNo equal to size - 2 means the next point is the final destination, so the trip
        // settles instead of reporting another way point.
        if(dynamicOrder.pointNo == allPoints.size()-2){//到终点了
            showConfirmDialog();
        }else {//未到终点但是到了另一个点
            showLoading(false);
            // Reloaded so the next point index is computed from the stored pointNo, not a stale
            // copy.
            dynamicOrder = DynamicOrder.findByIDAndType(orderId,orderType);//重新读取最新的订单数据
            // With pointNo 0, the reported point is allPoints.get(1), the first point after the
            // start.
            final WayPoint wayPoint = allPoints.get(dynamicOrder.pointNo + 1);
            Map<String, String> maps = new HashMap<>();
            maps.put("waypointId", String.valueOf(wayPoint.id));
            maps.put("orderId", String.valueOf(orderId));
            // The signature is built from the same waypointId and orderId values sent in the
            // request.
            String sign = Utils.getMapKV(maps);
            RetrofitUtilsWx.createApi(ApiService.class).hyReach(wayPoint.id, orderId, "YOUR_APP_KEY", sign, "YOUR_WX_APP_ID")
                    .enqueue(new retrofit2.Callback<NormalBody>() {
                        @Override
                        public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                            if (response.code() != 200) {
                                // Any HTTP status other than 200 goes through onFailure, which
                                // hides the loading view and shows the generic -100 message.
                                onFailure(null, null);
                                return;
                            }
                            OldTaximeterActivity.this.hideLoading();
                            NormalBody body = response.body();
                            // Only server code 0 advances the order; any other code leaves pointNo
                            // unchanged and shows that code's message.
                            if (body.code == 0) {
                                arriveJingSuc();
                            } else {
                                ToastUtil.showMessage(OldTaximeterActivity.this, RetrofitUtils.codeString(OldTaximeterActivity.this, body.code));
                            }
                        }

                        @Override
                        public void onFailure(Call<NormalBody> call, Throwable t) {
                            OldTaximeterActivity.this.hideLoading();
                            ToastUtil.showMessage(OldTaximeterActivity.this, RetrofitUtils.codeString(OldTaximeterActivity.this, -100));
                        }
                    });
        }
    }

    /**
     * 到达某个节点的时候，跳转到各点iterator+1
     */
    public void arriveJingSuc() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        // The increment is capped so pointNo never passes the last index, e.g. size 4 keeps it at
        // most 3.
        if (dynamicOrder.pointNo < allPoints.size() - 1) {
            dynamicOrder.pointNo++;
        }
        dynamicOrder.updatePointNo();
        // The wait screen opens after each way point, and this activity finishes.
        toMiddleWait();
    }

}
