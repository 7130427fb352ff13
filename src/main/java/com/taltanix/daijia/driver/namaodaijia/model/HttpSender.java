/*
 * Process-wide singleton that sends HTTP requests through one Apache DefaultHttpClient backed by a
 * thread-safe pooled connection manager. httpPost and httpGet each start a new thread for the
 * request. The outcome reaches the callback on that background thread, as either the raw
 * HttpResponse or the exception. Pooled connections wait at most 1 s for a free slot, 2 s to
 * connect and 4 s for data.
 */
package com.taltanix.daijia.driver.namaodaijia.model;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpSender{
	/**
	 * Created eagerly when the class loads; me() always returns this same object.
	 */
	private static final HttpSender instance = new HttpSender();
	private HttpParams httpParams;
	private ClientConnectionManager conMgr;
	private HttpClient httpClient;
	
	private HttpSender() {
		httpParams = new BasicHttpParams();
		// 设置连接管理器的超时
		ConnManagerParams.setTimeout(httpParams, 1000);
		// Set the default socket timeout (SO_TIMEOUT) // in milliseconds which
		// is the timeout for waiting for data.
		// 设置连接超时和 Socket 超时
		HttpConnectionParams.setConnectionTimeout(httpParams, 2000);
		// All three timeout values are in milliseconds.
		HttpConnectionParams.setSoTimeout(httpParams, 4000);
		SchemeRegistry schReg = new SchemeRegistry();
		schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		// 使用线程安全的连接管理来创建HttpClient
		conMgr = new ThreadSafeClientConnManager(httpParams, schReg);
		httpClient = new DefaultHttpClient(conMgr, httpParams);
	}
	
	public static HttpSender me(){
		return instance;
	}
	
	public void httpPost(final String url, final List<NameValuePair> params, final HttpCallback callback) {
		// Expired pooled connections are pruned on the caller's thread before each new request
		// starts.
		conMgr.closeExpiredConnections();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.d(getClass().getName() + "#httpPost", "URL:" + url + ", params:" + params.toString());
				try {
					HttpPost httpPost = new HttpPost(url);
					// Parameters are sent as a UTF-8 form-encoded request body.
					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "utf-8");
					httpPost.setEntity(entity);
					HttpResponse httpResponse = httpClient.execute(httpPost);
					if(callback != null) {
						// Runs on the worker thread, so any UI work in the callback has to be
						// posted to the main thread.
						callback.onResponse(httpResponse);
					}
				} catch (Exception e) {
					Log.e(HttpSender.class.getName() + "#httpPost", e.toString());
					if(callback != null) {
						callback.onExcepiont(e);
					}
				}
			}
		}).start();
	}

	public void httpGet(final String url,final  List<NameValuePair> params, final HttpCallback callback) {
		conMgr.closeExpiredConnections();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.d(getClass().getName() + "#httpGet", "URL:" + url + ", params:" + params);
				String finalurl = url;
				if (params != null) {
					for (int i = 0; i <params.size(); i++) {
						NameValuePair nameValuePair = params.get(i);
						if (i==0) {
							finalurl += ("/?"+encode(nameValuePair.getName())+"="+encode(nameValuePair.getValue())+"&");
						}else if(i==params.size()-1){
							finalurl += (encode(nameValuePair.getName())+"="+encode(nameValuePair.getValue()));
						}else{
							finalurl += (encode(nameValuePair.getName())+"="+encode(nameValuePair.getValue())+"&");
						}
					}
					Log.e("datadata", "finalurl--"+finalurl);
				}
				try {
					HttpGet httpGet = new HttpGet(finalurl);
					HttpResponse httpResponse = httpClient.execute(httpGet);
					if(callback != null) {
						callback.onResponse(httpResponse);
					}
				} catch (Exception e) {
					Log.e(HttpSender.class.getName() + "#httpGet", e.toString());
					if(callback != null) {
						callback.onExcepiont(e);
					}
				}
			}
		}).start();
	}
	
	/**
	 * String.valueOf turns a null name or value into the text "null" before encoding. If UTF-8 is
	 * reported as unsupported, the text is returned unencoded.
	 */
	private static String encode(String s) {
		try {
			return URLEncoder.encode(String.valueOf(s), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(s);
		}
	}
	
	/**
	 * Exactly one of these two methods is called per request, and always on the worker thread.
	 */
	public interface HttpCallback {
		public void onResponse(HttpResponse httpResponse);
		public void onExcepiont(Exception e);
	}
}
