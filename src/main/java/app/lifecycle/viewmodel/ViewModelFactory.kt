/*
 * Creates an instance of the requested class by running every initializer given at construction
 * whose class matches and passing it the same extras. It throws IllegalArgumentException when no
 * match yields a result.
 */
package app.lifecycle.viewmodel

import androidx.lifecycle.m0_2
import androidx.lifecycle.o0_2

/**
 * Реализация [o0_2.b_2], которая создает [ViewModel]
 * с помощью [initializers].
 */
public class ViewModelFactory(
    private vararg val initializers: ViewModelInitializer<*>
): o0_2.b_2 {

    @Suppress("UNCHECKED_CAST")
    override fun <T : m0_2> b(modelClass: Class<T>, extras: ViewModelExtras): T {
        var viewModel: T? = null
        // при нескольких подходящих инициализаторах используется последний
        for (initializer in initializers) {
            // Class equality, not isAssignableFrom, so a subclass or a superclass never matches.
            if (initializer.viewModelClass == modelClass) {
                viewModel = initializer.initializer.invoke(extras) as? T
            }
        }
        return viewModel ?: throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
    }
}
