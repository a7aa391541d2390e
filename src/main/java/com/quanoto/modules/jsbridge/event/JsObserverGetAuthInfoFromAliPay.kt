/*
 * Runs a three-step Alipay authorization for the JS bridge method "getAuthInfoFromAliPay". It
 * first asks the server for a signed auth string, then passes that string to Alipay's AuthTask to
 * get an auth code, and finally sends the code back to the server for the user's details. onEvent
 * runs these steps in order inside a main-thread coroutine and moves each request onto the IO
 * dispatcher. As soon as a step yields null, a blank string or a rejected status, it answers once
 * with isSuccess false. Every helper catches throwables, uploads them through ErrorReporter and
 * returns null instead of throwing.
 */
package com.quanoto.modules.jsbridge.event

import android.app.Activity
import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.alipay.sdk.app.AuthTask
import com.quanoto.interactor.ApiRepository
import com.quanoto.interactor.ApiRequest
import com.quanoto.interactor.ApiResponse
import com.quanoto.modules.jsbridge.listener.JsObserver
import com.netease.oauth.alipay.AuthResult as AlipayAuthResult
import app.json.TimedJson
import app.log2.ErrorReporter
import com.quanoto.common.utils.AesCrypto
import net.melsatia.ContextJsonCallback
import java.util.HashMap
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class JsObserverGetAuthInfoFromAliPay : JsObserver {

    // 支付宝授权获取 auth code，再由服务端获取用户信息

    private fun buildAuthInfoMap(pid: String, appId: String, targetId: String): Map<String, String> {
        val info = HashMap<String, String>().apply {
            put("app_id", appId)
            put("pid", pid)
            put("apiname", "com.alipay.account.auth")
            put("methodname", "alipay.open.auth.sdk.code.get")
            put("app_name", "mc")
            put("biz_type", "openservice")
            put("product_id", "APP_FAST_LOGIN")
            put("scope", "kuaijie")
            put("target_id", targetId)
            put("auth_type", "AUTHACCOUNT")
        }
        return info
    }

    /**
     * The context must be an Activity, or the cast throws. Any throwable, from the cast or from
     * authV2, is reported and turned into a null result.
     */
    fun getAuthCodeFromAlipayApp(context: Context, authInfo: String): AlipayAuthResult? {
        return try {
            val alipay = AuthTask(context as Activity)
            val aliMap: Map<String?, String?> = alipay.authV2(authInfo, true)
            AlipayAuthResult(aliMap, true)
        } catch (e: Throwable) {
            ErrorReporter.upload(e)
            null
        }
    }

    /**
     * A new random UUID becomes the target_id on every call. The auth map is serialized to JSON
     * under "params", and the server's "response" string is returned, or null on a thrown request,
     * a non-success response or missing data.
     */
    suspend fun getAuthStrSignByServer(): String? {
        val requestMap = HashMap<String, String>().apply {
            put("appId", "YOUR_ALIPAY_APP_ID")
        }
        val authInfoMap = buildAuthInfoMap("YOUR_ALIPAY_PID", "YOUR_ALIPAY_APP_ID", UUID.randomUUID().toString())
        val authInfoJsonString = TimedJson.toJsonString(authInfoMap)
        requestMap["params"] = authInfoJsonString

        val apiRequest = ApiRequest.Builder("mtop.quanoto.tradecenter.alipay.AlipayFacade.getSignContent")
                .setPost(true)
                .build()

        // The return inside the catch leaves the whole function, so apiResponse below always holds
        // a completed response.
        val apiResponse = try {
            val gainAlipayUserInfoRepository = ApiRepository<JSONObject>("default", apiRequest, JSONObject::class.java)
            gainAlipayUserInfoRepository.request(requestMap)
        } catch (e: Throwable) {
            ErrorReporter.upload(e)
            return null
        }

        return try {
            if (apiResponse.isSuccess) apiResponse.data?.getString("response") else null
        } catch (e: Throwable) {
            ErrorReporter.upload(e)
            return null
        }
    }

    /**
     * A null authResult or a null code is sent as an empty authCode rather than skipping the
     * request. The "response" object is returned only when the call succeeds.
     */
    suspend fun getUserAuthInfo(authResult: AlipayAuthResult?): JSONObject? {
        val requestMap = HashMap<String, String>().apply {
            put("appId", "YOUR_ALIPAY_APP_ID")
            put("authCode", authResult?.authCode ?: "")
        }

        val apiResponse = try {
            val apiRequest = ApiRequest.Builder("mtop.quanoto.tradecenter.alipay.AlipayFacade.gainAlipayUserInfo")
                    .setPost(true)
                    .build()
            val gainAlipayUserInfoRepository = ApiRepository<JSONObject>("default", apiRequest, JSONObject::class.java)
            gainAlipayUserInfoRepository.request(requestMap)
        } catch (e: Throwable) {
            ErrorReporter.upload(e)
            return null
        }

        return try {
            if (apiResponse.isSuccess) apiResponse.data?.getJSONObject("response") else null
        } catch (e: Throwable) {
            ErrorReporter.upload(e)
            return null
        }
    }

    override fun onEvent(context: Context, msgId: Int, event: JSONObject, callback: ContextJsonCallback) {
        try {
            // The callbacks run on Main. Each request hops to IO and back through withContext, and
            // the steps are strictly sequential because each one needs the previous result.
            GlobalScope.launch(Dispatchers.Main) {
                val authStrSignByServer: String? = withContext(Dispatchers.IO) { getAuthStrSignByServer() }
                // A null or blank signed string ends the flow before the Alipay app is ever
                // opened.
                if (authStrSignByServer.isNullOrBlank()) {
                    callback.onCallback(context, msgId, JSONObject(mapOf("isSuccess" to false)))
                    return@launch
                }

                val authResult = withContext(Dispatchers.IO) { getAuthCodeFromAlipayApp(context, authStrSignByServer) }
                // A null authResult fails the first comparison and short-circuits. Past that point
                // it is smart-cast to non-null, so resultCode and the later step can use it
                // directly.
                if (authResult?.resultStatus != "9000" || authResult.resultCode != "200") {
                    callback.onCallback(context, msgId, JSONObject(mapOf("isSuccess" to false)))
                    return@launch
                }

                val userInfoJson = withContext(Dispatchers.IO) { getUserAuthInfo(authResult) }
                if (userInfoJson == null) {
                    callback.onCallback(context, msgId, JSONObject(mapOf("isSuccess" to false)))
                    return@launch
                }
                // realName is passed through as the server sent it, while idCardNum is decrypted
                // with AesCrypto before it is returned to the page.
                val userRealName: String? = userInfoJson.getString("realName")
                val userIdCardNum: String? = AesCrypto.decrypt(userInfoJson.getString("idCardNum"))
                callback.onCallback(context, msgId, JSONObject(mapOf(
                        "isSuccess" to true,
                        "userRealName" to userRealName,
                        "userIdCardNum" to userIdCardNum
                )))
            }
        } catch (e: Throwable) {
            // This catches only throwables raised by the launch call itself. Failures inside the
            // coroutine are handled by each helper's own try/catch.
            ErrorReporter.upload(e)
            callback.onCallback(context, msgId, JSONObject(mapOf("isSuccess" to false)))
        }
    }



    /**
     * This name must match the method the web page calls through the bridge.
     */
    override fun getJsMethod(): String {
        return "getAuthInfoFromAliPay"
    }
}
