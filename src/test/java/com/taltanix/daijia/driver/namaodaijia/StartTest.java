package com.taltanix.daijia.driver.namaodaijia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.namaodaijia.http.ApiService;
import com.taltanix.daijia.driver.namaodaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.namaodaijia.view.LoginActivity;
import com.taltanix.daijia.driver.namaodaijia.view.RegisterActivityRetrofit;
import com.taltanix.daijia.driver.namaodaijia.view.WorkActivity;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
