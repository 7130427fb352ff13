/*
 * Turns the outcome of a payment request into a PayResponse for the helper's payListener. Method a
 * treats a null response, a status other than 200 or 0, or a null result as a network failure with
 * code -1. Otherwise it parses the result string as JSON and reports success only when res_code is
 * 0. Method b builds code -1 when no network is available, and -3 with the given message
 * otherwise. Nothing is reported when payListener is null.
 */
package com.welravia.inapppaylib;

import android.util.Log;

import com.a.a.b.a.b;
import com.welravia.inapppaylib.base64.CommonUtils;
import com.welravia.inapppaylib.bean.response.PayResponse;
import com.google.gson.Gson;

final class PayRequestHandler extends b {
	private PayHelper helper;

	PayRequestHandler(PayHelper helper) {
		this.helper = helper;
	}

	@Override
	public void a(com.a.a.b.g resp) {
		if (resp == null) {
			if (this.helper.payListener != null) {
				final PayResponse payResponse = new PayResponse();
				payResponse.setRes_code(-1);
				payResponse.setRes_message("网络连接异常！");
				this.helper.payListener.onPayFailure(payResponse);
			}
		} else if (resp.statusCode != 200 && resp.statusCode != 0) {
			if (this.helper.payListener != null) {
				final PayResponse payResponse = new PayResponse();
				payResponse.setRes_code(-1);
				payResponse.setRes_message("网络连接异常！");
				this.helper.payListener.onPayFailure(payResponse);
			}
		} else {
			if (resp.result == null) {
				if (this.helper.payListener != null) {
					final PayResponse payResponse = new PayResponse();
					payResponse.setRes_code(-1);
					payResponse.setRes_message("网络连接异常！");
					this.helper.payListener.onPayFailure(payResponse);
				}
				return;
			}
			final Gson gson = new Gson();
			PayResponse payResponse = null;
			try {
				payResponse = gson.fromJson((String) resp.result,
						PayResponse.class);
			} catch (Exception e) {
				// A parse failure leaves payResponse null, so onPayFailure below receives null
				// rather than a response object.
				Log.e("msg", (String) resp.result);
			}
			if (payResponse != null && payResponse.getRes_code() == 0) {
				if (this.helper.payListener != null) {
					this.helper.payListener.onPaySuccess(payResponse);
				}
			} else if (this.helper.payListener != null) {
				this.helper.payListener.onPayFailure(payResponse);
			}
		}
	}

	@Override
	public void b(String message) {
		if (this.helper.payListener != null) {
			final PayResponse payResponse = new PayResponse();
			if (!CommonUtils
					.isNetworkAvailable(this.helper.context)) {
				payResponse.setRes_code(-1);
				payResponse.setRes_message("网络连接异常！");
			} else {
				payResponse.setRes_code(-3);
				payResponse.setRes_message(message);
			}
			this.helper.payListener.onPayFailure(payResponse);
		}
	}
}
