/*
 * Runs WeChat sign-in through the WeChat open SDK. `create` must run first: it stores the app id
 * and builds the static `IWXAPI` that every request method uses. `auth` and `signIn` only send an
 * authorization request; the answer arrives later through `handleWexinResp` and `handleMM`, called
 * with the activity that received WeChat's callback. That code maps the response code to an error,
 * a cancel or a token login, then finishes that activity. Each result goes to
 * `SNSJsbridge.mWeixinListener` if it is set, otherwise to the global listener in `SNSAuth`.
 */
package com.taobao.android.sns4android.weixin;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.SNSSignInAccount;
import com.alibaba.analytics.utils.Logger;
import com.alibaba.fastjson.JSON;
import com.taobao.android.sns4android.SNSAuth;
import com.taobao.android.sns4android.SNSSignInAbstractHelper;
import com.taobao.android.sns4android.SNSSignInListener;
import com.taobao.android.sns4android.google.R$string;
import com.taobao.android.sns4android.jsbridge.SNSJsbridge;
import com.taobao.android.sns4android.twitter.TokenModel;
import com.taobao.login4android.constants.LoginConstants;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeixinSignInHelper extends SNSSignInAbstractHelper
{
    public static String SNS_TYPE = LoginConstants.LoginSuccessType.LoginTypeWeixin.getType();

    /**
     * Null until `create` runs; `auth` and both `signIn` methods dereference it without a check.
     */
    private static IWXAPI mIWXAPI = null;
    private boolean isBindMode = false;
    private static String mAppId;

    public static WeixinSignInHelper create(String appId, String channel) {
        mAppId = appId;
        mIWXAPI = WXAPIFactory.createWXAPI(DataProviderFactory.getApplicationContext(), mAppId,true);
        mIWXAPI.registerApp(mAppId);
        return new WeixinSignInHelper();
    }

    public static void handleMM(Activity act, BaseResp resp, String appId) {
        // If the activity is null or already finishing, the response is dropped: no listener is
        // told and `finish` is not called again.
        if(act != null && !act.isFinishing()) {
            String sns_type = SNS_TYPE;
            // Auth denied becomes an error with the auth-fail string and user cancel becomes a
            // cancel. OK leads to token login, and any other code is only logged, so no listener
            // hears about it.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    Logger.i("WXTest", "onResp ERR_AUTH_DENIED");
                    invokeError(act, sns_type, R$string.aliuser_SNS_platform_auth_fail);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Logger.i("WXTest", "onResp ERR_USER_CANCEL ");
                    invokeCancel(sns_type);
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    Logger.i("WXTest", "onResp OK");
                    // An OK response that is not a `SendAuth.Resp` is reported as an auth failure.
                    if (resp instanceof SendAuth.Resp) {
                        String code = ((SendAuth.Resp) resp).code;
                        Logger.i("WXTest", "onResp code = " + code);
                        SNSSignInAccount account = new SNSSignInAccount();
                        account.snsType = sns_type;
                        account.app_id = appId;
                        // The JS bridge listener gets the raw authorization code as the token. The
                        // fallback path instead wraps it with the app id in a JSON `TokenModel`,
                        // for example `{"authToken":code,"consumerKey":appId}`.
                        SNSSignInListener snsSignInListener = SNSJsbridge.mWeixinListener;
                        if (snsSignInListener != null) {
                            account.token = code;
                            SNSAuth.invokeTokenLogin(snsSignInListener, account);
                        }
                        else {
                            // With neither listener set, the code is discarded, but the activity
                            // is still finished below.
                            if (SNSAuth.getListener() != null) {
                                TokenModel tokenModel = new TokenModel();
                                tokenModel.authToken = code;
                                tokenModel.consumerKey = appId;
                                account.token = JSON.toJSONString(tokenModel);
                                SNSAuth.invokeTokenLogin(account);
                            }
                        }
                    } else
                        invokeError(act, sns_type, R$string.aliuser_SNS_platform_auth_fail);
                    break;
                default:
                    Logger.i("WXTest", "onResp default errCode " + resp.errCode);
                    break;
            }
            // Runs after every branch, including the default one, so the callback activity always
            // closes.
            act.finish();
        }
    }

    /**
     * Builds the message from a string resource using the activity, sends it with code 702, and
     * prefers the JS bridge listener; with no listener, nothing is reported.
     */
    public static void invokeError(Activity activity, String sns_type, int stringResId)
    {
        SNSSignInListener snsSignInListener = SNSJsbridge.mWeixinListener;
        if (snsSignInListener != null) {
            SNSAuth.invokeError(snsSignInListener, sns_type, 702,
                    activity.getResources().getString(stringResId));
        } else {
            if (SNSAuth.getListener() != null) {
                SNSAuth.invokeError(sns_type, 702,
                        activity.getResources().getString(stringResId));
            }
        }
    }

    /**
     * Uses the same listener order as `invokeError`: the JS bridge listener first, then the global
     * `SNSAuth` listener if one exists.
     */
    public static void invokeCancel(String sns_type)
    {
        SNSSignInListener snsSignInListener = SNSJsbridge.mWeixinListener;

        if (snsSignInListener != null) {
            SNSAuth.invokeCancel(snsSignInListener, sns_type);
        } else {
            if (SNSAuth.getListener() != null) {
                SNSAuth.invokeCancel(sns_type);
            }
        }
    }

    @Override
    public void auth(Activity activity, SNSSignInListener listener) {
        // Only `auth` checks that WeChat is installed, and it reports error 10011; `listener` must
        // be non-null, since it is called here without a check.
        if(!mIWXAPI.isWXAppInstalled( )) {
            listener.onError(SNS_TYPE, 10011,
                    activity.getResources().getString(R$string.aliuser_wechat_uninstalled));
        } else {
            UserTrackAdapter.sendControlUT("KL_Page_Extent_Weixin", "Btn_Login");
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "none";
            // `sendReq` only starts the request. The result does not reach the `listener` passed
            // to `auth`; it comes back through `handleWexinResp` to the static listeners.
            mIWXAPI.sendReq(req);
        }
    }

    @Override
    public void signIn(Activity activity) {
        UserTrackAdapter.sendControlUT("KL_Page_Extent_Weixin", "Btn_Login");
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        mIWXAPI.sendReq(req);
    }

    @Override
    public void signIn(Fragment fragment) {
        UserTrackAdapter.sendControlUT("KL_Page_Extent_Weixin", "Btn_Login");
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        mIWXAPI.sendReq(req);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void signOut(Activity activity) {

    }

    @Override
    public void signOut(Fragment fragment) {

    }

    /**
     * Supplies the app id stored by the last `create` call, so the fallback token's `consumerKey`
     * matches the registered app.
     */
    public static void handleWexinResp(Activity activity, BaseResp resp){
        handleMM(activity, resp, mAppId);
    }

    @Override
    public void setBindMode(boolean isBindMode) {
        this.isBindMode = isBindMode;
    }
}
