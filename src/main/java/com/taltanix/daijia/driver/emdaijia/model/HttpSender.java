/*
 * Sends HTTP GET and POST requests through one shared Apache HttpClient, whose thread-safe
 * connection manager pools connections for http on port 80 and https on 443. Each request runs on
 * a new thread. Before that thread starts, expired pooled connections are closed on the caller's
 * thread. The callback runs on the worker thread, which is given a Looper for the length of the
 * call so the callback can use Handlers. A quit message posted right after the callback ends that
 * loop. Callers obtain the single instance through me().
 */
package com.taltanix.daijia.driver.emdaijia.model;

import android.os.Handler;
import android.os.Looper;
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

public class HttpSender {

	private HttpClient httpClient;
	private ClientConnectionManager conMgr;
	/**
	 * Created eagerly when the class loads, so every me() caller shares one client and one
	 * connection pool.
	 */
	private static final HttpSender instance = new HttpSender();
	private HttpParams httpParams;

	private HttpSender() {
		httpParams = new BasicHttpParams();
		// 设置从连接池获取可用连接的批准时间（单位：毫秒）
		ConnManagerParams.setTimeout(httpParams, 1000L);
		// 设置连接超时时间（单位：毫秒）
		HttpConnectionParams.setConnectionTimeout(httpParams, 2000);
		// 设置从响应中读取字节数时的超时时间（单位：毫秒）
		HttpConnectionParams.setSoTimeout(httpParams, 4000);

		// 设置ConnManager管理http连接
		SchemeRegistry schReg = new SchemeRegistry();
		schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		conMgr = new ThreadSafeClientConnManager(httpParams, schReg);
		httpClient = new DefaultHttpClient(conMgr, httpParams);
	}

	public static HttpSender me() {
		return instance;
	}

	/**
	 * Posts a quit to the end of the current thread's message queue, so Looper.loop() returns once
	 * the messages queued ahead of it have been handled. It must run after Looper.prepare() on
	 * that same thread.
	 */
	private static void quitLooperWhenIdle() {
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				Looper.myLooper().quit();
			}
		});
	}

	/**
	 * URL-encodes a value as UTF-8, so a space becomes '+'. A null value stays null and is then
	 * concatenated into the URL as the text null.
	 */
	private static String encode(String s) {
		if (s == null) {
			return null;
		}
		try {
			return URLEncoder.encode(s, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	/**
	 * params must be non-null, because it is logged with toString and form-encoded as the request
	 * body. With a null callback the response is dropped.
	 */
	public void httpPost(final String url, final List<NameValuePair> params, final HttpCallback callback) {
		// 关闭已经过期的httpClient连接
		conMgr.closeExpiredConnections();

		new Thread(new Runnable() {

			@Override
			public void run() {
				Log.d(this.getClass().getName() + "#httpPost", "URL:" + url + ", params:" + params.toString());

				try {
					HttpPost httpPost = new HttpPost(url);
					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "utf-8");
					httpPost.setEntity(entity);
					HttpResponse httpResponse = httpClient.execute(httpPost);
					if (callback != null) {
						// A new thread has no Looper, so one is prepared before the callback and
						// looped afterwards until the posted quit arrives.
						Looper.prepare();
						callback.onResponse(httpResponse);
						quitLooperWhenIdle();
						Looper.loop();
					}
				} catch (Exception e) {
					Log.e(HttpSender.class.getName() + "#httpPost", e.toString());
					if (callback != null) {
						Looper.prepare();
						callback.onExcepiont(e);
						quitLooperWhenIdle();
						Looper.loop();
					}
				}
			}
		}).start();
	}

	public void httpGet(final String url, final List<NameValuePair> params, final HttpCallback callback) {
		// 关闭已经过期的httpClient连接
		conMgr.closeExpiredConnections();

		new Thread(new Runnable() {

			@Override
			public void run() {
				Log.d(this.getClass().getName() + "#httpGet", "URL:" + url + ", params:" + params);
				String finalurl = url;
				if (params != null) {
					NameValuePair nameValuePair;
					for (int i = 0; i < params.size(); i++) {
						nameValuePair = params.get(i);
						if (i == 0) {
							finalurl = finalurl + "/?" + nameValuePair.getName() + "=" + encode(nameValuePair.getValue()) + "&";
						} else if (i == params.size() - 1) {
							finalurl = finalurl + nameValuePair.getName() + "=" + encode(nameValuePair.getValue());
						} else {
							finalurl = finalurl + nameValuePair.getName() + "=" + encode(nameValuePair.getValue()) + "&";
						}
					}
					Log.e("datadata", "finalurl--" + finalurl);
				}

				HttpGet httpGet = new HttpGet(finalurl);
				try {
					HttpResponse httpResponse = httpClient.execute(httpGet);
					if (callback != null) {
						Looper.prepare();
						callback.onResponse(httpResponse);
						quitLooperWhenIdle();
						Looper.loop();
					}
				} catch (Exception e) {
					Log.e(HttpSender.class.getName() + "#httpGet", e.toString());
					if (callback != null) {
						Looper.prepare();
						callback.onExcepiont(e);
						quitLooperWhenIdle();
						Looper.loop();
					}
				}
			}
		}).start();
	}

	/**
	 * Implemented by callers; both methods are invoked on the request's worker thread, never on
	 * the calling thread.
	 */
	public interface HttpCallback {

		public void onResponse(HttpResponse httpResponse);

		public void onExcepiont(Exception e);
	}

}
