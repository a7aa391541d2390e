/*
 * Logs every WindVane bridge call as a tracking event, then forwards the call to the shared bridge
 * plugin.
 */
package com.quanoto.klweb.wv.js

import android.net.Uri
import android.taobao.windvane.jsbridge.WVApiPlugin
import android.taobao.windvane.jsbridge.WVCallBackContext
import com.quanoto.klweb.wv.js.manager.JsBridgePlugin
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.ut.UTResponseAction

class JsApiWV : WVApiPlugin() {
    override fun execute(action: String?, params: String?, callbackContext: WVCallBackContext?): Boolean {
        // Tracking is best effort: any exception while building or sending the event is swallowed,
        // so the call still reaches invokeBridge.
        try {
            val builder = UTResponseAction().startBuild()
                .buildUTPageName("kl_js_bridge_tracker")
                .buildUTBlock("method_call")
                .builderUTPosition("jsapiwv")
                .buildUTKey("action", action)
                .buildUTKey("params", params)
                .buildUTKey("env", "windvane")
            // Only authority plus path is logged, so a query string or fragment never reaches the
            // event.
            builder.buildUTKey("url", Uri.parse(callbackContext?.webview?.url).let { "${it.authority}${it.path}" })
            TrackHelper.trackAction(context, builder.commit())
        } catch (e: Exception) {
        }
        return JsBridgePlugin.getInstance().invokeBridge(action, params, callbackContext, null)
    }

    companion object
}
