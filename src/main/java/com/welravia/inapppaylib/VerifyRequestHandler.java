/*
 * Delivers verification outcomes to the listener given at construction; when that listener is null
 * nothing is reported. Method a folds a null response, a null result or a status other than 200 or
 * 0 into code -1. Otherwise it parses the result as JSON and calls onVerifySuccess only for
 * res_code 0. Method b reports -1 when no network is available and -3 with the given message
 * otherwise, using helper only for its context in that check.
 */
package com.welravia.inapppaylib;

import android.util.Log;

import com.a.a.b.a.b;
import com.welravia.inapppaylib.base64.CommonUtils;
import com.welravia.inapppaylib.listener.VerifyResultListener;
import com.welravia.inapppaylib.bean.response.VerifyResponse;
import com.google.gson.Gson;

final class VerifyRequestHandler extends b {
	
	private final VerifyResultListener verifyListener;
	private PayHelper helper;
	
	VerifyRequestHandler(PayHelper helper, VerifyResultListener verifyListener) {
		this.helper = helper;
		this.verifyListener = verifyListener;
	}

	@Override
	public void a(com.a.a.b.g resp) {
		if (resp == null) {
			if (verifyListener != null) {
				final VerifyResponse verifyResponse = new VerifyResponse();
				verifyResponse.setRes_code(-1);
				verifyResponse.setRes_message("网络连接异常！");
				verifyListener.onVerifyFailure(verifyResponse);
			}
		} else if (resp.result == null
				|| (resp.statusCode != 200 && resp.statusCode != 0)) {
			if (verifyListener != null) {
				final VerifyResponse verifyResponse = new VerifyResponse();
				verifyResponse.setRes_code(-1);
				verifyResponse.setRes_message("网络连接异常！");
				verifyListener.onVerifyFailure(verifyResponse);
			}
		} else {
			final Gson gson = new Gson();
			VerifyResponse verifyResponse = null;
			try {
				verifyResponse = gson.fromJson(
						(String) resp.result, VerifyResponse.class);
			} catch (Exception e) {
				// On parse failure verifyResponse stays null, and onVerifyFailure is then called
				// with null.
				Log.e("msg", (String) resp.result);
			}
			if (verifyResponse != null && verifyResponse.getRes_code() == 0) {
				if (verifyListener != null) {
					verifyListener.onVerifySuccess(verifyResponse);
				}
			} else {
				if (verifyListener != null) {
					verifyListener.onVerifyFailure(verifyResponse);
				}
			}
		}
	}

	@Override
	public void b(String message) {
		if (verifyListener != null) {
			final VerifyResponse verifyResponse = new VerifyResponse();
			if (!CommonUtils.isNetworkAvailable(this.helper.context)) {
				verifyResponse.setRes_code(-1);
				verifyResponse.setRes_message("网络连接异常！");
			} else {
				verifyResponse.setRes_code(-3);
				verifyResponse.setRes_message(message);
			}
			verifyListener.onVerifyFailure(verifyResponse);
		}
	}
}
