/*
 * Provides the account module's shared helpers. These are Gson-backed gateway requests whose
 * parser unwraps a code/msg/body envelope, config-driven switches cached in preferences, Havana
 * auto-login through a one-shot broadcast receiver, post-login reporting, copying of stored H5
 * cookies into UCC biz params, and Laxin token login. autoLogin registers its receiver before
 * calling Login.login. On success it calls sendMsgAfterLogin, which runs through requestGw,
 * sendRequest and createParser. Every switch is read through getLoginSwitch, which returns the
 * stored preference and registers a listener that writes later server values into it.
 */
package com.quanoto.modules.account

import account.AccountService
import account.ServiceRegistry
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import app.config.ConfigListener
import app.config.ConfigService
import cookie.CookieHelper
import config.AppConfig
import app.util.AppContextHolder
import app.json.TimedJson
import app.log.KLog
import app.log2.ErrorReporter
import app.startup.AppInfo2
import app.status.AccountTracker
import app.ui.DeviceIdProvider
import app.util.DeviceInfo
import app.util.NetworkUtils2
import app.util.PreferenceUtils
import app.util.ProcessUtils
import com.ali.user.open.laxin.LaxinManager
import com.ali.user.open.ucc.UccCallback
import com.ali.user.open.ucc.context.UccContext
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.quanoto.base.net.QuanotoResponse
import com.quanoto.modules.account.alilogin.model.QuanotoExt
import com.quanoto.modules.account.alilogin.model.MsgAfterLoginParam
import com.quanoto.modules.account.alilogin.util.HavanaActionNames
import com.quanoto.modules.account.login.LoginSession
import com.quanoto.modules.net.QuanotoRequestEngine
import com.quanoto.modules.net.QuanotoResponseParser
import com.quanoto.modules.net.RequestBuilder
import com.quanoto.modules.net.ApiHosts
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.ut.UTCustomAction
import com.taobao.login4android.Login
import com.taobao.login4android.broadcast.LoginAction
import com.taobao.login4android.broadcast.LoginBroadcastHelper
import com.ut.device.UTDevice
import json2.BooleanTypeAdapter
import json2.SafeTypeAdapterFactory
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object Utils {
    private const val TAG = "Account"
    /**
     * A single adapter instance serves both the boxed and the primitive Boolean registrations
     * below.
     */
    private val typeAdapter = BooleanTypeAdapter()

    /**
     * Registering under both java.lang.Boolean and the primitive type covers nullable and non-null
     * boolean fields. createResponseParser decodes every response body with this instance.
     */
    @JvmStatic
    val gson: Gson = GsonBuilder().registerTypeAdapter(Boolean::class.javaObjectType, typeAdapter).registerTypeAdapter(java.lang.Boolean.TYPE, typeAdapter).registerTypeAdapterFactory(SafeTypeAdapterFactory()).create()

    /**
     * Each lazy switch calls getLoginSwitch once, on first access, and then keeps that value while
     * Utils is loaded, so config updates written to preferences afterwards do not change these
     * flags.
     */
    private val registerGlobalHavanaReceiverSwitch: Boolean by lazy { getLoginSwitch("RegisterGlobalHavanaReceiver", "LoginOpt", true) }

    private val checkIsLoginBySidSwitch: Boolean by lazy { getLoginSwitch("CheckIsLoginBySid", "LoginOpt", true) }

    private val checkIsFixCookieSwitch: Boolean by lazy { getLoginSwitch("CheckIsFixCookieSwitch", "LoginOpt", true) }

    private val checkIsUnbEnableSwitch: Boolean by lazy { getLoginSwitch("CheckIsUnbEnableSwitch", "LoginOpt", true) }

    private val checkIsOneKeyLoginEnableSwitch: Boolean by lazy { getLoginSwitch("checkIsOneKeyLoginEnableSwitch", "LoginOpt", true) }

    fun isRegisterGlobalHavanaReceiverEnabled(): Boolean = registerGlobalHavanaReceiverSwitch
    @JvmStatic fun isFixCookieEnabled(): Boolean = checkIsFixCookieSwitch
    @JvmStatic fun isOneKeyLoginEnabled(): Boolean = checkIsOneKeyLoginEnableSwitch
    @JvmStatic fun isUnbEnabled(): Boolean = checkIsUnbEnableSwitch

    @JvmStatic
    fun <T> request(path: String, body: Any?, clazz: Class<T>, listener: QuanotoRequestEngine.ResponseCallback<T>) {
        sendRequest(path = path, body = body, clazz = clazz, listener = listener)
    }

    /**
     * Not cached: each call reads the preference again and registers another config listener.
     */
    @JvmStatic fun isCloseLoginWhenH5OpenEnabled(): Boolean = getLoginSwitch("checkIsCloseLoginWhenH5OpenSwitch", "LoginOpt", true)

    /**
     * In every shown call suc is true, while call carries the outcome and msg a readable reason.
     */
    interface LoginCallback { fun onLoginResult(suc: Boolean, call: Boolean, msg: String?) }

    @JvmStatic
    @JvmOverloads
    fun autoLogin(callback: LoginCallback?, isForceLogin: Boolean = false, ssoReloginTimes: Int = 0) {
        // Read on every call rather than through a lazy field.
        val reduceAutoLogin = getLoginSwitch("ReduceAutoLogin", "LoginOpt", true)
        if (!LoginSession.isLoggedIn()) return
        if (Login.checkSessionValid() && reduceAutoLogin && !isForceLogin) {
            if (ssoReloginTimes > 0) {
                AccountTracker.trackLoginService("LaunchLoginStatus", "2", null, null, null, true)
            }
            callback?.onLoginResult(true, true, "登录态已存在")
            return
        }
        if (LoginSession.isMockAccount()) {
            callback?.onLoginResult(true, true, "mock登录态中")
            return
        }
        // Unregisters itself at the end of onReceive for every case except NOTIFY_RESET_STATUS,
        // including an intent or action that is missing.
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent != null) {
                    val action = intent.action
                    if (!TextUtils.isEmpty(action)) {
                        // errorCode is 0 when the broadcast carries none; errorCode and message
                        // are used only for failure tracking.
                        val errorCode = intent.getIntExtra("errorCode", 0)
                        val message = intent.getStringExtra("message")
                        when (LoginAction.valueOf(action!!)) {
                            LoginAction.NOTIFY_LOGIN_SUCCESS -> {
                                if (!isRegisterGlobalHavanaReceiverEnabled()) {
                                    // A null ext JSON is treated as an empty object, so the
                                    // quanotoExt lookup yields an empty string rather than throwing.
                                    val extJson = Login.getExtJson() ?: "{}"
                                    val quanotoExt = TimedJson.parseBean(JSONObject(extJson).optString("quanotoExt"), QuanotoExt::class.java)
                                    if (quanotoExt != null) {
                                        LoginSession.setUrsToken(quanotoExt.getUrs_token())
                                        LoginSession.setUserId(quanotoExt.getMain_user_id())
                                    }
                                    CookieHelper.syncCookies()
                                }
                                // On success the tracked code is the action's enum ordinal, while
                                // the failure branches pass the broadcast's errorCode.
                                AccountTracker.trackAliAccount(HavanaActionNames.withHavanaPrefix("AutoLogin"), LoginAction.valueOf(action).ordinal, true, "Havana自动登录成功")
                                callback?.onLoginResult(true, true, "Havana自动登录成功")
                                // Sends secondVerify 0, loginType 1 and isFirstLogin 0 with no
                                // havanaLoginType, so userLoginType ends up null.
                                sendMsgAfterLogin(LoginSession.fetchCurrentLoginSsn(), 0, 1, 0)
                            }
                            LoginAction.NOTIFY_LOGIN_FAILED -> {
                                AccountTracker.trackAliAccount(HavanaActionNames.withHavanaPrefix("AutoLogin"), errorCode, false, message)
                                callback?.onLoginResult(true, false, "Havana自动登录失败")
                            }
                            // stays registered until a final login result arrives
                            LoginAction.NOTIFY_RESET_STATUS -> return
                            else -> {
                                // Any other action is tracked and reported as an abnormal failure,
                                // and the receiver is then unregistered.
                                AccountTracker.trackAliAccount(HavanaActionNames.withHavanaPrefix("AutoLogin"), errorCode, false, message)
                                callback?.onLoginResult(true, false, "Havana自动登录异常")
                            }
                        }
                    }
                }
                LoginBroadcastHelper.unregisterLoginReceiver(AppContextHolder.application, this)
            }
        }
        // Registering first means a result broadcast triggered by the login call below finds a
        // receiver in place.
        LoginBroadcastHelper.registerLoginReceiver(AppContextHolder.application, receiver)
        Login.login(false)
    }

    @JvmStatic
    fun getLoginSwitch(orangeKey: String, orangeGroup: String, value: Boolean): Boolean {
        // The debug preference forces every switch on, whatever the key, group or default.
        if (PreferenceUtils.getBoolean("havana_debug_switch", false)) return true
        val key = "AccountKey_$orangeKey"
        logLoginState("key: $key")
        try {
            val service = ServiceRegistry.getService(ConfigService::class.java)
            service.observeConfigGroup<Boolean>(orangeKey, orangeGroup, java.lang.Boolean.TYPE, object : ConfigListener<Boolean> {
                override fun onServerConfigUpdate(newValue: Boolean?) {
                    if (newValue != null) {
                        PreferenceUtils.putBoolean(key, newValue)
                        logLoginState("fetch key: $key=$newValue")
                    }
                }
            })
        } catch (e: Exception) {
            // If the config service fails, the error is logged and the stored or default value is
            // still returned.
            KLog.errorWithThrowable(TAG, "orangeAliLoginSwitchOpen get config error", e.message, e)
        }
        val result = PreferenceUtils.getBoolean(key, value)
        logLoginState("cache key: $key=$result")
        return result
    }

    @JvmStatic
    fun logLoginState(message: String) {
        // Logs only in debuggable builds, and appends the current sid and ext JSON to each
        // message.
        if (KLog.isDebuggable()) {
            KLog.debug(TAG, "aliuser_login_util", "$message \n Login.getSid():${Login.getSid()} \n Login.getExtJson():${Login.getExtJson()}")
        }
    }

    @JvmStatic
    fun <T> requestGw(
        path: String,
        body: Any?,
        clazz: Class<T>,
        listener: QuanotoRequestEngine.ResponseCallback<T>,
        dataKey: String?
    ) {
        // Same as sendRequest with the gateway host passed explicitly. A non-null dataKey picks
        // one field out of the response body.
        sendRequest(ApiHosts.getGwHost(), path, body, clazz, listener, dataKey)
    }

    @JvmStatic
    fun <T> sendRequest(
        host: String = ApiHosts.getGwHost(),
        path: String,
        body: Any?,
        clazz: Class<T>,
        listener: QuanotoRequestEngine.ResponseCallback<T>,
        dataKey: String? = null
    ) {
        // Builds a request from the host, path, body, parser and callback, then posts it through a
        // fresh engine.
        val engine = QuanotoRequestEngine()
        val builder = RequestBuilder<T>().apply {
            setMethod(host)
            setDomain(path)
            setBody(body)
            setParser(createParser(clazz, dataKey))
            setCallback(listener)
        }
        engine.post(builder)
    }

    @JvmStatic
    fun <T> createParser(clazz: Class<T>, dataKey: String?): QuanotoResponseParser<T> {
        return createResponseParser(clazz, dataKey, false)
    }

    @JvmStatic
    fun <T> createResponseParser(clazz: Class<T>, dataKey: String?, optional: Boolean): QuanotoResponseParser<T> {
        return object : QuanotoResponseParser<T>() {
            override fun onParse(json: String): QuanotoResponse<T> {
                var response = QuanotoResponse<T>()
                try {
                    val responseJson = JSONObject(json)
                    // getInt throws when code is missing or not numeric, which sends the whole
                    // parse to the exception path.
                    response.mCode = responseJson.getInt("code")
                    response.mMsg = responseJson.optString("msg")
                    val bodyString = responseJson.optString("body")
                    var result: T? = null
                    if (!TextUtils.isEmpty(bodyString)) {
                        // A missing dataKey field gives an empty string, which gson decodes to
                        // null, so the fallback below applies.
                        val realBodyString = if (!TextUtils.isEmpty(dataKey)) JSONObject(bodyString).optString(dataKey) else bodyString
                        result = gson.fromJson(realBodyString, clazz)
                    }
                    if (result == null && !optional) {
                        // newInstance needs an accessible no-arg constructor. If it fails, the
                        // error is uploaded and result stays null.
                        try { if (clazz != Void::class.java) result = clazz.newInstance() } catch (e: Exception) { ErrorReporter.upload(e) }
                    }
                    response.mResult = result
                    // mExtra holds the same object as mResult.
                    response.mExtra = result
                } catch (e: Exception) {
                    // On any failure the response is rebuilt from the partial response, the raw
                    // json and the exception, and the error is uploaded.
                    response = buildParseExceptionResponse(response, json, e)
                    ErrorReporter.upload(e)
                }
                return response
            }
        }
    }

    @JvmStatic
    fun reportAccountInfo(position: String) {
        val app = AppContextHolder.application
        val accountService = ServiceRegistry.getService(AccountService::class.java)
        var currentAppInfo: Map<String, String>? = null
        try {
            currentAppInfo = mapOf(
                "Version Name to" to AppInfo2.getVersionName(),
                "Version Code" to AppConfig.versionCode.toString(),
                "CPU ABI" to DeviceInfo.getCpuAbi(),
                "ChannelID" to AppInfo2.loadAppName(app),
                "ChannelMsg" to AppInfo2.getAppLabel(app),
                "Flavor" to AppConfig.channel + "_" + AppConfig.flavor,
                "SysVersion" to DeviceInfo.getOsVersionName(),
                "Mobile" to DeviceInfo.getModel(),
                "Network Type" to NetworkUtils2.getNetworkType(),
                "Location" to PreferenceUtils.getString("Location", ""),
                "DeviceUdId" to DeviceIdProvider.getUtdid(),
                "utdid" to UTDevice.getUtdid(app)
            )
        } catch (e: Exception) { e.printStackTrace() }

        var accountServiceInfo: Map<String, String>? = null
        try {
            accountServiceInfo = mapOf(
                "accountService.isLogin" to accountService.isLogin().toString(),
                "accountService.userName" to accountService.getUserName(),
                "accountService.userEmail" to accountService.getUserEmail(),
                "accountService.ursToken" to accountService.getUrsToken(),
                "accountService.isUrsInfoNotEmpty" to accountService.isUrsInfoNotEmpty().toString(),
                "accountService.authToken" to accountService.getAuthToken(),
                "accountService.userId" to accountService.getUserId(),
                "accountService.ursId" to accountService.getUrsId(),
                "accountService.havanaSid" to accountService.getHavanaSid(),
                "accountService.ursKey" to accountService.getUrsKey(),
                "UrsInfo.getCurrentLoginSsn()" to LoginSession.fetchCurrentLoginSsn(),
                "Login.getExtJson()" to Login.getExtJson(),
                "autoLoginSuccessSp" to PreferenceUtils.getString("autoLoginSuccessSp", ""),
                "autoLoginFailSp" to PreferenceUtils.getString("autoLoginFailSp", ""),
                "processName" to ProcessUtils.getCurrentProcessName()
            )
        } catch (e: Exception) { e.printStackTrace() }

        val action = UTCustomAction()
            .startBuild()
            .buildUTBlock("accountReportCurrentAppInfo")
            .buildUTKey("position", position)
            .buildUTKeys(currentAppInfo)
            .buildUTKeys(accountServiceInfo)
            .commit()
        TrackHelper.trackAction(null, action)
    }

    @JvmStatic
    fun sendMsgAfterLogin(
        fetchCurrentLoginSsn: String?,
        secondVerify: Int = 0,
        loginType: Int = 0,
        isFirstLogin: Int = -1,
        havanaLoginType: String? = null
    ) {
        val paramMap = mutableMapOf<String, Any>()
        val msgAfterLoginParam = MsgAfterLoginParam().apply {
            setCurrentLoginSsn(fetchCurrentLoginSsn)
            setSecondVerify(secondVerify)
            setLoginType(loginType)
            setFirstLogin(isFirstLogin)
            // Assigned as a property where the other fields use setters; a null havanaLoginType
            // leaves it null.
            userLoginType = getLoginTypeCode(havanaLoginType)
        }
        paramMap["msgAfterLoginParam"] = msgAfterLoginParam
        requestGw(
            "/gw/user/account/sendMsg",
            paramMap,
            Void::class.java,
            object : QuanotoRequestEngine.ResponseCallback<Void> {
                // The parser skips default construction for Void, so data is null here.
                override fun onSuccess2(data: Void?) {
                    logLoginState("上报登录消息成功")
                }

                override fun onError(code: Int, msg: String?, extra: Any?) {
                    logLoginState("code=" + code + ",msg=" + msg + ",extra=" + extra)
                }
            },
            null
        )
    }

    /**
     * Maps a Havana login type name to a numeric code. Null gives null, the nine listed names give
     * 1 to 9 in order, and any other string gives 0. Example: weixin gives 5, while an unlisted
     * name gives 0.
     */
    fun getLoginTypeCode(havanaLoginType: String?): Int? {
        val loginTypeCode = when (havanaLoginType) {
            // The return inside when leaves the function directly with null, bypassing the
            // assignment.
            null -> return null
            "qq" -> 1
            "wangyi_mail" -> 2
            "weibo" -> 3
            "alipay" -> 4
            "weixin" -> 5
            "password" -> 6
            "smsLogin" -> 7
            "simLogin" -> 8
            "taobao" -> 9
            else -> 0
        }
        return loginTypeCode
    }

    @JvmStatic
    fun syncCookiesFromUcc() {
        val bizParams = UccContext.getBizParams()
        if (bizParams != null) putHavanaCookies(bizParams)
    }

    @JvmStatic
    fun putHavanaCookies(map: MutableMap<String, String>) {
        val sp: String = PreferenceUtils.getString("havana_h5_cookies_map", "")
        if (TextUtils.isEmpty(sp)) return
        // Malformed JSON stops processing at that point, and cookies already written stay in map.
        try {
            val jsonArray = JSONArray(sp)
            val size = jsonArray.length()
            var index = 0
            var jsonObject: JSONObject? = null
            while (index < size) {
                val candidate = jsonArray.optJSONObject(index)
                val domainName = candidate.optString("domain")
                if (domainName == ".store.example") {
                    jsonObject = candidate
                    break
                }
                index++
            }
            if (jsonObject == null) return
            val cookies = jsonObject.optJSONArray("cookies")
            if (cookies.length() > 0) {
                val jsonArray2 = cookies
                val size2 = jsonArray2.length()
                for (i in 0 until size2) {
                    val jsonObject2 = jsonArray2.optJSONObject(i)
                    if (jsonObject2.has("name") && jsonObject2.has("value")) {
                        val name = jsonObject2.optString("name")
                        val value = jsonObject2.optString("value")
                        when (name) {
                            "quanoto_csg" -> map["kaolacsg"] = value
                            "cookie2" -> map["cookie2"] = value
                            "quanoto-user-beta-traffic" -> map["kaolauserbetatraffic"] = value
                            else -> map[name] = value
                        }
                    }
                }
            }
        } catch (e: JSONException) { e.printStackTrace() }
    }

    @JvmStatic
    fun tryLoginWithLaxin(url: String?) {
        if (LoginSession.isLoggedIn()) {
            AccountTracker.trackLoginService("tryLoginWithLaxinButHasLogin", url, null, null, null, true)
            return
        }
        if (url.isNullOrEmpty()) {
            LaxinManager.getInstance().applyLaxinInfo(AppContextHolder.application, "YOUR_LAXIN_SITE", object : UccCallback {
                override fun onFail(s: String, code: Int, s1: String) {
                    Log.e("laxinUrl", "$s $code $s1")
                    AccountTracker.trackLoginService("tryLoginWithLaxinOnFail", url, s, code.toString(), s1, false)
                }
                override fun onSuccess(s: String, map: Map<Any, Any>?) {
                    AccountTracker.trackLoginService("tryLoginWithLaxinOnSuccess", url, s, null, null, true)
                    try {
                        if (map != null) {
                            // The data entry is tried first, and token is used when data is
                            // missing or empty.
                            var jsonData = map["data"] as String?
                            if (TextUtils.isEmpty(jsonData)) jsonData = map["token"] as String?
                            if (!TextUtils.isEmpty(jsonData)) {
                                val jsonObject = TimedJson.parseJsonObject(jsonData)
                                // A missing or non-string loginToken makes this cast throw; the
                                // catch below uploads the error and no login is started.
                                val loginToken = jsonObject.get("loginToken") as String
                                if (!TextUtils.isEmpty(loginToken)) {
                                    val bundle = Bundle()
                                    bundle.putString("loginToken", loginToken)
                                    // Here source is fixed, while the url path reads it from the
                                    // query string.
                                    bundle.putString("source", "taobao")
                                    Login.login(false, bundle)
                                }
                            }
                        }
                    } catch (e: Throwable) {
                        ErrorReporter.upload(e)
                    }
                }
            })
        } else {
            val uri = Uri.parse(url)
            val loginToken = uri.getQueryParameter("loginToken")
            val source = uri.getQueryParameter("source")
            // Both query parameters are required; a url lacking either one is tracked and then
            // ignored.
            if (loginToken.isNullOrEmpty() || source.isNullOrEmpty()) {
                AccountTracker.trackLoginService("tryLoginWithLaxinOnTokenEmpty", url, null, null, null, false)
                return
            }
            val bundle = Bundle()
            bundle.putString("loginToken", loginToken)
            bundle.putString("source", source)
            Login.login(false, bundle)
        }
    }

}
