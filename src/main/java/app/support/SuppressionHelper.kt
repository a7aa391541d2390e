/*
 * Adds a suppressed exception to a throwable through reflection, so it acts only where Throwable
 * exposes addSuppressed; createRandom is open so subclasses can override it.
 */
package app.support

import java.lang.reflect.Method
import kotlin.random.Random
import kotlin.random.b_2

open class SuppressionHelper {

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        val addSuppressedMethod = ThrowableMethods.addSuppressedMethod
        // When the method was not found, this does nothing, because the safe call skips invoke.
        addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createRandom(): Random = b_2()

    // Throwable's suppression methods, resolved once by reflection; null when the runtime lacks them.
    object ThrowableMethods {

        @JvmField
        val addSuppressedMethod: Method?

        @JvmField
        val getSuppressedMethod: Method?

        init {
            val methods = Throwable::class.java.methods
            // Matching on the first parameter type selects only the addSuppressed(Throwable)
            // overload.
            addSuppressedMethod = methods.firstOrNull { method ->
                method.name == "addSuppressed" &&
                    method.parameterTypes.firstOrNull() == Throwable::class.java
            }
            getSuppressedMethod = methods.firstOrNull { method ->
                method.name == "getSuppressed"
            }
        }
    }
}
