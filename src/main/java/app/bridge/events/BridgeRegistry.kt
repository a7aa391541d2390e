/*
 * Holds at most one native handler and one listener in process-wide slots and forwards calls to
 * whichever is currently set. Setting either again replaces the previous one, passing null clears
 * it, and dispatching while nothing is registered does nothing.
 */
package app.bridge.events

import app.webcontainer.WebContainer
import com.quanoto.modules.webview.WebViewHost

object BridgeRegistry {

    interface NativeHandler {
        fun handle(host: WebViewHost?, container: WebContainer?)
    }

    interface Listener {
        fun onEvent(first: Map<String, Any>, second: Map<String, Any>)
    }

    private var nativeHandler: NativeHandler? = null
    private var listener: Listener? = null

    fun setNativeHandler(handler: NativeHandler?) {
        nativeHandler = handler
    }

    fun setListener(l: Listener?) {
        listener = l
    }

    fun dispatchToHandler(host: WebViewHost?, container: WebContainer?) {
        nativeHandler?.handle(host, container)
    }

    fun notifyListener(first: Map<String, Any>, second: Map<String, Any>) {
        listener?.onEvent(first, second)
    }
}
