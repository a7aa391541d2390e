/*
 * A FrameLayout that inflates like_take_video_widget into itself and adds no behavior of its own.
 */
package com.quanoto.modules.seeding.like.media.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.quanoto.R

class LikeTakeVideoWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        View.inflate(context, R.layout.like_take_video_widget, this)

    }
}
