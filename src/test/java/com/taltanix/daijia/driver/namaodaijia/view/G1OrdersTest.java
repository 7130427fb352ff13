package com.taltanix.daijia.driver.namaodaijia.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.ServerTest;
import com.taltanix.daijia.driver.namaodaijia.data.OrderInfo;
import com.taltanix.daijia.server.DaijiaServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * G1 order lists: grabbing from the pool, refusing a new order; cancelling an accepted one.
 */
public class G1OrdersTest extends ServerTest {

    @Before
    public void setUp() {
        login();
    }

    private static JsonObject order(long id) {
        return DaijiaServer.find(server.orders, "orderId", id);
    }

    private static BaseAdapter adapter(ListView list) {
        return list.getAdapter() == null ? null : (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The pool order 1003 is grabbed from the grab list and opened on the way to the customer. */
    @Test
    public void grabFromThePool() {
        android.location.Location here = new android.location.Location("gps");
        here.setLatitude(22.5431);
        here.setLongitude(114.0579);
        com.taltanix.daijia.driver.namaodaijia.DriverApp.getInstance().setLastKnownLocation(here);
        GrabOneActivity grab = Robolectric.buildActivity(GrabOneActivity.class).setup().get();
        ListView list = grab.findViewById(R.id.grab_one_list);
        await(() -> adapter(list) != null && adapter(list).getCount() > 0);
        android.view.View item = null;
        for (int i = 0; i < adapter(list).getCount(); i++) {
            android.view.View v = adapter(list).getView(i, null, list);
            if (((TextView) v.findViewById(R.id.grab_order_num)).getText().toString().contains("DJ20261211003")) item = v;
        }
        item.findViewById(R.id.grab_item_btn).performClick();
        await(() -> order(1003).get("status").getAsInt() == 2);
        assertEquals(1, (int) DaijiaServer.num(order(1003), "driverId"));
        await(() -> shadowOf(grab).peekNextStartedActivity() != null);
        assertEquals(ShenbuOrderToAppoint.class.getName(), shadowOf(grab).getNextStartedActivity().getComponent().getClassName());
    }

    /** The new order 1001 is refused from the new order list with a cause and goes back to the pool. */
    @Test
    public void refuseFromTheNewOrderList() {
        OrderNewActivity newList = Robolectric.buildActivity(OrderNewActivity.class).setup().get();
        ListView list = newList.findViewById(R.id.new_work_list);
        await(() -> adapter(list) != null && adapter(list).getCount() == 1);
        AlertDialog dialog = G1MoreTest.clickForDialog(adapter(list).getView(0, null, list).findViewById(R.id.order_new_refuse), "拒绝工单");
        ((TextView) ((android.view.ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText("客户联系不上");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> order(1001).get("status").getAsInt() == 0);
        assertEquals("客户联系不上", DaijiaServer.str(order(1001), "refuseCause"));
        await(() -> adapter(list).getCount() == 0);
    }

    /** On the way to the customer of order 1002, a preset cancel reason reaches the server. */
    @Test
    public void cancelWithAPresetReason() {
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> com.taltanix.daijia.driver.namaodaijia.data.OrderInfo.findByID(1002L) != null);
        ShenbuOrderToAppoint toAppoint = Robolectric.buildActivity(ShenbuOrderToAppoint.class,
                new android.content.Intent().putExtra("orderID", 1002L)).setup().get();
        toAppoint.findViewById(R.id.destroy_order).performClick();
        OrderCancelActivity cancel = Robolectric.buildActivity(OrderCancelActivity.class, shadowOf(toAppoint).getNextStartedActivity()).setup().get();
        cancel.findViewById(R.id.cancle_linearlayout_02).performClick();
        cancel.findViewById(R.id.cancle_order_btn).performClick();
        await(() -> order(1002).get("status").getAsInt() == -1);
        assertEquals(cancel.getString(R.string.cancle_reason_02), DaijiaServer.str(order(1002), "cancelCause"));
    }

    /**
     * The new freight order 4001 is accepted into the freight flow, which reports the arrival at the loading place;
     * driven 8 km on through its waypoint to the end, it settles by the order's price rules (start 60, 5-50 km 4).
     */
    @Test
    public void freightOrderAcceptedArrivedAndSettled() {
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> com.taltanix.daijia.driver.namaodaijia.data.OrderInfo.findByID(4001L) != null);
        FreightNewOrder newOrder = Robolectric.buildActivity(FreightNewOrder.class,
                new android.content.Intent().putExtra("orderID", 4001L)).setup().get();
        newOrder.findViewById(R.id.new_order_accept).performClick();
        await(() -> shadowOf(newOrder).peekNextStartedActivity() != null);
        assertEquals(2, order(4001).get("status").getAsInt());
        android.content.Intent intent = shadowOf(newOrder).getNextStartedActivity();
        assertEquals(FreightFlow.class.getName(), intent.getComponent().getClassName());

        FreightFlow flow = Robolectric.buildActivity(FreightFlow.class, intent).setup().get();
        assertEquals("HY20261211001", ((TextView) flow.findViewById(R.id.order_number)).getText().toString());
        flow.findViewById(R.id.to_yuyuedi).performClick();
        flow.onDone();
        await(() -> order(4001).get("status").getAsInt() == 3);

        shadowOf((LocationManager) flow.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        flow.onDone();
        await(() -> order(4001).get("status").getAsInt() == 4 && OrderInfo.findByID(4001L).subStatus == 3);
        flow.onDone();
        await(() -> OrderInfo.findByID(4001L).arriveJingPoint); // at the waypoint; set off again, then at the end
        flow.onDone();
        flow.onDone();
        OrderInfo info = OrderInfo.findByID(4001L);
        info.mileage = 8;
        info.updateMileage();
        flow.findViewById(R.id.to_yuyuedi).performClick();
        ShenbuSettleActivity settle = Robolectric.buildActivity(ShenbuSettleActivity.class, shadowOf(flow).getNextStartedActivity()).setup().get();
        settle.btn_settle.performClick();
        await(() -> order(4001).get("status").getAsInt() == 6);
        assertEquals(64, DaijiaServer.num(order(4001), "realCash"), 0.001);
    }
}
