// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule; not served by the registry).
package com.android.dingtalk.share.ddsharemodule;

import android.content.Intent;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;

public interface IDDShareApi {
    boolean isDDAppInstalled();

    boolean isDDSupportAPI();

    boolean sendReq(BaseReq req);

    /**
     * Hands the response that an intent carries (the extras EXTRA_ERR_CODE, EXTRA_ERR_STR and
     * EXTRA_TRANSACTION of this stand-in) to the handler; false when the intent carries none.
     */
    boolean handleIntent(Intent intent, IDDAPIEventHandler handler);

    String EXTRA_ERR_CODE = "_dd_resp_err_code";
    String EXTRA_ERR_STR = "_dd_resp_err_str";
    String EXTRA_TRANSACTION = "_dd_resp_transaction";
}
