/*
 * A pale yellow banner that shows text in one of two layouts taken from a single inflated
 * template. TYPE_TIP_MSG shows the tips label with tappable links and hides the notification label
 * and close button. TYPE_TIP_NOTIFY hides the tips label and renders the text as HTML into the
 * notification label. It also wires the close button to hide the whole banner and the label to the
 * caller's callback. Any other type leaves every view as it was.
 */
package com.qiyukf.unicorn.ui.menu

import android.content.Context
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.quanoto.R
import com.qiyukf.unicorn.util.HtmlEx

class TipMessageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {
    companion object {
        const val TYPE_TIP_MSG: Int = 1
        const val TYPE_TIP_NOTIFY: Int = 2
    }

    init {
        // Inflates into this view itself, so the findViewById calls in setText find the template's
        // children.
        LayoutInflater.from(context).inflate(R.layout.kl_ysf_im_tip_message_layout, this)
        setBackgroundColor(Color.parseColor("#FFFBE8"))
    }

    /**
     * 根据不同的模板类型分别使用两种不同结构的布局展示
     */
    fun setText(
        text: CharSequence?,
        type: Int,
        content: String?,
        click: (() -> Unit)?,
    ) {
        when (type) {
            TYPE_TIP_MSG -> {
                findViewById<View>(R.id.message_notification_close).visibility = GONE
                val notifyLabel = findViewById<TextView>(R.id.message_notification_label)
                notifyLabel.visibility = GONE
                val tipLabel = findViewById<TextView>(R.id.message_tips_label)
                tipLabel.visibility = VISIBLE
                tipLabel.text = text
                // LinkMovementMethod makes link spans in the text tappable. The label's click
                // listener and compound drawables are cleared, so only the spans respond and no
                // icons show.
                tipLabel.movementMethod = LinkMovementMethod.getInstance()
                tipLabel.setOnClickListener(null)
                tipLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }

            TYPE_TIP_NOTIFY -> {
                findViewById<View>(R.id.message_notification_close).visibility = VISIBLE
                val notifyLabel = findViewById<TextView>(R.id.message_notification_label)
                notifyLabel.visibility = VISIBLE
                val tipLabel = findViewById<TextView>(R.id.message_tips_label)
                tipLabel.visibility = GONE
                // A null text becomes the string "null" here.
                val htmlStr = text.toString()
                // The width is read from the tips label, which was just set to GONE; it reports 0
                // if that label has not yet been measured.
                HtmlEx.displayHtmlText(notifyLabel, htmlStr, tipLabel.measuredWidth, content)
                findViewById<View>(R.id.message_notification_close).setOnClickListener {
                    // Hides the entire banner, not just the button. Nothing in this class makes it
                    // visible again.
                    visibility = GONE
                }
                findViewById<View>(R.id.message_notification_label).setOnClickListener {
                    // With a null click, tapping the label does nothing.
                    click?.invoke()
                }
            }
            else -> {}
        }
    }

    /**
     * 不指定type，默认即为TYPE_TIP_MSG
     */
    fun setText(text: CharSequence?) {
        setText(text, TYPE_TIP_MSG, null, null)
    }
}
