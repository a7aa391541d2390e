/*
 * Wraps a form's URS callback so every answer first takes the action button out of its loading
 * state, then routes the outcome. A success clears the error line and reaches the success
 * callback. A failure is packed into a LoginError and offered to the optional failure callback. If
 * that callback declines, the message goes to the error line or a toast. The proxy keeps no state
 * beyond its constructor arguments.
 */
package com.quanoto.modules.account.common.ursapi.callback;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.quanoto.modules.account.common.model.LoginError;
import com.quanoto.modules.account.common.widget.AccountActionView;
import app.util.ToastUtils;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;

/**
 * Answers of the URS account requests of a form: the form's action button leaves its loading
 * state, an error is shown (unless the failure callback shows it), and a success is
 * handed on. showInline puts the error message in the form's error line; otherwise it is toasted.
 */
public class AccountUrsapiCallbackProxy implements URSAPICallback {
    private final Context mContext;
    private final TextView mErrorView;
    private final AccountActionView mActionView;
    private final boolean mShowInline;
    private final LoginSuccessCallback mSuccessCallback;
    private final LoginFailureCallback mFailureCallback;

    public AccountUrsapiCallbackProxy(Context context, TextView errorView, AccountActionView actionView,
                                      boolean showInline, LoginSuccessCallback successCallback,
                                      LoginFailureCallback failureCallback) {
        mContext = context;
        mErrorView = errorView;
        mActionView = actionView;
        mShowInline = showInline;
        mSuccessCallback = successCallback;
        mFailureCallback = failureCallback;
    }

    public AccountUrsapiCallbackProxy(Context context, TextView errorView, AccountActionView actionView,
                                      boolean showInline, LoginSuccessCallback successCallback) {
        this(context, errorView, actionView, showInline, successCallback, null);
    }

    /**
     * Shows errors inline and takes no failure callback.
     */
    public AccountUrsapiCallbackProxy(Context context, TextView errorView, AccountActionView actionView,
                                      LoginSuccessCallback successCallback) {
        this(context, errorView, actionView, true, successCallback, null);
    }

    /**
     * Takes the same arguments as the first constructor, with showInline moved to the end.
     */
    public AccountUrsapiCallbackProxy(Context context, TextView errorView, AccountActionView actionView,
                                      LoginSuccessCallback successCallback, LoginFailureCallback failureCallback,
                                      boolean showInline) {
        this(context, errorView, actionView, showInline, successCallback, failureCallback);
    }

    @Override
    public void onSuccess(URSAPI api, Object result, Object extra) {
        // The button is reset and the error line cleared before the success callback runs, so
        // anything the callback then sets on them stays.
        if (mActionView != null) {
            mActionView.reset();
        }
        if (mErrorView != null) {
            mErrorView.setText(null);
        }
        if (mSuccessCallback != null) {
            mSuccessCallback.onSuccess(api, result, extra);
        }
    }

    @Override
    public void onError(URSAPI api, int code, int subCode, Object message, Object tag) {
        if (mActionView != null) {
            mActionView.reset();
        }
        // A null message stays null rather than becoming the string "null", so it counts as empty
        // below.
        String text = message == null ? null : String.valueOf(message);
        // The account recorded is whatever NEConfig.getUserName() returns when the answer arrives.
        LoginError loginError = new LoginError(NEConfig.getUserName(), code, subCode, text);
        // A true return ends handling here; the button has already been reset above.
        if (mFailureCallback != null && mFailureCallback.onFailure(api, code, subCode, message, loginError)) {
            return;
        }
        // A failure with no message text shows nothing at all.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // With showInline set but no error view given, the message is toasted instead.
        if (mShowInline && mErrorView != null) {
            mErrorView.setText(text);
        } else {
            ToastUtils.show(text);
        }
    }

    public Context getContext() {
        return mContext;
    }
}
