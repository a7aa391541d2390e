package app.lifecycle.viewmodel

/**
 * Базовая реализация [ViewModelExtras]
 */
public class MutableExtras(initialExtras: ViewModelExtras = ViewModelExtras.EmptyExtras) :
    ViewModelExtras() {

    init {
        // Entries are copied once, so later changes to initialExtras' map are not seen here.
        super.values.putAll(initialExtras.values)
    }

    override fun <T> get(key: ViewModelExtras.Key<T>): T? {
        // Unchecked: a value of the wrong type under a key fails with ClassCastException where the
        // caller uses it.
        @Suppress("UNCHECKED_CAST")
        return values[key] as T?
    }

    /**
     * Связывает [value] с ключом [key], заменяя прежнее значение.
     */
    public fun <T> add(key: Key<T>, value: T) {
        values[key] = value
    }
}
