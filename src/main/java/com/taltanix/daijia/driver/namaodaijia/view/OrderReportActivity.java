/*
 * Shows one finished order's summary and lets the driver report it, with an optional extra expense
 * and a stated purpose for it. onCreate loads the order named by the intent's "orderID" extra and
 * fills the summary views, or closes the screen if no order is found. The explanation dialog
 * writes the chosen purpose into postIndex, and it shares explainType with its own handlers to
 * know whether the free-text row is active. The post button checks the fee and purpose, builds and
 * signs the request, and posts it asynchronously. On success it updates the local order, deletes
 * its stored extra info and location records, and closes.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.common.LocationXmlBuilder;
import com.taltanix.daijia.driver.namaodaijia.data.OrderExtInfo;
import com.taltanix.daijia.driver.namaodaijia.data.OrderInfo;
import com.taltanix.daijia.driver.namaodaijia.data.UserLocationInfo;
import com.taltanix.daijia.driver.namaodaijia.model.ApiResult;
import com.taltanix.daijia.driver.namaodaijia.utils.HttpExcept;
import com.taltanix.daijia.driver.namaodaijia.utils.TimeUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.TokenUtils;
import com.taltanix.daijia.driver.namaodaijia.widget.ProgressFragmentHUD;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExecutor;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.taltanix.daijia.driver.namaodaijia.utils.UrlEncodedFormBody;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * 报单
 */
public class OrderReportActivity extends BaseActivity implements
		View.OnClickListener {

	private Button post;
	private EditText postCost;
	private TextView postIndex;
	private Long orderID;
	private OrderInfo order;
	private LocationXmlBuilder builder;
	private RelativeLayout explainButton;
	/**
	 * 0 while a preset purpose row is chosen, 1 once the dialog's free-text field gains focus;
	 * only the dialog's confirm button reads it.
	 */
	private int explainType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_report_activity);
		explainButton = (RelativeLayout) findViewById(R.id.report_order_explain_btn);
		explainButton.setOnClickListener(this);
		// A missing extra yields 0, which goes to the lookup unchanged.
		orderID = getIntent().getLongExtra("orderID", 0L);
		order = OrderInfo.findByID(orderID);
		if (order == null) {
			ToastUtil.showMessage(this, "订单不存在");
			// The return after finish() is needed because finish() does not end onCreate, and the
			// code below would dereference a null order.
			finish();
			return;
		}
		builder = new LocationXmlBuilder();

		postCost = (EditText) findViewById(R.id.post_cost_edt);
		postIndex = (TextView) findViewById(R.id.post_i_edt);
		post = (Button) findViewById(R.id.post);
		post.setOnClickListener(this);
		// Rounded to whole units for display, e.g. realCash 36.5 shows as 37 and mileage 12.4 as
		// 12.
		Long realCash = Math.round(order.realCash);
		Long mileage = Math.round(order.mileage);
		((TextView) findViewById(R.id.order_number)).setText(order.orderNumber);
		((TextView) findViewById(R.id.post_money)).setText(realCash + "元");
		((TextView) findViewById(R.id.post_start_add)).setText(order.fromPlace);
		((TextView) findViewById(R.id.post_end_add)).setText(order.toPlace);
		((TextView) findViewById(R.id.post_start_time))
				.setText(TimeUtil.getTime("yyyy-MM-dd HH:mm", order.serverTime));
		((TextView) findViewById(R.id.post_end_time))
				.setText(TimeUtil.getTime("yyyy-MM-dd HH:mm", order.finishTime));
		((TextView) findViewById(R.id.post_total_mileage)).setText(mileage
				+ "公里");
		((TextView) findViewById(R.id.post_wait_time)).setText(order.waitedTime
				+ "分钟");
		// Any payType other than exactly "cash", null included, shows the signed-bill label.
		if ("cash".equals(order.payType)) {
			((TextView) findViewById(R.id.post_pay_type)).setText("现金");
		} else {
			((TextView) findViewById(R.id.post_pay_type)).setText("签单");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("OrderReportActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		// Ends the page and duration tracking begun in onResume, before calling super.
		MobclickAgent.onPageEnd("OrderReportActivity");
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.report_order_explain_btn:
			// Opening the dialog puts the first preset purpose into postIndex, matching the first
			// row.
			postIndex.setText("打车费用");
			final LayoutInflater inflater = getLayoutInflater();
			final AlertDialog dialog = new AlertDialog.Builder(this).create();
			final View dialogView = inflater.inflate(
					R.layout.report_explain_dialog, null);
			dialog.setView(dialogView);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			// The buttons and rows below are looked up in the window's content, so they come from
			// the layout set here and not from dialogView.
			dialog.getWindow().setContentView(
					inflater.inflate(R.layout.report_explain_dialog, null));
			final Button reportbtn01, reportbtn02, reportbtn04;
			reportbtn01 = (Button) dialog.getWindow().findViewById(
					R.id.report_btn_01);
			reportbtn02 = (Button) dialog.getWindow().findViewById(
					R.id.report_btn_02);
			reportbtn04 = (Button) dialog.getWindow().findViewById(
					R.id.report_btn_04);
			Button reportSureBtn = (Button) dialog.getWindow().findViewById(
					R.id.rerport_sure_btn);
			LinearLayout reportlinearlayoutrow01 = (LinearLayout) dialog
					.getWindow().findViewById(R.id.report_linearlayout_row_01);
			LinearLayout reportlinearlayoutrow02 = (LinearLayout) dialog
					.getWindow().findViewById(R.id.report_linearlayout_row_02);
			LinearLayout reportlinearlayoutrow04 = (LinearLayout) dialog
					.getWindow().findViewById(R.id.report_linearlayout_row_04);
			final EditText explainTextView04 = (EditText) dialog.getWindow()
					.findViewById(R.id.report_text_04);
			// Focus on the free-text field is what switches the dialog to custom mode,
			// highlighting the fourth row and setting explainType to 1.
			explainTextView04
					.setOnFocusChangeListener(new View.OnFocusChangeListener() {

						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (v == explainTextView04) {
								if (hasFocus) {
									reportbtn01
											.setBackgroundResource(R.drawable.report_explain_cancel);
									reportbtn02
											.setBackgroundResource(R.drawable.report_explain_cancel);
									reportbtn04
											.setBackgroundResource(R.drawable.report_explain_ok);
									explainType = 1;
								}
							}
						}
					});
			// Preset row: empties and unfocuses the free-text field, highlights its own button,
			// returns to preset mode and writes its fixed purpose into postIndex.
			reportlinearlayoutrow01.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					explainTextView04.clearFocus();
					explainTextView04.setText("");
					reportbtn01.setBackgroundResource(R.drawable.report_explain_ok);
					reportbtn02.setBackgroundResource(R.drawable.report_explain_cancel);
					reportbtn04.setBackgroundResource(R.drawable.report_explain_cancel);
					explainType = 0;
					postIndex.setText("打车费用");
				}
			});
			// Same as the first row, but with the commission purpose.
			reportlinearlayoutrow02.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					explainTextView04.clearFocus();
					explainTextView04.setText("");
					reportbtn01.setBackgroundResource(R.drawable.report_explain_cancel);
					reportbtn02.setBackgroundResource(R.drawable.report_explain_ok);
					reportbtn04.setBackgroundResource(R.drawable.report_explain_cancel);
					explainType=0;
					postIndex.setText("给介绍人提成");
				}
			});
			reportlinearlayoutrow04.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only moves focus; explainType becomes 1 through the focus listener, not in
					// this handler.
					explainTextView04.requestFocus();
					reportbtn01.setBackgroundResource(R.drawable.report_explain_cancel);
					reportbtn02.setBackgroundResource(R.drawable.report_explain_cancel);
					reportbtn04.setBackgroundResource(R.drawable.report_explain_ok);
				}
			});

			dialog.getWindow().findViewById(R.id.rerport_cancel_btn)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
							// Cancel clears postIndex, so a later post with a fee is rejected
							// until a purpose is chosen again.
							postIndex.setText("");
						}
					});
			reportSureBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// In custom mode the typed text must be non-empty before it replaces postIndex
					// and the dialog closes; in preset mode postIndex already holds the row's
					// text.
					if (explainType==1) {
						String	 text = explainTextView04.getText().toString();
						if (!TextUtils.isEmpty(text)) {
							postIndex.setText(text);
							dialog.dismiss();
						}else {
							ToastUtil.showMessage(OrderReportActivity.this, "请输入报销费用用途");
						}
					}else {
						dialog.dismiss();
					}
				}
			});

			break;
		case R.id.post:
			// 驾驶员报单
			String fee = "0";
			String msg = "";

			if (!TextUtils.isEmpty(postCost.getText().toString())) {
				fee = postCost.getText().toString();
				if (TextUtils.isEmpty(postIndex.getText().toString())) {
					ToastUtil.showMessage(this, "请输入报销说明");
					break;
				} else {
					msg = postIndex.getText().toString();
				}
			}

			double feeValue;
			try {
				// Rejects input such as "12a" or "."; "15.5" gives 15.5.
				feeValue = Double.parseDouble(fee);
			} catch (NumberFormatException e) {
				ToastUtil.showMessage(this, "请输入正确的费用");
				break;
			}

			String tag = "SHOW";
			// The loading HUD is shown under the tag "SHOW" and dismissed in both callbacks.
			final ProgressFragmentHUD fragmentHUD = new ProgressFragmentHUD();

			Bundle args = new Bundle();
			args.putString("message", getResources().getString(R.string.loading));
			fragmentHUD.setArguments(args);
			fragmentHUD.show(getSupportFragmentManager(), tag);

			// The order, fee and message become one XML string, which is both signed and sent.
			String xml = builder.buildXml(order, feeValue, msg);
			String timestamp = TokenUtils.now();
			// This insertion-ordered map is used to compute the token over appKey, timestamp,
			// driverID and xml. The body is built separately from pLists, which carries the same
			// four values plus the token.
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("appKey", "YOUR_APP_KEY");
			params.put("timestamp", timestamp);
			params.put("driverID", String.valueOf(order.driverId));
			params.put("xml", xml);
			String token = TokenUtils.getToken(params);
			params.put("token", token);
			LinkedList<NameValuePair> pLists = new LinkedList<NameValuePair>();
			pLists.add(new NameValuePair("xml", xml));
			pLists.add(new NameValuePair("driverID", String
					.valueOf(order.driverId)));
			pLists.add(new NameValuePair("token", token));
			pLists.add(new NameValuePair("appKey",
					"YOUR_APP_KEY"));
			pLists.add(new NameValuePair("timestamp", timestamp));
			// The request goes as a form-encoded POST to the reportTask endpoint.
			Request request = new Request(
					App.me().getApiV1("reportTask"));
			request.setMethod(HttpMethod.Post);
			request.setHttpBody(new UrlEncodedFormBody(pLists));
			HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor
					.newInstance(LiteHttpClient.newApacheHttpClient(this));

			asyncExcutor.execute(request, new HttpModelHandler<ApiResult>() {

				@Override
				protected void onSuccess(ApiResult result, Response res) {
					// Dismiss only while the HUD is visible.
					if (null != fragmentHUD && fragmentHUD.isVisible()) {
						fragmentHUD.dismiss();
					}
					// Code 0 means the report was accepted. The local order gets status 6 and zero
					// shouldCash before statusShouldCash() runs, then its extra info and recorded
					// locations are deleted.
					if (result.code == 0) {
						ToastUtil.showMessage(OrderReportActivity.this, "报单成功");
						order.status = 6;
						order.shouldCash = 0.0;
						order.statusShouldCash();
						OrderExtInfo.delete(order.id);
						// 完成订单删除订单经纬度信息
						UserLocationInfo.deleteByOrderID(order.id);

						finish();
					} else {
						// Any other code shows the server's message and keeps the screen open, so
						// the driver can post again.
						ToastUtil.showMessage(OrderReportActivity.this,
								result.message);
					}

				}

				@Override
				protected void onFailure(HttpException e, Response res) {
					if (null != fragmentHUD && fragmentHUD.isVisible()) {
						fragmentHUD.dismiss();
					}
					// Transport and HTTP errors go to HttpExcept, and the screen stays open.
					new HttpExcept(OrderReportActivity.this).handleException(e);
				}

			});
			break;
		default:
			break;
		}

	}

}
