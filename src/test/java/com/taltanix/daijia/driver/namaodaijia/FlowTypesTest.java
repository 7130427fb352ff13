package com.taltanix.daijia.driver.namaodaijia;

import static com.taltanix.daijia.driver.namaodaijia.FlowTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.taltanix.daijia.driver.namaodaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.namaodaijia.service.LocService;
import com.taltanix.daijia.driver.namaodaijia.utils.CalcUtils;
import android.app.Dialog;
import android.widget.EditText;

import com.taltanix.daijia.driver.namaodaijia.view.DJFlowActivity;
import com.taltanix.daijia.driver.namaodaijia.view.HYFlowActivity;
import com.taltanix.daijia.driver.namaodaijia.view.PTFlowActivity;
import com.taltanix.daijia.driver.namaodaijia.view.SettleActivity;
import com.taltanix.daijia.driver.namaodaijia.view.ZCFlowActivity;
import com.taltanix.daijia.driver.namaodaijia.view.ZXFlowActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The zhuanche, errand, freight and intercity orders, each from acceptance on its flow screen to payment on the settle
 * screen, against a server stand-in of their own (FlowTest changes the same seed orders).
 */
public class FlowTypesTest extends ServerTest {

    @Before
    public void loadOrders() {
        home();
    }

    /**
     * Runs an order of another type on its flow screen (arrived before the appointment, set off at once) to the
     * settle screen.
     */
    private SettleActivity runToSettle(Class<? extends Activity> cls, long orderId, String type) {
        Activity flow = open(cls, orderId, type);
        flow.findViewById(R.id.jiedan_btn).performClick();
        await(() -> serverStatus(orderId) == 2 && subStatus(orderId, type) == 0);
        flow.findViewById(R.id.to_appointment).performClick();
        assertEquals(1, subStatus(orderId, type));
        slide(flow);
        await(() -> subStatus(orderId, type) == 7);
        assertEquals(type.equals("errand") ? 2 : 3, serverStatus(orderId)); // errands have no arrival call
        flow.findViewById(R.id.start_click_go).performClick();
        await(() -> serverStatus(orderId) == 4 && subStatus(orderId, type) == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        DynamicOrder order = DynamicOrder.findByIDAndType(orderId, type);
        order.mileage = 8000;
        order.updateMileage();
        BDLocation there = new BDLocation();
        there.setLatitude(22.54);
        there.setLongitude(113.953);
        flow.sendBroadcast(new Intent("com.taltanix.daijia.driver.namaodaijia.location.ON_GET_LOCATION").putExtra("params_location", there));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(String.valueOf(new CalcUtils(orderId, type).shouldCash), text(flow, R.id.go_service_money));
        if (type.equals("freight")) { // stop at the waypoint, set off again, arrive at the end and settle there
            flow.findViewById(R.id.go_wait).performClick();
            await(() -> serverOrder(orderId).get("arriveJingPoint").getAsBoolean() && subStatus(orderId, type) == 5);
            for (int id : new int[]{R.id.wait_layout_btn, R.id.go_wait, R.id.wait_layout_btn}) {
                flow.findViewById(id).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
        } else {
            flow.findViewById(R.id.go_settle).performClick();
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(flow).getNextStartedActivity();
        assertEquals(SettleActivity.class.getName(), next.getComponent().getClassName());
        SettleActivity settle = Robolectric.buildActivity(SettleActivity.class, next).setup().get();
        await(() -> text(settle, R.id.customer_name).length() > 0);
        return settle;
    }

    /** Confirms the fee and pays with the given option; the server records the run and the payment. */
    private void confirmAndPay(SettleActivity settle, long orderId, int payWith, String payType) {
        settle.findViewById(R.id.btn_settle).performClick();
        await(() -> serverStatus(orderId) == 5 && text(settle, R.id.btn_settle).equals(settle.getString(R.string.pay2)));
        assertEquals(8.0, serverOrder(orderId).get("mileage").getAsDouble(), 0.001);
        settle.findViewById(R.id.btn_settle).performClick();
        clickSheetOption(settle, settle.getString(payWith));
        await(() -> serverStatus(orderId) == 6 && settle.isFinishing());
        assertEquals(payType, serverOrder(orderId).get("payType").getAsString());
    }

    @Test
    public void zhuancheOrderRunsFromAcceptToPaid() {
        confirmAndPay(runToSettle(ZCFlowActivity.class, 2001, "zhuanche"), 2001, R.string.user_yu_e, "balance");
    }

    @Test
    public void errandOrderRunsFromAcceptToPaid() {
        confirmAndPay(runToSettle(PTFlowActivity.class, 3001, "errand"), 3001, R.string.driver_pay, "helppay");
    }

    @Test
    public void freightOrderRunsFromAcceptToPaid() {
        Robolectric.buildService(LocService.class); // the location service, running while the driver works, logs the stops
        confirmAndPay(runToSettle(HYFlowActivity.class, 4001, "freight"), 4001, R.string.qiandan, "sign");
    }

    @Test
    public void intercityOrderRunsFromAcceptToPaid() {
        confirmAndPay(runToSettle(ZXFlowActivity.class, 5001, "zhuanxian"), 5001, R.string.user_yu_e, "balance");
    }

    @Test
    public void refusingAnOrderPutsItBackInThePool() {
        DJFlowActivity flow = open(DJFlowActivity.class, 1001, "daijia");
        flow.findViewById(R.id.refuse_btn).performClick();
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.remark_edit)).setText("太远了");
        remark.findViewById(R.id.remark_ok).performClick();
        await(() -> serverStatus(1001) == 0 && flow.isFinishing());
        assertEquals("太远了", serverOrder(1001).get("refuseCause").getAsString());
        assertEquals(0, serverOrder(1001).get("driverId").getAsLong());
    }

    @Test
    public void nothingDueFinishesTheOrderAtConfirm() {
        serverOrder(1002).addProperty("couponMoney", 1000);
        DynamicOrder order = DynamicOrder.findByIDAndType(1002L, "daijia");
        order.subStatus = 4;
        order.updateSubStatusAndCheck();
        SettleActivity settle = open(SettleActivity.class, 1002, "daijia");
        await(() -> text(settle, R.id.customer_name).length() > 0);
        settle.findViewById(R.id.btn_settle).performClick();
        await(() -> serverStatus(1002) == 6 && settle.isFinishing());
        assertEquals("prepaid", serverOrder(1002).get("payType").getAsString());
        assertNull(DynamicOrder.findByIDAndType(1002L, "daijia"));
    }
}
