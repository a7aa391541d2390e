package com.taobao.taopai.windvane;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

/**
 * The video SDK's WindVane plugin, given for "DrabeLorWVPlugin" by TPJsBridgeService. No page or
 * file names an action of it, so every call is left to the bridge's "no handler" answer.
 */
public class TPVideoWvPlugin extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        return false;
    }
}
