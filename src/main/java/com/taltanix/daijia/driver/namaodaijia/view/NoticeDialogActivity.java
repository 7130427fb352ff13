/*
 * Shows a notice's text in a dialog-style screen and, when the driver confirms, reports it as
 * read. The notice id, optional link and content arrive as intent extras. The detail button
 * appears only when a link is present and opens it in WebBrowserActivity. The read button closes
 * the screen and posts a signed readNotice request. On a zero result code, the handler bumps the
 * stored "number" counter, clears the "isFristUsed" flag, marks the local NoticeInfo as read and
 * broadcasts NEW_NOTICE_NUMBER so listeners can refresh.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.data.DriverInfo;
import com.taltanix.daijia.driver.namaodaijia.data.NoticeInfo;
import com.taltanix.daijia.driver.namaodaijia.model.CommonResult;
import com.taltanix.daijia.driver.namaodaijia.utils.StringUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.TokenUtils;
import com.taltanix.daijia.driver.namaodaijia.widget.ProgressHUD;
import com.litesuits.android.log.Log;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExecutor;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

import java.util.LinkedHashMap;

public class NoticeDialogActivity extends BaseActivity implements View.OnClickListener {

    private Button readNoticeButton;
    private Button toDetail;
    private Long notiveId;
    private NoticeInfo noticeInfo;
    private HttpAsyncExecutor asyncExecutor;
    private DriverInfo driver;
    private int data;
    private TextView content;
    private String contentStr;
    private ProgressHUD progressHUD;
    private String link;


    /**
     * Called when the activity is first created.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_dialog);

        // A missing "notice" extra yields 0, and that 0 is what uploadReadedNotice later sends as
        // the noticeId.
        notiveId = getIntent().getLongExtra("notice", 0);
        link = getIntent().getStringExtra("link");
        contentStr = getIntent().getStringExtra("content");

        // One executor per screen, reused by every uploadReadedNotice call.
        LiteHttpClient client = LiteHttpClient.newApacheHttpClient(this);
        asyncExecutor = HttpAsyncExecutor.newInstance(client);

        readNoticeButton = (Button) findViewById(R.id.notice_read_btn);
        readNoticeButton.setOnClickListener(this);
        toDetail = (Button) findViewById(R.id.to_detail);
        // The detail button is shown only for a non-blank link, so a click on it always has a URL
        // to pass on.
        if (StringUtils.isNotBlank(link)) {
            toDetail.setVisibility(View.VISIBLE);
        } else {
            toDetail.setVisibility(View.GONE);
        }
        toDetail.setOnClickListener(this);

        content = (TextView) findViewById(R.id.content);
        content.setText(contentStr);
    }

    @Override
    public void onClick(View v) {
        if (v == readNoticeButton) {
            // finish() only schedules the close and returns, so the read report below is still
            // sent after the screen starts to go away.
            finish();
            uploadReadedNotice(notiveId);
        }
        if(v == toDetail){
            Intent noticeIntent = new Intent(NoticeDialogActivity.this, WebBrowserActivity.class);
            noticeIntent.putExtra("title", "通知");
            noticeIntent.putExtra("url", link);
            startActivity(noticeIntent);
            finish();
        }
    }


    /**
     * Signs the request by computing the token from appKey, timestamp, driverId and noticeId first
     * and only then adding it to the map. The token is therefore not part of its own input.
     */
    private void uploadReadedNotice(final long noticeId) {
        long driverId = mApp.getDriverId();

        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("timestamp", TokenUtils.now());
        paramMap.put("driverId", String.valueOf(driverId));
        paramMap.put("noticeId", String.valueOf(noticeId));

        String token = TokenUtils.getToken(paramMap);
        paramMap.put("token", token);

        final Request request = new Request(App.me().getApiV3("readNotice"));
        request.setMethod(HttpMethod.Post);
        request.setParamMap(paramMap);

        asyncExecutor.execute(request, new HttpModelHandler<CommonResult>() {
            @Override
            protected void onSuccess(CommonResult result, Response res) {
                // Only a non-null result with code 0 changes local state; any other reply is
                // dropped silently.
                if (result != null && result.code == 0) {
                    Log.e("datadata", "notice--->" + result.data.toString());

                    if (result.code == 0) {
                        // The counter starts at 0 when absent. A stored 3 becomes 4, and the new
                        // value is also kept in the data field.
                        int number = App.me().getSharedPreferences().getInt("number", 0);
                        SharedPreferences.Editor editor = App.me().getSharedPreferences().edit();
                        data = number + 1;
                        editor.putInt("number", data);
                        editor.putBoolean("isFristUsed", false);
                        editor.apply();

                        // The field notiveId is used here, which holds the same value as the
                        // noticeId argument passed from onClick.
                        noticeInfo = NoticeInfo.findByID(notiveId);

                        // A notice missing from local storage is skipped, and the prefs and
                        // broadcast still proceed.
                        if (noticeInfo != null) {
                            noticeInfo.hasRead = true;
                            noticeInfo.update();
                        }

                        finish();

                        // Listeners registered for this action re-read the notice count after it
                        // changes.
                        Intent newNoticeNumberIntent = new Intent("com.taltanix.daijia.driver.namaodaijia.view.activity.NEW_NOTICE_NUMBER");
                        sendBroadcast(newNoticeNumberIntent);
                    }
                }
            }

            // Failures are ignored, so on a network error neither the counter nor the hasRead flag
            // changes.
            @Override
            protected void onFailure(HttpException e, Response res) {
            }
        });
    }

}
