/*
 * Completes a login after the URS SDK reports success. It exchanges the URS id and token with the
 * backend, stores the resulting session, and reports the outcome to whichever attached views
 * implement the login, cache or bind-phone roles. When AccountState is enabled, the backend
 * response is applied at once. Otherwise it passes through createLoginObservable, which for
 * loginType 1000 may launch a bind screen, then loginByUrsAction, then SecondVerifyCallback, which
 * may launch a second-verification screen before finishLogin. loginResult is written by the
 * response consumer and by bind screen results, and read by applyLoginInfo and finishLogin. View
 * references live from attachView until ON_DESTROY.
 */
package com.quanoto.modules.account.newlogin.presenter

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import android.content.Context
import android.text.TextUtils
import account.ServiceRegistry
import app.config.ConfigService
import app.account.LastLoginStore
import app.status.AccountTracker
import app.util.PreferenceUtils
import app.util.ToastUtils
import com.quanoto.core.center.router.ActivityRouter
import com.quanoto.modules.account.AliAccount.AliAccountHelper
import com.quanoto.modules.account.AccountState
import com.quanoto.modules.account.alilogin.iface.IBindHavanaPhoneView
import com.quanoto.modules.account.bind.taobao.BindAccountActivity
import com.quanoto.modules.account.bind.taobao.BindPhoneActivity
import com.quanoto.modules.account.common.dot.AccountDotHelper2
import com.quanoto.modules.account.common.dot.AccountDotReporter
import com.quanoto.modules.account.common.model.LoginError
import com.quanoto.modules.account.login.LoginSession
import com.quanoto.modules.account.login.api.LoginApi
import com.quanoto.modules.account.login.api.LoginRequest
import com.quanoto.modules.account.login.activity.SecondVerifyActivity
import com.quanoto.modules.account.login.model.SecondVerifyModel
import com.quanoto.modules.account.newlogin.INewLoginContact
import com.quanoto.modules.account.newlogin.model.AccountCacheModel
import com.quanoto.modules.account.newlogin.model.LoginResultModel
import com.quanoto.modules.account.newlogin.model.UccLoginParam
import com.quanoto.modules.brick.base.mvp.BaseRxView
import account.BaseView
import com.quanoto.modules.net.RequestBuilder
import com.quanoto.modules.net.QuanotoRequestEngine
import com.quanoto.modules.net.NetResult
import com.quanoto.modules.track.TrackReporter
import com.netease.loginapi.NEConfig
import com.netease.loginapi.expose.URSAPI
import com.netease.loginapi.expose.vo.URSAccount
import com.taobao.codetrack.sdk.util.ReportUtil
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer
import java.io.Serializable

class CommonLoginPresenter : LifecycleObserver, INewLoginContact.ILoginPresenter {
    private var loginView: INewLoginContact.ILoginView? = null
    private var cacheView: INewLoginContact.ICacheView? = null
    private var bindPhoneView: IBindHavanaPhoneView? = null
    /**
     * Backend login result for the login in progress. It is cleared at the start of each URS login
     * and may be replaced by the result returned from a bind screen.
     */
    private var loginResult: LoginResultModel? = null
    /**
     * Set through onAccountChanged. The value "taobaoLogin" suppresses the success reporting in
     * finishLogin.
     */
    private var loginSource: String? = null
    private var context: Context? = null

    /**
     * The view must be a BaseRxView, or the cast throws. The role checks are independent, so one
     * view can fill several roles at once. Registering as a lifecycle observer is what lets
     * onEvent drop these references.
     */
    override fun attachView(mvpView: BaseView?) {
        val baseView = mvpView as BaseRxView
        if (baseView is INewLoginContact.ILoginView) {
            loginView = baseView
            context = baseView.context
        }
        if (baseView is INewLoginContact.ICacheView) {
            cacheView = baseView
        }

        if (baseView is IBindHavanaPhoneView) {
            bindPhoneView = baseView
        }
        baseView.lifecycle.addObserver(this)
    }

    /**
     * Clears every view and the context on destroy, so network or screen-result callbacks that
     * arrive later reach null views and their safe calls do nothing.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onEvent() {
        cacheView = null
        loginView = null
        bindPhoneView = null
        context = null
    }

    /**
     * Always delivers a model to the cache view, even an empty one when nothing is remembered (way
     * 0) or the last channel is switched off.
     */
    override fun onLoginClick() {
        val cacheModel = AccountCacheModel()
        val loginType = LastLoginStore.getLastLoginWay()
        if (loginType != 0) {
            // A remembered channel is used only if its config switch exists. For example, last way
            // 4 with WeChatLoginSwitch absent yields an empty model; any other way needs no
            // switch.
            if ((loginType != 7 || ServiceRegistry.getService(ConfigService::class.java).getConfig("TaobaoLoginSwitch", Any::class.java, null) != null)
                    && (loginType != 4 || ServiceRegistry.getService(ConfigService::class.java).getConfig("WeChatLoginSwitch", Any::class.java, null) != null)
                    && (loginType != 1 || ServiceRegistry.getService(ConfigService::class.java).getConfig("QQLoginSwitch", Any::class.java, null) != null)) {
                // The phone login type is carried over only when the last login was through a
                // third party.
                if (LastLoginStore.isLastLoginThirdParty()) {
                    cacheModel.phoneLoginType = LastLoginStore.getPhoneLoginType()
                }
                cacheModel.accountName = LastLoginStore.getLastLoginAccount()
                cacheModel.loginType = loginType
                cacheModel.nickName = LastLoginStore.getLastLoginNickName()
                cacheModel.headUrl = LastLoginStore.getLastLoginHeadUrl()
            }
        }
        cacheView?.onFetchLastLoginCache(cacheModel)
    }

    /**
     * Starts the backend login. The previous loginResult is dropped first, so a stale result can
     * never be applied by a later step.
     */
    override fun onUrsLoginSuccess(loginType: Int, ursData: Any?, extra: Any?) {
        loginResult = null
        val usrId = NEConfig.getId()
        // Tracks whether the SDK currently holds a non-empty URS id.
        TrackReporter.trackEvent(null, "getUrsId", "getUrsId", null, null, null, !usrId.isNullOrEmpty())
        var customExtra: UccLoginParam? = null
        // Only loginType 1000 sends extra UCC parameters, which include the Ali auth code; every
        // other type sends null.
        if (loginType == 1000) {
            customExtra = UccLoginParam(1, 8, usrId, AliAccountHelper.getAuthCode(), 0)
        }

        // The encrypted id and token go to the backend. The response path and the error path each
        // keep loginType and extra, so failures can be attributed to the right channel.
        LoginApi.loginWithUccParam(LoginSession.encryptAuth(usrId, getUrsToken(ursData)), customExtra)
                .subscribe(LoginResponseConsumer(this, ursData, extra, loginType), LoginErrorConsumer(this, loginType, extra))
    }

    /**
     * Shared end of the legacy path. It stores session and cache first, then reports the login
     * with verifyType taken from isVerifyPhone, and finally tells the view. Reporting is skipped
     * for the "taobaoLogin" source.
     */
    private fun finishLogin(loginType: Int, ursData: Any?, finalExtra: Any?, verifyType: Int) {
        applyLoginInfo(ursData, finalExtra)
        saveLoginCache(loginType, finalExtra)
        if ("taobaoLogin" != loginSource) {
            LoginApi.reportLogin(context, verifyType, 1, loginResult?.isNewUser ?: 0, null)
            AccountDotReporter.reportLogin(loginType, true, null, 0, null, 122)
            if (loginType == 1000) {
                AccountTracker.trackAliAccount("ylogin", 10, true, null)
            }
        }
        notifyRealLoginSuccess()
    }

    /**
     * Handles the second-verification check returned by LoginRequest.loginByType. The presenter
     * may be null, in which case the safe calls do nothing.
     */
    private class SecondVerifyCallback(private val presenter: CommonLoginPresenter?, private val loginType: Int, private val ursData: Any?, private val loginExtra: Any?) : QuanotoRequestEngine.NetCallback<SecondVerifyModel> {
        override fun onSuccess(result: SecondVerifyModel?) {
            val verifyModel = result as SecondVerifyModel
            // The switch defaults to true when unset, so verification is required unless the
            // switch has been stored as false.
            val enableSecondVerify = PreferenceUtils.getBoolean(LoginApi.SECOND_VERIFY_SWITCH, true)
            // Login finishes directly when the server asks for no phone verification or the switch
            // is off. Otherwise the user must pass SecondVerifyActivity, and any result code other
            // than RESULT_OK counts as a failed login.
            if (verifyModel.isVerifyPhone == 0 || !enableSecondVerify) {
                presenter?.finishLogin(loginType, ursData, loginExtra, verifyModel.isVerifyPhone)
            } else {
                SecondVerifyActivity.launchActivity(presenter?.context, verifyModel.verifyDesc, verifyModel.verifyToken) { _, resultCode, _ ->
                    if (resultCode == Activity.RESULT_OK) {
                        presenter?.finishLogin(loginType, ursData, loginExtra, verifyModel.isVerifyPhone)
                    } else {
                        AccountDotReporter.reportLogin(loginType, false, "API", -1, "二次验证未通过", 18)
                        if (loginType == 1000) {
                            AccountTracker.trackAliAccount("ylogin", -1, false, "二次验证未通过")
                        }
                        presenter?.loginView?.onLoginFailed(loginType, -1, -1, "考拉二次验证未通过", loginExtra)
                    }
                }
            }
        }

        /**
         * A failed verification request shows the server message, fails the login with codes -1,
         * and records the error code.
         */
        override fun onError(errCode: Int, errMsg: String?, extra: Any?) {
            ToastUtils.showToast(errMsg)
            presenter?.loginView?.onLoginFailed(loginType, -1, -1, "考拉二次验证失败", loginExtra)
            AccountDotReporter.reportLogin(loginType, false, "API", errCode, errMsg, 18)
            if (loginType == 1000) {
                AccountTracker.trackAliAccount("ylogin", errCode, false, errMsg)
            }
        }
    }

    private fun notifyRealLoginSuccess() {
        loginView?.onRealLoginSuccess()
    }

    /**
     * Handles the backend login response. A negative code fails the login with codes -2 and the
     * server message.
     */
    private class LoginResponseConsumer(private val presenter: CommonLoginPresenter, private val ursData: Any?, private val loginExtra: Any?, private val loginType: Int) : Consumer<Any> {
        override fun accept(result: Any?) {
            val netResult = result as NetResult<*>
            if (netResult.code < 0) {
                //登录后台失败
                presenter.loginView?.onLoginFailed(loginType, -2, -2, netResult.msg, loginExtra)
                return
            }
            presenter.loginResult = netResult.body as LoginResultModel?
            if (AccountState.isEnabled()) {//新登录链接已开启
                if (presenter.loginResult != null) {
                    presenter.applyLoginInfo(ursData, loginExtra)
                    saveLoginCache(loginType, loginExtra)
                    if (presenter.loginResult?.havanaNeedBind == 1) {
                        presenter.bindPhoneView?.onNeedBindPhone()
                    } else {
                        presenter.notifyRealLoginSuccess()
                    }
                } else {
                    presenter.loginView?.onLoginFailed(loginType, -2, -2, netResult.msg, loginExtra)
                }
                return
            }

            // Legacy path: any bind step must emit true before the URS-based login continues.
            presenter.createLoginObservable(loginType).subscribe(TaobaoBindResultConsumer(this, netResult))
        }

        //淘宝绑定回调
        private class TaobaoBindResultConsumer(private val parent: LoginResponseConsumer, private val result: NetResult<*>) : Consumer<Any> {
            override fun accept(rs: Any?) {
                val bindResult = rs as Boolean
                if (bindResult) {
                    parent.presenter.loginByUrsAction(parent.loginType, parent.ursData, parent.loginExtra)
                    result.body
                } else {
                    parent.presenter.loginView?.onLoginFailed(parent.loginType, -2, -2, "取消绑定", parent.loginExtra)
                    AccountTracker.trackAliAccount("ylogin", 2, false, "regAndLogin")
                }
            }
        }
    }

    /**
     * Any error from the backend login stream fails the login with codes -2 and a fixed message.
     */
    private class LoginErrorConsumer(private val presenter: CommonLoginPresenter, private val loginType: Int, private val loginExtra: Any?) : Consumer<Any> {
        override fun accept(er: Any?) {
            presenter.loginView?.onLoginFailed(loginType, -2, -2, "考拉登录验证失败", loginExtra)
        }
    }

    /**
     * Only loginType 1000 can require a bind screen; every other type continues at once with true.
     */
    private fun createLoginObservable(loginType: Int): Observable<Boolean> {
        return if (loginType == 1000) {
            Observable.create(BindRecommendEmitter(this))
        } else {
            Observable.just(true)
        }
    }

    /**
     * Emits true immediately unless loginResult says needBind 1. This includes a null loginResult.
     */
    private class BindRecommendEmitter(private val presenter: CommonLoginPresenter) : ObservableOnSubscribe<Boolean> {
        override fun subscribe(emitter: ObservableEmitter<Boolean>) {
            if (presenter.loginResult?.needBind != 1) {
                emitter.onNext(true)
                return
            }
            //进入绑定逻辑
            LoginSession.saveTempToken(presenter.loginResult?.tempToken)
            AliAccountHelper.setUccUserId(presenter.loginResult?.uccUserId)
            // recommendType picks the screen: 1 shows the recommended account list, 2 shows phone
            // binding with the UCC mobile filled in, and anything else shows phone binding with
            // nothing filled in.
            if (presenter.loginResult?.recommendType == 1) {
                ActivityRouter.with(presenter.context).to(BindAccountActivity::class.java)
                        .putExtra("account_list", presenter.loginResult?.uccRecommendUserList as? Serializable).startForResult { _, resultCode, data ->
                            if (resultCode == Activity.RESULT_OK) {
                                // On RESULT_OK the bind screen's result replaces loginResult. If
                                // the extra is missing or of another type, loginResult becomes
                                // null.
                                presenter.loginResult = data.getSerializableExtra("appRegAndLoginResult") as? LoginResultModel
                            }
                            emitter.onNext(resultCode == Activity.RESULT_OK)
                        }
            } else if (presenter.loginResult?.recommendType == 2) {
                ActivityRouter.with(presenter.context).to(BindPhoneActivity::class.java)
                        .putExtra("phone_number", presenter.loginResult?.uccMobile)
                        .startForResult { _, resultCode, data ->
                            if (resultCode == Activity.RESULT_OK) {
                                presenter.loginResult = data.getSerializableExtra("appRegAndLoginResult") as? LoginResultModel
                            }
                            emitter.onNext(resultCode == Activity.RESULT_OK)
                        }
            } else {
                ActivityRouter.with(presenter.context).to(BindPhoneActivity::class.java)
                        .startForResult { _, resultCode, data ->
                            if (resultCode == Activity.RESULT_OK) {
                                presenter.loginResult = data.getSerializableExtra("appRegAndLoginResult") as? LoginResultModel
                            }
                            emitter.onNext(resultCode == Activity.RESULT_OK)
                        }
            }
        }
    }

    /**
     * Maps the URS operation, matched by the ordinal of the URSAPI value, to a backend login mode.
     * The third-party authorisations all share mode 3, and a loginType matching none of these
     * ordinals keeps mode 0.
     */
    private fun loginByUrsAction(loginType: Int, ursData: Any?, extra: Any?) {
        var loginMode = 0
        when (loginType) {
            URSAPI.VERTIFY_SMS_CODE.ordinal -> loginMode = 0
            URSAPI.MOBILE_LOGIN.ordinal -> loginMode = 1
            URSAPI.LOGIN.ordinal -> loginMode = 2
            URSAPI.AUTH_WX.ordinal, URSAPI.AUTH_SINA_WEIBO.ordinal, URSAPI.AUTH_QQ.ordinal, URSAPI.AUTH_ALIPAY.ordinal, URSAPI.AUTH_ALIPY_V2.ordinal -> loginMode = 3
        }

        LoginRequest.loginByType(loginMode, SecondVerifyCallback(this, loginType, ursData, extra))
    }

    /**
     * Stores the session. An app login token from the backend takes priority; otherwise the URS
     * token is stored with an account name taken from URSAccount, then LoginError, then the SDK
     * user name, in that order.
     */
    private fun applyLoginInfo(ursData: Any?, extra: Any?) {
        if (!TextUtils.isEmpty(loginResult?.appLoginToken)) {
            LoginSession.saveAppLoginToken(loginResult?.appLoginToken)
            LoginSession.setAccountId(loginResult?.mainSsn)
        } else {
            if (ursData is URSAccount) {
                LoginSession.saveUrsAccount(getUrsToken(ursData), ursData.majorAccount)
            } else if (extra is LoginError) {
                LoginSession.saveUrsAccount(getUrsToken(ursData), extra.account)
            } else {
                LoginSession.saveUrsAccount(getUrsToken(ursData), NEConfig.getUserName())
            }
        }

        // These setters run even when loginResult is null, in which case they receive null values.
        LoginSession.setUserId(loginResult?.userId)
        LoginSession.setCurrentLoginSsn(loginResult?.currentLoginSsn)
        AliAccountHelper.setUccUserId(loginResult?.uccUserId)
    }

    companion object {
        init {
            ReportUtil.addClassCallTime(-2026025026)
            ReportUtil.addClassCallTime(-1679511030)
        }

        /**
         * Prefers the token carried by a URSAccount and falls back to the SDK's stored token for
         * any other input, including null.
         */
        private fun getUrsToken(ursData: Any?): String? {
            return if (ursData is URSAccount) ursData.token else NEConfig.getToken()
        }

        /**
         * Always records the login way. The account name is stored only when extra is a
         * LoginError; otherwise the previously stored account is left unchanged by this call.
         */
        fun saveLoginCache(loginType: Int, extra: Any?) {
            LastLoginStore.setLastLoginWay(loginType)
            if (extra is LoginError) {
                LastLoginStore.setLastLoginAccount(extra.account)
            }
        }

        /**
         * Always returns -1.
         */
        fun getDefaultLoginType(): Int {
            return -1
        }

    }

    /**
     * Reports the cancel with the current context, which is null once the view has been destroyed.
     */
    override fun onLoginCancel() {
        AccountDotHelper2.reportCancel(context, null)
    }

    /**
     * Stores the source that finishLogin compares against "taobaoLogin".
     */
    override fun onAccountChanged(loginSource: String?) {
        this.loginSource = loginSource
    }


}
