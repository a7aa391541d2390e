/*
 * Vertical tile for one message box. It inflates its layout, takes an image resource and a title
 * from styled attributes, and gives the number and dot views a rounded red gradient background.
 * MsgBoxHolder calls showMsgHint on each bind to set the number badge from the strong hint count.
 */
package com.quanoto.modules.message.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quanoto.QuanotoResourceIds
import com.quanoto.R
import app.util.DensityUtils
import com.bradelor.shape.KLShapeDrawable
import com.taobao.codetrack.sdk.util.ReportUtil

class MsgBoxItemWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        init {
            ReportUtil.addClassCallTime(506842445)
        }
    }

    init {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        View.inflate(context, R.layout.a8h, this)

        // Attribute index 0 is read as the image resource and index 1 as the title; -1 marks a
        // missing image, so the layout's own image is kept.
        val a = context.obtainStyledAttributes(attrs, QuanotoResourceIds.Styleable.MsgBoxItemWidget, defStyleAttr, 0)
        val imgResId = a.getResourceId(0, -1)
        if (-1 != imgResId) {
            findViewById<ImageView>(QuanotoResourceIds.MsgViewId.msg_box_image).setImageResource(imgResId)
        }
        val titleTxt = a.getString(1)
        findViewById<TextView>(QuanotoResourceIds.MsgViewId.msg_box_title).text = titleTxt ?: ""
        // recycle comes after both reads, because the TypedArray must not be used once it is
        // recycled.
        a.recycle()

        // Each view gets its own drawable from a separate call.
        findViewById<TextView>(QuanotoResourceIds.MsgViewId.msg_box_number).background = buildCircleBackground()
        findViewById<View>(QuanotoResourceIds.MsgViewId.msg_box_dot).background = buildCircleBackground()
    }

    /**
     * Only strongHintNum decides the badge. A positive count hides the dot and shows the number,
     * e.g. 5 shows "5" and 150 shows "99+", while null or zero hides the number. weakHintNum is
     * not read.
     */
    fun showMsgHint(strongHintNum: Int?, weakHintNum: Int?) {
        if ((strongHintNum ?: 0) > 0) {
            findViewById<View>(QuanotoResourceIds.MsgViewId.msg_box_dot).visibility = View.GONE
            findViewById<TextView>(QuanotoResourceIds.MsgViewId.msg_box_number).visibility = View.VISIBLE
            if (strongHintNum != null && strongHintNum > 99) {
                findViewById<TextView>(QuanotoResourceIds.MsgViewId.msg_box_number).text = "99+"
            } else findViewById<TextView>(QuanotoResourceIds.MsgViewId.msg_box_number).text = strongHintNum?.toString() ?: ""
        } else {
            findViewById<TextView>(QuanotoResourceIds.MsgViewId.msg_box_number).visibility = View.GONE
        }
    }

    /**
     * Left-to-right linear gradient between two reds, rounded with a 20dp corner radius.
     */
    private fun buildCircleBackground(): Drawable = KLShapeDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
        Color.parseColor("#FF3163"),
        Color.parseColor("#FF0000")
    )).apply {
        setCornerRadius(DensityUtils.dpToPxF(20f))
        gradientType = GradientDrawable.LINEAR_GRADIENT
        setRounded(true)
    }

}
