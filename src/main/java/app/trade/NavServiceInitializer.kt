/*
 * Sets up the DinamicX engine router with a global config from PelriToManager and the app id, then
 * installs a navigation service that turns AliNavInterface calls into requests on the app's own
 * router. NavInterfaceImpl gathers extras and a request code through its builder calls, and either
 * toUri overload stores the uri and navigates at once, so withExtras and forResult must come
 * before toUri. Category and flags are accepted but dropped.
 */
package app.trade

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.taobao.android.AliNavInterface
import com.taobao.android.AliNavServiceFetcher
import com.taobao.android.dinamicx.DinamicXEngineRouter
import app.garrarex.PelriToManager
import app.util.ObjectUtils
import router.RouteRequest
import router.RouterInitializer
import config.AppConfig2

object NavServiceInitializer {

    @JvmStatic
    fun initialize(context: Context) {
        DinamicXEngineRouter.initialize(context, PelriToManager.buildGlobalConfig(), AppConfig2.getInstance().appId)
        // Each call of the lambda builds a fresh NavInterfaceImpl for the context it receives, so
        // builder state is not carried across instances.
        AliNavServiceFetcher.setNavService { _context -> NavInterfaceImpl(_context) }
    }

    class NavInterfaceImpl(var context : Context) : AliNavInterface {
        var uri : Uri? = null
        var extras : Bundle? = null
        var requestCode : Int? = null


        override fun withCategory(category: String?): AliNavInterface? {
            return this
        }

        override fun withFlags(flags: Int): AliNavInterface? {
            return this
        }

        override fun forResult(requestCode: Int): AliNavInterface? {
            this.requestCode = requestCode
            return this
        }

        override fun withExtras(extras: Bundle?): AliNavInterface? {
            this.extras = extras
            return this
        }

        /**
         * Extras are attached only when set; with a request code it starts for that result code,
         * otherwise it starts a plain navigation.
         */
        fun navigate() {
            var request = RouterInitializer.createRouter(context).withUri(uri)
            val extras = this.extras
            if (extras != null)
                request.withExtras<RouteRequest>(extras)
            if (requestCode != null)
                request.startForResultCode(requestCode!!, null)
            else
                request.start()
        }

        override fun toUri(uriStr: String?): Boolean {
            // A null or empty string returns false without navigating.
            if(TextUtils.isEmpty(uriStr)) return false
            uri = Uri.parse(uriStr)
            navigate()
            return true
        }

        override fun toUri(uri: Uri): Boolean {
            // Returns false without navigating when ObjectUtils.isEmpty2 reports the uri empty.
            if (ObjectUtils.isEmpty2(uri)) return false
            this.uri = uri
            navigate()
            return true
        }

        /**
         * params are ignored; the result is only the parsed url.
         */
        override fun createPostUri(url: String?, params: JSONObject?): Uri {
            return Uri.parse(url)
        }
    }
}
