// Stand-in for the NetEase epay SDK's controller framework (com.netease.epay.sdk.controller), which
// the tree lacks; written from its callers. There is no payment server: no flow ends paid.
package com.netease.epay.sdk.controller;

import android.app.Activity;

import org.json.JSONObject;

/** The end of a routed controller: a code, a message, and what the controller hands on. */
public class ControllerResult {

    public final String code;
    public final String msg;
    public final boolean isSuccess;
    /** Values the controller hands back (e.g. a signature); never null. */
    public final JSONObject otherParams;
    public final Object obj;
    public Activity activity;

    public ControllerResult(String code, String msg) {
        this(code, msg, null, null);
    }

    public ControllerResult(String code, String msg, JSONObject otherParams, Object obj) {
        this.code = code;
        this.msg = msg;
        this.isSuccess = "000000".equals(code);
        this.otherParams = otherParams == null ? new JSONObject() : otherParams;
        this.obj = obj;
    }
}
