/*
 * Shows a comment's autoLineBuffer and, after each layout, checks whether the trailing time label
 * is split across lines; if so it asks the item to rebuild through onAutoLineDetected and shows
 * the new buffer. As an OnClickSpanTouchListener it also blocks the view's pressed state while a
 * touch that began on clickable spans is down.
 */
package com.quanoto.modules.seeding.comment.widget

import android.content.Context
import android.text.Layout
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.TextView
import com.quanoto.modules.seeding.comment.model.SeedingCommentContent

class SeedingComementContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr), OnClickSpanTouchListener {

    /**
     * While true, setPressed ignores changes, so a tap on a span does not highlight the whole
     * view.
     */
    private var mDisablePressedFlag = false

    var replyItem: SeedingCommentContent? = null
        set(value) {
            field = value
            // The text always comes from the item's buffer; a null item clears it.
            text = value?.autoLineBuffer
        }

    override fun onClickSpanTouchEvent(action: Int, view: TextView?, clickableSpans: Array<ClickableSpan>?, event: MotionEvent?) {
        when (action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                mDisablePressedFlag = false
            }
            MotionEvent.ACTION_DOWN -> {
                if (clickableSpans != null && clickableSpans.isNotEmpty()) {
                    mDisablePressedFlag = true
                }
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val layout: Layout? = layout
        val text = text
        if (layout == null || TextUtils.isEmpty(text)) {
            return
        }

        val bean = replyItem ?: return
        val timeShort = bean.timeShort
        if (TextUtils.isEmpty(timeShort)) {
            return
        }
        // The trailing time label wrapped onto another line: switch to the auto-line text
        val contentLength = text.length
        val timeLength = timeShort!!.length
        // Compares the lines of the last character and of the label's first character: with 40
        // characters and a 5-character label, offsets 39 and 35 are checked, and different lines
        // mean the label wrapped.
        val lineEnd = layout.getLineForOffset(contentLength - 1)
        val newLineStart = layout.getLineForOffset(contentLength - timeLength)
        if (lineEnd == newLineStart) {
            return
        }

        bean.onAutoLineDetected()
        setText(bean.autoLineBuffer)
    }

    override fun setPressed(pressed: Boolean) {
        if (mDisablePressedFlag) {
            return
        }
        super.setPressed(pressed)
    }
}
