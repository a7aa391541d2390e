// Stand-in for the NetEase epay payment SDK (com.netease.epay). There is no payment server: no
// payment ever succeeds, and every result a caller gets reports it not paid.
package com.netease.epay.sdk.base.event;

import android.app.Activity;

/** The outcome of one step of the SDK: a code, a message, and the screen it happened on. */
public class BaseEvent {

    /** The code of a step that succeeded. */
    public static final String CODE_SUCCESS = "000000";

    public String code;
    public String msg;
    public Activity activity;
    public Object obj;
    public boolean isSuccess;

    public BaseEvent() {
    }

    public BaseEvent(String code) {
        this(code, null, null);
    }

    public BaseEvent(String code, String msg) {
        this(code, msg, null);
    }

    public BaseEvent(String code, String msg, Activity activity) {
        this.code = code;
        this.msg = msg;
        this.activity = activity;
        this.isSuccess = CODE_SUCCESS.equals(code);
    }

    /** A failed step, described by one of the SDK's own error codes. */
    public BaseEvent(com.netease.epay.sdk.base.util.ErrorCode.CUSTOM_CODE failedCode) {
        this(failedCode, null);
    }

    /** A failed step, described by one of the SDK's own error codes. */
    public BaseEvent(com.netease.epay.sdk.base.util.ErrorCode.CUSTOM_CODE failedCode, Activity activity) {
        this(failedCode.getCode(), failedCode.getMsg(), activity);
    }

    /** The outcome of a request: the server's code and text. */
    public BaseEvent(com.netease.epay.sdk.base.network.NewBaseResponse response, Activity activity) {
        this(response.retcode, response.retdesc, activity);
    }

    public BaseEvent(String code, String msg, Activity activity, Object obj) {
        this(code, msg, activity);
        this.obj = obj;
    }
}
