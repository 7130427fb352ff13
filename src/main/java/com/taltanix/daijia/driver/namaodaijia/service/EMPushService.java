package com.taltanix.daijia.driver.namaodaijia.service;

import com.igexin.sdk.PushService;

/**
 * 个推推送服务（初始化个推时指定的用户服务）
 */
public class EMPushService extends PushService {
}
