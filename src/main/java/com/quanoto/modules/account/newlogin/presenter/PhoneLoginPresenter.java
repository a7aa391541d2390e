/*
 * Drives phone-number login: it requests an SMS code and logs in with phone and code, reporting
 * results to whichever IPhoneView and ILoginView roles the attached view implements. attachView
 * records those roles and observes the view's lifecycle, so ON_DESTROY clears both references.
 * Every asynchronous callback reads them through the static getters and skips the view once they
 * are null. SMS requests and loginType 1 logins first call AccountPhoneApi.checkPhone, and its
 * failure code decides whether the flow continues, shows a message or offers registration.
 */
package com.quanoto.modules.account.newlogin.presenter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.widget.TextView;

import com.quanoto.account.R;
import app.util.ToastUtils;
import com.quanoto.modules.account.AccountState;
import com.quanoto.modules.account.common.dialog.AccountDialogs;
import com.quanoto.modules.account.common.dot.AccountDotHelper2;
import com.quanoto.modules.account.common.helper.AccountLoginManager;
import com.quanoto.modules.account.common.helper.AccountPhoneApi;
import com.quanoto.modules.account.common.model.LoginError;
import com.quanoto.modules.account.common.ursapi.callback.AccountUrsapiCallbackProxy;
import com.quanoto.modules.account.common.ursapi.callback.LoginFailureCallback;
import com.quanoto.modules.account.common.ursapi.callback.LoginSuccessCallback;
import com.quanoto.modules.account.common.widget.AccountActionView;
import com.quanoto.modules.account.login.api.LoginApi;
import com.quanoto.modules.account.newlogin.INewLoginContact;
import com.quanoto.modules.account.newlogin.model.CheckForceUpdateResult;
import com.quanoto.modules.brick.base.mvp.BaseRxView;
import account.BaseView;
import com.quanoto.modules.brick.component.ActionCallbacks;
import com.quanoto.modules.net.NetResult;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.vo.LoginOptions;
import com.taobao.codetrack.sdk.util.ReportUtil;

import io.reactivex.functions.Consumer;

public final class PhoneLoginPresenter implements LifecycleObserver, INewLoginContact.IPhoneLoginPresenter {
    private INewLoginContact.IPhoneView smsView;
    private INewLoginContact.ILoginView loginView;

    static {
        ReportUtil.addClassCallTime(-1696068583);
        ReportUtil.addClassCallTime(-437964723);
    }

    /**
     * Static getters let the anonymous callbacks read the view at the moment a result arrives, not
     * when the request started.
     */
    public static final INewLoginContact.IPhoneView getSmsView(PhoneLoginPresenter phoneLoginPresenter) {
        return phoneLoginPresenter.smsView;
    }

    public static final INewLoginContact.ILoginView getLoginView(PhoneLoginPresenter phoneLoginPresenter) {
        return phoneLoginPresenter.loginView;
    }

    @Override
    public final void attachView(BaseView mvpView) {
        BaseRxView baseRxView = (BaseRxView) mvpView;
        // The two roles are checked independently, so one view may fill both fields, only one, or
        // neither.
        if (baseRxView instanceof INewLoginContact.IPhoneView) {
            this.smsView = (INewLoginContact.IPhoneView) baseRxView;
        }
        if (baseRxView instanceof INewLoginContact.ILoginView) {
            this.loginView = (INewLoginContact.ILoginView) baseRxView;
        }
        // Observer registration happens regardless of roles, so onEvent runs when the attached
        // view is destroyed.
        baseRxView.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onEvent() {
        this.smsView = null;
        this.loginView = null;
    }

    @Override
    public final void sendSmsCode(final String phone, final Context context, final TextView textView, final AccountActionView accountActionView) {
        AccountDotHelper2 unused = AccountDotHelper2.INSTANCE;
        // Called before the phone check, so it runs even when the SMS request later fails or is
        // never made.
        AccountDotHelper2.dotGetSmsCode(context);
        // The SMS code is requested from URS only after checkPhone answers: either on success, or
        // on a failure with one of the listed codes.
        AccountPhoneApi.checkPhone(phone, new ActionCallbacks.ApiCallback() {
            @Override
            public final void onSuccess(Object result) {
                // This proxy gets false and a success callback only; a successful request tells
                // the IPhoneView through onFetchSmsCodeSuccess.
                AccountLoginManager.requestSmsCode(phone, new AccountUrsapiCallbackProxy(context, textView, accountActionView, false, new LoginSuccessCallback() {
                    @Override
                    public final void onSuccess(URSAPI ursapi, Object data, Object extra) {
                        INewLoginContact.IPhoneView smsView = getSmsView(PhoneLoginPresenter.this);
                        if (smsView != null) {
                            smsView.onFetchSmsCodeSuccess();
                        }
                    }
                }));
            }

            @Override
            public final void onFail(int code, String msg) {
                // For example, a check that fails with -605 still leads to onFetchSmsCodeSuccess
                // if the URS request succeeds. A failure with -616 writes msg into textView, and
                // any other code only toasts msg without requesting a code.
                if (code == -603 || code == -605 || code == -606) {
                    // These codes still go on to request the SMS code from URS
                    AccountLoginManager.requestSmsCode(phone, new AccountUrsapiCallbackProxy(context, textView, accountActionView, false, new LoginSuccessCallback() {
                        @Override
                        public final void onSuccess(URSAPI ursapi, Object data, Object extra) {
                            INewLoginContact.IPhoneView smsView = getSmsView(PhoneLoginPresenter.this);
                            if (smsView != null) {
                                smsView.onFetchSmsCodeSuccess();
                            }
                        }
                    }));
                } else if (code == -616) {
                    textView.setText(msg);
                } else {
                    ToastUtils.showText(msg);
                }
            }
        });
    }

    @Override
    public final void loginByPhone(final String phone, final String smsCode, final int loginType, final Context context, final TextView textView, final AccountActionView accountActionView) {
        // One proxy serves both login paths below, so success and failure handling is the same
        // whether or not the phone and force-update checks ran first.
        final AccountUrsapiCallbackProxy accountUrsapiCallbackProxy = new AccountUrsapiCallbackProxy(context, textView, accountActionView, new LoginSuccessCallback() {
            @Override
            public final void onSuccess(URSAPI ursapi, Object data, Object extra) {
                INewLoginContact.ILoginView view = getLoginView(PhoneLoginPresenter.this);
                if (view != null) {
                    view.onUrsLoginSuccess(ursapi.ordinal(), data, extra);
                }
            }
        }, new LoginFailureCallback() {
            @Override
            public final boolean onFailure(URSAPI ursapi, int code, int subCode, Object errorMsg, LoginError urlErrorMsg) {
                // A subCode of 609 shows a fixed string resource instead of reporting the failure
                // to the view; both branches return true.
                if (subCode == 609) {
                    ToastUtils.show(R.string.error_login_must_use_sms_code);
                    return true;
                } else {
                    INewLoginContact.ILoginView view = getLoginView(PhoneLoginPresenter.this);
                    if (view != null) {
                        view.onLoginFailed(ursapi.ordinal(), code, subCode, errorMsg, urlErrorMsg);
                    }
                    return true;
                }
            }
        }, !AccountState.isEnabled());
        // loginType selects the path: 0 logs in straight away, 1 first validates the phone and
        // asks the server whether a forced update is needed, and any other value returns without a
        // request.
        if (loginType == 0) {
            AccountLoginManager.login(phone, smsCode, LoginOptions.AccountType.MOBILE, accountUrsapiCallbackProxy);
        } else if (loginType == 1) {
            AccountPhoneApi.checkPhone(phone, new ActionCallbacks.ApiCallback() {
                @Override
                public final void onSuccess(Object result) {
                    // checkForceUpdate runs only after checkPhone succeeds; its errors go to
                    // ErrorToastConsumer.ON_ERROR, which toasts the error message.
                    LoginApi.checkForceUpdate(phone).subscribe(new Consumer<NetResult>() {
                        @Override
                        public final void accept(NetResult netResult) {
                            CheckForceUpdateResult checkForceUpdateResult = (CheckForceUpdateResult) netResult.getBody();
                            // A missing body counts as no forced update, and only force == 1
                            // blocks login. For example, force 0 logs in, while force 1 shows the
                            // dialog and makes no login call.
                            if (checkForceUpdateResult == null || checkForceUpdateResult.getForce() != 1) {
                                AccountLoginManager.login(phone, smsCode, LoginOptions.AccountType.MOBILE, accountUrsapiCallbackProxy);
                            } else {
                                AccountState.INSTANCE.showForceUpdateDialog(context, new AccountState.ForceUpdateListener() {
                                    @Override
                                    public final void onDismiss() {
                                        // accountActionView may be null; when present it is reset
                                        // once the dialog is dismissed, because this path makes no
                                        // login call.
                                        if (accountActionView != null) {
                                            accountActionView.reset();
                                        }
                                    }
                                });
                            }
                        }
                    }, ErrorToastConsumer.ON_ERROR);
                }

                @Override
                public final void onFail(int code, String msg) {
                    // Code -603 opens the register dialog for this phone number; any other code
                    // toasts msg.
                    if (code == -603) {
                        AccountDialogs.showRegisterDialog(context, phone);
                    } else {
                        ToastUtils.showText(msg);
                    }
                    // The action view is reset after either failure branch, since the login flow
                    // stops here.
                    if (accountActionView != null) {
                        accountActionView.reset();
                    }
                }
            });
        }
    }
}
