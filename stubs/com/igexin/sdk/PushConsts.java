// Stand-in for Getui's PushConsts: the "action" values of the broadcasts the SDK sends to the app's receiver.
package com.igexin.sdk;

public class PushConsts {
    public static final int GET_MSG_DATA = 10001;
    public static final int GET_CLIENTID = 10002;
}
