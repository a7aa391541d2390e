package com.quanoto.modules.brick.base.vm

import kotlin.reflect.KClass

/**
 * Names the view model class that a view's presenter works with.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class BindViewModel(val viewModel: KClass<out BaseViewModel>)
