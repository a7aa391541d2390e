package com.taobao.android.preview;

import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Only sendProtocolMessage must be implemented; the other callbacks default to no-ops, so
 * overriding them is optional.
 */
public abstract class DXAbsDebugController {
    static {
        ReportUtil.addClassCallTime(-1022863509);
    }

    public void onOpen(JSONObject serverBean) {
    }

    /**
     * This is use to send protocol message.
     */
    public abstract void sendProtocolMessage(int code, String contents);

    public void onClose(int code, String reason) {
    }

    public void onReceiver(String contents) {
    }

    /**
     * Called on error.
     *
     * @param throwable The exception causing this error.
     */

    public void onFailure(Throwable throwable) {
    }
}
