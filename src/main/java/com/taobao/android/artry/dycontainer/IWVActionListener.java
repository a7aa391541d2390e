package com.taobao.android.artry.dycontainer;

import android.taobao.windvane.jsbridge.WVCallBackContext;

/**
 * A camera page's part that answers the web page's "AICamera" bridge calls: true when it took the
 * action (and answers through the callback), false to leave it to the next one.
 */
public interface IWVActionListener {

    boolean onAction(String action, String params, WVCallBackContext callback);
}
