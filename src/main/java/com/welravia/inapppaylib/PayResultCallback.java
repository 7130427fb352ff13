/*
 * Reacts to payment outcomes for the code-input dialog. While the dialog is visible it clears the
 * loading state and shows the result, then forwards the response to resultHandler as message 292
 * for success or 293 for failure. On a visible dialog, failure codes -1 and 412 only toast and
 * return early, so no 293 is sent for them.
 */
package com.welravia.inapppaylib;

import android.graphics.Color;
import android.os.Message;
import android.widget.Toast;

import com.welravia.inapppaylib.listener.PayResultListener;
import com.welravia.inapppaylib.bean.response.PayResponse;

/**
 * 支付结果回调;<br>
 */
final class PayResultCallback implements PayResultListener {
	private CodeInputDialog dialog;
	
	PayResultCallback(CodeInputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onPaySuccess(PayResponse response) {
		if (dialog.dialogVisible) {
			dialog.dismissLoading();
			dialog.showPayResult(2, "支付成功!");
		}
		// 292: payment succeeded
		Message msg = new Message();
		msg.obj = response;
		msg.what = 292;
		dialog.resultHandler.sendMessage(msg);
	}

	@Override
	public void onPayFailure(PayResponse response) {
		if (dialog.dialogVisible) {
			dialog.dismissLoading();
			// response can be null here, since PayRequestHandler passes null when parsing fails;
			// null falls through to the generic failure result.
			if (response != null && response.getRes_code() == -1) {
				Toast.makeText(dialog.mContext, "网络错误,请稍后重新支付", Toast.LENGTH_LONG).show();
				return;
			}
			// For 412, verify method 2 puts the bitmap decoded from verify_code on the button, and
			// method 1 resets the countdown button.
			if (response != null && response.getRes_code() == 412) {
				if (dialog.payInfo.getVerify_method().equals("2")) {
					dialog.getCodeButton.setBackgroundDrawable(com.welravia.inapppaylib.base64.CommonUtils
							.toDrawable(com.welravia.inapppaylib.base64.CommonUtils.decodeBitmap(response.getVerify_code())));
				} else if (dialog.payInfo.getVerify_method().equals("1")) {
					if (dialog.countdownTimer != null) {
						dialog.countdownTimer.cancel();
					}
					dialog.getCodeButton.setText("重新获取");
					dialog.getCodeButton.setBackgroundDrawable(com.welravia.inapppaylib.base64.CommonUtils.toDrawable(
							com.welravia.inapppaylib.base64.CommonUtils.loadAssetImage(dialog.mContext, "iapImageRes/btn_code.png")));
					dialog.getCodeButton.setTextColor(Color.parseColor("#ffffff"));
					dialog.getCodeButton.setEnabled(true);
				}
				Toast.makeText(dialog.mContext, response.getRes_message(), Toast.LENGTH_LONG).show();
				return;
			}
			dialog.showPayResult(3, "支付失败!");
		}
		// 293: payment failed
		Message msg = new Message();
		msg.obj = response;
		msg.what = 293;
		dialog.resultHandler.sendMessage(msg);
	}
}
