package com.quanoto.base.util.ext.view

import android.view.View

/**
 * Applies the result to the view's enabled state.
 */
private class CheckBoxEnableSetter(private val view: View) : (Boolean) -> Unit {
    /**
     * Keeps a strong reference to the view for as long as this setter is held.
     */
    override fun invoke(enabled: Boolean) {
        view.isEnabled = enabled
    }
}
