/*
 * Shows the "more" screen. Each row in the inflated layout sends its clicks through one onClick
 * switch, which opens an activity, shows a dialog or starts an update check. Every time the
 * fragment resumes, it asks the server for the driver's QR code and share texts. When the reply
 * carries code 0, it stores them in the private preferences file twocode. Analytics page tracking
 * starts in onResume and ends in onPause, and an update check started from the version row is
 * stopped when the view is destroyed.
 */
package com.taltanix.daijia.driver.namaodaijia.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.data.DriverInfo;
import com.taltanix.daijia.driver.namaodaijia.model.HttpSender;
import com.taltanix.daijia.driver.namaodaijia.update.UpdateManager;
import com.taltanix.daijia.driver.namaodaijia.utils.IoUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.TokenUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;
import com.taltanix.daijia.driver.namaodaijia.view.MemoActivity;
import com.taltanix.daijia.driver.namaodaijia.view.MyAccountActivity;
import com.taltanix.daijia.driver.namaodaijia.view.MyReferrerCus;
import com.taltanix.daijia.driver.namaodaijia.view.RechargeActivity;
import com.taltanix.daijia.driver.namaodaijia.view.TwoDimensionCodeActivity;
import com.taltanix.daijia.driver.namaodaijia.view.WebBrowserActivity;
import com.taltanix.daijia.driver.namaodaijia.widget.ExitDialog;
import com.taltanix.daijia.driver.namaodaijia.widget.PwdDialog;
import com.litesuits.android.log.Log;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MoreFragment extends Fragment implements View.OnClickListener {
    private TextView version;
    private View view;

    /**
     * Created only when the version row is clicked, so it stays null until then; each click
     * replaces it with a new manager.
     */
    private UpdateManager updateManager;

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout params on the root tag are not resolved against
        // a container; the lint warning about this is suppressed above.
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
        version = (TextView) view.findViewById(R.id.version_upgrade_);

        // The label shows whatever Utils.getAppVersion returns for the hosting activity.
        version.setText(Utils.getAppVersion(getActivity()));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the QR data is requested again each time the user returns to
        // this screen.
        twoCodeConnect();

        MobclickAgent.onPageStart("MoreFragment");
    }

    @Override
    public void onPause() {

        // Ends the analytics page before super.onPause, pairing the onPageStart in onResume.
        MobclickAgent.onPageEnd("MoreFragment");

        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Only the most recent manager is held, and it is null if the version row was never
        // clicked, hence the check.
        if (updateManager != null) {
            updateManager.stopCheck();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; an id not listed here falls to default and does
        // nothing.
        switch (view.getId()) {
            case R.id.recharge:
                // 充值
                Intent rechargeIntent = new Intent(getActivity(), RechargeActivity.class);
                getActivity().startActivity(rechargeIntent);
                break;
            case R.id.charges:
                // 收费标准
                Intent chargeIntent = new Intent(getActivity(), WebBrowserActivity.class);
                chargeIntent.putExtra("title", "收费标准");
                // The path embeds the current driver id, e.g. driver 42 gives areaDetail/42, which
                // App.me().getApiV1 turns into the page URL.
                chargeIntent.putExtra("url", App.me().getApiV1(String.format("areaDetail/%d", DriverApp.getInstance().getDriverId())));
                getActivity().startActivity(chargeIntent);
                break;
            case R.id.change:
                // 修改密码
                PwdDialog pwdDialog = new PwdDialog();
                // The dialog is given the activity as its context before it is shown.
                pwdDialog.setmContext(getActivity());
                pwdDialog.show(getFragmentManager(), "pwd");
                break;
            case R.id.my_account:
                // 我的账户
                Intent accounIntent = new Intent(getActivity(), MyAccountActivity.class);
                getActivity().startActivity(accounIntent);
                break;
            case R.id.my_two_code:
                // 我的推广码
                Intent tdIntent = new Intent(getActivity(), TwoDimensionCodeActivity.class);
                getActivity().startActivity(tdIntent);
                break;
            case R.id.my_referrer:
                // 推荐我的人
                Intent referrerIntent = new Intent(getActivity(), MyReferrerCus.class);
                getActivity().startActivity(referrerIntent);
                break;
            case R.id.my_memo:
                // 我的备忘录
                Intent memoIntent = new Intent(getActivity(), MemoActivity.class);
                getActivity().startActivity(memoIntent);
                break;
            case R.id.version_upgrade:
                updateManager = new UpdateManager(getActivity());
                updateManager.checkUpdate(false);
                break;
            case R.id.quit:
                // 退出登录
                ExitDialog exitDialog = new ExitDialog();
                exitDialog.show(getFragmentManager(), "exit");
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void twoCodeConnect() {//二维码，推广码

        // Looks up the stored profile of the logged-in driver; its id is sent to the server.
        DriverInfo driverInfo = DriverInfo.findByID(DriverApp.getInstance().getDriverId());
        Long id = driverInfo.id;
        String url = App.me().getApiV3("getQrCode");
        List<NameValuePair> params = new LinkedList<>();
        params.add(new BasicNameValuePair("appKey", "YOUR_APP_KEY"));
        //获得当前的时间戳
        params.add(new BasicNameValuePair("timestamp", TokenUtils.now()));
        params.add(new BasicNameValuePair("id", String.valueOf(id)));
        //生成token
        String token = TokenUtils.getToken(params);

        // The token is computed from appKey, timestamp and id before it is appended, so it never
        // covers itself; parameters added after this point would fall outside the token.
        params.add(new BasicNameValuePair("token", token));

        HttpSender.me().httpPost(url, params, new HttpSender.HttpCallback() {
            @Override
            public void onResponse(HttpResponse resp) {
                // Only HTTP 200 is handled; any other status is ignored without logging.
                if (resp.getStatusLine().getStatusCode() == 200) {
                    try {
                        String urlenCode = "";
                        String content = (IoUtils.readInputStream(resp.getEntity().getContent()));
                        JSONObject jo = new JSONObject(content);
                        Log.d("TwoDimensionCodeActivity", "jo-----" + jo.toString());
                        // Code 0 marks success, and a missing code also reads as 0 through optInt.
                        if (jo.optInt("code") == 0) {
                            //成功
                            JSONObject data = jo.optJSONObject("data");

                            // getString throws if picture is absent, and the catch below then
                            // skips saving entirely; the three optString fields fall back to an
                            // empty string.
                            urlenCode = data.getString("picture");

                            String showContent = data.optString("showContent");
                            String shareContent = data.optString("shareContent");
                            String shareTitle = data.optString("shareTitle");

                            // All four values go to the private twocode preferences, and commit
                            // writes them synchronously before returning.
                            SharedPreferences preferences = getActivity().getSharedPreferences("twocode", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("urlpicture", urlenCode);
                            editor.putString("showContent", showContent);
                            editor.putString("shareContent", shareContent);
                            editor.putString("shareTitle", shareTitle);
                            editor.commit();

                            Log.d("TwoDimensionCodeActivity", "data====" + urlenCode);
                        }

                    } catch (Exception e) {
                        // Parse, JSON and I/O errors are printed and dropped, leaving previously
                        // stored values in place.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onExcepiont(Exception e) {
                // Network failures are only logged; nothing is stored or shown.
                Log.d("TwoDimensionCodeActivity", "e2====" + e.toString());
            }
        });
    }
}
