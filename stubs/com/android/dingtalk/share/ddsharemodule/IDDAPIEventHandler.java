// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule; not served by the registry).
package com.android.dingtalk.share.ddsharemodule;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

/** Receives the requests and responses that IDDShareApi.handleIntent finds in an intent. */
public interface IDDAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
