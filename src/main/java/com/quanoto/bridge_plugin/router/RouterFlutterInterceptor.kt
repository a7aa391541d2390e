/*
 * Router interceptor that decides whether a URI opens a Flutter page instead of its normal target.
 * intercept2 rewrites the URI, derives the page name and asks shouldIntercept. That check combines
 * page registration, an ARMv7 ABI check, an ErrorReporter first-occurrence check and a server
 * config held in preferences, which gives a main switch and per-page percentage buckets keyed on
 * the device id hash. ServerConfigListener writes that config and is registered lazily the first
 * time no config is stored. On intercept, the request is rebuilt with
 * FlutterPageRegistry.createIntent. Otherwise the params JSON is unpacked into separate extras on
 * the original request.
 */
package com.quanoto.bridge_plugin.router

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.quanoto.bridge_plugin.FlutterBridgeStarter
import com.quanoto.core.center.gaia.GaiaException
import com.quanoto.core.center.gaia.GaiaResponse
import com.quanoto.core.center.gaia.Interceptor2
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.TrackHelper
import account.ServiceRegistry
import app.startup.AppInfo2
import app.config.ConfigListener
import app.config.ConfigService
import app.flutter2.ErrorReporter
import app.flutter2.FlutterRouting
import app.log2.ErrorReporter as ExceptionUploader
import app.util.PreferenceUtils
import java.io.Serializable
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs

/**
 * Flutter 路由拦截器
 */
class RouterFlutterInterceptor : Interceptor2 {

    companion object {
        /**
         * Used both as the preference key for the stored config and as the key observed in the
         * config group.
         */
        private const val configKey = "IsUseFlutterPage"
        /**
         * Only the caller that flips this from false to true registers the listener, so at most
         * one listener is added per process.
         */
        private val listenerRegistered = AtomicBoolean(false)

        fun registerConfigListener() {
            if (!listenerRegistered.compareAndSet(false, true)) {
                return
            }
            ServiceRegistry.getService(ConfigService::class.java)
                .observeConfigGroup(configKey, "quanoto_android_flutter_config", String::class.java, ServerConfigListener())
        }

        /**
         * True only when the 32-bit ABI list contains armeabi-v7a; any throwable is uploaded and
         * yields false.
         */
        fun isArmV7Device(): Boolean {
            try {
                for (abi in Build.SUPPORTED_32_BIT_ABIS) {
                    if ("armeabi-v7a" == abi) {
                        return true
                    }
                }
            } catch (t: Throwable) {
                ExceptionUploader.upload(t)
            }
            return false
        }

        /**
         * An empty stored config or a parse failure counts as "in config", so the catch check in
         * shouldIntercept still runs.
         */
        fun isPageInConfig(pageName: String): Boolean {
            return try {
                val config = PreferenceUtils.getString(configKey, "")
                TextUtils.isEmpty(config) || JSON.parseObject(config).containsKey(pageName)
            } catch (e: Exception) {
                true
            }
        }

        /**
         * Starts from the ARMv7 result, so non-ARMv7 devices never intercept; the switch and catch
         * checks can only turn it off.
         */
        fun shouldIntercept(flutterPageName: String, context: Context): Boolean {
            if (!isRegisteredPage(flutterPageName)) {
                return false
            }

            val armV7Device = isArmV7Device()
            var hasCatchException = true
            var intercept: Boolean = armV7Device

            if (isPageInConfig(flutterPageName)) {
                hasCatchException = hasCatchException(flutterPageName)
                if (!hasCatchException) {
                    // 异常捕获无效，降级
                    intercept = false
                }
            }

            // 服务端开关及按设备灰度比例
            var switchOn = true
            try {
                val config = PreferenceUtils.getString(configKey, "")
                // With no config yet, the switch stays on and the listener is registered so later
                // server updates are stored.
                if (TextUtils.isEmpty(config)) {
                    registerConfigListener()
                } else {
                    val jsonObject = JSON.parseObject(config)
                    var mainSwitch = true
                    if (jsonObject.containsKey("mainSwitch")) {
                        mainSwitch = jsonObject.getBoolean("mainSwitch")
                    }
                    // A false mainSwitch turns the switch off. A page absent from the config or an
                    // empty device id leaves it at mainSwitch, which is true on this branch, so
                    // such pages are not bucketed.
                    if (!mainSwitch || !jsonObject.containsKey(flutterPageName) || TextUtils.isEmpty(AppInfo2.getUtdid(context))) {
                        // 关掉开关，降级
                        switchOn = mainSwitch
                    } else {
                        // Example: a device id hash of -12345 gives bucket 45; a weight of 50
                        // keeps the switch on, while a weight of 30 turns it off. A weight of 0
                        // excludes every device and 100 admits all.
                        val absId = abs(AppInfo2.getUtdid(context).hashCode()) % 100
                        val weight = jsonObject.getIntValue(flutterPageName)
                        if (absId >= weight) {
                            switchOn = false
                        }
                    }
                }

            } catch (e: Exception) {
                // Malformed config turns the switch off rather than letting the page through.
                ErrorReporter.report(flutterPageName, "isIntercept", e)
                switchOn = false
            }

            intercept = switchOn && intercept
            // The monitor event is sent only while the switch is on and records both inputs plus
            // the final decision.
            if (switchOn) {
                val paramsMap = HashMap<String?, String?>()
                paramsMap["armV7Compatible"] = armV7Device.toString()
                paramsMap["catchFlutterException"] = hasCatchException.toString()
                TrackHelper.sendMonitorWithExt(
                    null, "Flutter_Tec", "UI_PV", "intercept", "",
                    flutterPageName, paramsMap, intercept
                )
            }
            return intercept
        }

        fun isRegisteredPage(pageName: String): Boolean {
            return FlutterPageRegistry.pageAttributes.containsKey(pageName)
        }

        /**
         * shouldIntercept treats a false result here as a reason to fall back when the page is in
         * config.
         */
        fun hasCatchException(pageName: String): Boolean {
            return ErrorReporter.isFirstOccurrence(pageName)
        }

        private class ParamsTypeReference : TypeReference<Map<String, Any>>()

        private class SkipActionTypeReference : TypeReference<Map<String, String>>()

        class ServerConfigListener : ConfigListener<String> {
            /**
             * 接收服务器最新的配置数据并保存
             *
             * @param config 实体数据
             */
            override fun onServerConfigUpdate(config: String) {
                // Later calls to shouldIntercept and isPageInConfig read this stored value.
                PreferenceUtils.putString(configKey, config)
            }
        }
    }


    /**
     * The URI is rewritten before the page name is derived, so download wrappers and like links
     * resolve to their target page. A null context never intercepts.
     */
    @Throws(GaiaException::class)
    override fun intercept2(chain: Interceptor2.Chain): GaiaResponse {
        val request = chain.request()
        val context = request.context

        val intent = request.extras

        val paramsJson = intent.getStringExtra("flutterRouterParamsJsonMap")
        var uri = request.uri
        uri = rewriteUri(uri)
        val flutterPageName = FlutterRouting.getPageName(uri)

        if (context != null && shouldIntercept(flutterPageName, context)) {
            // Empty extras JSON is replaced by JSON built from the URI query.
            val jsonParams = resolveParamsJson(paramsJson, uri)
            val startIntent = FlutterPageRegistry.createIntent(context, flutterPageName, jsonParams)
            val newRequest = request.rebuild()
                .withIntent(startIntent)
                .build()
            return chain.proceed2(newRequest)
        }

        // Non-intercept path: the params map is unpacked so the normal target gets individual
        // extras.
        if (!TextUtils.isEmpty(paramsJson)) {
            try {
                val params = JSON.parseObject<Map<String, Any>>(paramsJson, ParamsTypeReference().type, FlutterBridgeStarter.defaultParserFeatures)
                if (params != null) {
                    // Clears the raw JSON extra once it parses, so it is not passed along beside
                    // the unpacked keys.
                    intent.putExtra("flutterRouterParamsJsonMap", "")
                    for ((key, value) in params) {
                        // A kl_track_data object with a skip-action entry becomes a SkipAction
                        // extra, but only if none is already on the intent. Other values go in by
                        // type: JSON objects as JSON strings, then Serializable, then Parcelable,
                        // and anything else as its JSON string.
                        if ("kl_track_data" == key && value is JSONObject
                            && value.containsKey("com_quanoto_modules_track_skip_action")) {
                            val trackDataMap = JSONObject(value)
                            val skipAction: Map<String, String> = JSON.parseObject(trackDataMap.getString("com_quanoto_modules_track_skip_action"), SkipActionTypeReference())
                            if (intent.getSerializableExtra("com_quanoto_modules_track_skip_action") == null) {
                                intent.putExtra("com_quanoto_modules_track_skip_action",
                                    SkipAction().startBuild()
                                        .buildExtKeys(skipAction)
                                        .buildUTKeys(skipAction).commit())
                            }
                        } else if (value is JSONObject) {
                            intent.putExtra(key, JSON.toJSONString(value as JSONObject?))
                        } else if (value is Serializable) {
                            intent.putExtra(key, value as Serializable?)
                        } else if (value is Parcelable) {
                            intent.putExtra(key, value as Parcelable?)
                        } else {
                            intent.putExtra(key, JSON.toJSONString(value))
                        }
                    }
                }
            } catch (e: Exception) {
                // The request still proceeds with whatever extras were set before the failure.
                ErrorReporter.report(flutterPageName, "intercept", e)
            }
        }
        return chain.proceed2(request)
    }

    /**
     * 处理URI：下载页链接取 targetUrl 参数作为真实地址，like 页面映射为 klapp 协议
     * @param uri 原始uri
     * @return 处理后的uri
     */
    fun rewriteUri(uri: Uri?): Uri? {
        // A download-wrapper URI with a targetUrl returns that target directly, skipping the
        // like-page mapping. Without a targetUrl it falls through unchanged.
        var result: Uri? = uri
        if (uri == null) {
            return null
        }
        val path = uri.path ?: ""
        val uriString = uri.toString()
        if (uriString.contains("m.quanoto.com/enable/appdownload.html") ||
            uriString.contains("activity.quanoto.com/transit/download.html")) {
            try {
                val targetUrl = uri.getQueryParameter("targetUrl")
                if (targetUrl != null) {
                    return Uri.parse(targetUrl)
                }
            } catch (ignored: Exception) {
            }
        }
        if (path.startsWith("/like/pages")) {
            val pathArray = path.split("/")
            if (pathArray.size >= 4) {
                when (pathArray[3]) {
                    "likeVideoDetail", "likeImageDetail" -> {
                        result = Uri.parse("${uri?.scheme ?: ""}://${uri?.host}/klapp?klpn=wowDetailsPage&topId=" +
                                "${uri?.getQueryParameter("id")}&entryInt=2")
                    }
                    "profile" -> {
                        result = Uri.parse("${uri?.scheme ?: ""}://${uri?.host}/klapp?klpn=likepersonalPage&likeUserId=" +
                                "${uri?.getQueryParameter("id")}")
                    }
                    else -> {
                    }
                }
            }
        }
        return result
    }

    /**
     * 解析最终使用的 Flutter 参数 JSON。
     * Intent extras 携带 json 时优先使用，否则根据 URI 的 query 参数拼出默认 json。
     * @param paramsJson 原始 json 参数字符串
     * @param flutterUri flutter 协议对应的原始 uri
     * @return 最终使用的 json 参数字符串
     */
    fun resolveParamsJson(paramsJson: String?, flutterUri: Uri?): String? {
        // Non-empty JSON passes through unchanged; if serializing the query map fails, the result
        // is "".
        var jsonParams: String? = paramsJson
        if (TextUtils.isEmpty(jsonParams)) {
            val paramsMap = FlutterRouting.splitParams(flutterUri)
            jsonParams = try {
                JSON.toJSONString(paramsMap)
            } catch (e: Exception) {
                ""
            }
        }
        return jsonParams
    }

}
