package com.taltanix.daijia.driver.namaodaijia.view;

/**
 * 旧版到达页的结算入口：与 ShenbuSettleActivity 同一个结算界面
 */
public class OrderSettleActivity extends ShenbuSettleActivity {
}
