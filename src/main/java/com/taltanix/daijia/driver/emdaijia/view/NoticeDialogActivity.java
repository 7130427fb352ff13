/*
 * Shows one notice as a web page fetched by its id. When the driver taps the read button, it
 * counts the read in shared preferences, marks the stored notice as read, closes the dialog and
 * broadcasts a count update. It then looks up the notice at the new count position in the driver's
 * list and, if that notice is recent, broadcasts its id.
 */
package com.taltanix.daijia.driver.emdaijia.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.taltanix.daijia.driver.emdaijia.App;
import com.taltanix.daijia.driver.emdaijia.R;
import com.taltanix.daijia.driver.emdaijia.data.DriverInfo;
import com.taltanix.daijia.driver.emdaijia.data.NoticeInfo;
import com.taltanix.daijia.driver.emdaijia.widget.ProgressHUD;

import java.util.List;

public class NoticeDialogActivity extends BaseActivity implements View.OnClickListener{
	private Button readNoticeButton;
	private WebView noticeWebView;
	private ProgressHUD progressHUD;
	/**
	 * Notice id taken from the "notice" extra; it is 0 when the extra is missing, and the URL is
	 * still built as viewNotice/0.
	 */
	private Long notiveId;
	private NoticeInfo noticeInfo;
	private DriverInfo driver;
	/**
	 * Last value written to the "number" preference by onClick.
	 */
	private int data;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_dialog);
		
		// get notice id
		notiveId = getIntent().getLongExtra("notice", 0);
		
		readNoticeButton = (Button) findViewById(R.id.notice_read_btn);  // read button
		readNoticeButton.setOnClickListener(this);
		noticeWebView = (WebView) findViewById(R.id.notice_web_view);  // displayer view
	    // JavaScript is enabled so the notice page's scripts run; the annotation on onCreate
	    // suppresses the lint warning for it.
	    noticeWebView.getSettings().setJavaScriptEnabled(true);
		if (noticeWebView != null) {
			noticeWebView.setWebViewClient(new WebViewClient() {
				// Closes the progress HUD that loadUrl opened, once the page has finished loading.
				public void onPageFinished(WebView view, String url) {
					if (progressHUD != null && progressHUD.isShowing()) {
						progressHUD.dismiss();
					}
				}
			});
			loadUrl(App.me().getApiV1("viewNotice/" + notiveId));
	    }
	}
		

		/**
		 * Starts the load, then shows a non-cancelable HUD and keeps its reference so the client's
		 * onPageFinished can dismiss it.
		 */
		public void loadUrl(String url) {
			if (noticeWebView != null) {
				noticeWebView.loadUrl(url);
				progressHUD = ProgressHUD.show(this, "请稍后...", false, false, null);
				noticeWebView.reload();
			}
		}
		
		@Override
		public void onClick(View v) {
			if (v == readNoticeButton) {
				// Read counter: the stored value plus one is written back (2 becomes 3), and
				// isFristUsed is cleared in the same edit.
				int number=App.me().getSharedPreferences().getInt("number",0);
				SharedPreferences.Editor editor = App.me().getSharedPreferences().edit();
				data =number+1;
				
				editor.putInt("number", data);
				editor.putBoolean("isFristUsed",false);
				editor.apply();
				
				// Marks the local notice record as read; if no record has that id, this step is
				// skipped.
				noticeInfo = NoticeInfo.findByID(notiveId);
				if(noticeInfo!=null){
					noticeInfo.isRead = true;
					noticeInfo.update();
				}
				finish();
				Intent newNoticeNumberIntent = new Intent("com.taltanix.daijia.driver.emdaijia.view.activity.NEW_NOTICE_NUMBER");
				sendBroadcast(newNoticeNumberIntent);
				// apply() updates the in-memory preferences at once, so noticeRead reads the
				// incremented count rather than using its argument.
				noticeRead(number);
			}
		}
		
		private void noticeRead(int noticeNumber){
		  if (mApp != null) {
		   driver = mApp.getDriverInfo();
			if (driver != null) {
				Long driverId = driver.id;
				int number=App.me().getSharedPreferences().getInt("number",0);
				List<NoticeInfo> notices  =  NoticeInfo.queryAll(driverId);
				// The count serves as an index into the driver's notices: with a count of 3, the
				// fourth notice is checked, and a list of 3 or fewer closes the screen.
				if(notices.size()>number){
					if (notices.get(number)!=null) {
						if (driver.status==0 || driver.status==1){
							 // 24*2*3600*1000 = 172,800,000 ms, so a notice is broadcast only if
							 // it was created within the last 48 hours and the driver status is 0
							 // or 1.
							 if ((System.currentTimeMillis() - notices.get(number).created) < 24 * 2 * 3600 * 1000) {
								Intent newNoticeIntent = new Intent("com.taltanix.daijia.driver.emdaijia.view.NEW_NOTICE_READ");
	                            newNoticeIntent.putExtra("noticeId", notices.get(number).id);
	                            sendBroadcast(newNoticeIntent);
	                        }
						}else{
							finish();
						}
					}else{
						finish();
					}
				}else{
					finish();
				}
			}
		  }
		}	
			
}
