package com.taltanix.daijia.driver.namaodaijia.view;

/**
 * 约车出发：向公司请求工作车来接，与 RequestMeetActivity 同一个请求界面
 */
public class WorkCarLine extends RequestMeetActivity {
}
