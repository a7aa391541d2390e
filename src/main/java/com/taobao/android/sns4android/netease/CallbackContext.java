package com.taobao.android.sns4android.netease;

import com.taobao.android.sns4android.SNSSignInListener;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Holds the listener of the running Netease auth flow.
 */
public class CallbackContext {

    /**
     * One static slot, so only one auth flow can be pending at a time. NeteaseAuth.auth sets it,
     * and NeteaseAuthWebViewActivity clears it once the flow ends.
     */
    public static SNSSignInListener mGlobalOauthCallback;

    static {
        ReportUtil.addClassCallTime(-1072261641);
    }
}
