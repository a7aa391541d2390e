/*
 * Click listener that ignores clicks, only making views clickable.
 */
package com.quanoto.modules.seeding.live.redpacket

import android.view.View

/**
 * 一个空的clickListener
 */
internal object NoopClickListener : View.OnClickListener {
    override fun onClick(v: View) {
    }
}
