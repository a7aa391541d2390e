// Stand-in for the Ali member / UCC account SDK (com.ali.user.open). There is no account server:
// sign-in, binding and OAuth always fail, and there is no session.
package com.ali.user.open.oauth.wechat;

import android.app.Activity;

import com.ali.user.open.oauth.OauthCallback;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Hands a WeChat authorization answer to the OAuth call waiting for it. The OAuth service never
 * starts a WeChat authorization here, so nothing waits: an answer is dropped.
 */
public class WechatAuthRespHandler {

    private static final WechatAuthRespHandler INSTANCE = new WechatAuthRespHandler();

    private OauthCallback oauthCallback;

    private WechatAuthRespHandler() {
    }

    public static WechatAuthRespHandler getInstance() {
        return INSTANCE;
    }

    public void setOauthCallback(OauthCallback callback) {
        this.oauthCallback = callback;
    }

    /** Whether an OAuth call waits for a WeChat answer. */
    public boolean hasOauthCallback() {
        return oauthCallback != null;
    }

    /** Takes a WeChat answer; with no account server it never completes a sign-in. */
    public void handleWechatAuthResp(Activity activity, BaseResp resp) {
        oauthCallback = null;
    }
}
