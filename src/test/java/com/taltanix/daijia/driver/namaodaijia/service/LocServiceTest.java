package com.taltanix.daijia.driver.namaodaijia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.ServerTest;
import com.taltanix.daijia.driver.namaodaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.LocationInfo;
import com.taltanix.daijia.driver.namaodaijia.view.WorkActivity;
import com.taltanix.daijia.server.DaijiaServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The G2 location service: a fix from Android's location service passes the location.lua filter, is stored and
 * uploaded by UploadService, also while the home (which starts the service and centres its map on the fix) lists
 * orders; a fix not newer than the last kept one is filtered out
 * and not uploaded.
 */
public class LocServiceTest extends ServerTest {

    private static Location fix(double lat, double lng, long time) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(10);
        l.setTime(time);
        return l;
    }

    /** Runs the services the app has started since the last call (Robolectric does not run them by itself). */
    private static void runStartedServices(Application app) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            if (UploadService.class.getName().equals(i.getComponent().getClassName()))
                Robolectric.buildService(UploadService.class, i).create().startCommand(0, 1);
        }
    }

    @Test
    public void filteredPositionIsUploaded() {
        login();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        DriverApp.getInstance().startLocService();
        Intent start = shadowOf(app).getNextStartedService();
        Robolectric.buildService(LocService.class, start).create().startCommand(0, 1);

        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        long now = System.currentTimeMillis();
        shadowOf(lm).simulateLocation(fix(30.6586, 104.0648, now));
        runStartedServices(app);
        JsonObject driver = server.driver(1);
        await(() -> DaijiaServer.num(driver, "lat") == 30.6586);
        assertEquals(104.0648, DaijiaServer.num(driver, "lng"), 1e-9);
        // the fix's address is the nearest place's: its city is kept for the city screens, its street for settling
        assertEquals("成都市", com.taltanix.daijia.driver.namaodaijia.App.me().getSharedPreferences().getString("city", ""));
        assertEquals("人民南路", DriverApp.getInstance().getmLastBDLocation().getStreet());

        // not newer than the kept fix: location.lua drops it, the stored (and uploaded) position stays
        shadowOf(lm).simulateLocation(fix(31.0, 105.0, now - 5000));
        assertEquals(30.6586, LocationInfo.findOneByDriverId(1).latitude, 1e-9);
    }

    @Test
    public void positionIsUploadedWhileTheHomeListsOrders() {
        JsonObject driver = server.driver(1);
        driver.addProperty("lat", 0);
        login();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        WorkActivity home = Robolectric.buildActivity(WorkActivity.class).setup().get();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(LocService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(LocService.class, start).create().startCommand(0, 1);
        await(() -> !DynamicOrder.findAll().isEmpty());

        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix(22.5431, 114.0579, System.currentTimeMillis()));
        runStartedServices(app);
        await(() -> DaijiaServer.num(driver, "lat") == 22.5431);
        // the home's map centres on the device
        BaiduMap map = ((MapView) home.findViewById(R.id.work_map)).getMap();
        assertEquals(22.5431, map.getMapStatus().target.latitude, 1e-9);
        assertEquals(114.0579, map.getMapStatus().target.longitude, 1e-9);
    }

    /** The net is lost, comes back and is lost again: the open screen says so each time it is lost. */
    @Test
    public void eachLossOfTheNetIsShown() {
        login();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildActivity(WorkActivity.class).setup();
        Robolectric.buildService(LocService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        for (int i = 0; i < 2; i++) {
            shadowOf(cm).setActiveNetworkInfo(null);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog lost = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(lost != null && lost.isShowing());
            lost.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(cm).setActiveNetworkInfo(online);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
