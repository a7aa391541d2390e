// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule; not served by the registry).
package com.android.dingtalk.share.ddsharemodule.message;

/** The result of a request: 0 is success, -2 a cancel by the user, anything else a failure. */
public class BaseResp {
    public int mErrCode;
    public String mErrStr;
    public String mTransaction;
}
