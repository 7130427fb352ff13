package com.taltanix.daijia.driver.namaodaijia.view;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.ServerTest;
import com.taltanix.daijia.server.DaijiaServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rest of the G2 drawer and More screens against the server stand-in.
 */
public class MoreScreensTest extends ServerTest {

    @Before
    public void setUp() {
        login();
    }

    /** The drawer's account entry: the payments list shows the driver's records from the server, newest first. */
    @Test
    public void detailListsPayments() {
        WorkActivity work = Robolectric.buildActivity(WorkActivity.class).setup().get();
        work.startAccount();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, shadowOf(work).getNextStartedActivity()).setup().get();
        RecyclerView list = detail.findViewById(R.id.detail_recyclerView);
        await(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("充值", ((TextView) bind(list, 5).itemView.findViewById(R.id.detail_type)).getText().toString());
        assertEquals("-17.6", ((TextView) bind(list, 1).itemView.findViewById(R.id.detail_money)).getText().toString());
    }

    /** The grid's business cell: yesterday's order from the popup, then an expense claim on it says success and reaches the server. */
    @Test
    public void expenseClaimReachesServer() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        MoreTest.clickCell(more, R.string.more_operation);
        LiuShuiActivity liushui = Robolectric.buildActivity(LiuShuiActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
        liushui.findViewById(R.id.liushui_window).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.radio_yesterday).performClick();
        RecyclerView list = liushui.findViewById(R.id.liushui_recyclerView);
        await(() -> list.getAdapter().getItemCount() == 1);
        bind(list, 0).itemView.performClick();
        ReimbursedActivity claim = Robolectric.buildActivity(ReimbursedActivity.class, shadowOf(liushui).getNextStartedActivity()).setup().get();
        ((EditText) claim.findViewById(R.id.reimbursed_money)).setText("30");
        ((EditText) claim.findViewById(R.id.reimbursed_reason)).setText("过路费");
        claim.findViewById(R.id.register_submit).performClick();
        await(claim::isFinishing);
        assertEquals(claim.getString(R.string.operate_succeed), ShadowToast.getTextOfLatestToast());
        JsonObject order = DaijiaServer.find(server.orders, "orderId", 1009L);
        assertTrue(order.get("baoxiao").getAsBoolean());
        assertEquals(30.0, DaijiaServer.num(order, "baoxiaoMoney"), 0);
        assertEquals("过路费", DaijiaServer.str(order, "baoxiaoMemo"));
    }

    /** The drawer's rebate entry: the total and the records of referral rebates the server holds. */
    @Test
    public void rebateShowsReferralRebates() {
        WorkActivity work = Robolectric.buildActivity(WorkActivity.class).setup().get();
        work.startRebate();
        RebateActivity rebate = Robolectric.buildActivity(RebateActivity.class, shadowOf(work).getNextStartedActivity()).setup().get();
        RecyclerView list = rebate.findViewById(R.id.rebate_recyclerView);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("10.0", ((TextView) rebate.findViewById(R.id.rebate_number)).getText().toString());
        assertEquals("10.0", ((TextView) bind(list, 0).itemView.findViewById(R.id.rebate_money)).getText().toString());
    }

    /** The grid's announcement cell lists the company's announcements from the server; a tap on one with a link opens its page. */
    @Test
    public void noticeListsAnnouncements() {
        server.announcements.get(0).addProperty("url", server.url() + "/appapi/help.html");
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        MoreTest.clickCell(more, R.string.notice_title);
        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
        RecyclerView list = notice.findViewById(R.id.notice_recyclerView);
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("冬季安全驾驶提示", ((TextView) bind(list, 0).itemView.findViewById(R.id.message_text)).getText().toString());
        tapCentre(list.getChildAt(0));
        assertEquals(server.url() + "/appapi/help.html", shadowOf(notice).getNextStartedActivity().getStringExtra("url"));
    }

    /** The grid's nearby-drivers cell: the list shows the drivers on duty the server has near the driver. */
    @Test
    public void nearDriverListsDriversOnDuty() {
        android.location.Location here = new android.location.Location("gps");
        here.setLatitude(22.5431);
        here.setLongitude(114.0579);
        DriverApp.getInstance().setLastKnownLocation(here);
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        MoreTest.clickCell(more, R.string.near_driver);
        NearDriverActivity near = Robolectric.buildActivity(NearDriverActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
        near.findViewById(R.id.near_driver_list).performClick();
        ListView list = near.findViewById(R.id.driver_list);
        await(() -> names(list).contains("李师傅"));
        assertEquals(1, names(list).size());
    }

    private static java.util.List<String> names(ListView list) {
        java.util.List<String> l = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.near_driver_nickname);
            if (name != null) l.add(name.getText().toString());
        }
        return l;
    }

    /** Settings from the grid → language: the choice is saved and the app starts again, in traditional characters. */
    @Test
    public void languageChoiceSaved() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        MoreTest.clickCell(more, R.string.more_setting);
        SetUpActivity setUp = Robolectric.buildActivity(SetUpActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
        setUp.findViewById(R.id.change_language).performClick();
        ChangeLanguageActivity language = Robolectric.buildActivity(ChangeLanguageActivity.class, shadowOf(setUp).getNextStartedActivity()).setup().get();
        language.findViewById(R.id.language_traditional).performClick();
        assertEquals(3, App.me().getSharedPreferences().getInt("user_choice_language", 1));
        Intent restart = shadowOf(language).getNextStartedActivity();
        assertEquals(com.taltanix.daijia.driver.namaodaijia.MainActivity.class.getName(), restart.getComponent().getClassName());
        Robolectric.buildActivity(com.taltanix.daijia.driver.namaodaijia.MainActivity.class, restart).setup();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("音量將調到最大", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** The drawer's referrer entry lists the drivers who applied naming this driver. */
    @Test
    public void referrerListsReferredDrivers() {
        WorkActivity work = Robolectric.buildActivity(WorkActivity.class).setup().get();
        work.startReferrer();
        MyReferrerActivity referrer = Robolectric.buildActivity(MyReferrerActivity.class, shadowOf(work).getNextStartedActivity()).setup().get();
        RecyclerView list = referrer.findViewById(R.id.referrer_recyclerView);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("1", ((TextView) referrer.findViewById(R.id.referrer_number)).getText().toString());
        assertEquals("13800000066", ((TextView) bind(list, 0).itemView.findViewById(R.id.referrer_phoneNumber)).getText().toString());
    }

    /** The G1 home's booked-pickup item lists the pickups waiting on the server, with the driver who booked. */
    @Test
    public void waitingDriverListsBookedPickups() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.tob_work_item).performClick();
        ActivityController<WaitingDriverActivity> screen = Robolectric.buildActivity(WaitingDriverActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        RecyclerView list = screen.get().findViewById(R.id.picker_recyclerView);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        RecyclerView.ViewHolder item = bind(list, 0);
        assertEquals("李师傅", ((TextView) item.itemView.findViewById(R.id.waiting_driver_name)).getText().toString());
        assertTrue(((TextView) item.itemView.findViewById(R.id.waiting_driver_address_detail)).getText().toString().endsWith("南山区世界之窗地铁站"));
        // the screen's 10 s refresh timer runs until it is destroyed; it must not tick into later tests
        screen.pause().stop().destroy();
    }

    /** The grid's help cell opens the help page of the server the app is pointed at. */
    @Test
    public void helpCellOpensTheServersHelpPage() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        MoreTest.clickCell(more, R.string.more_help);
        WebBrowserActivity page = Robolectric.buildActivity(WebBrowserActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        assertEquals(server.url() + "/appapi/help.html", shadowOf(web).getLastLoadedUrl());
    }

    /** The grid's contact cell dials the company's telephone that the server gave with the driver. */
    @Test
    public void contactCellDialsTheCompany() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        MoreTest.clickCell(more, R.string.more_contact2);
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + DaijiaServer.str(server.driver(1), "companyTelephone"), dial.getDataString());
    }

    /** The drawer's QR entry: sharing by SMS sends the share text of the server's settings; the QR code's URL answers. */
    @Test
    public void qrCodeSharesTheSettingsText() throws Exception {
        WorkActivity work = Robolectric.buildActivity(WorkActivity.class).setup().get();
        work.startQR();
        MyQRCodeActivity qr = Robolectric.buildActivity(MyQRCodeActivity.class, shadowOf(work).getNextStartedActivity()).setup().get();
        qr.findViewById(R.id.share_sms).performClick();
        Intent sms = shadowOf(qr).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals(DaijiaServer.str(server.settings, "shareContent"), sms.getStringExtra("sms_body"));
        String url = DriverApp.getInstance().getDriverInfo().shareUrl;
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(url).openConnection()).getResponseCode());
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder bind(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }
}
