/*
 * Forwards start, stop and the enabled check to the DynamicXProvider singleton; the cart preload
 * uses the shared delegate to start it and to decide whether to prefetch.
 */
package app.cart2

class CartPreloadHelper {

    class ServiceDelegate {

        fun start() {
            DynamicXProvider.getInstance().start()
        }

        fun stop() {
            DynamicXProvider.getInstance().stop()
        }

        fun isEnabled(): Boolean {
            return DynamicXProvider.getInstance().isEnabled()
        }
    }

    companion object {
        val delegate: ServiceDelegate = ServiceDelegate()
    }
}
