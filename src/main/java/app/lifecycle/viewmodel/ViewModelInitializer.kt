package app.lifecycle.viewmodel

import androidx.lifecycle.m0_2

/**
 * Описывает, как инициализировать [ViewModel], и, необязательно, передает ему дополнительные данные через [ViewModelExtras].
 *
 * @property viewModelClass класс [ViewModel] должен быть создан с помощью этого инициализатора
 * @property initializer метод, который принимает [ViewModelExtras] и создает [ViewModel] такого типа,
 * что проверяется с [viewModelClass]
 */
public class ViewModelInitializer<T : m0_2>(
    public val viewModelClass: Class<T>,
    public val initializer: (ViewModelExtras) -> T
)
