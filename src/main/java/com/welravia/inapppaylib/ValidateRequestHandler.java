/*
 * Handles a validation request's outcome for the helper's code dialog. Network trouble (a null
 * response, a status outside 200 and 0, or a null result) yields code -1. Method b uses -1 without
 * network and -3 otherwise, keeping the given message in both cases. Failures go to
 * PayHelper.access$4900, and only a parsed res_code 0 while the dialog is still visible reaches
 * handleValidateSuccess.
 */
package com.welravia.inapppaylib;

import android.util.Log;

import com.a.a.b.a.b;
import com.welravia.inapppaylib.base64.CommonUtils;
import com.welravia.inapppaylib.bean.response.IValidatableResponse;
import com.google.gson.Gson;

final class ValidateRequestHandler extends b {

	private PayHelper helper;

	ValidateRequestHandler(PayHelper helper) {
		this.helper = helper;
	}

	@Override
	public void a(com.a.a.b.g resp) {
		// This runs before any branch, so the loading indicator is cleared on every outcome.
		this.helper.codeDialog.dismissLoading();
		if (resp == null) {
			final IValidatableResponse iValidatableResponse = new IValidatableResponse();
			iValidatableResponse.setRes_code(-1);
			iValidatableResponse.setRes_message("网络连接异常！");
			PayHelper.access$4900(this.helper, iValidatableResponse);
		} else if (resp.statusCode != 200 && resp.statusCode != 0) {
			final IValidatableResponse iValidatableResponse = new IValidatableResponse();
			iValidatableResponse.setRes_code(-1);
			iValidatableResponse.setRes_message("网络连接异常！");
			PayHelper.access$4900(this.helper, iValidatableResponse);
		} else {
			if (resp.result == null) {
				final IValidatableResponse iValidatableResponse = new IValidatableResponse();
				iValidatableResponse.setRes_code(-1);
				iValidatableResponse.setRes_message("网络连接异常！");
				PayHelper.access$4900(this.helper, iValidatableResponse);
				return;
			}
			final Gson gson = new Gson();
			IValidatableResponse response = null;
			try {
				response = gson.fromJson(
						(String) resp.result,
						IValidatableResponse.class);
			} catch (Exception e) {
				Log.e("msg", (String) resp.result);
			}
			// A success arriving after the dialog was hidden is routed to access$4900 like a
			// failure, and a parse failure passes null there.
			if (response == null || response.getRes_code() != 0
					|| !this.helper.codeDialog.dialogVisible) {
				PayHelper.access$4900(this.helper, response);
			} else {
				this.helper.codeDialog.handleValidateSuccess(response);
			}
		}
	}

	@Override
	public void b(String message) {
		this.helper.codeDialog.dismissLoading();
		final IValidatableResponse iValidatableResponse = new IValidatableResponse();
		if (!CommonUtils.isNetworkAvailable(this.helper.context)) {
			iValidatableResponse.setRes_code(-1);
			iValidatableResponse.setRes_message(message);
		} else {
			iValidatableResponse.setRes_code(-3);
			iValidatableResponse.setRes_message(message);
		}
		PayHelper.access$4900(this.helper, iValidatableResponse);
	}
}
