package com.quanoto.base.util.ext.view

/**
 * Returns true when every element is a non-empty text.
 */
private object CheckEnableTextValidator : (Array<out Any?>) -> Boolean {
    /**
     * A null or non-text element counts as empty and makes the result false. An empty array gives
     * true.
     */
    override fun invoke(s: Array<out Any?>): Boolean {
        return s.all { ((it as? CharSequence)?.toString() ?: "").isNotEmpty() }
    }
}
