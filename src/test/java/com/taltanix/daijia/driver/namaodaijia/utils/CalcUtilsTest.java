package com.taltanix.daijia.driver.namaodaijia.utils;

import static org.junit.Assert.assertEquals;

import com.taltanix.daijia.driver.namaodaijia.bean.DJOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.DistancePriceInfo;
import com.taltanix.daijia.driver.namaodaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.PriceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * The fare of a daijia order from the price rules that come with it: 38 yuan start price for the first 10 km,
 * then 20 yuan per started 5 km (a rest of 1 km or more counts), 10 free minutes of waiting, then 1 yuan a minute.
 */
@RunWith(RobolectricTestRunner.class)
public class CalcUtilsTest {
    private static final long ORDER_ID = 7001;

    private static void saveOrder(boolean fixPrice, double meters, int waitedMinutes, double agreedCash) {
        DistancePriceInfo base = new DistancePriceInfo();
        base.startdistance = 0;
        base.distance = 10;
        base.money = 0;
        PriceInfo rule = new PriceInfo();
        rule.id = 1; // 00:00-00:00: the whole day
        rule.cost = 38;
        rule.qblc = 10;
        rule.djglUnit = 5;
        rule.djglThresholdt = 1;
        rule.djglCost = 20;
        rule.mfdhsj = 10;
        rule.dhsjUnit = 1;
        rule.dhsjCost = 1;
        rule.chargeStartDistances = Collections.singletonList(base);

        DJOrder order = new DJOrder();
        order.orderId = ORDER_ID;
        order.orderType = "daijia";
        order.fixPrice = fixPrice;
        order.chargeStartTimes = Collections.singletonList(rule);
        order.saveOrder();

        DynamicOrder dyn = new DynamicOrder();
        dyn.orderId = ORDER_ID;
        dyn.orderType = "daijia";
        dyn.subStatus = 3;
        dyn.mileage = meters;
        dyn.waitedTime = waitedMinutes;
        dyn.shouldCash = agreedCash;
        dyn.saveOrder();
    }

    @Test
    public void startPriceCoversATripWithinTheBaseDistance() {
        saveOrder(false, 8000, 5, 0);
        CalcUtils calc = new CalcUtils(ORDER_ID, "daijia");
        assertEquals(38.0, calc.shouldCash, 0.001);
        assertEquals(0.0, calc.waitCost, 0.001);
        assertEquals(38.0, DynamicOrder.findByIDAndType(ORDER_ID, "daijia").shouldCash, 0.001);
    }

    @Test
    public void extraDistanceAndWaitingBeyondTheFreeMinutesAreCharged() {
        saveOrder(false, 17000, 15, 0);
        CalcUtils calc = new CalcUtils(ORDER_ID, "daijia");
        // 7 km over the base: one full unit and a 2 km rest -> 2 x 20; 5 minutes over the free wait -> 5
        assertEquals(5.0, calc.waitCost, 0.001);
        assertEquals(38 + 40 + 5, calc.shouldCash, 0.001);
        DynamicOrder saved = DynamicOrder.findByIDAndType(ORDER_ID, "daijia");
        assertEquals(40.0, saved.disFee, 0.001);
        assertEquals(83.0, saved.shouldCash, 0.001);
    }

    @Test
    public void aFixedPriceOrderKeepsTheAgreedFare() {
        saveOrder(true, 17000, 15, 66);
        assertEquals(66.0, new CalcUtils(ORDER_ID, "daijia").shouldCash, 0.001);
    }
}
