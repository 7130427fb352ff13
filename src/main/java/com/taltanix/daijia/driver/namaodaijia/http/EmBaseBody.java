package com.taltanix.daijia.driver.namaodaijia.http;

/**
 * 位置上传、通话记录接口的应答（内容不读取）
 */
public class EmBaseBody {
}
