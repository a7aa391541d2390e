/*
 * Attaches a suppressed exception to its cause. It uses Throwable.addSuppressed when the SDK level
 * is KITKAT or above, and the superclass path otherwise.
 */
package util.throwable

import android.os.Build
import app.support.SuppressionHelper

open class SuppressingThrowableHandler : SuppressionHelper() {

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (isSdkAtLeast(Build.VERSION_CODES.KITKAT)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    fun isSdkAtLeast(version: Int): Boolean {
        val sdkInt = SDK_INT.sdkInt
        // An unknown SDK level (null) counts as new enough, so addSuppressed is called directly.
        return (sdkInt == null || sdkInt >= version)
    }

    // SDK version read by reflection; null when unavailable or not positive
    object SDK_INT {
        @JvmField
        val sdkInt: Int? = (
                try {
                    val clazz = Class.forName("android.os.Build\$VERSION")
                    val value = clazz.getField("SDK_INT").get(null)
                    if (value is Int) value else null
                } catch (e: Throwable) {
                    null
                }
                )
                .let { version ->
                    if (version != null && version > 0) version else null
                }
    }
}
