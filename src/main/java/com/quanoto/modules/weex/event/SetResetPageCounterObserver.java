/*
 * Handles the resetPageCounter bridge call by setting or clearing bits in the calling
 * BaseActivity's mActivityFlags, according to the state parameter. No reply is sent, and other
 * context types are left unchanged.
 */
package com.quanoto.modules.weex.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.log2.ErrorReporter;
import net.melsatia.ContextJsonCallback;

public class SetResetPageCounterObserver implements JsObserver {
    static {
        ReportUtil.addClassCallTime(2115763434);
        ReportUtil.addClassCallTime(-547555500);
    }

    @Override
    public void onEvent(Context context, int callbackId, JSONObject params, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        try {
            // Defaults to open, so null params or a missing state key set the bit. Only state 1
            // counts as open; any other value, such as 0, clears.
            boolean isOpen = true;
            if (null != params) {
                if (params.containsKey("state")) {
                    int state = params.getIntValue("state");
                    isOpen = (state == 1);
                }
            }
            if (context instanceof BaseActivity) {
                // Opening ORs in 0x100. Closing ANDs with ~0x700, which clears 0x100, 0x200 and
                // 0x400 together; for example, flags of 0x300 become 0x000.
                if(isOpen) {
                    ((BaseActivity) context).mActivityFlags = ((BaseActivity) context).mActivityFlags | 0x100;
                } else {
                    ((BaseActivity) context).mActivityFlags = ((BaseActivity) context).mActivityFlags & ~0x700;
                }
            }
        } catch (Exception e) {
            ErrorReporter.logException(e);
        }
    }

    @Override
    public String getJsMethod() {
        return "resetPageCounter";
    }
}
