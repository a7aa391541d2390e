/*
 * Drives a login screen built on the Ali login SDK: subclasses supply the UI through the open
 * hooks, while this class handles the SDK's login broadcasts, stores the returned session data and
 * reports the outcome. onCreate fetches a result listener from LoginCallbackHolder and registers
 * an application-wide lifecycle callback; initQuanotoPresenter must be called to register the
 * broadcast receiver and push the cached last-login account to the subclass as JSON. On success
 * the ext JSON fills LoginSession, the login way and account from setDataToQuanoto are saved, and
 * the screen finishes with RESULT_OK. The tracking methods share dotPositionString, which becomes
 * the statistics page ID.
 */
package com.quanoto.modules.account.alilogin

import app.activity2.ActivityResultListener
import app.account.terms.AgreementNavigator
import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.util.AppContextHolder
import com.alibaba.fastjson.JSON
import com.quanoto.modules.account.Utils
import com.quanoto.modules.account.alilogin.model.QuanotoExt
import com.quanoto.modules.account.alilogin.util.HavanaActionNames
import com.quanoto.modules.account.alilogin.util.LoginCallbackHolder
import com.quanoto.modules.account.login.LoginReceiver
import com.quanoto.modules.account.login.LoginSession
import com.quanoto.modules.account.newlogin.model.AccountCacheModel
import com.quanoto.modules.track.BaseAction
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.ut.UTClickAction
import com.quanoto.modules.track.ut.UTExposureAction
import com.quanoto.modules.track.ut.UTResponseAction
import com.taobao.login4android.Login
import com.taobao.login4android.broadcast.LoginAction
import com.taobao.login4android.broadcast.LoginBroadcastHelper
import cookie.CookieHelper
import de.greenrobot.event.EventBus
import app.flag.Flag
import app.log2.ErrorReporter
import app.account.LastLoginStore
import app.status.AccountTracker
import app.status.StatusCodeMapper
import org.json.JSONObject
import task.TaskExecutor
import app.store.ValueHolder
import app.util.NetworkUtils2
import app.util.ToastUtils

/**
 * Base screen for the Ali login SDK. Subclasses override the empty hooks, and the login broadcast
 * receiver is registered only once a subclass calls initQuanotoPresenter.
 */
open class BaseAliLoginActivity : BaseRxActivity() {
    /**
     * Used when setDataToQuanoto gets a "loginType" key with a null value, or when it never gets
     * one.
     */
    private var lastLoginType = 5
    /**
     * Account from setDataToQuanoto; it is saved as the last login account on success, with null
     * written as an empty string.
     */
    private var lastLoginAccount: String? = null
    private var phoneLoginType = 0
    /**
     * Read from the "requestCode" extra (0 if absent) and handed back unchanged to
     * activityResultListener on both success and cancel.
     */
    private var requestCode = 0
    /**
     * Set through setLastRequestStatus; monitorMessage reports it when a broadcast carries no
     * "loginType" extra.
     */
    private var requestLoginType = 0
    private var activityResultListener: ActivityResultListener? = null
    /**
     * Holds the last position from the dot methods or getLoginTypePosition, and getStatisticPageID
     * returns it, so the page ID follows the latest tracked position.
     */
    private var dotPositionString = ""

    /**
     * Takes the launching intent, or a new one if there is none, passes it through
     * LoginSession.passThroughIntent and sets it as the RESULT_OK (-1) result, so the activity
     * result and the listener get the same intent.
     */
    private fun backResult(): Intent {
        var intent = intent
        if (null == intent) {
            intent = Intent()
        }
        LoginSession.passThroughIntent(intent)
        setResult(-1, intent)
        return intent
    }

    /**
     * Every finish, including the one after a successful login, plays the slide-right exit
     * animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.host_activity_out_slide_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The transition is set before super.onCreate so it applies to this activity's opening.
        overridePendingTransition(R.anim.host_activity_in_slide_right, R.anim.host_main_activity_fade_out)
        super.onCreate(savedInstanceState)
        setSwipeBackEnable(false)
        // May be null; every later use checks for that before calling it.
        activityResultListener = LoginCallbackHolder.takeLoginCallback()
        requestCode = intent.getIntExtra("requestCode", 0)
        // Registered on the application, so the callback sees the creation of every activity in
        // the process; onDestroy and openProtocolUrl remove it.
        AppContextHolder.application.registerActivityLifecycleCallbacks(lifecycleCallback)
    }

    override fun onDestroy() {
        // Posts the current login state whenever the screen is destroyed, whether the login
        // succeeded, failed or was cancelled.
        EventBus.getDefault().post(Flag(LoginSession.isLoggedIn()))
        LoginBroadcastHelper.unregisterLoginReceiver(this, mLoginReceiver)
        super.onDestroy()
        // Unregistering is wrapped so that an exception is reported through ErrorReporter and does
        // not escape onDestroy.
        try {
            AppContextHolder.application.unregisterActivityLifecycleCallbacks(lifecycleCallback)
        } catch (e: Exception) {
            ErrorReporter.upload(e)
        }
    }

    public override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // When the activity is reused with a new intent, the cached last-login account is sent to
        // the subclass hook again.
        fetchLastLoginAccountCache()
    }

    open fun showLoading() {}
    open fun hideLoading() {}
    /**
     * Records the login type of the request in progress, so monitor reports still have a type when
     * the broadcast lacks one.
     */
    open fun setLastRequestStatus(loginType: Int) {
        requestLoginType = loginType
    }

    open fun alimonitor(eventName: String?, errorCode: Int, msg: String?, isSuccess: Boolean) {
        // A null event name is prefixed as an empty string, not skipped.
        val eventNameDui = HavanaActionNames.withHavanaPrefix(eventName ?: "")
        AccountTracker.trackAliAccount(eventNameDui, errorCode, isSuccess, msg)
    }

    open fun getLoginTypePosition(errorCode: Int, loginType: Int): String {
        // Also stores the resolved code as the statistics page ID, so calling this changes what
        // getStatisticPageID returns.
        dotPositionString = StatusCodeMapper.instance.resolveCode(errorCode, loginType).toString()
        return dotPositionString
    }

    /**
     * 登录监控上报用的json信息
     *
     * @param errorMessage
     * @param loginType
     * @return
     */
    private fun monitorMessage(errorMessage: String?, loginType: String?): String {
        return try {
            val jsonObject = JSONObject()
            // Example: loginType null, requestLoginType 3 and no network gives
            // {"errorMessage":"network error","loginType":"3"}; any JSON failure gives an empty
            // string, which is still sent.
            val finalLoginType = loginType ?: requestLoginType.toString()
            jsonObject.put("errorMessage", if (NetworkUtils2.isConnected()) errorMessage else "network error")
            jsonObject.put("loginType", finalLoginType)
            jsonObject.toString()
        } catch (e: Exception) {
            ""
        }
    }

    private val lifecycleCallback: Application.ActivityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
            // When Utils.isCloseLoginWhenH5OpenEnabled() is false the callback does nothing.
            if (!Utils.isCloseLoginWhenH5OpenEnabled()) {
                return
            }
            val clsName = activity.javaClass.name
            // These are exact class-name matches; when any of these three activities is created
            // anywhere in the app, the login page reports it and closes itself through
            // onBackPressed.
            if ("com.quanoto.modules.weex.WeexActivity" == clsName
                    || "com.quanoto.modules.webview.MainWebviewActivity" == clsName
                    || "com.quanoto.klweb.wv.KLWVContainerAct" == clsName) {
                alimonitor("CloseLoginPageWhenH5Open", 0, clsName, false)
                onBackPressed()
            }
        }

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    /**
     * 开放给子类注册用
     */
    open fun initQuanotoPresenter() {
        // Sends the cached last-login account before registering, so the subclass can show it at
        // once.
        fetchLastLoginAccountCache()
        // Until this runs no login broadcast reaches mLoginReceiver, so a subclass that never
        // calls it never gets results handled.
        LoginBroadcastHelper.registerLoginReceiver(this, mLoginReceiver)
    }

    private val mLoginReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            action?.let {
                val errorCode = intent.getIntExtra("errorCode", 0)
                val errorMsg = intent.getStringExtra("message")
                val loginTypes = intent.getStringExtra("loginType")
                // valueOf needs the action to equal a LoginAction constant name, and any other
                // string throws IllegalArgumentException; actions other than success, failure and
                // cancel fall through and are ignored.
                when (LoginAction.valueOf(it)) {
                    LoginAction.NOTIFY_LOGIN_SUCCESS -> {
                        hideLoading()
                        onAliSDKLoginSuccess(Login.getExtJson(), loginTypes)
                        alimonitor("LoginResult", 0, monitorMessage("登录成功", loginTypes), true)
                    }
                    LoginAction.NOTIFY_LOGIN_FAILED -> {
                        hideLoading()
                        alimonitor("LoginResult", errorCode, monitorMessage(errorMsg, loginTypes), false)
                    }
                    LoginAction.NOTIFY_LOGIN_CANCEL -> {
                        hideLoading()
                        // Cancel gives the listener RESULT_CANCELED with no data but leaves the
                        // screen open.
                        if (activityResultListener != null) {
                            activityResultListener!!.onActivityResult(requestCode, Activity.RESULT_CANCELED, null)
                        }
                        // Cancel is always reported with the fixed code -2.
                        alimonitor("LoginResult", -2, monitorMessage("登录取消", loginTypes), false)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    override fun showMsg(msg: String) {
        ToastUtils.showTextToast(msg)
    }

    private fun onAliSDKLoginSuccess(resultJson: String?, loginType: String?) {
        // Without ext JSON or a "quanotoExt" entry nothing is stored and the page stays open.
        // Loading was already hidden by the caller.
        if (!TextUtils.isEmpty(resultJson)) {
            val json = JSONObject(resultJson)
            if (json.has("quanotoExt")) {
                // fastjson maps the nested string onto QuanotoExt; its userId is then replaced by
                // the SDK's user id, and that is the value stored in ValueHolder.
                val quanotoExt = JSON.parseObject(json.optString("quanotoExt"), QuanotoExt::class.java)
                quanotoExt.userId = Login.getUserId()
                // Session fields are written on this thread before sendMsgAfterLogin is queued and
                // before onRealLoginSuccess broadcasts the login.
                LoginSession.setUrsToken(quanotoExt.urs_token)
                LoginSession.setCurrentLoginSsn(quanotoExt.current_login_ssn)
                LoginSession.setUserId(quanotoExt.main_user_id)
                LoginSession.setSid(Login.getSid())
                ValueHolder.setValue(quanotoExt.userId)
                // Queued on TaskExecutor and not run inline; it gets the ssn, the first-login flag
                // and the SDK login type from the broadcast.
                TaskExecutor.getInstance().execute {
                    Utils.sendMsgAfterLogin(quanotoExt.current_login_ssn, isFirstLogin = quanotoExt.firstLogin, havanaLoginType = loginType)
                }
                onRealLoginSuccess()
            }
        }
    }

    private fun onRealLoginSuccess() {
        hideLoading()
        // Local copy of the field; if setDataToQuanoto never set an account, "" is stored.
        var lastLoginAccount = lastLoginAccount
        ToastUtils.showTextToast("登录成功")
        // This is 5 unless setDataToQuanoto received a numeric "loginType".
        LastLoginStore.setLastLoginWay(lastLoginType)
        lastLoginAccount = if (lastLoginAccount == null) "" else lastLoginAccount
        LastLoginStore.setLastLoginAccount(lastLoginAccount)
        val resultIntent = backResult()

        // Order: cookies are refreshed, status 1 is broadcast with the "login_trigger" extra, the
        // listener gets RESULT_OK with the intent from backResult, and then the activity finishes.
        CookieHelper.refresh()
        LoginReceiver.broadcastLoginStatus(1, intent.getStringExtra("login_trigger"), null)
        activityResultListener?.let {
            it.onActivityResult(requestCode, Activity.RESULT_OK, resultIntent)
        }
        finish()
    }

    private fun fetchLastLoginAccountCache() {
        // Subclasses receive the cache only as a fastjson string through onFetchLastLoginCacheStr.
        onFetchLastLoginCache(convertLoginWayCacheToAccountCacheModel())
    }

    open fun onFetchLastLoginCacheStr(jsonStr: String?) {}
    private fun onFetchLastLoginCache(accountCacheModel: AccountCacheModel) {
        onFetchLastLoginCacheStr(JSON.toJSONString(accountCacheModel))
    }

    private fun convertLoginWayCacheToAccountCacheModel(): AccountCacheModel {
        val accountCacheModel = AccountCacheModel()
        val lastLoginWay = LastLoginStore.getLastLoginWay()
        // A stored login way of 0 returns the empty model, so the subclass receives JSON with only
        // default fields.
        if (lastLoginWay == 0) {
            return accountCacheModel
        }
        // The phone login type is copied only when the last login was third-party; otherwise the
        // model default is kept.
        if (LastLoginStore.isLastLoginThirdParty()) {
            accountCacheModel.phoneLoginType = LastLoginStore.getPhoneLoginType()
        }
        accountCacheModel.accountName = LastLoginStore.getLastLoginAccount()
        accountCacheModel.loginType = lastLoginWay
        accountCacheModel.nickName = LastLoginStore.getLastLoginNickName()
        accountCacheModel.headUrl = LastLoginStore.getLastLoginHeadUrl()
        return accountCacheModel
    }

    open fun setDataToQuanoto(extraInfo: Map<String?, String?>?) {
        // A non-numeric "loginType" or "phoneLoginType" throws NumberFormatException, which is
        // caught and printed, and the keys after it are skipped; e.g.
        // {"loginType":"x","account":"a"} leaves both lastLoginType and lastLoginAccount
        // unchanged.
        try {
            if (extraInfo != null) {
                if (extraInfo.containsKey("loginType")) {
                    val loginTypeExt = extraInfo["loginType"]
                    lastLoginType = loginTypeExt?.toInt() ?: 5
                }
                if (extraInfo.containsKey("account")) {
                    val loginAccountExt = extraInfo["account"]
                    lastLoginAccount = if (loginAccountExt == null) "" else loginAccountExt
                }
                if (extraInfo.containsKey("phoneLoginType")) {
                    val phoneLoginTypeExt = extraInfo["phoneLoginType"]
                    phoneLoginType = phoneLoginTypeExt?.toInt() ?: 0
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    open fun dotClick(eventName: String?, blockName: String?, position: String?, extraParam: Map<String?, String?>?) {
        // A null position is stored as "" for the page ID but sent to tracking as "1".
        dotPositionString = position ?: ""
        val baseAction: BaseAction = UTClickAction()
                .startBuild()
                .buildUTPageName("page_kla_loginpage")
                .buildUTBlock(blockName)
                .builderUTPosition(position ?: "1")
                .buildUTKeys(extraParam)
                .commit()
        TrackHelper.trackAction(this, baseAction)
    }

    open fun dotExposure(eventName: String?, blockName: String?, position: String?, extraParam: Map<String?, String?>?) {
        dotPositionString = position ?: ""
        // Same as dotClick, with an exposure action.
        val baseAction: BaseAction = UTExposureAction()
                .startBuild()
                .buildUTPageName("page_kla_loginpage")
                .buildUTBlock(blockName)
                .builderUTPosition(position ?: "1")
                .buildUTKeys(extraParam)
                .commit()
        TrackHelper.trackAction(this, baseAction)
    }

    open fun dotResponse(eventName: String?, blockName: String?, position: String?, extraParam: Map<String?, String?>?) {
        dotPositionString = position ?: ""
        // Same as dotClick, with a response action.
        val baseAction: BaseAction = UTResponseAction()
                .startBuild()
                .buildUTPageName("page_kla_loginpage")
                .buildUTBlock(blockName)
                .builderUTPosition(position ?: "1")
                .buildUTKeys(extraParam)
                .commit()
        TrackHelper.trackAction(this, baseAction)
    }

    open fun openProtocolUrl(url: String?) {
        if (null == url) {
            return
        }
        AgreementNavigator.openAgreement(this, url)
        try {
            // After the agreement is opened the lifecycle callback is removed for the rest of this
            // activity, so container activities created later no longer close the login screen.
            AppContextHolder.application.unregisterActivityLifecycleCallbacks(lifecycleCallback)
        } catch (e: Exception) {
            ErrorReporter.upload(e)
        }
    }

    val context: Context
        get() = this
    override fun getStatisticPageType(): String = "LoginPage"

    /**
     * This is "" until a dot method or getLoginTypePosition has run.
     */
    override fun getStatisticPageID(): String = dotPositionString

    /**
     * Defaults to true; subclasses override it to return false.
     */
    open fun loginPhonePasswordSwitch(): Boolean {
        return true
    }

    open fun thirdLoginSwitch(): Boolean {
        return true
    }

    open fun clickFindEmailPassword() {}
    open fun clickEmailLogin(email: String?, password: String?, loginTextView: TextView?, emailEdt: View?) {}
    open fun quanotoPhonePasswordLogin(phoneNumber: String?, passWord: String?, loginTextView: TextView?) {}
    open fun findQuanotoPhonePassword() {}
    open fun clickThirdLogin(view: View?, loginType: Int) {}
}
