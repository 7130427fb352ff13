package com.taltanix.daijia.driver.namaodaijia.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.ServerTest;
import com.taltanix.daijia.driver.namaodaijia.utils.NumberUtils;
import com.taltanix.daijia.server.DaijiaServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The G1 home's other tabs and screens: password, exit, notices, statistics, account.
 */
public class G1MoreTest extends ServerTest {
    private MainActivity main;

    @Before
    public void setUp() {
        login();
        App.me().getSharedPreferences().edit().putBoolean("exit_flag", false).apply();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static AlertDialog latest() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** Clicks the view and waits for the dialog it opens, known by its title or message. */
    static AlertDialog clickForDialog(android.view.View view, String text) {
        view.performClick();
        AlertDialog[] found = new AlertDialog[1];
        await(() -> {
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
                if (d instanceof AlertDialog && d.isShowing() && (text.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))
                        || text.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())))) found[0] = (AlertDialog) d;
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void passwordDialogChangesThePassword() {
        main.findViewById(R.id.more_lay).performClick();
        await(() -> main.findViewById(R.id.change) != null);
        AlertDialog dialog = clickForDialog(main.findViewById(R.id.change), "修改密码");
        ViewGroup fields = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        String[] texts = {PASSWORD, "654321", "654321"};
        for (int i = 0; i < 3; i++) ((EditText) fields.getChildAt(i)).setText(texts[i]);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "654321".equals(DaijiaServer.str(server.drivers.get(0), "password")));
        server.drivers.get(0).addProperty("password", PASSWORD);
    }

    @Test
    public void exitDialogLogsOut() {
        main.findViewById(R.id.more_lay).performClick();
        await(() -> main.findViewById(R.id.quit) != null);
        clickForDialog(main.findViewById(R.id.quit), "确定退出登录？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> App.me().getSharedPreferences().getBoolean("exit_flag", false));
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void noticesTabListsTheDriversNotices() {
        main.findViewById(R.id.notify_lay).performClick();
        await(() -> main.findViewById(R.id.notify_list) != null);
        ListView list = main.findViewById(R.id.notify_list);
        long mine = server.notices.stream().filter(n -> DaijiaServer.num(n, "driverId") == 0 || DaijiaServer.num(n, "driverId") == 1).count();
        assertTrue(mine > 0);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == mine);
    }

    @Test
    public void statisticsShowAllFinishedOrders() {
        Intent intent = new Intent(main, StatisticsActivity.class).putExtra("statisType", R.id.statistics_menu_fourth);
        StatisticsActivity statistics = Robolectric.buildActivity(StatisticsActivity.class, intent).setup().get();
        statistics.findViewById(R.id.statistics_menu_fourth).performClick();
        int n = 0;
        double income = 0;
        for (JsonObject o : server.orders)
            if (DaijiaServer.num(o, "driverId") == 1 && o.get("status").getAsInt() == 6) {
                n++;
                income += DaijiaServer.num(o, "realCash");
            }
        String tasks = n + "单", money = NumberUtils.formatToOne(income) + "元";
        TextView taskNum = statistics.findViewById(R.id.statistics_total_num);
        TextView gold = statistics.findViewById(R.id.statistics_total_gold);
        await(() -> tasks.equals(taskNum.getText().toString()) && money.equals(gold.getText().toString()));
    }

    /** The account shows the balance and opens on its first tab, the driver's consumption records. */
    @Test
    public void accountShowsTheBalance() {
        long consumed = server.records.stream().filter(r -> DaijiaServer.num(r, "driverId") == 1 && DaijiaServer.num(r, "rcType") == 1).count();
        assertTrue(consumed > 0);
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        TextView balance = account.findViewById(R.id.balance);
        await(() -> "500.0元".equals(balance.getText().toString()) && account.consumedadapter.getCount() == consumed);
    }

    @Test
    public void memoShowsTheRebateTotal() {
        double total = 0;
        for (JsonObject rec : server.records)
            if (DaijiaServer.num(rec, "driverId") == 1 && "rebate".equals(DaijiaServer.str(rec, "recordType")))
                total += DaijiaServer.num(rec, "money");
        assertTrue(total > 0);
        String expected = "" + DaijiaServer.round2(total);
        MemoActivity memo = Robolectric.buildActivity(MemoActivity.class).setup().get();
        TextView num = memo.findViewById(R.id.memo_num);
        await(() -> expected.equals(num.getText().toString()));
    }

    /** A rebate whose memo names no one in brackets is listed as it is. */
    @Test
    public void memoListsARebateWithoutBrackets() {
        JsonObject rec = new JsonObject();
        rec.addProperty("driverId", 1);
        rec.addProperty("rcType", 0);
        rec.addProperty("recordType", "rebate");
        rec.addProperty("recordTypeStr", "平台活动返利");
        rec.addProperty("money", 5.0);
        rec.addProperty("happend", 4400);
        rec.addProperty("orderType", -1);
        server.records.add(rec);
        try {
            MemoActivity memo = Robolectric.buildActivity(MemoActivity.class).setup().get();
            ListView list = memo.findViewById(R.id.my_memo_list);
            await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
            layOut(list);
            boolean shown = false;
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView text = list.getChildAt(i).findViewById(R.id.memo);
                if (text != null && "平台活动返利".equals(text.getText().toString())) shown = true;
            }
            assertTrue(shown);
        } finally {
            server.records.remove(rec);
        }
    }

    @Test
    public void nearbyTabListsTheDriversOnDuty() {
        android.location.Location here = new android.location.Location("gps");
        here.setLatitude(22.5431);
        here.setLongitude(114.0579);
        com.taltanix.daijia.driver.namaodaijia.DriverApp.getInstance().setLastKnownLocation(here);
        long onDuty = server.drivers.stream().filter(d -> DaijiaServer.num(d, "id") != 1
                && DaijiaServer.num(d, "status") != 0 && !DaijiaServer.bool(d, "disabled")).count();
        assertTrue(onDuty > 0);
        main.findViewById(R.id.statistics_lay).performClick();
        await(() -> main.findViewById(R.id.driver_list) != null);
        ListView list = main.findViewById(R.id.driver_list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == onDuty);
    }
}
