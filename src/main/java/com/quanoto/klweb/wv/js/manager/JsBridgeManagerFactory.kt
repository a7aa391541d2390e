/*
 * Supplies a new JsBridgeManager on each call, as a function value.
 */
package com.quanoto.klweb.wv.js.manager

import com.quanoto.modules.webview.JsBridgeManager

internal object JsBridgeManagerFactory : () -> JsBridgeManager {
    override fun invoke(): JsBridgeManager = JsBridgeManager()
}
