/*
 * Activity that receives WeChat's response intents and passes them to the registered WeChat
 * authorizer through handleIntent, with itself as the event handler. On a successful auth response
 * the returned state must match the pending one, and then the code is exchanged for a token. Any
 * other outcome is sent as an error. The activity finishes after each response, or right away if
 * no WeChat authorizer is registered.
 */
package com.netease.oauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quanoto.core.util.activity.ActivityHelper;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.util.Trace;
import com.netease.oauth.expose.AuthConfig;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * description: 微信授权处理Activity
 */
public class WXAuthHandleActivity extends Activity implements IWXAPIEventHandler {

    private WXAuthorizer wxAuthorizer;

    static {
        ReportUtil.addClassCallTime(-604155094);
        ReportUtil.addClassCallTime(-854132651);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.onPreCreate(this);
        super.onCreate(savedInstanceState);
        // Without a registered WeChat authorizer there is nothing to deliver to, so the activity
        // closes immediately.
        wxAuthorizer = (WXAuthorizer) URSOauth.obtain().getAuthorizer(AuthConfig.AuthChannel.WEIXIN);
        if (wxAuthorizer != null) {
            wxAuthorizer.handleIntent(getIntent(), this);
            Trace.p(getClass(), "onCreate:%s", getIntent());
        } else {
            Trace.p(getClass(), "onCreate:Null");
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Trace.p(getClass(), "onNewIntent:%s", getIntent());
        // The authorizer found in onCreate is reused for intents delivered to an existing
        // instance.
        wxAuthorizer.handleIntent(getIntent(), this);
        // Finishes here only when the flags equal FLAG_ACTIVITY_CLEAR_TOP exactly, not when it is
        // combined with other flags.
        if (intent.getFlags() == Intent.FLAG_ACTIVITY_CLEAR_TOP) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        Trace.p(getClass(), "onReq:%s", getIntent());
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                final SendAuth.Resp authResp = (SendAuth.Resp) resp;
                // The pending state is consumed by the check, so a repeated response carrying the
                // same state is rejected with 412.
                if (!wxAuthorizer.matchPendingState(authResp.state)) {
                    wxAuthorizer.sendResult(AuthResult.ofError(URSException.ofBisuness(412, "WeiXin state mismatch")));
                    Trace.p(getClass(), "onError:state mismatch");
                    break;
                }
                final String code = authResp.code;
                // The token exchange is asynchronous; its result reaches the URSOauth handler
                // through WXAuthorizer's HTTP callbacks, not here.
                wxAuthorizer.requestWXToken(code);
                Trace.p(getClass(), "OK:%s", code);
                break;
            default:
                // Any non-OK response, such as a denial or a cancel, is reported with WeChat's own
                // error code and message.
                wxAuthorizer.sendResult(AuthResult.ofError(URSException.ofBisuness(resp.errCode, resp.errStr)));
                Trace.p(getClass(), "onError[%s]:%s", resp.errCode, resp.errStr);
        }
        finish();
    }
}
