package com.taltanix.daijia.driver.namaodaijia.view;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.ServerTest;
import com.google.gson.JsonObject;
import com.taltanix.daijia.server.DaijiaServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * G1 lists: reporting a finished order, the drivers the driver referred, the errand lists.
 */
public class G1ListsTest extends ServerTest {

    @Before
    public void setUp() {
        login();
    }

    /** Home → unreported orders: order 1005 (finished, awaiting the report) is reported with a taxi fare reimbursed. */
    @Test
    public void reportAFinishedOrder() {
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> com.taltanix.daijia.driver.namaodaijia.data.OrderInfo.findByID(1005L) != null);
        OrderReportListActivity reports = Robolectric.buildActivity(OrderReportListActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        await(() -> reports.adapter.getCount() == 1);
        ListView list = reports.findViewById(R.id.un_work_list);
        View item = reports.adapter.getView(0, null, list);
        assertEquals("DJ20261211005", ((TextView) item.findViewById(R.id.un_work_id)).getText().toString());
        item.findViewById(R.id.un_work_item_create_btn).performClick();
        assertTrue(reports.isFinishing());
        Intent intent = shadowOf(reports).getNextStartedActivity();
        assertEquals(OrderReportActivity.class.getName(), intent.getComponent().getClassName());

        OrderReportActivity report = Robolectric.buildActivity(OrderReportActivity.class, intent).setup().get();
        assertEquals("福田区华强北", ((TextView) report.findViewById(R.id.post_start_add)).getText().toString());
        ((EditText) report.findViewById(R.id.post_cost_edt)).setText("20");
        report.findViewById(R.id.report_order_explain_btn).performClick();
        android.app.Dialog explain = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        explain.getWindow().findViewById(R.id.rerport_sure_btn).performClick();
        report.findViewById(R.id.post).performClick();
        JsonObject order = DaijiaServer.find(server.orders, "orderId", 1005L);
        await(() -> report.isFinishing());
        assertEquals("报单成功", ShadowToast.getTextOfLatestToast());
        assertTrue(DaijiaServer.bool(order, "reported"));
        assertEquals(20, DaijiaServer.num(order, "baoxiaoMoney"), 0.001);
        assertEquals("打车费用", DaijiaServer.str(order, "baoxiaoMemo"));
        assertEquals(6, com.taltanix.daijia.driver.namaodaijia.data.OrderInfo.findByID(1005L).status);
    }

    /** A fee typed as a lone decimal point is refused with a hint and the report stays open. */
    @Test
    public void reportWithALoneDecimalPointAsksForAFee() {
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> com.taltanix.daijia.driver.namaodaijia.data.OrderInfo.findByID(1005L) != null);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), OrderReportActivity.class).putExtra("orderID", 1005L);
        OrderReportActivity report = Robolectric.buildActivity(OrderReportActivity.class, intent).setup().get();
        ((EditText) report.findViewById(R.id.post_cost_edt)).setText(".");
        ((TextView) report.findViewById(R.id.post_i_edt)).setText("打车费用");
        report.findViewById(R.id.post).performClick();
        assertEquals("请输入正确的费用", ShadowToast.getTextOfLatestToast());
        assertTrue(!report.isFinishing());
    }

    /** More tab → my referrals: the seeded application naming the driver as introducer is listed. */
    @Test
    public void referrerListsTheReferredDriver() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.more_lay).performClick();
        await(() -> main.findViewById(R.id.my_referrer) != null);
        main.findViewById(R.id.my_referrer).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyReferrerCus.class.getName(), intent.getComponent().getClassName());

        MyReferrerCus cus = Robolectric.buildActivity(MyReferrerCus.class, intent).setup().get();
        TextView num = cus.findViewById(R.id.cus_num);
        await(() -> "1".equals(num.getText().toString()));
        ListView list = cus.findViewById(R.id.my_referrer_list);
        View item = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("王五", ((TextView) item.findViewById(R.id.referrer_name)).getText().toString());
        assertEquals("13800000066", ((TextView) item.findViewById(R.id.referrer_phonenumber)).getText().toString());
    }

    /** Home → errands: the pool is empty, my errands show 3001. */
    @Test
    public void errandListsShowPoolAndMine() {
        android.location.Location here = new android.location.Location("gps");
        here.setLatitude(22.5431);
        here.setLongitude(114.0579);
        com.taltanix.daijia.driver.namaodaijia.DriverApp.getInstance().setLastKnownLocation(here);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.paotui_current_mission).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PaoTuiListMainActivity.class.getName(), intent.getComponent().getClassName());
        PaoTuiListMainActivity main = Robolectric.buildActivity(PaoTuiListMainActivity.class, intent).setup().get();
        await(() -> main.findViewById(R.id.paotui_empty) != null && main.findViewById(R.id.paotui_empty).getVisibility() == View.VISIBLE);
        ((android.widget.RadioButton) main.findViewById(R.id.my_order)).setChecked(true);
        await(() -> {
            ListView list = main.findViewById(R.id.paotui_list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 1;
        });
        ListAdapter adapter = ((ListView) main.findViewById(R.id.paotui_list)).getAdapter();
        assertEquals("PT20261211001  南山区海岸城", adapter.getItem(0));
    }
}
