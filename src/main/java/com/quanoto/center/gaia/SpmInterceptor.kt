/*
 * Reports page tracking for each route request before passing the request on down the chain. When
 * the context resolves to an activity, intercept2 takes a SkipAction from the intent extras, or
 * rebuilds one with parseSkipAction from a Flutter JSON extra. It fills in a missing spmb from the
 * page's tracking fragment and then calls TrackHelper.trackPage, unless an ignore extra is
 * present. With no activity it logs a custom event naming the top activity instead. Tracking
 * errors are swallowed, so the request always proceeds.
 */
package com.quanoto.center.gaia

import android.content.Intent
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import app.util.ActivityStack
import com.quanoto.bridge_plugin.FlutterBridgeStarter
import com.quanoto.core.center.gaia.GaiaResponse
import com.quanoto.core.center.gaia.Interceptor2
import com.quanoto.modules.speed.ViewWrapContext
import com.quanoto.modules.track.BaseAction
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.ut.UTCustomAction
import fragment.resolveFlowTrackFragment
import fragment.TrackablePage

/***
 * 生命周期的track在此方法处理
 */
class SpmInterceptor : Interceptor2 {
    /**
     * Key in the parsed skip-action map whose value becomes the builder's ext keys.
     */
    val utKeysKey = "utkeys"
    val paramsKey = "params"

    /**
     * These subclasses keep the generic map types at runtime so fastjson can parse into them.
     */
    class ExtraMapTypeReference: TypeReference<Map<String,Any>>()

    class SkipActionMapTypeReference: TypeReference<Map<String, JSONObject?>>()
    override fun intercept2(chain: Interceptor2.Chain): GaiaResponse {
        val request = chain.request()
        try {
            val context = ViewWrapContext.getActivity(request.context)
            // An activity with the ignore extra set gets no tracking at all; the empty branch only
            // keeps it out of the cases below.
            if (context != null && request.extras?.getSerializableExtra("com_quanoto_modules_track_ut_ignore") != null) {
            } else if (context != null) {

                var skipAction = request.extras?.getSerializableExtra("com_quanoto_modules_track_skip_action") as SkipAction?
                if (skipAction == null) {
                    skipAction = parseSkipAction(request.extras) as SkipAction?
                }
                if (context is TrackablePage) {
                    var flowFragment: TrackablePage = context.resolveFlowTrackFragment()
                    var hasSPMB = false
                    if (skipAction != null) {
                        val utMapWithSpm = skipAction.values
                        // spmb counts as present only when the values map exists and its spmb
                        // entry is non-empty.
                        hasSPMB = utMapWithSpm != null && !TextUtils.isEmpty(utMapWithSpm["spmb"])
                    }

                    if (!hasSPMB && skipAction != null) {
                        val builder = skipAction.startBuild()
                        // Hands the fragment's spmbPageID to the action's builder when the action
                        // has no spmb of its own.
                        builder?.builderSPMB(flowFragment.spmbPageID)
                    }

                    TrackHelper.trackPage(flowFragment, request.extras, request.uri, skipAction)
                } else {
                    TrackHelper.trackPage(null, request.extras, request.uri, skipAction)
                }
            } else {
                // Null context or class names fall back to empty strings, so the event below
                // always has a page name and a block.
                var currentPageName = request.context?.javaClass?.simpleName
                if (currentPageName == null) {
                    currentPageName = ""
                }
                var topActivityName = ActivityStack.getCurrentActivity()?.javaClass?.simpleName
                if (topActivityName == null) {
                    topActivityName = ""
                }
                var action = UTCustomAction().startBuild()
                        .buildUTPageName(topActivityName)
                        .buildUTBlock(currentPageName)
                        .buildUTKey("topActivity", topActivityName)
                        .commit()
                TrackHelper.trackAction(null, action)
            }
        } catch (e: Exception) {
        }
        /**
         * Reached whether tracking succeeded, threw or was skipped.
         */
        return chain.proceed2(request)
    }

    /**
     * Looks in flutterRouterParamsJsonMap for a kl_track_data JSON object holding the skip-action
     * key, and builds a SkipAction from the first such entry. Returns null for a null intent, a
     * missing or empty extra, no matching entry, or any parse or cast failure, which the catch
     * swallows.
     */
    fun parseSkipAction(request: Intent?): BaseAction? {
        if (request != null) {
            val stringExtra = request.getStringExtra("flutterRouterParamsJsonMap")
            if (stringExtra != null && stringExtra.isNotEmpty()) {
                try {
                    val map = JSON.parseObject(stringExtra, ExtraMapTypeReference().type, FlutterBridgeStarter.defaultParserFeatures) as Map<String, Any?>?
                    if (map != null) {
                        for ((key, value) in map.entries) {
                            if (key == "kl_track_data" && value != null && value is JSONObject && value.containsKey("com_quanoto_modules_track_skip_action")) {
                                val jsonObject = JSONObject(value)
                                val skipActionMap = JSON.parseObject(jsonObject.getString("com_quanoto_modules_track_skip_action"), SkipActionMapTypeReference())

                                // Each sub-map entry is a JSONObject, so it is turned back into
                                // JSON text and reparsed as a plain map.
                                val extKey = JSON.parseObject(JSON.toJSONString(skipActionMap[utKeysKey]), Map::class.java) as Map<String, Any>?
                                val utKey = JSON.parseObject(JSON.toJSONString(skipActionMap[paramsKey]), Map::class.java) as Map<String, Any>?
                                val builder = SkipAction().startBuild().buildExtKeys(extKey).buildUTKeys(utKey)
                                if (extKey != null) {
                                    // A non-String scm or pageId value throws ClassCastException
                                    // here, which makes the whole method return null.
                                    builder.buildUTKey("scm", extKey["scm"] as String?)
                                    builder.buildUTPageId(extKey["pageId"] as String?)
                                }
                                return builder.commit()
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
        return null
    }
}
