package com.quanoto.modules.brick.radapter

/**
 * The row layout of a holder class, read by [RAdapter] when the provider gives none.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ViewHolderLayout(val value: Int)
