/*
 * Serves as a base for errand-order screens. It loads the PaoTuiOrder named by the "orderID" extra
 * and sets the app-wide order-execution flag by whether that order exists. It also listens for
 * ACTION_ORDER_CANCEL broadcasts. When a broadcast names this screen's order, a dialog explains by
 * type what happened and closes the screen once confirmed.
 */
package com.taltanix.daijia.driver.emdaijia.view;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.taltanix.daijia.driver.emdaijia.data.PaoTuiOrder;
import com.taltanix.daijia.driver.emdaijia.utils.ToastUtil;

public class PaoTuiOrderBaseActivity extends BaseActivity {

	protected long orderID;
	public PaoTuiOrder paoTuiOrderInfo;

	protected PaoTuiOrderBroadcastReceiver receiver;
	public static final String ACTION_ORDER_CANCEL = "com.taltanix.daijia.driver.emdaijia.app.view.PAOTUI_ACTION_ORDER_CANCEL";
	public static final int CANCEL_ORDER = 0;
	public static final int REVOKE_ORDER = 1;
	public static final int COMPLETE_ORDER = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		receiver = new PaoTuiOrderBroadcastReceiver();
		IntentFilter filter = new IntentFilter(ACTION_ORDER_CANCEL);
		// On Android 13 and later the receiver is registered as not exported, so broadcasts from
		// other apps do not reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
		orderID = getIntent().getLongExtra("orderID", 0);
		paoTuiOrderInfo = PaoTuiOrder.findByID(orderID);
		// When the order is missing, the screen finishes, but a subclass's onCreate still
		// continues after super returns and sees a null paoTuiOrderInfo.
		if (paoTuiOrderInfo == null) {
			ToastUtil.showMessage(PaoTuiOrderBaseActivity.this, "订单不存在");
			mApp.setOrderExecute(false);
			finish();
		} else {
			mApp.setOrderExecute(true);
		}
	}

	@Override
	protected void onDestroy() {
		// The receiver is registered before the order lookup, so it is registered even when the
		// screen finished early, and this call always has one to remove.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	class PaoTuiOrderBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing type gives -1, which matches no case, so the default message is kept and
			// the flag is cleared only when the dialog is confirmed.
			int type = intent.getIntExtra("type", -1);
			Long id = intent.getLongExtra("orderID", 0);
			// The boxed id is unboxed for a numeric comparison with the field; broadcasts for
			// other orders are ignored.
			if (orderID == id) {
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
						PaoTuiOrderBaseActivity.this);
				String cancelMessage = "当前订单已经被回收";
				if (type == CANCEL_ORDER) {
					cancelMessage = "当前订单已经被消除";
					mApp.setOrderExecute(false);
				}
				if (type == REVOKE_ORDER) {
					cancelMessage = "当前订单已经被回收";
					mApp.setOrderExecute(false);
				}
                if (type == COMPLETE_ORDER) {
                    cancelMessage = "当前订单已完工";
                    mApp.setOrderExecute(false);
                }
				dialogBuilder.setTitle("温馨提示");
				dialogBuilder.setMessage(cancelMessage);
				dialogBuilder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// The flag is cleared again on confirmation whatever the type,
								// before the screen closes.
								mApp.setOrderExecute(false);
								PaoTuiOrderBaseActivity.this.finish();
							}
						});
				AlertDialog dialog = dialogBuilder.create();
				dialog.show();
			}
		}
	}

}
