/*
 * Displays a driver's accepted order and lets the driver cancel it, call the client, mark arrival
 * at the address, start waiting, or hand the order on. onCreate fills the views from the inherited
 * orderInfo and then sends two POST requests. One fetches the order, saves it locally and posts a
 * message whose handler reloads the record by id and refreshes the same views. The other fetches
 * the client's member type by phone and shows it. Four of the five button handlers, and both
 * onResume and onPause, re-read the order by orderID and close the screen if the record is gone.
 */
package com.taltanix.daijia.driver.emdaijia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.taltanix.daijia.driver.emdaijia.App;
import com.taltanix.daijia.driver.emdaijia.DriverApp;
import com.taltanix.daijia.driver.emdaijia.R;
import com.taltanix.daijia.driver.emdaijia.data.CompanyInfo;
import com.taltanix.daijia.driver.emdaijia.data.DriverInfo;
import com.taltanix.daijia.driver.emdaijia.data.OrderInfo;
import com.taltanix.daijia.driver.emdaijia.data.SettingInfo;
import com.taltanix.daijia.driver.emdaijia.model.ApiResult;
import com.taltanix.daijia.driver.emdaijia.utils.HttpExcept;
import com.taltanix.daijia.driver.emdaijia.utils.StringUtils;
import com.taltanix.daijia.driver.emdaijia.utils.TimeUtil;
import com.taltanix.daijia.driver.emdaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.emdaijia.utils.TokenUtils;
import com.taltanix.daijia.driver.emdaijia.utils.Utils;
import com.taltanix.daijia.driver.emdaijia.widget.ProgressFragmentHUD;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExecutor;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;

public class OrderAcceptActivity extends OrderBaseActivity implements View.OnClickListener {
    private DriverApp mApp;
    private DriverInfo driver;
    private Button cancleButton;
    private TextView orderNumTextView;
    private TextView bookTimeTextView;
    private TextView consumerTextView;
    private TextView bookAddrTextView;
    private TextView bookTypeTextView;
    private TextView companyTextView;
    private TextView order_accept_phone;
    private TextView order_accept_customer;
    private Button order_accept_arrive;
    private TextView orderMemoTextView;
    /**
     * Executor used by loadMemberInfo; loadNewOrder builds its own client and executor.
     */
    private HttpAsyncExecutor asyncExecutor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_accept_activity);
        mApp = DriverApp.getInstance();
        driver = mApp.getDriverInfo();

        LiteHttpClient client = LiteHttpClient.newApacheHttpClient(this);
        asyncExecutor = HttpAsyncExecutor.newInstance(client);

        cancleButton = (Button) findViewById(R.id.cancle_order_accept);
        cancleButton.setOnClickListener(this);
        SettingInfo settingInfo = SettingInfo.findOne();
        // The cancel button is only ever made visible here; when the setting is off, it keeps the
        // visibility set in the layout.
        if(settingInfo.allowDriverCancel)
            cancleButton.setVisibility(View.VISIBLE);

        orderNumTextView = (TextView) findViewById(R.id.order_accept_ordernum);
        bookTimeTextView = (TextView) findViewById(R.id.order_accept_booktime);
        consumerTextView = (TextView) findViewById(R.id.order_accept_consumer);
        bookAddrTextView = (TextView) findViewById(R.id.order_accept_addr);
        bookTypeTextView = (TextView) findViewById(R.id.order_accept_ordertype);
        companyTextView = (TextView) findViewById(R.id.order_accept_company);
        orderMemoTextView = (TextView) findViewById(R.id.order_accept_memo);
        order_accept_phone = (TextView) findViewById(R.id.order_accept_phone);
        order_accept_customer = (TextView) findViewById(R.id.order_accept_customer);

        order_accept_arrive = (Button) findViewById(R.id.order_accept_arrive);

        findViewById(R.id.order_accept_start).setOnClickListener(this);
        order_accept_arrive.setOnClickListener(this);
        findViewById(R.id.order_accept_call).setOnClickListener(this);
        findViewById(R.id.order_accept_address).setOnClickListener(this);

        // Hand-on button visibility: drivers with workCar follow allowWorkCarZhuandan, and all
        // other drivers follow allowDriverZhuandan.
        if (driver.workCar){
        	if(settingInfo.allowWorkCarZhuandan){
        		order_accept_arrive.setVisibility(View.VISIBLE);
        	}else{
        		order_accept_arrive.setVisibility(View.GONE);   	}
        }else if (settingInfo.allowDriverZhuandan){
            order_accept_arrive.setVisibility(View.VISIBLE);
        }else{
            order_accept_arrive.setVisibility(View.GONE);
        }

        // orderInfo and orderID come from OrderBaseActivity and must already be set here. The
        // company abbreviation is shown in parentheses, or left blank when the company is not
        // stored locally.
        CompanyInfo companyInfo = CompanyInfo.findByID(orderInfo.companyID);
        if (companyInfo != null) {
            companyTextView.setText("("+companyInfo.abbreviation+")");
        } else {
            companyTextView.setText("");
        }
        orderNumTextView.setText("工单号：" + StringUtils.trimToEmpty(orderInfo.orderNumber));
        bookTimeTextView.setText(TimeUtil.getTime("MM-dd HH:mm", orderInfo.serverTime));
        consumerTextView.setText("客户姓名：" + StringUtils.trimToEmpty(orderInfo.clientName));
        bookAddrTextView.setText("预约地点：" + StringUtils.trimToEmpty(orderInfo.fromPlace));
        String type = StringUtils.trimToEmpty(orderInfo.orderType)+StringUtils.getOrderType(orderInfo.orderCarType);
        bookTypeTextView.setText("订单类型 ："+type);
        order_accept_phone.setText("联系电话："+StringUtils.trimToEmpty(orderInfo.clientPhone));
        orderMemoTextView.setText(StringUtils.trimToEmpty(orderInfo.memo));

        // The local values are shown first; loadNewOrder replaces them once the server copy has
        // been saved.
        loadNewOrder(this, orderID);
    
    loadMemberInfo();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The order is re-read on every resume so that a record removed from the local store
        // closes this screen.
        orderInfo = OrderInfo.findByID(orderID);
        if(orderInfo == null) {
            finish();
        }
        MobclickAgent.onPageStart("OrderAcceptActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        orderInfo = OrderInfo.findByID(orderID);
        if(orderInfo == null) {
            finish();
        }
        MobclickAgent.onPageEnd("OrderAcceptActivity");
        MobclickAgent.onPause(this);

        super.onPause();
    }

    /**
     * Shows a loading HUD and posts the client phone with appKey, timestamp and a token. On code
     * 0, it turns the member type into a label, saves it and shows it; on any other code, it shows
     * the server message and closes the screen.
     */
    public void loadMemberInfo(){
    	 String tag = "SHOW";
         final ProgressFragmentHUD fragmentHUD = new ProgressFragmentHUD();
         Bundle bundle = new Bundle();
         bundle.putString("message", getResources().getString(R.string.loading));

         fragmentHUD.setArguments(bundle);
         fragmentHUD.show(getSupportFragmentManager(), tag);
         // LinkedHashMap keeps insertion order, so the token is computed over appKey, timestamp
         // and phone in that order and then appended last.
         LinkedHashMap<String, String> map = new LinkedHashMap<>();
         map.put("appKey", "YOUR_APP_KEY");
         String timestamp = TokenUtils.now();
         map.put("timestamp", timestamp);
         map.put("phone",orderInfo.clientPhone);
         String token = TokenUtils.getToken(map);
         map.put("token", token);
         Request request = new Request(App.me().getApiV1("getMemberInfo"));
         request.setMethod(HttpMethod.Post);
         request.setParamMap(map);
              asyncExecutor.execute(request, new HttpModelHandler<ApiResult>() {
             @Override
             protected void onFailure(HttpException e, Response res) {
                 // The HUD is dismissed only while its fragment is resumed; otherwise it stays
                 // shown.
                 if(fragmentHUD != null && fragmentHUD.isResumed()){
                     fragmentHUD.dismiss();
                 }
                 new HttpExcept(OrderAcceptActivity.this).handleException(e);
             }
             @Override
             protected void onSuccess(final ApiResult result, Response res) {
                 if(fragmentHUD != null && fragmentHUD.isResumed()){
                     fragmentHUD.dismiss();
                 }
                 // View changes go through runOnUiThread so they run on the main thread, whatever
                 // thread delivers the callback.
                 runOnUiThread(new Runnable() {
                 	@SuppressLint("CommitPrefEdits")
					@Override
                     public void run() {
                 		String typeStr;
                 		if ( result.code ==0 ){
                 			 JsonElement jo = result.data;
                 			 JsonElement type = jo.getAsJsonObject().get("type");
                 			 // A missing "type" key is treated as JSON null, so the checks below
                 			 // need no separate null case.
                 			 if (type == null) type = JsonNull.INSTANCE;
                 			 typeStr = type.isJsonNull() ? "" : type.getAsString();
                 			// "0" and "1" become the two labels; any other value, such as "2", is
                 			// stored and shown as received.
                 			if (typeStr.equals("0") || typeStr.equals("1")) {
                 				if (typeStr.equals("0")) {
									typeStr = "个人用户";
								} else if (typeStr.equals("1")) {
									typeStr = "企业用户";
								}
                 			}
                 			// Only a present type is saved under "type"; a null type leaves the
                 			// previously saved value untouched.
                 			if (!type.isJsonNull()) {
                 				SharedPreferences.Editor editor = App.me().getSharedPreferences().edit();
								editor.putString("type", typeStr);
								editor.apply();
							}
                 			if (type.isJsonNull())
								order_accept_customer.setText("");
                 			else
                 				order_accept_customer.setText(typeStr);
                 		}else{

                            // A non-zero code shows the server's message and closes the screen.
                            Toast.makeText(OrderAcceptActivity.this, result.message, Toast.LENGTH_LONG).show();
                            finish();
                        }
                     }
                 });
             }
         });
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the cancel screen with the order id and orderCancel set to "OrderAccept".
            case R.id.cancle_order_accept:
                OrderInfo orderInfo = OrderInfo.findByID(orderID);
                if (orderInfo == null) {
                    finish();
                    return;
                }
                Intent cancleIntent = new Intent(this, OrderCancelActivity.class);
                cancleIntent.putExtra("orderID", orderID);
                cancleIntent.putExtra("orderCancel", "OrderAccept");
                startActivity(cancleIntent);
                break;
            //联系客户
            case R.id.order_accept_call: {
                OrderInfo orderInfo1 = OrderInfo.findByID(orderID);
                if (orderInfo1 == null) {
                    finish();
                    return;
                }
                Utils.call(this, orderInfo1.clientPhone);
                break;
            }
            //开始预约
            case R.id.order_accept_start: {
                // finish() only requests closing; the code below still runs, so the order is
                // updated and the wait screen is opened afterwards.
                finish();
                OrderInfo orderInfo1 = OrderInfo.findByID(orderID);
                if (orderInfo1 == null) {
                    finish();
                    return;
                }
                // A clock reading of zero aborts with a toast and leaves the order unchanged.
                if(System.currentTimeMillis()==0) {
                    ToastUtil.showMessage(this,"系统时间正在初始化，请稍候");
                    return;
                }
                // Records the arrival time and sets both status and subStatus to 2 before
                // OrderWaitActivity loads the order by id.
                orderInfo1.arriveBookTime = System.currentTimeMillis();
                orderInfo1.subStatus = 2;
                orderInfo1.status = 2;
                orderInfo1.update();
                Intent waitIntent = new Intent(this, OrderWaitActivity.class);
                waitIntent.putExtra("orderID", orderID);
                startActivity(waitIntent);
                break;
            }
            //到达预约地点
            case R.id.order_accept_address: {
                OrderInfo orderInfo1 = OrderInfo.findByID(orderID);
                if (orderInfo1 == null) {
                    finish();
                    return;
                }
                // Only subStatus changes, to 1; status keeps its value, and OrderStartActivity
                // takes over the order.
                orderInfo1.subStatus = 1;
                orderInfo1.update();
                Intent localIntent = new Intent(this, OrderStartActivity.class);
                localIntent.putExtra("orderID", orderID);
                startActivity(localIntent);
                break;
            }
            //转单
            case R.id.order_accept_arrive:{
                // Opens the hand-on screen with isPower true; unlike the other buttons, it does
                // not check the local record first.
                Intent turnIntent = new Intent();
                turnIntent.setClass(this,OrderTurnActivity.class);
                turnIntent.putExtra("orderID", orderID);
                turnIntent.putExtra("isPower",true);
                startActivity(turnIntent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * The token covers appKey, timestamp and orderId. Failures are ignored, so the locally loaded
     * values stay on screen. On code 0, the JSON is saved through OrderInfo.saveJson and only the
     * id is passed to the handler, so the views show the stored record rather than the raw
     * response.
     */
    private void loadNewOrder(Context ctx, final Long orderId){
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("appKey", "YOUR_APP_KEY");
        String timestamp = TokenUtils.now();
        map.put("timestamp", timestamp);
        map.put("orderId",String.valueOf(orderId));
        String token = TokenUtils.getToken(map);
        map.put("token", token);

        LiteHttpClient loadClient = LiteHttpClient.newApacheHttpClient(ctx);
        Request request = new Request(App.me().getApiV1("getOrderInfo"));
        request.setMethod(HttpMethod.Post);
        request.setParamMap(map);
        HttpAsyncExecutor loadExecutor = HttpAsyncExecutor.newInstance(loadClient);
        loadExecutor.execute(request, new HttpModelHandler<ApiResult>() {
            @Override
            protected void onFailure(HttpException e, Response res) {
            }

            @Override
            protected void onSuccess(final ApiResult result, Response res) {
                if(result.code == 0){
                    JsonElement jo = result.data;
                    OrderInfo.saveJson(jo);
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = orderId;
                    handler.sendMessage(msg);

                }
            }
        });
    }

    /**
     * A field initializer runs on the thread that builds the activity, so this handler uses the
     * main looper and its messages update views on the main thread. Returning false also lets the
     * Handler's own handleMessage run, which is empty by default.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The message carries the order id boxed as a Long; what 0 is the only case
                    // handled, and any other code is ignored.
                    long id = (Long) msg.obj;
                    final OrderInfo order = OrderInfo.findByID(id);
                    orderNumTextView.setText("工单号："+ StringUtils.trimToEmpty(order.orderNumber));
                    bookTimeTextView.setText(TimeUtil.getTime("MM-dd HH:mm", order.serverTime));
                    consumerTextView.setText("客户姓名：" + StringUtils.trimToEmpty(order.clientName));
                    bookAddrTextView.setText("预约地点：" + StringUtils.trimToEmpty(order.fromPlace));
                    String type = StringUtils.trimToEmpty(order.orderType)+ StringUtils.getOrderType(order.orderCarType);
                    bookTypeTextView.setText("订单类型 ："+type);
                    order_accept_phone.setText("联系电话："+StringUtils.trimToEmpty(order.clientPhone));
                    orderMemoTextView.setText(StringUtils.trimToEmpty(order.memo));
                    break;
            }
            return false;
        }
    });
}
