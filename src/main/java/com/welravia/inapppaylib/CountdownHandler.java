/*
 * Applies countdown ticks to the dialog's get-code button on the handler's thread. A positive
 * count shows the seconds left, and zero ends the countdown and restores the button for a new
 * request.
 */
package com.welravia.inapppaylib;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

final class CountdownHandler extends Handler {
	private CodeInputDialog dialog;
	
	CountdownHandler(CodeInputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// countdown tick carrying the remaining seconds
		case 3:
			int tempSecond = (Integer) msg.obj;
			if (tempSecond > 0) {
				dialog.getCodeButton.setText(tempSecond + "秒");
			} else if (tempSecond == 0) {
				if (dialog.countdownTimer != null) {
					dialog.countdownTimer.cancel();
				}
				dialog.getCodeButton.setText("重新获取");
				dialog.getCodeButton.setBackgroundDrawable(com.welravia.inapppaylib.base64.CommonUtils.toDrawable(
						com.welravia.inapppaylib.base64.CommonUtils.loadAssetImage(dialog.mContext, "iapImageRes/btn_code.png")));
				dialog.getCodeButton.setTextColor(Color.parseColor("#ffffff"));
				dialog.getCodeButton.setEnabled(true);
			}
			break;
		}
	}
}
