/*
 * Shows an icon beside a label in a horizontal, vertically centred row inflated from R.layout.a25
 * into this view; setRaiseTextAndStyle fills both from one CommentRaiseViewStyle, setting the icon
 * background, the label colour and the label text.
 */
package com.quanoto.modules.seeding.comment.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quanoto.R

class CommentLikeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Lazy lookups resolve on first use, which always comes after the inflation in init.
     */
    private val mIcon: ImageView by lazy { findViewById(android.R.id.icon) }
    private val mTitle: TextView by lazy { findViewById(android.R.id.title) }

    init {
        View.inflate(context, R.layout.a25, this)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    fun getTitle(): TextView {
        return mTitle
    }

    fun setRaiseTextAndStyle(text: String, style: CommentRaiseViewStyle) {
        mIcon.setBackgroundResource(style.iconRes)
        mTitle.setTextColor(style.color)
        mTitle.text = text
    }
}
