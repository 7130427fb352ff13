/*
 * Base for errand-order screens. onCreate registers a receiver for this app's
 * cancel/revoke/complete broadcast, loads the PaoTuiOrder named by the orderID extra, and sets the
 * app-wide executing-order flag to whether that order was found. When a broadcast names this
 * screen's order, a dialog explains what happened, and confirming it clears the flag and closes
 * the screen. The receiver is unregistered in onDestroy.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.taltanix.daijia.driver.namaodaijia.data.PaoTuiOrder;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;

public class PaoTuiOrderBaseActivity extends BaseActivity {
    //跑腿订单取消、回收broadcast
    public final static String ACTION_ORDER_CANCEL = "com.taltanix.daijia.driver.namaodaijia.app.view.PAOTUI_ACTION_ORDER_CANCEL";
    protected long orderID;
    protected PaoTuiOrderBroadcastReceiver receiver;
    public PaoTuiOrder paoTuiOrderInfo;
    /**
     * These are the codes expected in the broadcast's "type" extra.
     */
    public static final int CANCEL_ORDER = 0;
    public static final int REVOKE_ORDER = 1;
    public static final int COMPLETE_ORDER = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //添加广播
        receiver = new PaoTuiOrderBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(ACTION_ORDER_CANCEL);
        // From Android 13 on, a runtime receiver must declare its export state.
        // RECEIVER_NOT_EXPORTED limits it to broadcasts sent from within this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }

        // A missing extra gives 0, which is then looked up like any other ID.
        orderID = getIntent().getLongExtra("orderID", 0);
        paoTuiOrderInfo = PaoTuiOrder.findByID(orderID);
        // finish() does not stop a subclass's code after super.onCreate, so subclasses must handle
        // a null paoTuiOrderInfo themselves.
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
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    //跑腿广播消息
    class PaoTuiOrderBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing type gives -1 and a missing order ID gives 0, so such broadcasts match
            // none of the codes.
            int actionType = intent.getIntExtra("type", -1);
            Long id = intent.getLongExtra("orderID", 0);
            // Broadcasts for other orders are ignored; only the order this screen was opened with
            // reacts.
            if (orderID == id) {
                // An unknown type keeps the "recycled" message and leaves the flag set until the
                // dialog is confirmed.
                String message = "当前订单已经被回收";
                if (actionType == CANCEL_ORDER) {
                    message = "当前订单已经被消除";
                    mApp.setOrderExecute(false);
                }
                if (actionType == REVOKE_ORDER) {
                    message = "当前订单已经被回收";
                    mApp.setOrderExecute(false);
                }
                if (actionType == COMPLETE_ORDER) {
                    message = "当前订单已完工";
                    mApp.setOrderExecute(false);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(PaoTuiOrderBaseActivity.this);
                builder.setTitle("温馨提示");
                builder.setMessage(message);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Confirming always clears the flag, which also covers types that matched
                        // none of the codes above.
                        mApp.setOrderExecute(false);
                        finish();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
    }
}
