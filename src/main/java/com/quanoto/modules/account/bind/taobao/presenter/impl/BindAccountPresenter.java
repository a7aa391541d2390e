/*
 * Presenter that sends the account-bind request and reports the outcome to an attached IBindView.
 * attachView must run before bindAccount for results to reach a view. The ON_DESTROY lifecycle
 * event clears the view, so a response that arrives after the screen is destroyed is dropped.
 */
package com.quanoto.modules.account.bind.taobao.presenter.impl;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.quanoto.modules.account.AliAccount.AliAccountHelper;
import app.account.LastLoginStore;
import app.account.bind.AccountBindApi;
import com.quanoto.modules.account.bind.taobao.model.UccRecommendUser;
import com.quanoto.modules.account.bind.taobao.presenter.BindAccountPresenterInterface;
import com.quanoto.modules.account.bind.taobao.view.IBindView;
import com.quanoto.modules.account.personal.model.BoundAccount;
import com.quanoto.modules.brick.base.mvp.BaseRxView;
import account.BaseView;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class BindAccountPresenter implements LifecycleObserver, BindAccountPresenterInterface {
    private IBindView view;

    static {
        ReportUtil.addClassCallTime(2113310872);
        ReportUtil.addClassCallTime(720387666);
    }

    @Override
    public void attachView(BaseView mvpView) {
        // The cast is unconditional, so a view that is not a BaseRxView throws ClassCastException.
        // One that is not an IBindView is still observed but leaves view null, and its results are
        // then discarded.
        BaseRxView baseRxView = (BaseRxView) mvpView;
        if (baseRxView instanceof IBindView) {
            this.view = (IBindView) baseRxView;
        }
        baseRxView.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onEvent() {
        view = null;
    }

    @Override
    public void bindAccount(UccRecommendUser user) {
        //绑定用户
        String loginAccount = LastLoginStore.getLastLoginAccount();
        // The request takes the last stored login account, the given user's ydSsn, the literal
        // bind type 8 and AliAccountHelper.getUccUserId().
        String registerResultYdSsn = user.getYdSsn();
        Integer bindTypeRegisterResult = 8;
        AccountBindApi.bindAccount(loginAccount, registerResultYdSsn, bindTypeRegisterResult, AliAccountHelper.getUccUserId(), new QuanotoRequestEngine.NetCallback() {
            @Override
            public void onSuccess(Object data) {
                BoundAccount account = (BoundAccount) data;
                // A successful response with null data reports nothing to the view, neither
                // success nor failure.
                if (account != null) {
                    if (view != null) {
                        view.bindSuccess(account);
                    }
                }
            }

            @Override
            public void onFailure(int code, String message, Object data) {
                if (view != null) {
                    view.bindFailed(code, message != null ? message : "");
                }
            }
        });
    }
}
