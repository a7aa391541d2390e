/*
 * Callback for the phone check that carries the original request arguments, so the next step
 * reuses the same phone, context and retry views.
 */
package com.quanoto.modules.account.bind.taobao.presenter.impl;

import android.content.Context;
import android.widget.TextView;

import com.quanoto.modules.account.common.widget.AccountActionView;
import com.quanoto.modules.brick.component.ActionCallbacks;

final class RetryFetchListener implements ActionCallbacks.ActionCallback {
    final FetchSmsCodePresenter presenter;
    final String phone;
    final Context context;
    final TextView view;
    final AccountActionView actionView;

    RetryFetchListener(FetchSmsCodePresenter presenter, String phone, Context context, TextView view, AccountActionView actionView) {
        this.presenter = presenter;
        this.phone = phone;
        this.context = context;
        this.view = view;
        this.actionView = actionView;
    }

    @Override
    public void onSuccess(Object data) {
        // A passed check moves on to the pre-check step.
        FetchSmsCodePresenter.requestSmsCode(presenter, phone, context, view, actionView);
    }

    @Override
    public void onFail(int code, String message) {
        // Codes -603, -605 and -606 also continue to the pre-check. Code -616 is reported to the
        // view with no pre-check result, so BaseBindActivity shows the message as a toast. Any
        // other code ends the chain with no callback to the view.
        switch (code) {
            case -603:
            case -605:
            case -606:
                FetchSmsCodePresenter.requestSmsCode(presenter, phone, context, view, actionView);
                break;
            case -616:
                if (presenter.getView() != null) {
                    presenter.getView().onFetchSmsCodeFailed(code, message, null);
                }
                break;
        }
    }
};
