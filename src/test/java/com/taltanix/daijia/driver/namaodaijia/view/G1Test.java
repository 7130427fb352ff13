package com.taltanix.daijia.driver.namaodaijia.view;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.ServerTest;
import com.taltanix.daijia.driver.namaodaijia.data.OrderInfo;
import com.taltanix.daijia.driver.namaodaijia.service.CalculaterService;
import com.taltanix.daijia.driver.namaodaijia.service.LocService;
import com.taltanix.daijia.driver.namaodaijia.service.LocationService;
import com.taltanix.daijia.server.DaijiaServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The G1 generation: the tabbed home opened by SplashActivity, and a daijia order run through the Shenbu screens.
 */
public class G1Test extends ServerTest {

    @Before
    public void setUp() {
        login();
    }

    private static JsonObject order(long id) {
        return DaijiaServer.find(server.orders, "orderId", id);
    }

    /** The G1 home and meter beside the G2 home: each location receiver takes only its generation's fixes. */
    @Test
    public void g1FixesLeaveTheG2HomeRunning() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        WorkActivity work = Robolectric.buildActivity(WorkActivity.class).setup().get();
        Robolectric.buildService(LocService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildService(LocationService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Robolectric.buildService(CalculaterService.class).create();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5431);
        fix.setLongitude(114.0579);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        BaiduMap map = ((MapView) work.findViewById(R.id.work_map)).getMap();
        await(() -> map.getMapStatus().target.latitude == 22.5431);
    }

    /** A Wi-Fi-only tablet (no mobile network) loses its Wi-Fi: the G1 location service tells the open screens that the net is gone. */
    @Test
    public void wifiLostOnATabletWithoutMobileNetwork() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildService(LocationService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.taltanix.daijia.driver.namaodaijia.view.RECONNECTED_NET".equals(i.getAction())));
    }

    /** After the log-in, Splash opens the G1 home, which shows the driver from the server; the duty button puts him on duty there. */
    @Test
    public void homeShowsDriverAndGoesOnDuty() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.checkbox_agreement)).setChecked(true);
        login.findViewById(R.id.login_button).performClick();
        await(login::isFinishing);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TextView name = main.findViewById(R.id.work_frame_name);
        await(() -> "张师傅(13800000001)".equals(name.getText().toString()));
        assertEquals("南茂代驾", ((TextView) main.findViewById(R.id.work_frame_company)).getText().toString());

        G1MoreTest.clickForDialog(main.findViewById(R.id.work_state_btn), "是否开始上班？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> DaijiaServer.num(server.drivers.get(0), "status") == 1);
        TextView state = main.findViewById(R.id.work_frame_order_add_state_tx);
        await(() -> !"未上班".equals(state.getText().toString()));
    }

    /** New order 1001: accept, arrive, drive on the meter, where four fixes 100 m and 10 s apart make the mileage and the fare grow; settle with a toll in cash. */
    @Test
    public void acceptArriveDriveAndSettle() throws InterruptedException {
        // distance is charged from 100 m on, so that the fare grows within the fixes' 300 m
        JsonObject price = order(1001).getAsJsonArray("chargeStartTimes").get(0).getAsJsonObject();
        price.addProperty("qblc", 0.1);
        price.add("chargeStartDistances", JsonParser.parseString("[{\"startdistance\": 0, \"distance\": 0.1, \"money\": 38}]"));
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> OrderInfo.findByID(1001L) != null);

        ShenbuNewOrder newOrder = Robolectric.buildActivity(ShenbuNewOrder.class, new Intent().putExtra("orderID", 1001L)).setup().get();
        newOrder.findViewById(R.id.new_order_accept).performClick();
        await(() -> order(1001).get("status").getAsInt() == 2 && shadowOf(newOrder).peekNextStartedActivity() != null);
        Intent intent = shadowOf(newOrder).getNextStartedActivity();
        assertEquals(ShenbuOrderToAppoint.class.getName(), intent.getComponent().getClassName());

        ShenbuOrderToAppoint toAppoint = Robolectric.buildActivity(ShenbuOrderToAppoint.class, intent).setup().get();
        assertEquals("福田区深南大道1001号", toAppoint.outSetPlace.getText().toString());
        toAppoint.onDone();
        ShenbuOrderArrive arrive = Robolectric.buildActivity(ShenbuOrderArrive.class, shadowOf(toAppoint).getNextStartedActivity()).setup().get();
        arrive.startWait.performClick();
        await(() -> order(1001).get("status").getAsInt() == 3);
        arrive.startDrive.performClick();
        await(() -> order(1001).get("status").getAsInt() == 4);
        await(() -> arrive.isFinishing());
        intent = shadowOf(arrive).getNextStartedActivity();
        assertEquals(OrderTheMeterActivity.class.getName(), intent.getComponent().getClassName());

        OrderTheMeterActivity meter = Robolectric.buildActivity(OrderTheMeterActivity.class, intent).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) { // the home's LocationService, the meter's CalculaterService
            if (LocationService.ACTION_START_LOCATION.equals(started.getAction()))
                Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
            else if (CalculaterService.class.getName().equals(started.getComponent().getClassName()))
                Robolectric.buildService(CalculaterService.class, started).create().startCommand(0, 1);
        }
        TextView mileage = meter.findViewById(R.id.temer_run_distance), fare = meter.findViewById(R.id.total_money);
        long fare0 = Long.parseLong(fare.getText().toString());
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (int i = 0; i < 4; i++) {
            if (i > 0) Thread.sleep(10000); // the app times each fix when it gets it
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(22.5431 + i * 0.0009);
            fix.setLongitude(114.0579);
            fix.setAccuracy(10);
            fix.setSpeed(10);
            shadowOf(lm).simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("0.3", mileage.getText().toString());
        assertTrue(Long.parseLong(fare.getText().toString()) > fare0);
        G1MoreTest.clickForDialog(meter.findViewById(R.id.meter_settle_btn), "确定前往结算中心？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(meter).peekNextStartedActivity() != null);
        intent = shadowOf(meter).getNextStartedActivity();
        assertEquals(ShenbuSettleActivity.class.getName(), intent.getComponent().getClassName());
        double shouldCash = OrderInfo.findByID(1001L).shouldCash;
        ShenbuSettleActivity settle = Robolectric.buildActivity(ShenbuSettleActivity.class, intent).setup().get();
        ((EditText) settle.findViewById(R.id.guolu_fee)).setText("15");
        settle.btn_settle.performClick();
        await(() -> order(1001).get("status").getAsInt() == 6);
        assertEquals(shouldCash + 15, DaijiaServer.num(order(1001), "realCash"), 0.001);
        assertEquals("cash", order(1001).get("payType").getAsString());
        await(() -> OrderInfo.findByID(1001L) == null);
    }

    /** The order was handed to another driver meanwhile: startDrive answers -47 and the screen drops it. */
    @Test
    public void startDriveOfARecalledOrder() {
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> OrderInfo.findByID(1002L) != null);
        OrderInfo info = OrderInfo.findByID(1002L);
        info.subStatus = 2;
        info.updateSubStatus();
        order(1002).addProperty("driverId", 2);

        ShenbuOrderArrive arrive = Robolectric.buildActivity(ShenbuOrderArrive.class, new Intent().putExtra("orderID", 1002L)).setup().get();
        arrive.startDrive.performClick();
        await(() -> arrive.isFinishing());
        assertEquals("当前订单已被回收", ShadowToast.getTextOfLatestToast());
        assertNull(OrderInfo.findByID(1002L));
        assertTrue(order(1002).get("status").getAsInt() < 4);
    }
}
