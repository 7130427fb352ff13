package com.taltanix.daijia.driver.namaodaijia.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumberUtilsTest {
    /** The meter and statistics screens show money rounded up to the next whole yuan, and distances to one decimal. */
    @Test
    public void roundsMoneyUpAndDistanceToOneDecimal() {
        assertEquals(13L, NumberUtils.toLong(12.01));
        assertEquals(12L, NumberUtils.toLong(12.0));
        assertEquals("3.0", NumberUtils.formatToOne(3));
        assertEquals("1,234.50", NumberUtils.format(1234.5));
    }
}
