/*
 * Logs a user in with email and password through AccountLoginManager and reports the outcome to an
 * attached ILoginView. attachView stores the view when it has that role and registers the
 * presenter on the view's lifecycle, where ON_DESTROY clears the reference. The asynchronous login
 * callbacks read the view through getLoginView and skip the report when it is null, so results
 * that arrive after destroy are dropped.
 */
package com.quanoto.modules.account.newlogin.presenter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.widget.TextView;

import com.quanoto.modules.account.common.helper.AccountLoginManager;
import com.quanoto.modules.account.common.model.LoginError;
import com.quanoto.modules.account.common.ursapi.callback.AccountUrsapiCallbackProxy;
import com.quanoto.modules.account.common.ursapi.callback.LoginFailureCallback;
import com.quanoto.modules.account.common.ursapi.callback.LoginSuccessCallback;
import com.quanoto.modules.account.common.widget.AccountActionView;
import com.quanoto.modules.account.newlogin.INewLoginContact;
import com.quanoto.modules.brick.base.mvp.BaseRxView;
import account.BaseView;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.vo.LoginOptions;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class EmailLoginPresenter implements LifecycleObserver, INewLoginContact.IEmailLoginPresenter {
    private INewLoginContact.ILoginView loginView;

    static {
        ReportUtil.addClassCallTime(1061925319);
        ReportUtil.addClassCallTime(-1974938117);
    }

    /**
     * Static accessor the anonymous callbacks use to read the view at the moment a result arrives,
     * not when the login started.
     */
    public static final INewLoginContact.ILoginView getLoginView(EmailLoginPresenter emailLoginPresenter) {
        return emailLoginPresenter.loginView;
    }

    @Override
    public final void attachView(BaseView mvpView) {
        BaseRxView baseRxView = (BaseRxView) mvpView;
        if (baseRxView instanceof INewLoginContact.ILoginView) {
            this.loginView = (INewLoginContact.ILoginView) baseRxView;
        }
        // Registration happens even when the view is not an ILoginView, so onEvent still runs when
        // that view is destroyed.
        baseRxView.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onEvent() {
        this.loginView = null;
    }

    @Override
    public final void loginByEmail(String email, String pwd, final Context context, final TextView textView, final AccountActionView accountActionView) {
        AccountLoginManager.login(email, pwd, LoginOptions.AccountType.EMAIL, new AccountUrsapiCallbackProxy(context, textView, accountActionView, new LoginSuccessCallback() {
            @Override
            public final void onSuccess(URSAPI ursapi, Object data, Object extra) {
                INewLoginContact.ILoginView view = getLoginView(EmailLoginPresenter.this);
                if (view != null) {
                    view.onUrsLoginSuccess(ursapi.ordinal(), data, extra);
                }
            }
        }, new LoginFailureCallback() {
            @Override
            public final boolean onFailure(URSAPI ursapi, int code, int subCode, Object message, LoginError loginError) {
                INewLoginContact.ILoginView view = getLoginView(EmailLoginPresenter.this);
                if (view != null) {
                    // The URSAPI ordinal becomes the login type; when ursapi is null, 6 is sent
                    // instead.
                    view.onLoginFailed(ursapi != null ? ursapi.ordinal() : 6, code, subCode, message, loginError);
                }
                // Returns true in every case, whether or not a view is still attached.
                return true;
            }
        }, true));
    }
}
