/*
 * Empty subclass of WXCallbackActivity that adds no code, so all of its behavior is inherited.
 */
package com.taltanix.daijia.driver.emdaijia.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
