package com.taltanix.daijia.driver.namaodaijia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.namaodaijia.http.ApiService;
import com.taltanix.daijia.driver.namaodaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.namaodaijia.view.DetailActivity;
import com.taltanix.daijia.driver.namaodaijia.view.LoginActivity;
import com.taltanix.daijia.driver.namaodaijia.view.RegisterActivityRetrofit;
import com.taltanix.daijia.driver.namaodaijia.view.WorkActivity;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * The start chain: launcher, log-in, register, and the home screen's duty switch.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTest {

    private static Intent nextStarted(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void launcherChecksVersionLoadsSettingsAndOpensLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the version is the newest, so the settings load and the first-start volume hint shows
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    private LoginActivity typeLogin(String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_et_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_et_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.checkbox_agreement)).setChecked(true);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    @Test
    public void loginOpensWorkActivityWithTheDriversOrders() {
        LoginActivity login = typeLogin("123456");
        await(login::isFinishing);
        Intent next = nextStarted(login);
        assertEquals(WorkActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(App.me().getSharedPreferences().getBoolean("isLogin", false));

        WorkActivity work = Robolectric.buildActivity(WorkActivity.class, next).setup().get();
        RecyclerView orders = work.findViewById(R.id.work_order_recyclerView);
        await(() -> orders.getAdapter().getItemCount() > 0);
        assertEquals("张师傅", ((android.widget.TextView) work.findViewById(R.id.user_name)).getText().toString());
    }

    /**
     * On a phone of 360x740 dp, a user walks from the launcher by touch: the volume hint, the log-in, the home's guide
     * and the drawer. Every control each screen shows must have a size, lie in the window (or in the shown part of its
     * list) and take a touch at its centre.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhoneUserReachesEveryControlByTouchFromTheStart() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextStarted(main)).setup().get();
        assertControlsReachable(login.getWindow().getDecorView());
        ((EditText) login.findViewById(R.id.login_et_account)).setText(ACCOUNT);
        ((EditText) login.findViewById(R.id.login_et_password)).setText(PASSWORD);
        tap(login.findViewById(R.id.checkbox_agreement));
        tap(login.findViewById(R.id.login_button));
        await(login::isFinishing);

        WorkActivity work = Robolectric.buildActivity(WorkActivity.class, nextStarted(login)).setup().get();
        await(() -> ((RecyclerView) work.findViewById(R.id.work_order_recyclerView)).getAdapter().getItemCount() > 0);
        for (int step = 0; step < 3; step++) tap(work.findViewById(R.id.next_step));
        assertEquals(View.GONE, work.findViewById(R.id.guide_layout).getVisibility());
        assertControlsReachable(work.getWindow().getDecorView());
        tap(work.findViewById(R.id.work_user_center));
        assertControlsReachable((View) work.findViewById(R.id.drawer_account).getParent());
        tap(work.findViewById(R.id.drawer_account));
        assertEquals(DetailActivity.class.getName(), nextStarted(work).getComponent().getClassName());
    }

    /** Checks the clickable views of the screen's part. */
    private static void assertControlsReachable(View part) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = part.getRootView();
        assertControlsReachable(root, part, new Rect(0, 0, root.getWidth(), root.getHeight()), false);
    }

    /** shown: the part of the window where view can be seen; scrolled: view lies in a list or scroll view. */
    private static void assertControlsReachable(View root, View view, Rect shown, boolean scrolled) {
        if (view.getVisibility() != View.VISIBLE) return;
        Rect at = new Rect();
        boolean seen = view.getGlobalVisibleRect(at) && shown.contains(at.centerX(), at.centerY());
        if (view.isClickable() && view.getId() != View.NO_ID && (seen || !scrolled)) {
            String name = view.getResources().getResourceName(view.getId());
            assertTrue(name + " is 0 px or off the screen", seen && view.getWidth() > 0 && view.getHeight() > 0);
            View hit = hit(root, at.centerX(), at.centerY());
            for (View v = hit; v != view; v = v.getParent() instanceof View ? (View) v.getParent() : null)
                assertTrue(name + " is covered by " + hit, v != null);
        }
        if (!(view instanceof ViewGroup)) return;
        boolean scrolls = view instanceof ScrollView || view instanceof RecyclerView || view instanceof AbsListView;
        Rect inner = new Rect(shown);
        if (scrolls && !inner.intersect(at)) return;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            assertControlsReachable(root, ((ViewGroup) view).getChildAt(i), inner, scrolled || scrolls);
    }

    /** The view a touch at x,y goes to: the topmost clickable one there. */
    private static View hit(View view, int x, int y) {
        Rect at = new Rect();
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(at) || !at.contains(x, y)) return null;
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View hit = hit(((ViewGroup) view).getChildAt(i), x, y);
            if (hit != null) return hit;
        }
        return view.isClickable() ? view : null;
    }

    @Test
    public void wrongPasswordStaysOnLoginWithTheMessage() throws Exception {
        int code = RetrofitUtils.createApi(ApiService.class).login("u", "13800000001", "000000", "3", "m", "", "", "1.0").execute().body().code;
        LoginActivity login = typeLogin("000000");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(RetrofitUtils.codeString(login, code), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(App.me().getSharedPreferences().getBoolean("isLogin", false));
    }

    @Test
    public void goingOnDutyChangesTheServerState() {
        login();
        JsonObject driver = server.driver(1);
        assertEquals(0, driver.get("status").getAsInt());
        WorkActivity work = Robolectric.buildActivity(WorkActivity.class).setup().get();
        CheckBox duty = work.findViewById(R.id.work_start);
        duty.performClick();
        await(() -> driver.get("status").getAsInt() == 1 && duty.isChecked());
    }

    @Test
    public void guideShowsOnTheFirstEntryAndTheVolumeHintOnTheFirstStartOnly() {
        login();
        WorkActivity work = Robolectric.buildActivity(WorkActivity.class).setup().get();
        View guide = work.findViewById(R.id.guide_layout);
        assertEquals(View.VISIBLE, guide.getVisibility());
        work.findViewById(R.id.next_step).performClick();
        assertEquals(View.VISIBLE, work.findViewById(R.id.drawer_explain).getVisibility());
        work.findViewById(R.id.next_step).performClick();
        assertEquals(View.VISIBLE, work.findViewById(R.id.setting_explain).getVisibility());
        work.findViewById(R.id.next_step).performClick();
        assertEquals(View.GONE, guide.getVisibility());

        // the next start: no volume hint holds the launcher, and the home shows no guide
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        work = Robolectric.buildActivity(WorkActivity.class, nextStarted(main)).setup().get();
        assertEquals(View.GONE, work.findViewById(R.id.guide_layout).getVisibility());
    }

    @Test
    public void registerSendsTheApplicationWithPhotos() throws Exception {
        login();
        int seeded = server.applications.size();
        RegisterActivityRetrofit reg = Robolectric.buildActivity(RegisterActivityRetrofit.class).setup().get();
        File photo = File.createTempFile("photo", ".png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        int[] pics = {R.id.register_pic, R.id.id_card, R.id.driving_license};
        for (int id : pics) {
            reg.findViewById(id).performClick();
            Intent pick = shadowOf(reg).getNextStartedActivityForResult().intent;
            ArrayList<String> out = new ArrayList<>();
            out.add(photo.getPath());
            shadowOf(reg).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("outputList", out));
        }
        ((EditText) reg.findViewById(R.id.register_name)).setText("周师傅");
        ((EditText) reg.findViewById(R.id.register_phone)).setText("13800000099");
        ((CheckBox) reg.findViewById(R.id.register_daijia)).setChecked(true);
        ((CheckBox) reg.findViewById(R.id.register_agreement)).setChecked(true);
        reg.findViewById(R.id.register_submit).performClick();
        await(() -> server.applications.size() > seeded);
        JsonObject app = server.applications.get(server.applications.size() - 1);
        assertEquals("13800000099", app.get("phone").getAsString());
        assertEquals("daijia", app.get("jobType").getAsString());
        assertTrue(app.has("licenseFile"));
    }
}
