package com.taltanix.daijia.driver.namaodaijia;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.taltanix.daijia.driver.namaodaijia.service.LocService;
import com.taltanix.daijia.driver.namaodaijia.view.LoginActivity;
import com.taltanix.daijia.driver.namaodaijia.view.WorkActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): runs the server stand-in, launches the manifest's launcher activity under
 * Robolectric, the app's host, and prints what each screen shows while the app moves on. On the log-in
 * screen it logs in as -Daccount/-Dpassword (the first seed driver by default). On the home it runs the location
 * service the home started and puts the device at -Dlat/-Dlng (22.5431,114.0579 by default).
 * Not a test: run it with {@code mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false}.
 */
public class AppStart extends ServerTest {

    @Test
    public void start() throws Exception {
        System.out.println("server stand-in at " + server.url());
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        while (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(type, intent).setup().get();
            if (screen instanceof LoginActivity) {
                print(screen);
                ((EditText) screen.findViewById(R.id.login_et_account)).setText(System.getProperty("account", ACCOUNT));
                ((EditText) screen.findViewById(R.id.login_et_password)).setText(System.getProperty("password", PASSWORD));
                ((CheckBox) screen.findViewById(R.id.checkbox_agreement)).setChecked(true);
                screen.findViewById(R.id.login_button).performClick();
            }
            intent = settle(screen);
            print(screen);
            if (screen instanceof WorkActivity) locate(screen);
        }
    }

    /** Runs the location service the home started (Robolectric does not) and moves the device there. */
    private static void locate(Activity home) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null)
            if (LocService.class.getName().equals(started.getComponent().getClassName()))
                Robolectric.buildService(LocService.class, started).create().startCommand(0, 1);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(Double.parseDouble(System.getProperty("lat", "22.5431")));
        fix.setLongitude(Double.parseDouble(System.getProperty("lng", "114.0579")));
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        System.out.println("  device at " + fix.getLatitude() + "," + fix.getLongitude());
        settle(home);
        print(home);
    }

    /** Lets the screen work for up to 5 s, printing and closing the dialogs it shows; returns the next screen. */
    private static Intent settle(Activity screen) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("  dialog: " + texts(dialog.getWindow().getDecorView()));
                dialog.dismiss();
            }
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + texts(screen.getWindow().getDecorView()));
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0 && view instanceof EditText) text = ((EditText) view).getHint();
            if (text != null && text.length() > 0) out.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
