/*
 * Click handler for the cancel control: it stops the dialog's countdown timer when one exists,
 * then closes the dialog.
 */
package com.welravia.inapppaylib;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	private CodeInputDialog dialog;
	
	CancelClickListener(CodeInputDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		if (dialog.countdownTimer != null) {
			dialog.countdownTimer.cancel();
		}
		dialog.closeDialog();
	}
}
