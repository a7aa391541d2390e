/*
 * Callback for the bind pre-check that holds the request arguments, sends the SMS code when the
 * check passes and forwards failures to the presenter's current view.
 */
package com.quanoto.modules.account.bind.taobao.presenter.impl;

import android.content.Context;
import android.widget.TextView;

import com.quanoto.modules.account.bind.model.PhonePreCheckResult;
import com.quanoto.modules.account.bind.taobao.view.IFetchCodeView;
import com.quanoto.modules.account.common.widget.AccountActionView;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.QuanotoRequestEngine;

final class SmsRequestCallback implements QuanotoRequestEngine.NetCallback {
    final FetchSmsCodePresenter presenter;
    final String phone;
    final Context context;
    final TextView view;
    final AccountActionView actionView;

    SmsRequestCallback(FetchSmsCodePresenter presenter, String phone, Context context, TextView view, AccountActionView actionView) {
        this.presenter = presenter;
        this.phone = phone;
        this.context = context;
        this.view = view;
        this.actionView = actionView;
    }

    @Override
    public void onSuccess(Object data) {
        presenter.sendSmsCode(phone, context, view, actionView);
    }

    @Override
    public void onFailure(int code, String message, Object data) {
        IFetchCodeView fetchCodeView = presenter.getView();
        if (fetchCodeView != null) {
            // data is passed on only when it is a PhonePreCheckResult, and otherwise as null. For
            // code -20007, a non-null result lets BaseBindActivity offer the continue-bind dialog
            // instead of a toast. A null message becomes an empty string.
            fetchCodeView.onFetchSmsCodeFailed(code, message != null ? message : "", (PhonePreCheckResult) (data instanceof PhonePreCheckResult ? data : null));
        }
    }
};
