/*
 * Keeps a shared map from Flutter page name to page attributes and builds the Intent that opens a
 * page in KlFlutterContainerActivity. createIntent sets the page URI, the raw params JSON, and the
 * tracking page name and physical-back flag looked up from that map. If the params JSON carries a
 * nested skip-action entry, it also adds a SkipAction extra. Parse errors are reported and the
 * Intent is still returned with its base extras.
 */
package com.quanoto.bridge_plugin.router

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.quanoto.modules.track.SkipAction
import app.flutter2.ErrorReporter
import org.json.JSONObject
import java.lang.reflect.Type
import java.util.LinkedHashMap

/**
 * Flutter 页面注册表：维护 flutter 页面名与页面属性的映射，并构造打开 flutter 页面的 Intent。
 */
class FlutterPageRegistry {
    companion object {
        /**
         * 用于存储 flutter 页面名和页面属性的映射关系
         */
        var pageAttributes: Map<String, KlPageAttribute> = LinkedHashMap()

        /**
         * 将 flutter 内页参数封装在 intent 中，返回 Intent 对象，
         * 调用 [KlFlutterContainerActivity] 打开 flutter 页面
         *
         * @param flutterPageName 通过路由协议解析的 flutter 页面名称
         * @param paramsJson 页面参数的 json 字符串
         * @return Intent flutter 页面参数对象
         */
        fun createIntent(context: Context, flutterPageName: String, paramsJson: String?): Intent {
            val intent = Intent(context, KlFlutterContainerActivity::class.java)
            intent.data = Uri.parse(flutterPageName)
            intent.putExtra("flutterRouterParamsJsonMap", paramsJson)

            // For a page absent from pageAttributes both lookups are null, so the extras below
            // become "" and true.
            val utPageName: String? = pageAttributes[flutterPageName]?.utPageName
            val physicsBackEnable: Boolean? = pageAttributes[flutterPageName]?.physicsBackEnable
            intent.putExtra("flutter_track_page_name", utPageName ?: "")
            intent.putExtra("flutter_track_page_physical_back", physicsBackEnable ?: true)

            try {
                // Null or empty params skip all skip-action parsing and leave only the base
                // extras.
                if (!TextUtils.isEmpty(paramsJson)) {
                    val paramsObject = JSONObject(paramsJson)
                    if (paramsObject.has("kl_track_data")) {
                        val trackData = paramsObject.getJSONObject("kl_track_data")
                        if (trackData.has("com_quanoto_modules_track_skip_action")) {
                            // The skip-action value is itself a JSON string. Its "utkeys" and
                            // "params" entries are serialized back to JSON and parsed again into
                            // maps.
                            val pageMap: Map<String, String> = JSON.parseObject(trackData.optString("com_quanoto_modules_track_skip_action"),
                                PageMapTypeReference()
                            )
                            val utkeys = JSON.parseObject<Map<String, String>>(JSON.toJSONString(pageMap["utkeys"]), Map::class.java as Type)
                            val params = JSON.parseObject<Map<String, String>>(JSON.toJSONString(pageMap["params"]), Map::class.java as Type)
                            // Both the utkeys and params maps are merged as ext keys; utkeys
                            // "spmc" becomes the zone and "spmd" the position, or null when utkeys
                            // or the key is missing.
                            intent.putExtra("com_quanoto_modules_track_skip_action", SkipAction().startBuild()
                                .buildExtKeys(utkeys)
                                .buildExtKeys(params)
                                .buildZone(utkeys?.get("spmc"))
                                .buildPosition(utkeys?.get("spmd")).commit())
                        }
                    }
                }
            } catch (e: Exception) {
                // If reporting the first failure throws, a second report is made under a different
                // tag.
                try {
                    ErrorReporter.report(flutterPageName, "routeKl1", e)
                } catch (e1: Exception) {
                    ErrorReporter.report(flutterPageName, "routeKl2", e1)
                }
            }

            // Any extras added before a failure stay on the returned Intent.
            return intent
        }

        private class PageMapTypeReference : TypeReference<Map<String, String>>()
    }

}
