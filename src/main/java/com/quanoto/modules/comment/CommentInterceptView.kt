/*
 * Shows a comment prompt with a title, body text, two buttons and an image, and forwards button
 * taps to a listener. Every constructor ends in initView, which inflates the layout, wires the
 * buttons and sizes the content panel and image to 80% of screen width. Each tap is tracked before
 * it is passed on. setData only fills the texts from a CommentAlert, so it can be called any time
 * after construction.
 */
package com.quanoto.modules.comment

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.DensityUtils
import com.quanoto.R
import com.quanoto.modules.comment.model.CommentAlert
import com.quanoto.modules.track.click.ClickTracker
import com.taobao.codetrack.sdk.util.ReportUtil

class CommentInterceptView : LinearLayout {
    /**
     * Receives the button taps; while it is null, taps are still tracked but go nowhere.
     */
    var listener: CommentInterceptListener? = null

    interface CommentInterceptListener {
        fun onNegativeClick()

        fun onPositiveClick()
    }
    
    constructor(context: Context) : this(context, null)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        initView()
    }

    companion object {
        init {
            ReportUtil.addClassCallTime(-965069969)
        }
    }

    private fun initView() {
        View.inflate(context, R.layout.view_comment_intercept, this)

        findViewById<Button>(R.id.commentInterceptViewNegButton).setOnClickListener {
            ClickTracker.trackClick(it)
            listener?.onNegativeClick()
        }

        findViewById<Button>(R.id.commentInterceptViewPosButton).setOnClickListener {
            ClickTracker.trackClick(it)
            listener?.onPositiveClick()
        }

        // The content panel gets 80% of screen width: a 1080 px screen gives 864 px.
        val screenWidth = DensityUtils.getScreenWidth()
        val width = (0.8f * screenWidth).toInt()
        val adjustLayoutParams = findViewById<RelativeLayout>(R.id.commentInterceptViewContentLayout).layoutParams
        adjustLayoutParams.width = width
        // Reassigning layoutParams makes the view request a new layout, so the changed width takes
        // effect.
        findViewById<RelativeLayout>(R.id.commentInterceptViewContentLayout)?.apply {
            layoutParams = adjustLayoutParams
        }

        // Deferred with post, the image gets the same 80% width and a height that keeps the
        // drawable's aspect ratio: a 600×300 drawable on a 1080 px screen becomes 864×432.
        findViewById<ImageView>(R.id.commentInterceptViewImg).post {
            findViewById<ImageView>(R.id.commentInterceptViewImg).apply {
                val adjustLayoutParams = layoutParams
                val sourceDrawable = resources.getDrawable(R.drawable.icon_promise_column)
                val imageRatio: Double = sourceDrawable.intrinsicHeight * 1.0 / sourceDrawable.intrinsicWidth
                adjustLayoutParams.width = (0.8f * screenWidth).toInt()
                adjustLayoutParams.height = (imageRatio * adjustLayoutParams.width).toInt()
                layoutParams = adjustLayoutParams
            }
        }
    }

    /**
     * Only sets text; the listener and sizes are untouched, so it can be called again to refresh
     * the copy.
     */
    fun setData(commentAlert: CommentAlert) {
        findViewById<TextView>(R.id.commentInterceptViewTitle).text = commentAlert.title
        findViewById<TextView>(R.id.commentInterceptViewContent).text = commentAlert.content
        findViewById<Button>(R.id.commentInterceptViewNegButton).text = commentAlert.leftButtonContent
        findViewById<Button>(R.id.commentInterceptViewPosButton).text = commentAlert.rightButtonContent
    }
}
