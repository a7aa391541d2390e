/*
 * Sets up the Taobao login and AliMemberSDK stack and turns their results into LoginSession state.
 * initAliMemberSdk initializes Login, the account service and AliMemberSDK in that order, and the
 * AliMemberSDK init callback then runs first-start and number-auth work. A global receiver,
 * registered only when Utils allows it, copies tokens, ids, sid and the csg cookie from the login
 * ext JSON into LoginSession on login or mobile success, and reports every broadcast to
 * monitoring. loginWithUccCheck fetches a UCC bind token, detours through phone verification on
 * error -30011, and ends with a trust login whose session map or error reaches the caller's
 * listener.
 */
package com.quanoto.modules.account.AliAccount

import account.AccountService
import account.ServiceRegistry
import app.account.bind.AccountBindApi
import app.activity2.ActivityResultListener
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.util.AppContextHolder
import app.startup.AppInfo2
import com.ali.user.mobile.common.api.AliUserLogin
import com.ali.user.mobile.common.api.LoginApprearanceExtensions
import com.ali.user.mobile.coordinator.Coordinator
import com.ali.user.mobile.service.NumberAuthService
import com.ali.user.mobile.service.ServiceFactory
import com.ali.user.open.core.AliMemberSDK
import com.ali.user.open.core.callback.InitResultCallback
import com.ali.user.open.ucc.UccCallback
import com.ali.user.open.ucc.UccService
import com.ali.user.open.ucc.context.UccContext
import com.quanoto.app.EnvUtils
import com.quanoto.base.service.account.BusinessAccount
import com.quanoto.modules.account.Utils
import com.quanoto.modules.account.alilogin.ScanQrCodeLoginFragment
import com.quanoto.modules.account.alilogin.model.QuanotoExt
import com.quanoto.modules.account.bind.activity.VerifyBusinessPhoneActivity
import com.quanoto.modules.account.login.LoginSession
import com.quanoto.modules.account.personal.model.BindUccToken
import com.quanoto.modules.net.QuanotoRequestEngine
import com.quanoto.modules.track.TrackHelper
import com.taobao.login4android.Login
import com.taobao.login4android.broadcast.LoginAction
import com.taobao.login4android.broadcast.LoginBroadcastHelper
import com.taobao.login4android.constants.LoginEnvType
import cookie.CookieHelper
import app.json.TimedJson
import app.log.KLog
import app.login.QuanotoLoginAppProvider
import org.json.JSONObject
import app.log2.ErrorReporter
import router.RouteRequest
import router.RouterInitializer
import app.status.AccountTracker
import ucc.UccHelper
import app.util.ActivityStack
import app.util.PreferenceUtils
import app.util.StringHelper
import app.util.ToastUtils

/**
 * Ali的账户管理器
 */
object AliAccountManager {

    /**
     * Reading this property has a side effect: the first read on a fresh preference store returns
     * true and stores false, so every later read returns false. Here only
     * LoginInitCallback.onSuccess reads it, so any extra read elsewhere would take the true away
     * from that check.
     */
    private val isFirstStart: Boolean
        get() {
            val isFirstStart = PreferenceUtils.getBoolean("firstStart", true)
            if (isFirstStart) {
                PreferenceUtils.putBoolean("firstStart", false)
            }
            return isFirstStart
        }

    /**
     * Walks extJson, then quanotoExt, then antis_ext, then cookiesMap[].cookies[], and returns the
     * value of the first cookie named quanoto_csg. A missing level throws, which is reported and
     * yields null.
     */
    private val csgCookie: String?
        get() {
            try {
                val extJson = Login.getExtJson()
                val extJsonObject = JSONObject(extJson)
                val quanotoExt = extJsonObject.optString("quanotoExt")
                val quanotoExtJsonObject = JSONObject(quanotoExt)
                val antisExt = quanotoExtJsonObject.optString("antis_ext")
                val antisExtJsonObject = JSONObject(antisExt)
                val cookiesMap = antisExtJsonObject.optJSONArray("cookiesMap")
                val cookiesMapLength = cookiesMap.length()
                // Scanning stops at the first quanoto_csg found across all cookiesMap entries; a
                // match without a value key gives an empty string, which the receiver's isBlank
                // check then ignores.
                for (i in 0 until cookiesMapLength) {
                    val cookiesMapItem = cookiesMap.optJSONObject(i)
                    val cookies = cookiesMapItem.optJSONArray("cookies")
                    val cookiesLength = cookies.length()
                    for (j in 0 until cookiesLength) {
                        val cookieItem = cookies.optJSONObject(j)
                        val name = cookieItem.optString("name")
                        if (name == "quanoto_csg") {
                            return cookieItem.optString("value")
                        }
                    }
                }
            } catch (tr: Throwable) {
                ErrorReporter.upload(tr)
            }
            return null
        }

    /**
     * The account service is initialized only when it does not already report isInited, so a
     * repeated call leaves it alone, while Login and AliMemberSDK init run on each call. Work that
     * depends on a successful AliMemberSDK init lives in LoginInitCallback.
     */
    fun initAliMemberSdk() {
        //1、初始化login
        initLoginSdk()
        //2、初始化accountService
        if (!ServiceRegistry.getService(AccountService::class.java).isInited) {
            ServiceRegistry.getService(AccountService::class.java).init(AppContextHolder.application, "old")
        }
        //3、初始化alimember
        AliMemberSDK.init(AppContextHolder.context, "quanoto", LoginInitCallback())
    }

    /**
     * Chooses the app key and login environment from EnvUtils: TEST maps to LoginEnvType.DEV, PRE
     * to PRE, and any other type to ONLINE. In each branch the same key is set on appProvider
     * before Login.init, so the provider and the SDK are given matching keys.
     */
    private fun initLoginSdk() {
        val appProvider = QuanotoLoginAppProvider()
        when (EnvUtils.getEnvType()) {
            EnvUtils.EnvType.TEST -> {
                appProvider.appkey = "YOUR_DEV_APP_KEY"
                Login.init(
                    AppContextHolder.context,
                    "YOUR_DEV_APP_KEY",
                    AppInfo2.getVersionName(),
                    LoginEnvType.DEV,
                    appProvider
                )
            }
            EnvUtils.EnvType.PRE -> {
                appProvider.appkey = "YOUR_APP_KEY"
                Login.init(
                    AppContextHolder.context,
                    "YOUR_APP_KEY",
                    AppInfo2.getVersionName(),
                    LoginEnvType.PRE,
                    appProvider
                )
            }
            else -> {
                appProvider.appkey = "YOUR_APP_KEY"
                Login.init(
                    AppContextHolder.context,
                    "YOUR_APP_KEY",
                    AppInfo2.getVersionName(),
                    LoginEnvType.ONLINE,
                    appProvider
                )
            }
        }
        // Runs after the branch above, so the UCC context gets the externalData of the provider
        // configured there; the appearance extensions then plug UccHelper and the custom QR scan
        // fragment into the login UI.
        UccContext.setBizParams(appProvider.externalData)
        val loginAppearanceExtensions = LoginApprearanceExtensions()
        loginAppearanceExtensions.setUccHelper(UccHelper::class.java)
        loginAppearanceExtensions.setFullyCustomizedScanFragment(ScanQrCodeLoginFragment::class.java)
        AliUserLogin.setLoginAppreanceExtions(loginAppearanceExtensions)
    }

    /**
     * The receiver is built on every call but registered only when
     * Utils.isRegisterGlobalHavanaReceiverEnabled() is true; otherwise it is simply dropped.
     */
    fun registerGlobalHavanaReceiver() {
        val globalReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent != null) {
                    val action = intent.action
                    if (action != null) {
                        // Only login success, mobile change success and mobile bind success
                        // refresh LoginSession; every action, these included, then falls through
                        // to the monitoring below.
                        when (LoginAction.valueOf(action)) {
                            LoginAction.NOTIFY_LOGIN_SUCCESS, LoginAction.NOTIFY_CHANGE_MOBILE_SUCCESS, LoginAction.NOTIFY_BIND_MOBILE_SUCCESS -> {
                                // A null ext JSON becomes an empty object, so optString yields an
                                // empty quanotoExt string instead of JSONObject failing on null.
                                val extJsonStr = Login.getExtJson() ?: "{}"
                                val json = JSONObject(extJsonStr)
                                val quanotoExt = TimedJson.parseBean(
                                    json.optString("quanotoExt"),
                                    QuanotoExt::class.java
                                )
                                val ursToken = quanotoExt?.urs_token
                                // Each session field is overwritten only when the new value is
                                // non-blank, so earlier values survive a partial quanotoExt.
                                if (!StringHelper.isBlank(ursToken)) {
                                    LoginSession.setUrsToken(ursToken!!)
                                }
                                val mainUserId = quanotoExt?.main_user_id
                                if (!StringHelper.isBlank(mainUserId)) {
                                    LoginSession.setUserId(mainUserId!!)
                                }
                                val antisExt = quanotoExt?.antis_ext
                                if (!StringHelper.isBlank(antisExt)) {
                                    // Unlike the other fields, unb is written whenever antis_ext
                                    // is non-blank, so an antis_ext without a unb key stores an
                                    // empty string.
                                    val unb = JSONObject(antisExt!!).optString("unb")
                                    LoginSession.setUnb(unb)
                                }
                                // Cookies are synced and the sid stored on every success action,
                                // even when quanotoExt yielded no fields.
                                CookieHelper.syncCookies()
                                LoginSession.setSid(Login.getSid())

                                // For a cookie entry with name quanoto_csg and an empty value,
                                // csgCookie returns an empty string, which isBlank rejects, so the
                                // previously stored csg is kept.
                                val quanotoCsg = csgCookie
                                if (!StringHelper.isBlank(quanotoCsg)) {
                                    LoginSession.setQuanotoCsg(quanotoCsg!!)
                                }
                            }
                            else -> {
                            }
                        }
                        // Without an errorCode extra the code is 0, which the monitor records with
                        // a success flag of true.
                        val errorCode = intent.getIntExtra("errorCode", 0)
                        val errorMessage = intent.getStringExtra("message")
                        TrackHelper.sendMonitor(
                            null,
                            "HavanaLoginReceiver",
                            action,
                            intent.getStringExtra("loginType"),
                            errorCode.toString(),
                            errorMessage,
                            errorCode == 0
                        )
                        // In debuggable builds each broadcast is also logged, and its action is
                        // shown as a toast.
                        if (KLog.isDebuggable()) {
                            Utils.logLoginState(
                                "GlobalHavanaReceiver action: "
                                        + intent.action + ", errorCode:" + errorCode
                                        + ", errorMessage:" + errorMessage
                            )
                            ToastUtils.showTextToast(intent.action)
                        }
                    }
                }
            }
        }
        if (Utils.isRegisterGlobalHavanaReceiverEnabled()) {
            LoginBroadcastHelper.registerLoginReceiver(AppContextHolder.context, globalReceiver)
        }
    }

    /**
     * Entry point of the bind-token login: the result, either the trust login session map or an
     * error, arrives on listener, possibly after a phone verification screen.
     */
    fun loginWithUccCheck(activity: Activity, listener: QuanotoRequestEngine.ResponseCallback<Map<Any, Any>>) {
        AccountBindApi.applyUccToken(BindTokenListener(activity, listener))
    }

    /**
     * Bridges the first token request to the login: success goes straight to loginWithBindToken,
     * while an error either opens phone verification or is passed to listener unchanged.
     */
    private class BindTokenListener(
        private val activity: Activity,
        private val listener: QuanotoRequestEngine.ResponseCallback<Map<Any, Any>>
    ) : QuanotoRequestEngine.ResponseCallback<BindUccToken> {
        override fun onSuccess2(bindUccToken: BindUccToken) {
            AliAccountManager.loginWithBindToken(bindUccToken, listener)
        }

        override fun onError(code: Int, msg: String, data: Any?) {
            // Error -30011 is the one case that opens VerifyBusinessPhoneActivity with a prefilled
            // BusinessAccount prompt and CLEAR_TOP; its outcome comes back through
            // VerifyPhoneResultListener rather than straight to listener.
            if (code == -30011) {
                val businessAccount = BusinessAccount().apply {
                    title = "验证手机"
                    tips = "你还没有验证手机号，请验证后继续操作"
                    btnText = "立即验证"
                    completePopup = BusinessAccount.VerifyResult().apply { type = 0 }
                }
                RouterInitializer.createRouter(activity)
                    .to(VerifyBusinessPhoneActivity::class.java)
                    .withSerializable<RouteRequest>("business_account", businessAccount)
                    .withFlags<RouteRequest>(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .startForResult(VerifyPhoneResultListener(listener))
            } else {
                listener.onError(code, msg, data)
            }
        }

        /**
         * Retries the token request once after verification. A second failure, even -30011 again,
         * goes straight to listener, so the flow cannot loop back into verification.
         */
        private class VerifyPhoneResultListener(private val listener: QuanotoRequestEngine.ResponseCallback<Map<Any, Any>>) :
            ActivityResultListener {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                if (data != null && data.getBooleanExtra("result", false)) {
                    AccountBindApi.applyUccToken(object : QuanotoRequestEngine.ResponseCallback<BindUccToken> {
                        override fun onSuccess2(bindUccToken: BindUccToken) {
                            AliAccountManager.loginWithBindToken(bindUccToken, listener)
                        }

                        override fun onError(code: Int, msg: String?, data: Any?) {
                            listener.onError(code, msg, data)
                        }
                    })
                } else {
                    // Missing result data or a false result extra is reported as a cancel, with
                    // code -1 and null data.
                    listener.onError(-1, "取消验证手机", null)
                }
            }
        }
    }

    /**
     * The UCC data provider installed here ignores site and answers with this call's uccUserToken;
     * it is installed before trustLogin starts. The login runs on whatever ActivityStack reports
     * as the current activity, with site taobao.
     */
    fun loginWithBindToken(
        bindUccToken: BindUccToken,
        listener: QuanotoRequestEngine.ResponseCallback<Map<Any, Any>>
    ) {
        val uccUserToken = bindUccToken.uccUserToken
        AliMemberSDK.getService(UccService::class.java).setUccDataProvider { site, callback ->
            callback.onSuccess(uccUserToken)
        }
        AliMemberSDK.getService(UccService::class.java)
            .trustLogin(
                ActivityStack.getCurrentActivity(),
                "taobao",
                UccLoginCallback(listener)
            )
    }

    /**
     * AliMemberSDK 初始化回调
     */
    class LoginInitCallback : InitResultCallback {
        /**
         * Init failure is only tracked; nothing here retries.
         */
        override fun onFailure(code: Int, msg: String) {
            AccountTracker.trackAliAccount("init", code, false, msg)
        }

        override fun onSuccess() {
            AccountTracker.trackAliAccount("init", flag = true)
            // isFirstStart clears its flag on read, so the laxin login attempt runs on at most one
            // successful init per preference store; an exception from it is reported and does not
            // stop the prefetch below.
            if (AliAccountManager.isFirstStart) {
                try {
                    AccountTracker.trackLoginService(
                        "tryLoginWithLaxinFirstStart", null, null, null, null,
                        true
                    )
                    Utils.tryLoginWithLaxin(null)
                } catch (e: Exception) {
                    ErrorReporter.upload(e)
                }
            }
            // The prefetch is scheduled on Coordinator only when a NumberAuthService is
            // registered; the service is looked up again inside the task.
            if (null != ServiceFactory.getService(NumberAuthService::class.java)) {
                Coordinator.execute {
                    ServiceFactory.getService(NumberAuthService::class.java)
                        .preFecth()
                }
            }
        }
    }

    /**
     * Passes the trust login result on: the session map goes to onSuccess2 and a failure goes to
     * onError with null data; site is dropped in both cases.
     */
    private class UccLoginCallback(private val listener: QuanotoRequestEngine.ResponseCallback<Map<Any, Any>>) : UccCallback {

        override fun onSuccess(site: String, session: Map<Any, Any>) {
            listener.onSuccess2(session)
        }

        override fun onFail(site: String, errorCode: Int, errorMessage: String) {
            listener.onError(errorCode, errorMessage, null)
        }
    }
}
