/*
 * Passes one UltronEditNumChangeEvent from a setter to a single consumer. takePlugin returns the
 * stored value and clears the slot, so a second take returns null until something is set again.
 */
package app.holder

import ultron.UltronEditNumChangeEvent

class PluginHolder {
    companion object Holder {
        @set:JvmName("assignPlugin")
        private var plugin :UltronEditNumChangeEvent? = null
            set(value ) {
                field = value
            }
            get() {
                return field
            }
        fun takePlugin(): UltronEditNumChangeEvent?{
            val current = plugin
            setPlugin(null)
            return current
        }
        fun setPlugin(plugin :UltronEditNumChangeEvent? ){
            Holder.plugin = plugin
        }
    }
}
