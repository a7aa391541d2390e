package com.quanoto.base.util.ext.view

/**
 * Returns true when every element is true.
 */
private object CheckBoxAllChecked : (Array<out Any?>) -> Boolean {
    override fun invoke(s: Array<out Any?>): Boolean {
        // Every element must be a Boolean; null or any other type throws ClassCastException. An
        // empty array gives true.
        return s.all { it as Boolean }
    }
}
