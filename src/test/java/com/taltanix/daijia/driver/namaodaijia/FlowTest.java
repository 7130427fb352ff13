package com.taltanix.daijia.driver.namaodaijia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.namaodaijia.adapter.WorkOrderAdapter;
import com.taltanix.daijia.driver.namaodaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.namaodaijia.service.LocService;
import com.taltanix.daijia.driver.namaodaijia.utils.CalcUtils;
import com.taltanix.daijia.driver.namaodaijia.view.CancelActivity;
import com.taltanix.daijia.driver.namaodaijia.view.DJFlowActivity;
import com.taltanix.daijia.driver.namaodaijia.view.HYFlowActivity;
import com.taltanix.daijia.driver.namaodaijia.view.ManuallyLocateActivity;
import com.taltanix.daijia.driver.namaodaijia.view.OldMiddleWaitActivity;
import com.taltanix.daijia.driver.namaodaijia.view.OldTaximeterActivity;
import com.taltanix.daijia.driver.namaodaijia.view.PTFlowActivity;
import com.taltanix.daijia.driver.namaodaijia.view.PayCentreActivity;
import com.taltanix.daijia.driver.namaodaijia.view.SettleActivity;
import com.taltanix.daijia.driver.namaodaijia.view.TurnOrderActivity;
import com.taltanix.daijia.driver.namaodaijia.view.WorkActivity;
import com.taltanix.daijia.driver.namaodaijia.view.ZCFlowActivity;
import com.taltanix.daijia.driver.namaodaijia.view.ZXFlowActivity;
import com.taltanix.daijia.driver.namaodaijia.widget.ActionSheet;
import com.taltanix.daijia.server.DaijiaServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The G2 order flows against the server stand-in: accept, go to the pick-up, arrive, drive, settle and pay;
 * too low a balance for paying on the passenger's behalf; cancel; change the destination; turn an order over.
 */
public class FlowTest extends ServerTest {

    @Before
    public void loadOrders() {
        home();
    }

    /** Logs in, lets the home screen load the driver's orders and start the location service, and puts the device on 深南大道. */
    public static void home() {
        login();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) DriverApp.getInstance().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // the home screen loads the driver's orders into the local database
        RecyclerView orders = Robolectric.buildActivity(WorkActivity.class).setup().get().findViewById(R.id.work_order_recyclerView);
        await(() -> orders.getAdapter() != null && orders.getAdapter().getItemCount() > 0);
        Robolectric.buildService(LocService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.541);
        here.setLongitude(114.056);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);
        await(() -> DriverApp.getInstance().getmLastBDLocation() != null);
    }

    static <T extends Activity> T open(Class<T> cls, long orderId, String orderType) {
        Intent intent = new Intent(DriverApp.getInstance(), cls).putExtra("orderId", orderId).putExtra("orderType", orderType);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static int serverStatus(long orderId) {
        for (JsonObject o : server.orders) if (o.get("orderId").getAsLong() == orderId) return o.get("status").getAsInt();
        throw new AssertionError("no order " + orderId);
    }

    static JsonObject serverOrder(long orderId) {
        for (JsonObject o : server.orders) if (o.get("orderId").getAsLong() == orderId) return o;
        throw new AssertionError("no order " + orderId);
    }

    static int subStatus(long orderId, String orderType) {
        return DynamicOrder.findByIDAndType(orderId, orderType).subStatus;
    }

    static void slide(Activity a) {
        android.view.View slider = a.findViewById(R.id.slider);
        long t = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, 10, 0));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void clickSheetOption(SettleActivity settle, String title) {
        ActionSheet sheet = (ActionSheet) settle.getSupportFragmentManager().findFragmentByTag("actionSheet");
        ViewGroup options = (ViewGroup) sheet.getView();
        for (int i = 0; i < options.getChildCount(); i++) {
            Button b = (Button) options.getChildAt(i);
            if (b.getText().toString().equals(title)) {
                b.performClick();
                return;
            }
        }
        throw new AssertionError("no option " + title);
    }

    /** Runs a daijia order from acceptance to the settle screen; returns the settle screen. */
    private SettleActivity driveToSettle(long orderId, double meters) {
        DJFlowActivity flow = open(DJFlowActivity.class, orderId, "daijia");
        if (serverStatus(orderId) == 1) {
            flow.findViewById(R.id.jiedan_btn).performClick();
            await(() -> serverStatus(orderId) == 2 && subStatus(orderId, "daijia") == 0);
        }
        flow.findViewById(R.id.to_appointment).performClick();
        assertEquals(1, subStatus(orderId, "daijia"));
        slide(flow);
        // arrived: before the appointment the driver may set off or wait (7), after it the waiting runs (2)
        boolean early = serverOrder(orderId).get("time").getAsLong() > System.currentTimeMillis();
        await(() -> serverStatus(orderId) == 3 && subStatus(orderId, "daijia") == (early ? 7 : 2));
        flow.findViewById(early ? R.id.start_click_go : R.id.wait_layout_btn).performClick();
        await(() -> serverStatus(orderId) == 4 && subStatus(orderId, "daijia") == 3);

        // the meter runs three minutes while the location service counts the distance
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        DynamicOrder order = DynamicOrder.findByIDAndType(orderId, "daijia");
        assertEquals(3, order.travelTime);
        order.mileage = meters;
        order.updateMileage();
        BDLocation there = new BDLocation();
        there.setLatitude(22.54);
        there.setLongitude(113.953);
        flow.sendBroadcast(new Intent("com.taltanix.daijia.driver.namaodaijia.location.ON_GET_LOCATION").putExtra("params_location", there));
        shadowOf(Looper.getMainLooper()).idle();
        String fare = String.valueOf(new CalcUtils(orderId, "daijia").shouldCash);
        assertEquals(fare, text(flow, R.id.go_service_money));

        flow.findViewById(R.id.go_settle).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(flow).getNextStartedActivity();
        assertEquals(SettleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, subStatus(orderId, "daijia"));
        SettleActivity settle = Robolectric.buildActivity(SettleActivity.class, next).setup().get();
        await(() -> text(settle, R.id.customer_name).length() > 0);
        settle.findViewById(R.id.btn_settle).performClick();
        await(() -> serverStatus(orderId) == 5 && text(settle, R.id.btn_settle).equals(settle.getString(R.string.pay2)));
        return settle;
    }

    /** A finger on the middle of the home's first order opens that order's flow screen. */
    @Test
    public void tappingAnOrderOnTheHomeOpensItsFlow() {
        WorkActivity work = Robolectric.buildActivity(WorkActivity.class).setup().get();
        RecyclerView orders = work.findViewById(R.id.work_order_recyclerView);
        await(() -> orders.getChildCount() > 0);
        BaseOrder first = ((WorkOrderAdapter) orders.getAdapter()).getOrders().get(0);
        tapCentre(orders.getChildAt(0));
        Intent next = shadowOf(work).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("FlowActivity"));
        assertEquals(first.orderId, next.getLongExtra("orderId", 0));
        assertEquals(first.orderType, next.getStringExtra("orderType"));
    }

    /** A finger that slides the arrival button across its width, the window handing the moves on, marks the arrival. */
    @Test
    public void slidingTheArrivalButtonWithAFingerArrives() {
        PTFlowActivity flow = open(PTFlowActivity.class, 3001, "errand");
        flow.findViewById(R.id.jiedan_btn).performClick();
        await(() -> serverStatus(3001) == 2 && subStatus(3001, "errand") == 0);
        flow.findViewById(R.id.to_appointment).performClick();
        android.view.View slider = flow.findViewById(R.id.slider);
        layOut(slider);
        int[] at = new int[2];
        slider.getLocationInWindow(at);
        float x = at[0] + 10, y = at[1] + slider.getHeight() / 2f;
        android.view.View root = slider.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++)
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + 100 * i, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + 400, y, 0));
        await(() -> subStatus(3001, "errand") == 7);
    }

    /** An order removed in the meantime: its flow screen closes at once. */
    @Test
    public void aRemovedOrderClosesItsFlowScreen() {
        Class<?>[] screens = {DJFlowActivity.class, ZCFlowActivity.class, PTFlowActivity.class, HYFlowActivity.class};
        String[] types = {"daijia", "zhuanche", "errand", "freight"};
        for (int i = 0; i < screens.length; i++) {
            Class<? extends Activity> cls = screens[i].asSubclass(Activity.class);
            Intent intent = new Intent(DriverApp.getInstance(), cls).putExtra("orderId", 9999L).putExtra("orderType", types[i]);
            ActivityController<? extends Activity> flow = Robolectric.buildActivity(cls, intent).create();
            assertTrue(flow.get().isFinishing());
            flow.destroy();
        }
    }

    @Test
    public void daijiaOrderRunsFromAcceptToPaidByThePassengersBalance() {
        JsonObject passenger = server.passengers.get(0);
        double before = passenger.get("virtual").getAsDouble();
        SettleActivity settle = driveToSettle(1001, 12000);
        JsonObject o = serverOrder(1001);
        assertEquals(12.0, o.get("mileage").getAsDouble(), 0.001);
        assertEquals(3, o.get("travelTime").getAsInt());
        assertEquals("深南大道", o.get("toPlace").getAsString()); // the street of the place nearest the driver
        double due = o.get("realCash").getAsDouble() - o.get("couponMoney").getAsDouble();

        settle.findViewById(R.id.btn_settle).performClick();
        clickSheetOption(settle, settle.getString(R.string.user_yu_e));
        await(() -> serverStatus(1001) == 6 && settle.isFinishing());
        assertEquals(before - due, passenger.get("virtual").getAsDouble(), 0.001);
        assertNull(DynamicOrder.findByIDAndType(1001L, "daijia"));
    }

    /** Before any location fix the fees are still confirmed, and the order keeps its destination. */
    @Test
    public void feesAreConfirmedWithoutALocationFix() {
        JsonObject before = DaijiaServer.copy(serverOrder(3001));
        try {
            serverOrder(3001).addProperty("status", 4);
            DynamicOrder order = DynamicOrder.findByIDAndType(3001L, "errand");
            order.subStatus = 4;
            order.updateSubStatusAndCheck();
            DriverApp.getInstance().setmLastBDLocation(null);
            SettleActivity settle = open(SettleActivity.class, 3001, "errand");
            await(() -> text(settle, R.id.customer_name).length() > 0);
            settle.findViewById(R.id.btn_settle).performClick();
            await(() -> serverStatus(3001) == 5 && text(settle, R.id.btn_settle).equals(settle.getString(R.string.pay2)));
            assertEquals("南山区蛇口花园城", serverOrder(3001).get("toPlace").getAsString());
        } finally {
            server.orders.set(server.orders.indexOf(serverOrder(3001)), before);
        }
    }

    @Test
    public void payingForThePassengerWithTooLowABalanceOpensTheTopUp() {
        server.driver(1).addProperty("virtual", 1.0);
        SettleActivity settle = driveToSettle(1002, 60000);
        settle.findViewById(R.id.btn_settle).performClick();
        clickSheetOption(settle, settle.getString(R.string.driver_pay));
        await(() -> {
            Intent next = shadowOf(settle).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(PayCentreActivity.class.getName());
        });
        assertEquals(5, serverStatus(1002));
        assertEquals(1.0, server.driver(1).get("virtual").getAsDouble(), 0.001);
    }

    @Test
    public void cancellingAnOrderRemovesItOnTheServerAndHere() {
        CancelActivity cancel = open(CancelActivity.class, 2001, "zhuanche");
        ((EditText) cancel.findViewById(R.id.cancel_reason)).setText("乘客联系不上");
        cancel.findViewById(R.id.cancel_submit).performClick();
        await(() -> serverStatus(2001) == -1 && cancel.isFinishing());
        assertEquals("乘客联系不上", serverOrder(2001).get("cancelCause").getAsString());
        assertNull(DynamicOrder.findByIDAndType(2001L, "zhuanche"));
    }

    @Test
    public void intercityOrderGetsANewDestination() {
        ZXFlowActivity flow = open(ZXFlowActivity.class, 5001, "zhuanxian");
        flow.findViewById(R.id.modify).performClick();
        Intent pick = shadowOf(flow).getNextStartedActivityForResult().intent;
        assertEquals(ManuallyLocateActivity.class.getName(), pick.getComponent().getClassName());
        Intent place = new Intent().putExtra("lat", 23.1).putExtra("lng", 113.3).putExtra("business", "广州南站");
        shadowOf(flow).receiveResult(pick, Activity.RESULT_OK, place);
        await(() -> "广州南站".equals(serverOrder(5001).get("toPlace").getAsString()));
        assertEquals(23.1, serverOrder(5001).get("endLat").getAsDouble(), 0.0001);
        await(() -> text(flow, R.id.to_place).equals("广州南站"));
    }

    @Test
    public void daijiaOrderGetsADestinationFromThePlaceSearch() {
        App.me().getSharedPreferences().edit().putString("city", "深圳市").apply();
        DJFlowActivity flow = open(DJFlowActivity.class, 1001, "daijia");
        flow.findViewById(R.id.modify).performClick();
        Intent pick = shadowOf(flow).getNextStartedActivityForResult().intent;
        ManuallyLocateActivity locate = Robolectric.buildActivity(ManuallyLocateActivity.class, pick).setup().get();
        ((EditText) locate.findViewById(R.id.locate_search)).setText("深圳北站");
        ListView list = locate.findViewById(R.id.locate_list);
        await(() -> list.getCount() == 1);
        list.performItemClick(null, 0, 0);
        shadowOf(flow).receiveResult(pick, Activity.RESULT_OK, shadowOf(locate).getResultIntent());
        await(() -> "深圳北站".equals(serverOrder(1001).get("toPlace").getAsString()));
        assertEquals(22.61, serverOrder(1001).get("endLat").getAsDouble(), 0.0001);
    }

    /** Waiting mid-trip, the navigation heads for the destination. */
    @Test
    public void navigatingWhileWaitingMidTripHeadsForTheDestination() {
        DynamicOrder order = DynamicOrder.findByIDAndType(3001L, "errand");
        order.subStatus = 3;
        order.updateSubStatusAndCheck();
        PTFlowActivity flow = open(PTFlowActivity.class, 3001, "errand");
        flow.findViewById(R.id.go_wait).performClick();
        assertEquals(5, subStatus(3001, "errand"));
        shadowOf(Looper.getMainLooper()).idle();
        flow.findViewById(R.id.navigation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(flow.getFragmentManager().findFragmentByTag("snai"));
    }

    @Test
    public void freightOrderIsTurnedOverToAnotherDriver() {
        TurnOrderActivity turn = open(TurnOrderActivity.class, 4001, "freight");
        ViewGroup list = turn.findViewById(R.id.driver_recyclerView);
        await(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.turn_order).performClick();
        await(() -> serverOrder(4001).get("driverId").getAsLong() != 1 && turn.isFinishing());
        assertNull(DynamicOrder.findByIDAndType(4001L, "freight"));
    }

    @Test
    public void turningTheDrivingScreenSidewaysOpensTheTaximeterAndItsWait() {
        DynamicOrder order = DynamicOrder.findByIDAndType(1001L, "daijia");
        order.subStatus = 3;
        order.updateSubStatusAndCheck();
        DJFlowActivity flow = open(DJFlowActivity.class, 1001, "daijia");
        RuntimeEnvironment.setQualifiers("+land");
        flow.onConfigurationChanged(flow.getResources().getConfiguration());
        Intent next = shadowOf(flow).getNextStartedActivity();
        assertEquals(OldTaximeterActivity.class.getName(), next.getComponent().getClassName());

        OldTaximeterActivity meter = Robolectric.buildActivity(OldTaximeterActivity.class, next).setup().get();
        assertEquals(String.valueOf(new CalcUtils(1001, "daijia").shouldCash), text(meter, R.id.total_money));
        meter.findViewById(R.id.meter_wait_btn).performClick();
        next = shadowOf(meter).getNextStartedActivity();
        assertEquals(OldMiddleWaitActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(OldMiddleWaitActivity.class, next).setup();
        assertEquals(5, subStatus(1001, "daijia"));
    }
}
