/*
 * Base for order screens: it loads the order named by the intent's "orderID" extra and closes the
 * screen when the lookup fails. It also listens for order-cancel broadcasts, and when one matches
 * this order it shows a dialog, clears the app's order-execute flag and finishes.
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

import com.taltanix.daijia.driver.emdaijia.data.OrderInfo;
import com.taltanix.daijia.driver.emdaijia.utils.ToastUtil;

public class OrderBaseActivity extends BaseActivity
{

    //三种广播要取消订单事件
    public static final int CANCEL_ORDER = 0;
    public static final int REVOKE_ORDER = 1;
    public static final int COMPLETE_ORDER = 2;
    public static final String ACTION_ORDER_CANCEL = "com.taltanix.daijia.driver.emdaijia.app.ACTION_ORDER_CANCEL";
    public OrderInfo orderInfo;
    protected long orderID;
    protected OrderBroadcastReceiver receiver;

    /**
     * Registration comes before the lookup, so the receiver exists even when the screen finishes
     * immediately. onDestroy then unregisters it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        receiver = new OrderBroadcastReceiver();
        //此监听只监听收到指定行动的广播
        IntentFilter filter = new IntentFilter(ACTION_ORDER_CANCEL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            // From Android 13 onward the receiver is registered as not exported, so only
            // broadcasts from this app reach it.
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else
        {
            registerReceiver(receiver, filter);
        }
        // A missing extra yields 0. The order is then looked up with that value, and a null result
        // ends the screen.
        orderID = getIntent().getLongExtra("orderID", 0);
        orderInfo = OrderInfo.findByID(orderID);
        if (orderInfo == null)
        {
            ToastUtil.showMessage(this, "订单不存在");
            mApp.setOrderExecute(false);
            finish();
        } else
        {
            mApp.setOrderExecute(true);
        }
    }

    @Override
    protected void onDestroy()
    {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    class OrderBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // A missing type yields -1. REVOKE_ORDER, or any unrecognised value, keeps the
            // "recycled" message and leaves the flag set until OK is pressed.
            int type = intent.getIntExtra("type", -1);
            Long orderID = intent.getLongExtra("orderID", 0);
            // Broadcasts for other orders are ignored. The boxed Long is unboxed, so the values
            // are compared numerically.
            if (OrderBaseActivity.this.orderID == orderID)
            {
                String message = "当前订单已经被回收";
                if (type == CANCEL_ORDER)
                {
                    message = "当前订单已经被消除";
                    mApp.setOrderExecute(false);
                }
                if (type == COMPLETE_ORDER)
                {
                    message = "当前订单已完工";
                    mApp.setOrderExecute(false);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(OrderBaseActivity.this);
                builder.setTitle("温馨提示");
                builder.setMessage(message);
                builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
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
