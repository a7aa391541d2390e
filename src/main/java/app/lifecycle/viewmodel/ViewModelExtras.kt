package app.lifecycle.viewmodel

/**
 * Набор дополнительных данных, которые [ViewModel] может использовать.
 *
 * Начинается с пустого набора экстрасов.
 *
 * @see MutableExtras.add
 * @see MutableExtras
 */
public abstract class ViewModelExtras {
    /**
     * Сопоставление локальных данных типа [Any] и их ключей
     */
    public val values: MutableMap<Key<*>, Any?> = mutableMapOf()

    /**
     * Реализация экстраса, для [ViewModel], которые не могут использовать экстрасы
     */
    internal object EmptyExtras: ViewModelExtras() {
        // Holds no values, so every key resolves to null.
        override fun <T> get(key: Key<T>) = null
    }
    /**
     * Возвращает существующий экстрас для ключа
     */
    public abstract operator fun <T> get(key: Key<T>): T?

    public interface Key<T>
}
