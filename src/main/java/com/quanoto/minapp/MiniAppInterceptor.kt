/*
 * Routes Triver mini-app links to Triver and passes every other request down the interceptor
 * chain. For a Triver URI, intercept2 builds one ActionCallback that opens the app, then calls it
 * on whichever path runs. A logged-out user gets the app at once. A logged-in user first gets an
 * account-binding check and, if bound, a login bridge call. The route result is returned before
 * any of that finishes.
 */
package com.quanoto.minapp

import android.os.Bundle
import android.taobao.windvane.extra.uc.WVUCWebView
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse
import com.alibaba.fastjson.JSONObject
import com.alibaba.triver.Triver
import app.util.AppContextHolder
import account.AccountService
import account.ServiceRegistry
import com.quanoto.base.util.LogUtils
import app.util.PreferenceUtils
import com.quanoto.core.center.gaia.GaiaResponse
import com.quanoto.core.center.gaia.Interceptor2
import com.quanoto.modules.net.NetRequests
import com.quanoto.modules.track.TrackReporter
import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable

/**
 * 小程序链接跳转拦截器
 */
class MiniAppInterceptor: Interceptor2 {

    companion object {
        init {
            ReportUtil.addClassCallTime(1763091148)
            ReportUtil.addClassCallTime(-1145839921)
        }
    }

    /**
     * A null URI or a non-Triver URI skips all of this and reaches chain.proceed2 at the end.
     */
    override fun intercept2(chain: Interceptor2.Chain): GaiaResponse {
        val request = chain.request()
        val uri = request.uri
        if (uri != null) {
            if (Triver.isTriverUrl(uri)) {
                // 调用triver来加载小程序
                val actionCallback = object : ActionCallback{
                    // The tracking event carries the stored "firstTimeOpenMiniApp" flag as it was
                    // before this open: "false" on the first open, then "true" because the flag is
                    // saved right after. Swapping these two steps would always report "true".
                    override fun onAction() {
                        val bundle = Bundle()
                        bundle.putBoolean("_main_process", true)
                        val isTriver = Triver.openApp(AppContextHolder.sApplication, uri, bundle)
                        val ucSdkVersion =  WVUCWebView.getUCSDKSupport()
                        TrackReporter.trackEvent(null, "miniApp", "isUcCoreDownloaded",
                                "MiniAppInterceptor", PreferenceUtils.getBoolean("firstTimeOpenMiniApp", false).toString(), null, ucSdkVersion)
                        PreferenceUtils.saveBoolean("firstTimeOpenMiniApp", true)
                        LogUtils.e("isTriver:" + isTriver)
                    }
                }

                // Every branch below ends in onAction, so the app opens even when the request
                // errors, returns a non-zero code, or reports no binding.
                if (ServiceRegistry.getService(AccountService::class.java).isLogin) {
                    // 小程序免登
                    // 判断是否已绑定帐号  /gw/user/account/isBindAccount
                    NetRequests.observe("/gw/user/account/isBindAccount",
                            mapOf(Pair("bindAccountType",8)), BindAccountResult::class.java)
                            .subscribe({
                                // Only an explicit true counts as bound; a null body or null data
                                // takes the else branch.
                                if (it.code == 0 && it.body?.data == true) {
                                    val bridge = KLLoginBridgeExtension()
                                    // All three response forms call onAction and ignore the
                                    // payload, so the app opens whatever the login outcome.
                                    bridge.quanotoUccTBLogin(null, object : BridgeCallback {
                                        override fun sendJSONResponse(p0: JSONObject?, p1: Boolean) {
                                            actionCallback.onAction()
                                        }

                                        override fun sendJSONResponse(p0: JSONObject?) {
                                            actionCallback.onAction()
                                        }

                                        override fun sendBridgeResponse(p0: BridgeResponse?) {
                                            actionCallback.onAction()
                                        }
                                    })
                                } else {
                                    actionCallback.onAction()
                                }
                            }, { actionCallback.onAction() })
                } else {
                    actionCallback.onAction()
                }
                // This returns before the request finishes. The mini app is opened later from the
                // callbacks, so the route result carries only the context (and that the link is taken).
                return GaiaResponse.builder().withContext(request.getContext()).withHandled(true).build()
            }
        }
        return chain.proceed2(request)
    }


    /**
     * Holds the single open step so the logged-out, unbound, error and login-callback paths all
     * share it.
     */
    interface ActionCallback{
        fun onAction()
    }

    // 是否已绑定帐号
    data class BindAccountResult(
            var data: Boolean? = null
    ): Serializable {
        /**
         * BindAccountResult is the response body type; data stays null when the server omits it,
         * which the check above treats as not bound.
         */
        companion object {
            init {
                ReportUtil.addClassCallTime(177460085)
            }
        }
    }
}
