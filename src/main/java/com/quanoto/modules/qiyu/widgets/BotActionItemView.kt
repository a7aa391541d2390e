/*
 * Shows one bot quick-entry action as a title with a dot badge, and can slide and fade itself in
 * each time it becomes visible. setData binds an entry, setClickListener forwards taps and clears
 * that entry's dot, and setting doAnim to true builds the animator that onVisibilityChanged starts
 * on VISIBLE and ends otherwise.
 */
package com.quanoto.modules.qiyu.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.qiyukf.unicorn.protocol.attach.notification.BotQuickEntryNotificationAttachment

import app.util.DensityUtils

class BotActionItemView : RelativeLayout {
    private lateinit var anim: ValueAnimator
    private var startXTranslation: Float = DensityUtils.dpToPxF(350f)
    private var startAlpha = 0.1f
    var startDelay = 100L
    private var duration = 500L
    /**
     * Each true builds a fresh animator; false keeps the old one but stops onVisibilityChanged
     * from touching it, so anim is used only after true has been set once.
     */
    var doAnim = false
        set(value) {
            field = value
            if (value) {
                createAnim()
            }
        }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?)
            : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.item_view_bot_action, this)
        val dot = findViewById(R.id.customer_bot_action_item_dot) as ImageView
        dot.visibility = View.GONE
    }

    private var actionData: BotQuickEntryNotificationAttachment.QuickEntry? = null
    fun setData(item: BotQuickEntryNotificationAttachment.QuickEntry) {
        actionData = item
        val dot = findViewById(R.id.customer_bot_action_item_dot) as ImageView
        // Any positive dot count shows the badge; zero or negative hides it.
        dot.visibility = if (item.dot > 0) View.VISIBLE else View.GONE

        val title = findViewById(R.id.customer_bot_action_item_text) as TextView
        title.text = item.name
    }

    fun setClickListener(listener: BottomBotQiuckContainer.ItemClickListener?, position: Int) {
        this.setOnClickListener { v ->
            listener?.onItemClick(v, actionData, position)
            actionData?.dot = 0
            val dot = findViewById(R.id.customer_bot_action_item_dot) as ImageView
            dot.visibility = View.GONE
        }
    }

    private fun createAnim() {
        anim = ValueAnimator.ofFloat(0f, 1f).setDuration(duration)
        anim.startDelay = startDelay
        anim.interpolator = AccelerateDecelerateInterpolator()
        anim.setTarget(findViewById<ImageView>(R.id.customer_bot_action_item_dot))
        anim.addUpdateListener { animation ->
            val progress = animation.animatedValue as Float
            // Progress runs from 0 to 1, e.g. at 0.5 alpha is 0.1 + 0.9 × 0.5 = 0.55 and the view
            // sits 175dp right of its place.
            alpha = startAlpha + (1 - startAlpha) * progress
            translationX = startXTranslation - startXTranslation * progress
        }
    }

    private fun startAnim() {
        // The view is put in its starting pose first so it does not show at rest during the delay,
        // and startDelay is reapplied so later changes to it take effect.
        alpha = startAlpha
        translationX = startXTranslation
        anim.startDelay = startDelay
        anim.start()
    }

    private fun endAnim() {
        // end() jumps to the final values, leaving the view opaque at its normal position.
        anim.end()
    }

    override fun onVisibilityChanged(changedView: View?, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (doAnim) {
            if (visibility == View.VISIBLE) {
                startAnim()
            } else {
                endAnim()
            }
        }
    }

}
