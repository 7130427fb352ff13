/*
 * Builds the driver's "more" menu: each row in the inflated layout routes its click through
 * onClick to an activity, a dialog or an update check. On every resume it also posts a signed
 * request to the v3 getQrCode endpoint. When the JSON reply has code 0, it stores the picture URL
 * and three share texts in the "twocode" preferences. The update manager is created only on the
 * upgrade click and kept in a field so that onDestroyView can stop its check. Umeng page timing
 * opens in onResume and closes in onPause.
 */
package com.taltanix.daijia.driver.emdaijia.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.driver.emdaijia.App;
import com.taltanix.daijia.driver.emdaijia.DriverApp;
import com.taltanix.daijia.driver.emdaijia.R;
import com.taltanix.daijia.driver.emdaijia.data.DriverInfo;
import com.taltanix.daijia.driver.emdaijia.model.HttpSender;
import com.taltanix.daijia.driver.emdaijia.update.UpdateManager;
import com.taltanix.daijia.driver.emdaijia.utils.IoUtils;
import com.taltanix.daijia.driver.emdaijia.utils.TokenUtils;
import com.taltanix.daijia.driver.emdaijia.utils.Utils;
import com.taltanix.daijia.driver.emdaijia.view.MemoActivity;
import com.taltanix.daijia.driver.emdaijia.view.MyAccountActivity;
import com.taltanix.daijia.driver.emdaijia.view.MyReferrerCus;
import com.taltanix.daijia.driver.emdaijia.view.RechargeActivity;
import com.taltanix.daijia.driver.emdaijia.view.TwoDimensionCodeActivity;
import com.taltanix.daijia.driver.emdaijia.view.WebBrowserActivity;
import com.taltanix.daijia.driver.emdaijia.widget.ExitDialog;
import com.taltanix.daijia.driver.emdaijia.widget.PwdDialog;
import com.litesuits.android.log.Log;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MoreFragment extends Fragment implements View.OnClickListener {
	private View view;
	/**
	 * Null until the upgrade row is clicked; each click replaces it with a new manager, and only
	 * the latest one is stopped in onDestroyView.
	 */
	private UpdateManager updateManager;
	private TextView version;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// Inflated with a null parent, so the container's layout params are not applied to the
		// root; the lint warning for that is suppressed above.
		view = inflater.inflate(R.layout.more_frame, null);

		view.findViewById(R.id.charges).setOnClickListener(this);
		view.findViewById(R.id.change).setOnClickListener(this);
		view.findViewById(R.id.recharge).setOnClickListener(this);
		view.findViewById(R.id.my_account).setOnClickListener(this);
		view.findViewById(R.id.version_upgrade).setOnClickListener(this);
		view.findViewById(R.id.quit).setOnClickListener(this);
		view.findViewById(R.id.my_two_code).setOnClickListener(this);
		view.findViewById(R.id.my_referrer).setOnClickListener(this);
		view.findViewById(R.id.my_memo).setOnClickListener(this);
		// version_upgrade_ is a separate text view from the clickable version_upgrade row; it only
		// displays the version string from Utils.
		version = (TextView) view.findViewById(R.id.version_upgrade_);
		version.setText(Utils.getAppVersion(getActivity()));

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on each resume, so the stored share data is refreshed from the server every time
		// this fragment comes back to the foreground.
		twoCodeConnect();
		MobclickAgent.onPageStart("MoreFragment");
	}

	@Override
	public void onPause() {
		MobclickAgent.onPageEnd("MoreFragment");
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// The null check covers the case where the upgrade row was never clicked, so there is no
		// check to stop.
		if (updateManager != null) {
			updateManager.stopCheck();
		}
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.recharge:
				Intent rechargeIntent = new Intent(getActivity(),
						RechargeActivity.class);
				getActivity().startActivity(rechargeIntent);
				break;

			case R.id.charges:
				Intent chargeIntent = new Intent(getActivity(),
						WebBrowserActivity.class);

				chargeIntent.putExtra("title", "收费标准");
				// The fare page path is built with the driver id through %d; for driver 42 it is
				// areaDetail/42, resolved against the v1 API base.
				chargeIntent.putExtra("url", App.me().getApiV1(String.format("areaDetail/%d", DriverApp.getInstance().getDriverId())));
				getActivity().startActivity(chargeIntent);

				break;

			case R.id.change:
				PwdDialog pwdDialog = new PwdDialog();
				pwdDialog.show(getFragmentManager(), "pwd");
				break;
			case R.id.my_account:
				Intent accounIntent = new Intent(getActivity(),
						MyAccountActivity.class);
				getActivity().startActivity(accounIntent);

				break;
			case R.id.my_two_code:
				Intent twocodeIntent = new Intent(getActivity(),
						TwoDimensionCodeActivity.class);
				getActivity().startActivity(twocodeIntent);

				break;
			case R.id.my_referrer:
				Intent referrerIntent = new Intent(getActivity(),
						MyReferrerCus.class);
				getActivity().startActivity(referrerIntent);
				break;
			case R.id.my_memo:
				Intent memoIntent = new Intent(getActivity(),
						MemoActivity.class);
				getActivity().startActivity(memoIntent);

				break;
			case R.id.version_upgrade:
				updateManager = new UpdateManager(getActivity());
				updateManager.checkUpdate(false);
				break;
			case R.id.quit:
				ExitDialog exitDialog = new ExitDialog();
				exitDialog.show(getFragmentManager(), "exit");
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 获取分享二维码
	 */
	private void twoCodeConnect() {
		// Expects DriverApp to already hold driver info here, because its id is read without a
		// check and becomes the "id" parameter.
		DriverInfo driverInfo = DriverApp.getInstance().getDriverInfo();
		Long id = driverInfo.id;
		String url = App.me().getApiV3("getQrCode");
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("appKey", "YOUR_APP_KEY"));
		params.add(new BasicNameValuePair("timestamp", TokenUtils.now()));
		params.add(new BasicNameValuePair("id", String.valueOf(id)));
		// The token is computed over appKey, timestamp and id, and only then appended, so it is
		// not part of its own input; adding it before this call would change the value sent.
		String token = TokenUtils.getToken(params);
		params.add(new BasicNameValuePair("token", token));
		// HttpSender hands the reply to this callback. A non-200 status is dropped without a log,
		// and any read or JSON failure is printed and ignored, leaving earlier stored values in
		// place.
		HttpSender.me().httpPost(url, params, new HttpSender.HttpCallback() {
			@Override
			public void onResponse(HttpResponse response) {

				StatusLine sl = response.getStatusLine();
				if (sl.getStatusCode() == HttpStatus.SC_OK) {
					try {
						InputStream inputStream = response.getEntity()
								.getContent();
						String result = IoUtils.readInputStream(inputStream);

						JSONObject jo = new JSONObject(result);
						Log.d("TwoDimensionCodeActivity",
								"jo-----" + jo.toString());

						// optInt yields 0 when "code" is missing, so a reply without a code field
						// is treated as success.
						int code = jo.optInt("code");
						if (code == 0) {
							JSONObject data = jo.optJSONObject("data");
							// getString throws when "picture" is absent, which jumps to the catch
							// and stores nothing. A missing "data" object makes optJSONObject
							// return null and ends the same way. The other three fields use
							// optString and fall back to an empty value instead.
							String urlpicture = data.getString("picture");
							String showContent = data.optString("showContent");
							String shareContent = data
									.optString("shareContent");
							String shareTitle = data.optString("shareTitle");
							// Mode 0 is Context.MODE_PRIVATE.
							SharedPreferences sharedPreferences = getActivity()
									.getSharedPreferences("twocode", 0);
							SharedPreferences.Editor editor = sharedPreferences
									.edit();
							editor.putString("urlpicture", urlpicture);
							editor.putString("showContent", showContent);
							editor.putString("shareContent", shareContent);
							editor.putString("shareTitle", shareTitle);

							// commit() writes the four keys together, synchronously, before the
							// log line runs.
							editor.commit();

							Log.d("TwoDimensionCodeActivity", "data====" + urlpicture);
						}

					}catch (Exception e) {
							e.printStackTrace();
					}
				}
			}

			@Override
			public void onExcepiont(Exception e) {
				// Transport failures are only logged; nothing is stored or retried until the next
				// resume.
				Log.d("TwoDimensionCodeActivity", "e2====" + e.toString());

			}
		});

	}
}
