/*
 * Runs JavaScript in a WindVane web view for the bridge, routing named events to the page's
 * window.quanotoWvEvents object. Every call ends in callJsFunction, which hands evaluation to the
 * web view's _post; when webView is null nothing runs and the callback is never called.
 */
package com.quanoto.klweb.wv.js.manager

import android.taobao.windvane.webview.IWVWebView
import android.webkit.ValueCallback
import com.alibaba.fastjson.JSONObject
import app.jsbridge.WebJsHandler

class WvEventDispatcher(wvWebView: IWVWebView) : WebJsHandler {

    val webView: IWVWebView? = wvWebView

    override fun evaluateJs(eventName: String?, cb: ValueCallback<String>?) {
        // The guard makes the script evaluate to a falsy value instead of throwing when the page
        // has not defined quanotoWvEvents.
        callJsFunction("window.quanotoWvEvents && window.quanotoWvEvents.respondsToEvent('$eventName')", cb)
    }

    override fun callJsFunction(jsMethod: String, callback: ValueCallback<String>?) {
        webView?._post {
            webView?.evaluateJavascript(jsMethod, callback)
        }
    }

    fun evaluate(jsMethod: String) {
        callJsFunction(jsMethod, null)
    }

    /**
     * A script passed here is not run as code but sent as an event name with empty params.
     */
    override fun injectScript(js: String?) {
        dispatchEvent(js, JSONObject())
    }

    override fun dispatchEvent(eventName: String?, params: JSONObject?) {
        evaluate("window.quanotoWvEvents && window.quanotoWvEvents.trigger('${eventName}',${params!!.toJSONString()})")
    }
}
