/*
 * Logs the user in with a phone number and verify code, then links the logged-in account and
 * reports the outcome to an attached bind view. attachView must be called first. It stores the
 * view and registers this presenter as a lifecycle observer. On ON_DESTROY the stored view is
 * cleared, so callbacks that arrive later do nothing. setPhonePreCheckResult decides which bind
 * path runs after login: bindPhone when a pre-check result is present, otherwise bindAccount.
 */
package com.quanoto.modules.account.bind.taobao.presenter.impl

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import android.content.Context
import android.widget.TextView
import com.quanoto.base.util.StringUtils
import com.quanoto.modules.account.AliAccount.AliAccountHelper
import app.account.bind.AccountBindApi
import com.quanoto.modules.account.bind.model.PhonePreCheckResult
import com.quanoto.modules.account.bind.taobao.presenter.BindPhonePresenterInterface
import com.quanoto.modules.account.bind.taobao.view.IBindView
import com.quanoto.modules.account.common.ursapi.callback.AccountUrsapiCallbackProxy
import com.quanoto.modules.account.common.ursapi.callback.LoginFailureCallback
import com.quanoto.modules.account.common.ursapi.callback.LoginSuccessCallback
import com.quanoto.modules.account.common.helper.AccountLoginManager
import com.quanoto.modules.account.common.model.LoginError
import com.quanoto.modules.account.common.widget.AccountActionView
import com.quanoto.modules.account.personal.model.BoundAccount
import com.quanoto.modules.brick.base.mvp.BaseRxView
import account.BaseView
import com.quanoto.modules.net.RequestBuilder
import com.quanoto.modules.net.QuanotoRequestEngine
import com.quanoto.R
import com.netease.loginapi.expose.URSAPI
import com.netease.loginapi.expose.vo.LoginOptions
import com.taobao.codetrack.sdk.util.ReportUtil

class BindPhonePresenter : LifecycleObserver, BindPhonePresenterInterface {
    /**
     * This is null until attachView receives an IBindView, and null again after destroy. Every
     * callback reaches it through ?., so results that arrive while it is null are dropped.
     */
    private var bindView: IBindView? = null
    /**
     * This value is read when login succeeds, not when login starts. When it is non-null,
     * bindPhone runs instead of bindAccount.
     */
    private var phonePreCheckResult: PhonePreCheckResult? = null

    companion object {
        init {
            ReportUtil.addClassCallTime(-1623148105)
            ReportUtil.addClassCallTime(475958769)
        }
    }

    private fun bindAccount(context: Context?, phoneNumber: String?) {
        // Only the success result is passed to the view through this callback. This method reports
        // no failure to the view.
        AccountBindApi.bindAccount(context, AliAccountHelper.getUccUserId(), phoneNumber,
                AccountBindApi.AccountBindCallback { bindView?.bindSuccess(it) })
    }

    private fun bindPhone() {
        // This path is only reached when phonePreCheckResult is non-null. It sends that result's
        // phoneNumAesEnc and uccUserId.
        AccountBindApi.bindPhone(phonePreCheckResult?.phoneNumAesEnc, phonePreCheckResult?.uccUserId,
                object : QuanotoRequestEngine.NetCallback<BoundAccount> {
                    override fun onSuccess(result: BoundAccount?) {
                        // A null result reports neither success nor failure to the view.
                        if (result != null) {
                            bindView?.bindSuccess(result)
                        }
                    }

                    override fun onFail(code: Int, msg: String?, data: Any?) {
                        // A null message is replaced with an empty string before it reaches the
                        // view.
                        bindView?.bindFailed(code, msg ?: "")
                    }
                })
    }

    override fun attachView(view: BaseView?) {
        // Precondition: the view must be a BaseRxView, or this cast throws ClassCastException. A
        // view that is not an IBindView is still observed, but it never receives bind results.
        val rxView = view as BaseRxView
        if (rxView is IBindView) {
            bindView = rxView
        }
        // Registering this observer is what lets onEvent clear bindView when the view's lifecycle
        // is destroyed.
        rxView.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onEvent() {
        bindView = null
    }

    override fun loginAndBind(phoneNumber: String?, verifyCode: String?, context: Context?, textView: TextView?, actionView: AccountActionView?) {
        // Login uses the MOBILE account type. The bind step runs only from the success callback,
        // so binding always happens after a successful login.
        AccountLoginManager.login(phoneNumber, verifyCode, LoginOptions.AccountType.MOBILE, AccountUrsapiCallbackProxy(context, textView, actionView, true,
                object : LoginSuccessCallback {
                    override fun onSuccess(ursapi: URSAPI?, result: Any?, resultValue: Any?) {
                        // Example: if setPhonePreCheckResult stored a non-null result before login
                        // finished, bindPhone runs. If it was never set, or was set to null,
                        // bindAccount runs with the typed phone number.
                        if (phonePreCheckResult != null) {
                            bindPhone()
                        } else {
                            bindAccount(context, phoneNumber)
                        }
                    }
                },
                object : LoginFailureCallback {
                    override fun onFailure(ursapi: URSAPI?, target: Int, code: Int, message: Any?, loginError: LoginError?): Boolean {
                        // 609: this account has to log in with an SMS code
                        if (code == 609) {
                            bindView?.bindFailed(code, StringUtils.getString(R.string.error_login_must_use_sms_code))
                        } else {
                            bindView?.bindFailed(code, message?.toString() ?: "")
                        }
                        // Every failure code is reported to the view, and the method returns true
                        // whatever the code.
                        return true
                    }
                }))
    }

    override fun setPhonePreCheckResult(preCheckResult: PhonePreCheckResult?) {
        this.phonePreCheckResult = preCheckResult
    }
}
