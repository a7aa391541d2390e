/*
 * Runs an Alipay Inside pay-code flow for a JS bridge. It fetches auth biz data from the server
 * and authorizes through the Inside SDK, exchanges the saved auth code for tokens, generates and
 * signs a pay code, then polls for the payment result; unbinding on the server and in the SDK
 * undoes it. Steps hand state to each other through companion fields shared by every instance:
 * authorizing stores authInfo, which the next token request consumes once, and a successful
 * generation stores loopInfo, which startLoop consumes once. SDK calls run as background tasks,
 * and outcomes reach the JS side on the main thread as a BridgeResult code: 0 success, -1 failure,
 * -2 unauthorized, -8 regenerate, -9 Alipay not installed.
 */
package com.quanoto.modules.pay.paycode

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel
import com.alipay.android.phone.inside.api.model.request.AuthRequestModel
import com.alipay.android.phone.inside.api.model.request.CreateCodeRequestModel
import com.alipay.android.phone.inside.api.model.request.PayCodeUnAuthModel
import com.alipay.android.phone.inside.api.model.request.QueryPayModel
import com.alipay.android.phone.inside.api.result.OperationResult
import com.alipay.android.phone.inside.api.result.ResultCode
import com.alipay.android.phone.inside.service.InsideOperationService
import app.util.AppContextHolder
import com.quanoto.modules.pay.paycode.model.AuthBizDataInfo
import com.quanoto.modules.pay.paycode.model.AuthInfo
import com.quanoto.modules.pay.paycode.model.AuthRequestInfo
import com.quanoto.modules.pay.paycode.model.AuthResultInfo
import com.quanoto.modules.pay.paycode.model.AuthTokenInfo
import com.quanoto.modules.pay.paycode.model.ErrorInfo
import com.quanoto.modules.pay.paycode.model.GenerateInfo
import com.quanoto.modules.pay.paycode.model.LoopInfo
import com.quanoto.modules.pay.paycode.model.LoopRequestInfo
import com.taobao.codetrack.sdk.util.ReportUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import com.quanoto.modules.net.RequestBuilder
import lib.kaola.app.net.RequestExecutor
import com.quanoto.modules.net.RequestHelper
import com.quanoto.modules.net.JsonResponseParser
import lib.kaola.app.pay.paycode.PayLogger
import lib.kaola.app.pay.paycode.bridge.BridgeResult
import lib.kaola.app.pay.paycode.bridge.JsBridgeCallback
import lib.kaola.app.pay.paycode.util.RetryCounter
import com.netease.oauth.alipay.SignUtils
import com.quanoto.base.util.StringUtils
import com.quanoto.base.util.json.JsonUtils
import app.util.UrlUtils
import lifecycle.LifecycleContext
import lib.kaola.core.lifecycle.MainTask
import lib.kaola.core.lifecycle.ScopedBackgroundTask
import app.log2.ErrorReporter
import task.TaskRunnable
import task.TaskExecutor
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * Holds the context weakly, so getContext can return null once it is collected; every later step
 * then treats the context as gone.
 */
class InsideManager(private val contextRef: WeakReference<Context>) {
    constructor(context: Context) : this(PayLogger.weakRef(context))

    companion object {
        init {
            ReportUtil.addClassCallTime(2114763769)
            ReportUtil.addClassCallTime(-1113537535)
        }

        // Companion fields are shared by all InsideManager instances, so an authorization or
        // generation made through one instance is visible to the next step made through another.
        private var authInfo: AuthInfo? = null
        private var loopInfo: LoopInfo? = null
        // Callback of the poll in progress; a terminal poll result clears it, which turns every
        // later tick of the same poll into a no-op.
        var pendingCallBack: JsBridgeCallback? = null
        // Kept so startLoop can dispose the previous poll first, leaving at most one poll
        // subscription active.
        private var loopSubscription: Disposable? = null
        var failCount = 0
        // counts failed code generations, limit 3
        val retryCounter = RetryCounter(3)
    }

    fun getContext(): Context? {
        return contextRef.get()
    }

    fun isContextAlive(context: Context?): Boolean {
        // A context without LifecycleContext counts as alive whenever it is non-null.
        return context != null && (context !is LifecycleContext || context.isAlive())
    }

    // ==================== 公共接口 ====================

    fun authAlipay(authBizData: String?, callback: JsBridgeCallback?) {
        // A null biz data string ends the call silently, with no callback.
        if (authBizData == null) return

        val request = AuthRequestModel().apply {
            fillBaseModel(this)
            setOpenAuthLogin(false)
            setPushDeviceId(this@InsideManager.getPushDeviceId())
            setAuthBizData(authBizData)
        }

        val context = getContext()
        // Scoped to the context when it is LifecycleContext, so the work can be dropped once that
        // context dies.
        TaskExecutor.getInstance().submit(ScopedBackgroundTask(object : TaskRunnable() {
            override fun run() {
                val result = InsideOperationService.getInstance()
                    .startAction(AppContextHolder.sApplication.applicationContext, request)
                val errorMemo = result?.getCode()?.getMemo()
                val errorCode = result?.getCode()?.getValue()

                // Only "auth_9000" counts as success and stores the auth code and user id for the
                // token request; anything else, including a null result, is a failure.
                if ("auth_9000" == errorCode) {
                    PayLogger.logInfo("Auth")
                    saveAuthInfo(result)
                    callbackResult(callback, 0, "授权成功")
                } else if (isAlipayNotInstalled(result)) {
                    PayLogger.logError("Auth", "Alipay not installed")
                    callbackAlipayNotInstalled(callback)
                } else {
                    PayLogger.logError("Auth", "$errorCode:$errorMemo")
                    callbackResult(callback, -1, "授权失败")
                }
            }
        }, context as? LifecycleContext))
    }

    fun getBizDataAndAuth(callback: JsBridgeCallback?) {
        // If the biz data request fails or returns no data, -1 is reported and authorization never
        // starts.
        getBizData(callback) { bizData -> authAlipay(bizData, callback) }
    }

    fun getTokenAndGenerate(callback: JsBridgeCallback?) {
        // The token request consumes the authInfo saved by authAlipay, so this should follow a
        // successful authorization; otherwise an empty AuthInfo is sent.
        getTokenWithAction(callback) { token -> generateCode(token, callback) }
    }

    fun startLoop(callback: JsBridgeCallback?) {
        loopSubscription?.dispose()
        pendingCallBack = callback
        // consumeLoopInfo clears the stored info, so calling startLoop again without a new
        // successful generation reports -1.
        val loop = consumeLoopInfo()

        if (loop == null) {
            PayLogger.logError("Loop", "LoopInfo is null")
            callbackResult(callback, -1, "轮询信息获取失败")
            return
        }

        PayLogger.logInfo("Loop")

        // intervalRange emits 60 ticks, the first at once and then one every 2 seconds, so a poll
        // lasts at most about 118 seconds. takeWhile stops it early once the context is null or
        // its lifecycle has ended. Each tick only submits a query task; any stream error goes to
        // ErrorLogger.
        loopSubscription = Observable.intervalRange(0L, 60L, 0L, 2L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .onTerminateDetach()
            .takeWhile { isContextAlive(getContext()) }
            .subscribe({ queryPayResult(loop) }, ErrorLogger)
    }

    fun unAuthorize(callback: JsBridgeCallback?) {
        unAuth(callback)
    }

    // ==================== 鉴权 ====================

    fun getBizData(callback: JsBridgeCallback?, action: (String) -> Unit) {
        // Network and parse failures both report -1 with the message as data; the network code is
        // not used.
        val onFail = { code: Int, msg: String? ->
            PayLogger.logError("BizRequest", msg)
            callbackResult(callback, -1, "网络连接错误", msg)
        }

        val requester = RequestExecutor()
        val request = RequestBuilder<AuthBizDataInfo?>()
        request.url = "/gw/offlineStore/payment/queryAuthBizData"
        request.body = null
        request.headers = RequestHelper.getDefaultParams()
        request.parser = object : JsonResponseParser<AuthBizDataInfo?>() {
            override fun onSimpleParse(response: String?): AuthBizDataInfo? {
                return if (TextUtils.isEmpty(response)) null
                else JsonUtils.parse(response, AuthBizDataInfo::class.java)
            }
        }
        request.callback = object : RequestExecutor.Callback<AuthBizDataInfo> {
            override fun onFailure(networkCode: Int, msg: String?, data: AuthBizDataInfo?) {
                onFail(networkCode, msg)
            }

            override fun onSuccess(result: AuthBizDataInfo?) {
                val authBizData = result?.authBizData
                // A missing or empty authBizData reports failure and skips action; the two checks
                // are exclusive, so exactly one branch runs.
                if (StringUtils.isEmpty(authBizData)) onFail(-1, "AuthBizData is null")
                if (!StringUtils.isEmpty(authBizData)) {
                    PayLogger.logInfo("BizRequest")
                    action(authBizData!!)
                }
            }
        }
        requester.execute(request)
    }

    fun getTokenWithAction(callback: JsBridgeCallback?, action: (AuthTokenInfo?) -> Unit) {
        val onFail = { code: Int, msg: String? ->
            PayLogger.logError("TokenRequest", msg)
            callbackResult(callback, -1, "网络连接错误", msg)
        }
        val requestInfo = consumeAuthRequestInfo()
        val requester = RequestExecutor()

        val request = RequestBuilder<AuthTokenInfo?>()
        request.url = "/gw/offlineStore/payment/queryAuthAccessToken"
        request.body = requestInfo
        request.headers = RequestHelper.getDefaultParams()
        request.parser = object : JsonResponseParser<AuthTokenInfo?>() {
            override fun onSimpleParse(response: String?): AuthTokenInfo? {
                return if (TextUtils.isEmpty(response)) null
                else JsonUtils.parse(response, AuthTokenInfo::class.java)
            }
        }
        request.callback = object : RequestExecutor.Callback<AuthTokenInfo?> {
            override fun onFailure(networkCode: Int, msg: String?, data: AuthTokenInfo?) {
                onFail(networkCode, msg)
            }

            override fun onSuccess(result: AuthTokenInfo?) {
                // A null token result reports failure and skips action.
                if (result == null) onFail(-1, "TokenInfo is null")

                if (result != null) {
                    val fields = arrayOf(
                        result.accessToken,
                        result.quanotoToken,
                        result.quanotoUserId,
                        result.alipayUserId
                    )
                    // If any of the four token fields is null, unauthorized (-2) is reported once
                    // and the loop stops. Action runs only when all four are present, so at most
                    // one of the two outcomes happens.
                    for (field in fields) {
                        if (field == null) {
                            PayLogger.logError("TokenRequest", "未授权")
                            callbackUnauthorized(callback)
                            break
                        }
                    }
                    val allPresent = arrayOf(
                        result.accessToken,
                        result.quanotoToken,
                        result.quanotoUserId,
                        result.alipayUserId
                    ).all { it != null }
                    if (allPresent) {
                        PayLogger.logInfo("TokenRequest")
                        action(result)
                    }
                }
            }
        }
        requester.execute(request)
    }

    fun consumeAuthRequestInfo(): AuthRequestInfo {
        // One-shot: the saved authInfo is copied and cleared, so a second call before a new
        // authorization sends an empty AuthInfo.
        if (authInfo != null) {
            val info = AuthInfo(authInfo?.authCode, authInfo?.alipayUserId)
            authInfo = null
            return AuthRequestInfo(info)
        }
        return AuthRequestInfo(AuthInfo())
    }

    /**
     * Common setup for every SDK request model: it is marked as a third-party app call.
     */
    fun <T : ResultCode> fillBaseModel(request: BaseOpenAuthModel<T>) {
        request.setThirdPartyApp(true)
        request.setAppKey("")
    }

    /**
     * Adds the Alipay user id and access token for SDK calls made for an already authorized user;
     * null token info leaves both unset (null).
     */
    fun <T : ResultCode> fillAuthModel(request: BaseOpenAuthModel<T>, tokenInfo: AuthTokenInfo?) {
        fillBaseModel(request)
        request.setOpenAuthLogin(true)
        request.setAlipayUserId(tokenInfo?.alipayUserId)
        request.setAuthToken(tokenInfo?.accessToken)
    }

    // ==================== 生码 ====================

    fun generateCode(tokenInfo: AuthTokenInfo?, callback: JsBridgeCallback?) {
        // Null token info ends the call with no callback.
        tokenInfo ?: return

        val request = CreateCodeRequestModel().apply {
            fillAuthModel(this, tokenInfo)
            setPushDeviceId(this@InsideManager.getPushDeviceId())
            setPolicy("default")
        }

        val context = getContext()
        TaskExecutor.getInstance().submit(ScopedBackgroundTask(object : TaskRunnable() {
            override fun run() {
                val result = InsideOperationService.getInstance()
                    .startAction(AppContextHolder.sApplication.applicationContext, request)

                val errorMemo = result?.getCode()?.getMemo()
                val errorCode = result?.getCode()?.getValue()

                when (errorCode) {
                    "gen_code_9002" -> {
                        PayLogger.logError("Generate", "未授权")
                        // The retry counter is reset on both definite answers, so only consecutive
                        // generation failures accumulate.
                        retryCounter.reset()
                        unAuthServerWithAction()
                        callbackUnauthorized(callback)
                    }
                    "gen_code_9000" -> {
                        PayLogger.logInfo("Generate")
                        retryCounter.reset()
                        val info = parseGenerateInfo(result)
                        val encryptCode = encryptPayCode(info, tokenInfo)
                        // encryptPayCode returns null when signing throws, which ends up here as a
                        // -1 generation failure.
                        if (encryptCode == null || encryptCode.isBlank()) {
                            PayLogger.logError("Generate", "encryptCode generate failed")
                            callbackResult(callback, -1, "生码失败")
                        } else {
                            val data = GenerateInfo(encryptCode, info?.logoUrl, info?.channelFullName, info?.channelTips)
                            // Stored only for a non-blank code, before it is sent, so a later
                            // startLoop has a code and token to poll with.
                            saveLoopInfo(tokenInfo, info)
                            callbackResult(callback, 0, "生码成功", data)
                        }
                    }
                    else -> {
                        PayLogger.logError("Generate", "$errorCode:$errorMemo")
                        // recordFailure decides the outcome. While it returns false, each failure
                        // is reported as a plain -1. Once it returns true, the server binding is
                        // removed and unauthorized (-2) is reported. That unbind has no callback,
                        // so its own failure is only logged.
                        val failed = retryCounter.recordFailure()
                        if (!failed) {
                            callbackResult(callback, -1, "生码失败")
                        }
                        if (failed) {
                            PayLogger.logError("Generate", "累计3次失败-未授权")
                            unAuthServerWithAction()
                            callbackUnauthorized(callback)
                        }
                    }
                }
            }
        }, context as? LifecycleContext))
    }

    /**
     * Signing errors are caught and returned as null, so this method never throws to generateCode.
     */
    fun encryptPayCode(info: GenerateInfo?, tokenInfo: AuthTokenInfo?): String? {
        return try {
            // Signs "payCode_quanotoUserId" with quanotoToken and prefixes "28_". For example, payCode
            // "123" and user "u1" sign "123_u1". A null field goes into the string as the text
            // "null".
            val signStr = "${info?.payCode}_${tokenInfo?.quanotoUserId}"
            val sign = SignUtils.sign(signStr, tokenInfo?.quanotoToken)
            val r = "28_$sign"
            PayLogger.logInfo("Encrypt")
            r
        } catch (e: Exception) {
            PayLogger.logError("Encrypt", e.message)
            null
        }
    }

    // ==================== 轮询支付结果 ====================

    fun queryPayResult(loopInfo: LoopInfo) {
        // The context is read now, on the tick, to scope the query task to its lifecycle.
        val context = getContext()
        // Once a terminal result has cleared the callback, the remaining ticks of the poll send no
        // queries.
        pendingCallBack ?: return

        val request = QueryPayModel().apply {
            fillAuthModel(this, loopInfo.tokenInfo)
            setPayCode(loopInfo.generateInfo?.payCode)
            setAppName("inside")
        }

        TaskExecutor.getInstance().submit(ScopedBackgroundTask(object : TaskRunnable() {
            override fun run() {
                val result = InsideOperationService.getInstance()
                    .startAction(AppContextHolder.sApplication.applicationContext, request)

                val errorCode = result?.getCode()?.getValue()
                // Checked again after the blocking SDK call, because an earlier tick's task may
                // have received a terminal result and cleared the callback while this one waited.
                pendingCallBack ?: return

                // Any other code, including a null result, leaves the callback in place, so the
                // next tick queries again until the 60 ticks run out.
                when {
                    "query_code_9000" == errorCode -> {
                        val info = parseLoopRequestInfo(result)
                        PayLogger.logInfo("LoopResult")
                        pendingCallBack?.let {
                            callbackResult(it, 0, "支付成功", info)
                        }
                        pendingCallBack = null
                    }
                    isAlipayNotInstalled(result) -> {
                        PayLogger.logError("LoopResult", "Alipay not installed")
                        callbackAlipayNotInstalled(pendingCallBack)
                        pendingCallBack = null
                    }
                    "query_code_9007" == errorCode -> {
                        PayLogger.logError("LoopResult", "regenerate")
                        pendingCallBack?.let {
                            // -8 asks the JS side to generate a new code, and it ends this poll.
                            callbackResult(it, -8, "重新生码")
                        }
                        pendingCallBack = null
                    }
                }
            }
        }, context as? LifecycleContext))
    }

    // ==================== 解除授权 ====================

    fun unAuth(callback: JsBridgeCallback?) {
        // Order: fetch tokens, unbind on the server, then unbind in the SDK, which runs only if
        // the server call succeeds. Token failures go to a null callback, so the caller hears
        // nothing in that case; a failed server unbind reports -1.
        getTokenWithAction(null) { tokenInfo ->
            val request = PayCodeUnAuthModel()
            fillAuthModel(request, tokenInfo)

            unAuthServerWithAction(callback) {
                val context = getContext()
                TaskExecutor.getInstance().submit(ScopedBackgroundTask(object : TaskRunnable() {
                    override fun run() {
                        val result = InsideOperationService.getInstance()
                            .startAction(AppContextHolder.sApplication.applicationContext, request)
                        val errorMemo = result?.getCode()?.getMemo()
                        val errorCode = result?.getCode()?.getValue()

                        if ("unauth_9000" == errorCode) {
                            PayLogger.logInfo("UnAuth")
                            callbackResult(callback, 0, "解除成功")
                        } else {
                            PayLogger.logError("UnAuth", "$errorCode:$errorMemo")
                            callbackResult(callback, -1, "解除失败")
                        }
                    }
                }, context as? LifecycleContext))
            }
        }
    }

    /**
     * Both parameters are optional; on success the parsed body is ignored and only action runs. A
     * failure reports -1 through callback when one is given.
     */
    fun unAuthServerWithAction(callback: JsBridgeCallback? = null, action: (() -> Unit)? = null) {
        val onFail = { code: Int, msg: String? ->
            PayLogger.logError("UnAuthServerRequest", msg)
            callbackResult(callback, -1, "解除失败")
        }

        val requester = RequestExecutor()
        val request = RequestBuilder<String?>()
        request.url = "/gw/offlineStore/payment/unbindPaymentAuth"
        request.body = null
        request.headers = RequestHelper.getDefaultParams()
        request.parser = object : JsonResponseParser<String?>() {
            override fun onSimpleParse(response: String?): String? {
                return if (TextUtils.isEmpty(response)) null
                else JsonUtils.parse(response, String::class.java)
            }
        }
        request.callback = object : RequestExecutor.Callback<String?> {
            override fun onFailure(networkCode: Int, msg: String?, data: String?) {
                onFail(networkCode, msg)
            }

            override fun onSuccess(result: String?) {
                PayLogger.logInfo("UnAuthServerRequest")
                action?.invoke()
            }
        }
        requester.execute(request)
    }

    // ==================== 结果保存 ====================

    fun saveAuthInfo(result: OperationResult<*>?) {
        // Both values come from the same result string. For example, if its result field is
        // "auth_code=abc&user_id=u1", the auth code is "abc" and the user id is "u1".
        authInfo = AuthInfo(extractAuthCode(result?.getResult()), extractUserId(result?.getResult()))
    }

    fun saveLoopInfo(tokenInfo: AuthTokenInfo?, info: GenerateInfo?) {
        loopInfo = LoopInfo(tokenInfo, info)
    }

    fun consumeLoopInfo(): LoopInfo? {
        // Token info and generate info must both be present. The stored value is cleared in every
        // case, so loop info is used at most once.
        val valid = arrayOf<Any?>(loopInfo?.tokenInfo, loopInfo?.generateInfo).all { it != null }
        if (!valid) {
            loopInfo = null
            return null
        }
        val result = LoopInfo(loopInfo?.tokenInfo, loopInfo?.generateInfo)
        loopInfo = null
        return result
    }

    // ==================== 日志 ====================

    private object ErrorLogger : Consumer<Throwable?> {
        /**
         * Serves as the poll subscription's error handler, so a stream error is reported here and
         * not left unhandled.
         */
        override fun accept(t: Throwable?) {
            ErrorReporter.report(t)
        }
    }

    // ==================== 工具方法 ====================

    fun callbackResult(callback: JsBridgeCallback?, errorCode: Int = 0, errorMessage: String? = null, data: Any? = null) {
        // Builds the bridge JSON from code, message and data; a null callback is dropped in
        // postCallback.
        postCallback(callback, BridgeResult.Builder.build(errorCode, errorMessage, data))
    }

    fun callbackUnauthorized(callback: JsBridgeCallback?) {
        // The message is also sent as data. With a null callback nothing is posted.
        callback?.let { callbackResult(it, -2, "未授权", "未授权") }
    }

    fun callbackAlipayNotInstalled(callback: JsBridgeCallback?) {
        callback?.let { callbackResult(it, -9, "支付宝未安装", "支付宝未安装") }
    }

    /**
     * A null callback is a no-op, which makes every callbackX helper skip null callbacks. The task
     * runs on the main thread, tied to the context when it is LifecycleContext.
     */
    fun postCallback(callback: JsBridgeCallback?, json: JSONObject) {
        callback ?: return

        val context = getContext()
        TaskExecutor.getInstance().postToMain(MainTask(object : Runnable {
            override fun run() {
                // getContext is read again when the task runs, so the listener gets whatever
                // context is live at that point, possibly null.
                callback.listener?.onCallback(getContext(), callback.callbackId, json)
            }
        }, context as? LifecycleContext))
    }

    /**
     * Fixed push device id used for both authorization and code generation.
     */
    fun getPushDeviceId(): String = "klInsidePay"

    // a placeholder host lets the result string be read as a URL query
    fun extractAuthCode(result: String?) = UrlUtils.getParam("www.paycode.example?" + parseResultString(result), "auth_code")

    /**
     * The same placeholder-URL parse as extractAuthCode, reading user_id. If the result string is
     * null, it is appended as the text "null" and the parameter is simply not found.
     */
    fun extractUserId(result: String?) = UrlUtils.getParam("www.paycode.example?" + parseResultString(result), "user_id")

    /**
     * The result body's JSON errorCode is compared with "NOT_INSTALL"; a null or unparsable body
     * gives null and therefore false.
     */
    fun isAlipayNotInstalled(result: OperationResult<*>?) = parseErrorCode(result?.getResult()) == "NOT_INSTALL"

    /**
     * A malformed body returns null and does not throw, so callers can compare the value directly.
     */
    fun parseErrorCode(result: String?): String? {
        if (result == null) return null
        return try {
            JsonUtils.parse(result, ErrorInfo::class.java)?.errorCode
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Reads the result field of the SDK's JSON body; a null or unparsable body gives null.
     */
    fun parseResultString(result: String?): String? {
        if (result == null) return null
        return try {
            JsonUtils.parse(result, AuthResultInfo::class.java)?.result
        } catch (e: Exception) {
            null
        }
    }

    /**
     * A parse failure gives null info. generateCode still continues with it and signs whatever
     * payCode it gets.
     */
    fun parseGenerateInfo(result: OperationResult<*>?): GenerateInfo? {
        if (result == null) return null
        return try {
            JsonUtils.parse(result.getResult(), GenerateInfo::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Returns null on a null result or a parse failure; the null info is still sent with the
     * payment-success callback.
     */
    fun parseLoopRequestInfo(result: OperationResult<*>?): LoopRequestInfo? {
        if (result == null) return null
        return try {
            JsonUtils.parse(result.getResult(), LoopRequestInfo::class.java)
        } catch (e: Exception) {
            null
        }
    }
}
