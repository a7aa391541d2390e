package com.quanoto.base.util.rx.view

import android.view.View
import io.reactivex.functions.Consumer

/**
 * Enables the view while the combined state is true.
 */
class RxEnableConsumer(private val view: View) : Consumer<Boolean> {
    override fun accept(enabled: Boolean) {
        view.isEnabled = enabled
    }
}
