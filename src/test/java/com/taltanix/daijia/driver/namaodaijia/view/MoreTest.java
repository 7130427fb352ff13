package com.taltanix.daijia.driver.namaodaijia.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.ServerTest;
import com.taltanix.daijia.driver.namaodaijia.http.ApiService;
import com.taltanix.daijia.driver.namaodaijia.utils.RetrofitUtils;
import com.taltanix.daijia.server.DaijiaServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The G2 account and More screens against the server stand-in.
 */
public class MoreTest extends ServerTest {
    private String token;

    @Before
    public void setUp() {
        token = login();
    }

    private static JsonObject driver() {
        return server.drivers.get(0);
    }

    /** Recharge by Alipay: the pay stand-in answers unpaid, the screen says the payment was cancelled, the balance stays. */
    @Test
    public void rechargeShowsUnpaid() {
        double balance = DaijiaServer.num(driver(), "virtual");
        PayCentreActivity pay = Robolectric.buildActivity(PayCentreActivity.class).setup().get();
        pay.findViewById(R.id.pay_zhiFuBao).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String cancelled = pay.getString(R.string.cancel_pay);
        await(() -> cancelled.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(balance, DaijiaServer.num(driver(), "virtual"), 0);
        JsonObject recharge = server.recharges.get(server.recharges.size() - 1);
        assertFalse(recharge.get("paid").getAsBoolean());
        assertEquals(100.0, DaijiaServer.num(recharge, "money"), 0);
    }

    /** Change the password from the drawer's screen; the next login works with the new one only. */
    @Test
    public void changedPasswordLogsIn() throws Exception {
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) change.findViewById(R.id.old_password)).setText(PASSWORD);
        ((EditText) change.findViewById(R.id.new_password)).setText("654321");
        ((EditText) change.findViewById(R.id.confirm_password)).setText("654321");
        change.findViewById(R.id.change_confirm).performClick();
        await(change::isFinishing);
        try {
            ApiService api = RetrofitUtils.createApi(ApiService.class);
            assertEquals(0, api.login("robolectric", ACCOUNT, "654321", "3", "robolectric", "", "", "1.0").execute().body().code);
            assertTrue(api.login("robolectric", ACCOUNT, PASSWORD, "3", "robolectric", "", "", "1.0").execute().body().code != 0);
        } finally {
            driver().addProperty("password", PASSWORD);
        }
    }

    /** The More grid's weather cell: the screen shows the forecast the weather stand-in serves for the city the device is in. */
    @Test
    public void weatherShowsForecast() {
        com.taltanix.daijia.driver.namaodaijia.FlowTest.home(); // the device on 深南大道, 深圳
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        clickCell(more, R.string.more_weather);
        WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
        TextView city = weather.findViewById(R.id.weather_city);
        await(() -> "深圳".equals(city.getText().toString()));
        assertEquals("26°", ((TextView) weather.findViewById(R.id.today_temperature)).getText().toString());
        assertEquals("多云", ((TextView) weather.findViewById(R.id.today_type)).getText().toString());
        assertEquals("18°/24°", ((TextView) weather.findViewById(R.id.tomorrow_temperature)).getText().toString());
    }

    /** Messages from the grid: a tap on the newest marks it read, read all through the menu marks every notice read on the server. */
    @Test
    public void readAllMarksMessagesRead() {
        server.notices.get(1).remove("readBy");
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        clickCell(more, R.string.more_message);
        MessageActivity message = Robolectric.buildActivity(MessageActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
        RecyclerView list = message.findViewById(R.id.message_recyclerView);
        await(() -> list.getChildCount() == 2);
        tapCentre(list.getChildAt(0));
        await(() -> unread().size() == 1);
        message.findViewById(R.id.read_all_menu).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.read_all).performClick();
        await(() -> unread().isEmpty());
    }

    /** Withdrawal from the drawer: the apply screen takes the money off the driver's balance on the server. */
    @Test
    public void withdrawalLowersBalance() {
        double balance = DaijiaServer.num(driver(), "virtual");
        TixianActivity tixian = Robolectric.buildActivity(TixianActivity.class).setup().get();
        tixian.findViewById(R.id.tixian).performClick();
        Intent intent = shadowOf(tixian).getNextStartedActivity();
        ApplyTixian apply = Robolectric.buildActivity(ApplyTixian.class, intent).setup().get();
        ((EditText) apply.findViewById(R.id.edit_money)).setText("120");
        ((EditText) apply.findViewById(R.id.edit_memo)).setText("月底提现");
        apply.findViewById(R.id.btn_tixian).performClick();
        await(apply::isFinishing);
        assertEquals(balance - 120, DaijiaServer.num(driver(), "virtual"), 0.001);
        assertEquals("月底提现", DaijiaServer.str(server.enchashments.get(0), "memo"));
    }

    /** A bare decimal point typed as the amount: the apply screen asks for more than 0 and sends nothing. */
    @Test
    public void withdrawalOfBarePointAsksForAmount() {
        int sent = server.enchashments.size();
        ApplyTixian apply = Robolectric.buildActivity(ApplyTixian.class).setup().get();
        ((EditText) apply.findViewById(R.id.edit_money)).setText(".");
        ((EditText) apply.findViewById(R.id.edit_memo)).setText("月底提现");
        apply.findViewById(R.id.btn_tixian).performClick();
        assertEquals(apply.getString(R.string.apply_hint_0), ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.enchashments.size());
    }

    /** The toilet cell: the Baidu place search stand-in answers with the toilets of the city the device is in. */
    @Test
    public void toiletFinderListsCityToilets() {
        com.taltanix.daijia.driver.namaodaijia.FlowTest.home(); // the device on 深南大道, 深圳
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        clickCell(more, R.string.more_toilet);
        WCActivity wc = Robolectric.buildActivity(WCActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
        android.support.v7.widget.RecyclerView list = wc.findViewById(R.id.place_recyclerView);
        await(() -> list.getAdapter().getItemCount() == 3);
    }

    private static java.util.List<JsonObject> unread() {
        java.util.List<JsonObject> l = new java.util.ArrayList<>();
        JsonObject d = driver();
        for (JsonObject n : server.notices) {
            boolean mine = DaijiaServer.num(n, "driverId") == 0 || DaijiaServer.num(n, "driverId") == DaijiaServer.num(d, "id");
            boolean read = n.has("readBy") && n.getAsJsonArray("readBy").toString().matches(".*\\b" + (long) DaijiaServer.num(d, "id") + "(\\.0)?\\b.*");
            if (mine && !read) l.add(n);
        }
        return l;
    }

    /** Taps the middle of the More grid's cell with that title. */
    static void clickCell(MoreActivity more, int title) {
        GridView grid = more.findViewById(R.id.grid_view);
        String text = more.getString(title);
        layOut(grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (text.equals(grid.getAdapter().getItem(i))) {
                tapCentre(grid.getChildAt(i - grid.getFirstVisiblePosition()));
                return;
            }
        throw new AssertionError("no cell " + text);
    }
}
