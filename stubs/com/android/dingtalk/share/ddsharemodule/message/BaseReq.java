// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule; not served by the registry).
package com.android.dingtalk.share.ddsharemodule.message;

public abstract class BaseReq {
    public String mTransaction;
}
