package com.taltanix.daijia.driver.namaodaijia;

import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.taltanix.daijia.driver.namaodaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.namaodaijia.bean.LoginResult;
import com.taltanix.daijia.driver.namaodaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.namaodaijia.http.ApiService;
import com.taltanix.daijia.driver.namaodaijia.http.NormalBody;
import com.taltanix.daijia.driver.namaodaijia.utils.RetrofitUtils;
import com.taltanix.daijia.server.DaijiaServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that talk to the server stand-in: one server per test class, in process on a free
 * port, named to the app through the daijia.server property (and daijia.weather, daijia.place for the
 * third-party hosts it stands in for).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    public static final String ACCOUNT = "13800000001";
    public static final String PASSWORD = "123456";

    protected static DaijiaServer server;

    @BeforeClass
    public static void startServer() {
        server = DaijiaServer.start(0);
        System.setProperty("daijia.server", server.url());
        System.setProperty("daijia.weather", server.url());
        System.setProperty("daijia.place", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("daijia.server");
        System.clearProperty("daijia.weather");
        System.clearProperty("daijia.place");
    }

    /**
     * Runs what the test left on the main looper, among it ButterKnife's re-enabling of clicks that its last click
     * posted: dropped with the looper, it would leave every ButterKnife click of the next tests ignored.
     */
    @After
    public void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper (where Retrofit calls back) until the condition holds, 10 s at most. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("condition not met within 10 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lays the window that holds the view out at 480x800, a phone's screen. */
    public static void layOut(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** Taps the item with a finger at its centre: down and up go to its laid-out window's root at that point. */
    public static void tapCentre(View item) {
        layOut(item);
        tap(item);
    }

    /** A finger's tap at the centre of the view as it is laid out in its window. */
    public static void tap(View item) {
        int[] at = new int[2];
        item.getLocationInWindow(at);
        float x = at[0] + item.getWidth() / 2f, y = at[1] + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        item.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        item.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs the seed driver in as LoginActivity does: login, getEmploy, getSettings; returns the employToken. */
    public static String login() {
        try {
            ApiService api = RetrofitUtils.createApi(ApiService.class);
            Gson gson = new Gson();
            NormalBody body = api.login("robolectric", ACCOUNT, PASSWORD, "3", "robolectric", "", "", "1.0").execute().body();
            assertEquals(0, body.code);
            LoginResult login = gson.fromJson(body.data, LoginResult.class);
            SharedPreferences.Editor editor = App.me().getSharedPreferences().edit();
            editor.putBoolean("isLogin", true).putString("account", ACCOUNT).putString("password", PASSWORD);

            body = api.getEmploy(login.employToken).execute().body();
            assertEquals(0, body.code);
            DriverInfo driverInfo = gson.fromJson(body.data, DriverInfo.class);
            driverInfo.employToken = login.employToken;
            driverInfo.refreshTokenTime = login.refreshTokenTime;
            driverInfo.updateTime = System.currentTimeMillis();
            driverInfo.saveOrUpdate();
            editor.putLong("driverID", driverInfo.id).apply();

            body = api.getSettings(login.employToken).execute().body();
            assertEquals(0, body.code);
            SettingInfo settingInfo = gson.fromJson(body.data, SettingInfo.class);
            settingInfo.save();
            driverInfo = DriverInfo.findByID(driverInfo.id);
            driverInfo.workCar = settingInfo.workCar;
            driverInfo.driverJobType = settingInfo.driverJobType;
            driverInfo.updateWorkTypeWorkCar();
            return login.employToken;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
