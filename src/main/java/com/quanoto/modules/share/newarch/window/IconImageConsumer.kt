/*
 * Ignores whatever value it receives and sets the option's bundled icon resource on the given
 * image view.
 */
package com.quanoto.modules.share.newarch.window

import android.widget.ImageView
import io.reactivex.functions.Consumer

internal class IconImageConsumer(private val iconView: ImageView, private val option: ShareCommissionOption) :
    Consumer<Any?> {
    override fun accept(`object`: Any?) {
        iconView.setImageResource(option.iconResId)
    }
}
