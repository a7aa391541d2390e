package com.quanoto.bridge_plugin

import android.content.Context
import com.alibaba.fastjson.JSON

/**
 * Wires the Flutter bridge to the app: keeps the handler that opens the pages Flutter asks for,
 * and runs the bridge's own setup once the handlers are in place.
 */
class FlutterBridgeStarter {
    companion object {
        /** fastjson parser features for parameters that come over the bridge. */
        @JvmStatic
        val defaultParserFeatures: Int
            get() = JSON.DEFAULT_PARSER_FEATURE

        /** Opens a page for Flutter: context, url, url parameters, request code, extras. */
        @Volatile
        @JvmStatic
        var routeHandler: ((Context?, String?, Map<String, Any>?, Int?, Map<String, Any>?) -> Unit)? = null
            private set

        /**
         * Keeps the route handler for later page requests and runs the setup at once. A later call
         * replaces the route handler and runs its setup again.
         */
        @JvmStatic
        fun registerHandlers(
            routeHandler: (Context?, String?, Map<String, Any>?, Int?, Map<String, Any>?) -> Unit,
            setup: () -> Unit
        ) {
            this.routeHandler = routeHandler
            setup()
        }
    }
}
