/*
 * Runs a three-step SMS-code chain for a binding screen. fetchSmsCode logs the action and checks
 * the phone through AccountPhoneApi with a RetryFetchListener. That listener calls requestSmsCode,
 * which runs the bind pre-check with a SmsRequestCallback, and that callback's success calls
 * sendSmsCode to have AccountLoginManager send the code. Failures from the middle steps reach the
 * view's onFetchSmsCodeFailed. The view is set in attachView and cleared on ON_DESTROY, and each
 * step reads it through getView and checks for null, so callbacks after destruction do nothing.
 */
package com.quanoto.modules.account.bind.taobao.presenter.impl;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.widget.TextView;

import com.quanoto.modules.account.AliAccount.AliAccountHelper;
import app.account.bind.AccountBindApi;
import com.quanoto.modules.account.bind.taobao.presenter.FetchSmsCodePresenterContract;
import com.quanoto.modules.account.bind.taobao.view.IFetchCodeView;
import com.quanoto.modules.account.common.dot.AccountDotTracker;
import com.quanoto.modules.account.common.helper.AccountLoginManager;
import com.quanoto.modules.account.common.helper.AccountPhoneApi;
import com.quanoto.modules.account.common.ursapi.callback.AccountUrsapiCallbackProxy;
import com.quanoto.modules.account.common.ursapi.callback.LoginSuccessCallback;
import com.quanoto.modules.account.common.widget.AccountActionView;
import com.quanoto.modules.brick.base.mvp.BaseRxView;
import account.BaseView;
import com.netease.loginapi.expose.URSAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class FetchSmsCodePresenter implements LifecycleObserver, FetchSmsCodePresenterContract {
    private IFetchCodeView view;

    static {
        ReportUtil.addClassCallTime(317321724);
        ReportUtil.addClassCallTime(86375298);
    }

    /**
     * Package-private so the helper callbacks in this package can reach the current view, which
     * may be null.
     */
    IFetchCodeView getView() {
        return view;
    }

    /**
     * Pre-checks the phone number for the current Taobao user before the SMS code is sent.
     */
    public static void requestSmsCode(FetchSmsCodePresenter presenter, String phoneNo, Context context, TextView retryTv, AccountActionView retryView) {
        // Static with the presenter passed in, so the listener classes can start this step; the
        // same retry views travel on to sendSmsCode.
        AccountBindApi.preCheckPhone(AliAccountHelper.getUccUserId(), phoneNo, new SmsRequestCallback(presenter, phoneNo, context, retryTv, retryView));
    }

    @Override
    public void attachView(BaseView mvpView) {
        // Same cast rule as the bind presenter: a non-BaseRxView argument throws, and a view that
        // is not an IFetchCodeView leaves view null.
        BaseRxView baseRxView = (BaseRxView) mvpView;
        if (baseRxView instanceof IFetchCodeView) {
            this.view = (IFetchCodeView) baseRxView;
        }
        baseRxView.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onEvent() {
        view = null;
    }

    @Override
    public void fetchSmsCode(String phoneNo, final Context context, final TextView retryTv, final AccountActionView retryView) {
        AccountDotTracker.trackFetchCode(context);

        AccountPhoneApi.checkPhone(phoneNo, new RetryFetchListener(this, phoneNo, context, retryTv, retryView));
    }

    @Override
    public void sendSmsCode(String phoneNo, Context context, TextView retryTv, AccountActionView retryView) {
        // Only a success callback is given here; the view hears onFetchSmsCodeSuccess only while
        // it is still attached.
        AccountLoginManager.requestSmsCode(phoneNo, new AccountUrsapiCallbackProxy(context, retryTv, retryView, false, new LoginSuccessCallback() {
            @Override
            public void onSuccess(URSAPI api, Object data, Object extra) {
                if (view != null) {
                    view.onFetchSmsCodeSuccess();
                }
            }
        }));
    }
}
