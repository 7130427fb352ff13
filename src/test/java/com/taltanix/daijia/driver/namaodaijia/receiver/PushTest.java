package com.taltanix.daijia.driver.namaodaijia.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.os.Vibrator;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RemoteViews;
import android.widget.Switch;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.MainActivity;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.appwidget.WidgetProvider;
import com.taltanix.daijia.driver.namaodaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.namaodaijia.ServerTest;
import com.taltanix.daijia.driver.namaodaijia.service.EMPushService;
import com.taltanix.daijia.driver.namaodaijia.service.LocService;
import com.taltanix.daijia.driver.namaodaijia.utils.TTSUtils;
import com.taltanix.daijia.driver.namaodaijia.view.DJFlowActivity;
import com.taltanix.daijia.driver.namaodaijia.view.NearDriverActivity;
import com.taltanix.daijia.driver.namaodaijia.view.NoticeDialogActivity;
import com.taltanix.daijia.driver.namaodaijia.view.OrderMakeupActivity;
import com.taltanix.daijia.driver.namaodaijia.view.SetUpActivity;
import com.taltanix.daijia.driver.namaodaijia.view.WorkActivity;
import com.taltanix.daijia.server.DaijiaServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;

/**
 * A message delivered through Getui reaches the app's push receiver, which opens the notice dialog with its text.
 */
public class PushTest extends ServerTest {

    private static Application push(String msg) {
        Application app = RuntimeEnvironment.getApplication();
        PushManager.getInstance().initialize(app, EMPushService.class);
        PushManager.getInstance().deliver(app, msg.getBytes(StandardCharsets.UTF_8));
        shadowOf(Looper.getMainLooper()).idle();
        return app;
    }

    @Test
    public void pushedNoticeIsShown() {
        login();
        Application app = push("{\"type\":\"NEW_NOTICE\",\"data\":\"7\",\"extra\":{\"content\":\"今晚十点后加价\"}}");

        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(NoticeDialogActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(7L, open.getLongExtra("notice", 0));
        NoticeDialogActivity dialog = Robolectric.buildActivity(NoticeDialogActivity.class, open).setup().get();
        assertEquals("今晚十点后加价", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
    }

    /** With 语音 switched off in the settings and 震动 on, a pushed new order vibrates and is not spoken. */
    @Test
    public void pushedNewOrderFollowsTheAlertSettings() {
        login();
        SetUpActivity setUp = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        setUp.findViewById(R.id.voice_switch).performClick();
        assertTrue(((Switch) setUp.findViewById(R.id.shake_switch)).isChecked());
        ReflectionHelpers.setStaticField(TTSUtils.class, "tts", null); // a fresh speech engine, so that speaking shows
        Application app = push("{\"type\":\"NEW_ORDER\",\"data\":\"{\\\"orderId\\\":1001,\\\"orderType\\\":\\\"daijia\\\"}\",\"extra\":{\"content\":\"您有新的订单\"}}");
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    @Test
    public void pushedCancelClosesTheRunningOrdersFlowScreen() {
        login();
        BDLocation here = new BDLocation();
        here.setLatitude(22.541);
        here.setLongitude(114.056);
        DriverApp.getInstance().setmLastBDLocation(here);
        Robolectric.buildActivity(WorkActivity.class).setup();
        await(() -> DynamicOrder.findByIDAndType(1002L, "daijia") != null);
        Intent open = new Intent(DriverApp.getInstance(), DJFlowActivity.class).putExtra("orderId", 1002L).putExtra("orderType", "daijia");
        DJFlowActivity flow = Robolectric.buildActivity(DJFlowActivity.class, open).setup().get();

        push("{\"type\":\"CANCEL_ORDER\",\"data\":\"{\\\"orderId\\\":1002,\\\"orderType\\\":\\\"daijia\\\"}\"}");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(flow.getString(R.string.delete_order), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(flow.isFinishing());
        assertNull(DynamicOrder.findByIDAndType(1002L, "daijia"));
    }

    @Test
    public void pushedNewOrderShowsOnTheOpenHome() {
        login();
        WorkActivity home = Robolectric.buildActivity(WorkActivity.class).setup().get();
        RecyclerView orders = home.findViewById(R.id.work_order_recyclerView);
        await(() -> orders.getAdapter().getItemCount() > 0);
        int listed = orders.getAdapter().getItemCount();

        JsonObject order = DaijiaServer.copy(DaijiaServer.find(server.orders, "orderId", 1001L));
        order.addProperty("orderId", 1010L);
        server.orders.add(order);
        push("{\"type\":\"NEW_ORDER\",\"data\":\"{\\\"orderId\\\":1010,\\\"orderType\\\":\\\"daijia\\\"}\"}");
        await(() -> orders.getAdapter().getItemCount() == listed + 1);
    }

    @Test
    public void pushedForcedOfflineTurnsTheHomeScreensWorkSwitchOff() {
        server.driver(1).addProperty("status", 1);
        login();
        WorkActivity home = Robolectric.buildActivity(WorkActivity.class).setup().get();
        CheckBox work = home.findViewById(R.id.work_start);
        await(work::isChecked);

        server.driver(1).addProperty("status", 0);
        push("{\"type\":\"DRIVER_OFFLINE\",\"data\":\"\"}");
        await(() -> !work.isChecked());
    }

    /** What the system's widget service does on AppWidgetManager.updateAppWidget(provider, views): update each of its widgets. */
    @Implements(AppWidgetManager.class)
    public static class ShadowWidgetService extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @Test
    @Config(shadows = ShadowWidgetService.class)
    public void widgetShowsTheNearDriversTheHomeReceived() {
        int id = shadowOf(AppWidgetManager.getInstance(DriverApp.getInstance())).createWidget(WidgetProvider.class, R.layout.app_widget_layout);
        login();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildActivity(WorkActivity.class).setup();
        Robolectric.buildService(LocService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5431);
        fix.setLongitude(114.0579);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        // one seed driver besides this one is on duty
        await(() -> ((TextView) shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id).findViewById(R.id.driver_number))
                .getText().toString().equals("1" + app.getString(R.string.wei_driver)));
    }

    @Test
    @Config(shadows = ShadowWidgetService.class)
    public void widgetOfAnOnlineDriverOpensMakeUpOrder() {
        // placed while logged out, the widget's buttons lead to the login
        int id = shadowOf(AppWidgetManager.getInstance(DriverApp.getInstance())).createWidget(WidgetProvider.class, R.layout.app_widget_layout);
        server.driver(1).addProperty("status", 1);
        login();
        DriverApp.getInstance().sendAppWidgetBroadcast();
        shadowOf(Looper.getMainLooper()).idle();

        View widget = shadowOf(AppWidgetManager.getInstance(DriverApp.getInstance())).getViewFor(id);
        assertEquals("?" + widget.getContext().getString(R.string.wei_driver), ((TextView) widget.findViewById(R.id.driver_number)).getText().toString());
        WorkActivity home = throughLauncher(widget.findViewById(R.id.order_makeup_con));
        assertEquals(OrderMakeupActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** A widget button's PendingIntent opens the launcher (past the first start), which opens the home with the button's flag. */
    private static WorkActivity throughLauncher(View button) {
        App.me().getSharedPreferences().edit().putBoolean("isFirstIn", false).apply();
        button.performClick();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(WorkActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    @Config(shadows = ShadowWidgetService.class)
    public void widgetOfAnOffDutyDriverOpensNearDriversAndGoesOnDuty() {
        int id = shadowOf(AppWidgetManager.getInstance(DriverApp.getInstance())).createWidget(WidgetProvider.class, R.layout.app_widget_layout);
        server.driver(1).addProperty("status", 0);
        login();
        DriverApp.getInstance().sendAppWidgetBroadcast();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(DriverApp.getInstance()));

        WorkActivity home = throughLauncher(widgets.getViewFor(id).findViewById(R.id.near_driver_con));
        assertEquals(NearDriverActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        throughLauncher(widgets.getViewFor(id).findViewById(R.id.order_makeup_con));
        await(() -> server.driver(1).get("status").getAsInt() == 1);
    }
}
