package com.taltanix.daijia.driver.namaodaijia.service;

import com.igexin.sdk.PushService;

/**
 * 个推的用户推送服务，启动页初始化个推时指定
 */
public class EMPushService extends PushService {
}
