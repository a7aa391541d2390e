/*
 * Runs third-party sign-in for a login screen. attachView stores the view and builds one
 * AuthCallback that passes results back to it. loginWithThirdParty maps an integer login type to a
 * flow, and the ON_DESTROY event clears the view. Types 1 to 4 go through AccountLoginManager with
 * the shared callback, while type 7 uses the Ali member SDK's OauthService and reports with the
 * fixed type 1000. Callbacks read the view through getLoginView and skip the view call when it is
 * null, so callbacks that arrive after destruction only toast or track.
 */
package com.quanoto.modules.account.newlogin.presenter;

import android.app.Activity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.oauth.OauthCallback;
import com.ali.user.open.oauth.OauthService;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.modules.account.AliAccount.AliAccountHelper;
import app.status.AccountTracker;
import com.quanoto.modules.account.common.ursapi.callback.AuthCallback;
import com.quanoto.modules.account.common.helper.AccountLoginManager;
import com.quanoto.modules.account.newlogin.INewLoginContact;
import com.quanoto.modules.brick.base.mvp.BaseRxView;
import account.BaseView;
import com.quanoto.R;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.oauth.expose.AuthConfig;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class ThirdLoginPresenter implements LifecycleObserver, INewLoginContact.IThirdLoginPresenter {
    /**
     * Set in attachView only when the view implements ILoginView, and cleared on ON_DESTROY.
     */
    private INewLoginContact.ILoginView loginView;
    /**
     * Shared by the four AccountLoginManager channels. It stays null if attachView never ran or
     * the view is not an ILoginView.
     */
    private AuthCallback ursCallback;

    static {
        ReportUtil.addClassCallTime(436366418);
        ReportUtil.addClassCallTime(1694470278);
    }

    /**
     * The anonymous callbacks use this to read the view at callback time instead of capturing it,
     * so a view cleared on destroy is seen as null.
     */
    public static final INewLoginContact.ILoginView getLoginView(ThirdLoginPresenter thirdLoginPresenter) {
        return thirdLoginPresenter.loginView;
    }

    @Override
    public final void attachView(BaseView mvpView) {
        // The cast runs before the instanceof check, so the view must be a BaseRxView. A
        // BaseRxView that is not an ILoginView is still observed but gets no callback.
        BaseRxView baseRxView = (BaseRxView) mvpView;
        if (baseRxView instanceof INewLoginContact.ILoginView) {
            this.loginView = (INewLoginContact.ILoginView) baseRxView;
            this.ursCallback = new AuthCallback(new URSAPICallback() {
                @Override
                public final void onSuccess(URSAPI ursapi, Object result, Object extra) {
                    INewLoginContact.ILoginView loginView;
                    loginView = ThirdLoginPresenter.getLoginView(ThirdLoginPresenter.this);
                    if (loginView != null) {
                        loginView.onUrsLoginSuccess(ursapi.ordinal(), result, extra);
                    }
                }

                @Override
                public final void onError(URSAPI ursapi, int errorType, int errorCode, Object message, Object extra) {
                    INewLoginContact.ILoginView loginView;
                    loginView = ThirdLoginPresenter.getLoginView(ThirdLoginPresenter.this);
                    if (loginView != null) {
                        // The view is told of every error before any toast is chosen, including
                        // the channel cancellation codes below.
                        loginView.onLoginFailed(ursapi.ordinal(), errorType, errorCode, message, extra);
                    }
                    // Cancellation codes of the third-party channels
                    switch (errorCode) {
                        // -2 shows a toast only when the call was AUTH_WX. For any other URSAPI
                        // this case returns silently.
                        case -2:
                            if (ursapi == URSAPI.AUTH_WX) {
                                ToastUtils.show(StringUtils.getString(R.string.login_cancel_wx));
                                return;
                            }
                            return;
                        // 302, 502 and 601 show their message whatever the URSAPI value. For
                        // example, errorCode 502 on any call shows the login_cancel_wb text.
                        case 302:
                            ToastUtils.show(StringUtils.getString(R.string.login_cancel_qq));
                            return;
                        case 502:
                            ToastUtils.show(StringUtils.getString(R.string.login_cancel_wb));
                            return;
                        case 601:
                            ToastUtils.show(StringUtils.getString(R.string.login_cancel_alipay));
                            return;
                        default:
                            return;
                    }
                }
            }, this.loginView != null ? this.loginView.getLoadingView() : null);
        }
        // Registered for every attached view, so that view's ON_DESTROY clears loginView.
        baseRxView.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onEvent() {
        // Only the view reference is dropped. ursCallback and any SDK call still in flight remain,
        // and they see null through getLoginView.
        this.loginView = null;
    }

    @Override
    public final void loginWithThirdParty(Activity activity, int loginType) {
        // Only types 1 to 4 and 7 start a flow, and any other value does nothing. For example,
        // loginType 2 passes AuthChannel.SINAWEIBO with ursCallback.
        switch (loginType) {
            case 1:
                AccountLoginManager.loginWith(activity, AuthConfig.AuthChannel.QQ, this.ursCallback);
                return;
            case 2:
                AccountLoginManager.loginWith(activity, AuthConfig.AuthChannel.SINAWEIBO, this.ursCallback);
                return;
            case 3:
                AccountLoginManager.loginWith(activity, AuthConfig.AuthChannel.ALIPAY_V2, this.ursCallback);
                return;
            case 4:
                AccountLoginManager.loginWith(activity, AuthConfig.AuthChannel.WEIXIN, this.ursCallback);
                return;
            case 7:
                // Taobao authorization through the Ali member SDK, only the auth code is requested
                OauthService oauthService = AliMemberSDK.getService(OauthService.class);
                // Without the service, the failure is reported as type 1000 with -3 as both
                // errorType and errorCode, then tracked, and no OAuth call is made.
                if (oauthService == null) {
                    ToastUtils.show("淘宝授权失败");
                    if (this.loginView != null) {
                        this.loginView.onLoginFailed(1000, -3, -3, "未找到授权服务", null);
                    }
                    AccountTracker.trackAliAccount("alogin", -3, false, "未找到授权服务");
                    return;
                }
                oauthService.oauth(activity, "taobao", MapsKt.mapOf(TuplesKt.to("onlyAuthCode", "1")), new OauthCallback() {
                    @Override
                    public final void onSuccess(String type, Map<Object, Object> map) {
                        INewLoginContact.ILoginView loginView;
                        // A null map only shows a toast. The view gets no onLoginFailed call and
                        // nothing is tracked.
                        if (map == null) {
                            ToastUtils.show("淘宝登录失败");
                            return;
                        }
                        // Both values are stored before the view is told of success. A missing key
                        // stores null.
                        AliAccountHelper.setOpenId((String) map.get("openID"));
                        AliAccountHelper.setAuthCode((String) map.get("authCode"));
                        loginView = ThirdLoginPresenter.getLoginView(ThirdLoginPresenter.this);
                        if (loginView != null) {
                            // The success call carries no data; openID and authCode exist only in
                            // AliAccountHelper.
                            loginView.onUrsLoginSuccess(1000, null, null);
                        }
                        AccountTracker.trackAliAccount("alogin", 10, true, null);
                    }

                    @Override
                    public final void onFail(String type, int code, String message) {
                        INewLoginContact.ILoginView loginView;
                        ToastUtils.show(String.valueOf(message));
                        loginView = ThirdLoginPresenter.getLoginView(ThirdLoginPresenter.this);
                        if (loginView != null) {
                            // The SDK code is passed as both errorType and errorCode, and the same
                            // code is tracked.
                            loginView.onLoginFailed(1000, code, code, message, null);
                        }
                        AccountTracker.trackAliAccount("alogin", code, false, message);
                    }
                });
                return;
            default:
                return;
        }
    }
}
