/*
 * Key listener that consumes the Back key so the dialog cannot be dismissed with it; every other
 * key returns false and is handled normally.
 */
package com.welravia.inapppaylib;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
	
	BackKeyListener(CodeInputDialog dialog) {
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return false;
		}
	}
}
