@file:JvmName("ViewExtKt2")
@file:JvmMultifileClass

package com.quanoto.base.util.ext.view

import android.view.View

/**
 * Shows the view when [visible] is true, otherwise hides it with GONE (the overload of
 * [setVisible] for callers that pass the condition).
 */
fun View.setVisible(visible: Boolean) {
    if (visible) setVisible() else setGone()
}
