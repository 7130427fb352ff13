/*
 * Timer task that decrements its count on each run and posts the new value as message 3 to the
 * dialog's handler.
 */
package com.welravia.inapppaylib;

import android.os.Message;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {

	private int remainingSeconds;
	private CodeInputDialog dialog;

	public CountdownTask(CodeInputDialog dialog, int remainingSeconds) {
		this.dialog = dialog;
		this.remainingSeconds = remainingSeconds;
	}

	@Override
	public void run() {
		try {
			// The decrement comes before sending, so a task built with 60 posts 59 first and 0 on
			// its sixtieth run.
			remainingSeconds--;
			Message msg = new Message();
			msg.what = 3;
			msg.obj = remainingSeconds;
			dialog.mHandler.sendMessage(msg);

		} catch (Exception e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}
	}
}
