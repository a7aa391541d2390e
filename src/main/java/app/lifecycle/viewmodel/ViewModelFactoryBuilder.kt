package app.lifecycle.viewmodel

import androidx.lifecycle.m0_2
import androidx.lifecycle.o0_2
import kotlin.reflect.KClass

/**
 * Построитель для [ViewModelFactory]
 */
public class ViewModelFactoryBuilder {

    internal val initializers: MutableList<ViewModelInitializer<*>> = mutableListOf()

    /**
     * Добавляет в коллекцию пару класса и функции инициализатора
     *
     */
    public fun <T: m0_2> addInitializer(clazz: KClass<T>, initializer: (ViewModelExtras) -> T) {
        // Duplicates are kept, and the factory uses the one added last for a class.
        initializers += ViewModelInitializer(clazz.java, initializer)
    }

    /**
     * @return новый экземпляр [o0_2.b_2] с ранее установленными [ViewModelInitializer]
     */
    public fun build(): o0_2.b_2 {
        // The list is copied, so initializers added after build do not reach this factory.
        return ViewModelFactory(*initializers.toTypedArray())
    }
}
