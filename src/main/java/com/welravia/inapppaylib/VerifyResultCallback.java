/*
 * Forwards verification outcomes to CodeInputDialog.access$4900 with the response and a flag, true
 * for success and false for failure, so one dialog method handles both.
 */
package com.welravia.inapppaylib;

import com.welravia.inapppaylib.listener.VerifyResultListener;
import com.welravia.inapppaylib.bean.response.VerifyResponse;

final class VerifyResultCallback implements VerifyResultListener {
	private CodeInputDialog dialog;
	
	VerifyResultCallback(CodeInputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onVerifySuccess(VerifyResponse response) {
		CodeInputDialog.access$4900(this.dialog, response, true);
	}

	@Override
	public final void onVerifyFailure(VerifyResponse response) {
		CodeInputDialog.access$4900(this.dialog, response, false);
	}
}
