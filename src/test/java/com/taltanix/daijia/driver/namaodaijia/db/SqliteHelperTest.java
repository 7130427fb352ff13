package com.taltanix.daijia.driver.namaodaijia.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.namaodaijia.bean.HYOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.namaodaijia.bean.WayPoint;
import com.taltanix.daijia.driver.namaodaijia.utils.OrderRelevantDelete;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * The local database keeps the logged-in driver and the orders in hand, written and read by the beans themselves.
 */
@RunWith(RobolectricTestRunner.class)
public class SqliteHelperTest {

    @Test
    public void theLoggedInDriverIsSavedAndReadBackByTheApp() {
        DriverInfo driver = new DriverInfo();
        driver.id = 42;
        driver.realName = "张师傅";
        driver.userName = "zhang";
        driver.employToken = "token-42";
        driver.status = 1;
        driver.starLevel = 4.5;
        driver.saveOrUpdate();
        App.me().getSharedPreferences().edit().putLong("driverID", 42).apply();

        DriverInfo read = DriverApp.getInstance().getDriverInfo();
        assertEquals("token-42", read.employToken);
        assertEquals("张师傅", read.realName);
        assertEquals(4.5, read.starLevel, 0.001);
    }

    @Test
    public void theSettingsKeepTheShuttleCarAndTheJobType() {
        SettingInfo settings = new SettingInfo();
        settings.workCar = true;
        settings.driverJobType = "daijia,zhuanche";
        settings.save();

        SettingInfo read = SettingInfo.findOne();
        assertTrue(read.workCar);
        assertEquals("daijia,zhuanche", read.driverJobType);
    }

    @Test
    public void aFreightOrderAndItsWayPointsAreSavedReadAndDeleted() {
        HYOrder order = new HYOrder();
        order.orderId = 9;
        order.orderType = "freight";
        order.orderNumber = "HY0009";
        order.fromPlace = "仓库";
        order.toPlace = "码头";
        order.status = 2;
        WayPoint point = new WayPoint();
        point.id = 1L;
        point.sequence = 1;
        point.address = "中转站";
        order.waypoints = Collections.singletonList(point);
        order.saveOrder();

        HYOrder read = HYOrder.findByID(9L);
        assertEquals("HY0009", read.orderNumber);
        assertEquals("码头", read.toPlace);
        assertEquals("中转站", WayPoint.findByOrderIdAndSequence(9L, 1).address);

        OrderRelevantDelete.delete(9, "freight");
        assertNull(HYOrder.findByID(9L));
        assertEquals(0, WayPoint.findByOrderId(9).size());
    }
}
