/*
 * Shows a row of five tappable rating icons. The constructor adds five fixed-size image views in
 * order, so child i is star i. Tapping star i calls setSelectedIcon(i) and then the listener set
 * through setOnItemClick. setSelectedIcon resets every child to the unselected drawable and then
 * fills stars 0 to i, so the children must stay ImageViews in that order.
 */
package com.quanoto.modules.customer.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.util.DensityUtils

class QiyuEvaluationEmojiView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val TOTAL_STAR = 5
    /**
     * Starts as an empty lambda, so a tap does nothing beyond the icon update until setOnItemClick
     * replaces it. Passing null has the same effect.
     */
    private var mOnEmojiClickListener: ((index: Int)-> Unit)? = {}

    private val SELECTED_ICONS = intArrayOf(
        R.drawable.qiyu_evaluation_emoj_star1,
        R.drawable.qiyu_evaluation_emoj_star2,
        R.drawable.qiyu_evaluation_emoj_star3,
        R.drawable.qiyu_evaluation_emoj_star4,
        R.drawable.qiyu_evaluation_emoj_star5
    )
    private val UNSELECT_ICONS = intArrayOf(
        R.drawable.qiyu_evaluation_unselect_star,
        R.drawable.qiyu_evaluation_unselect_star,
        R.drawable.qiyu_evaluation_unselect_star,
        R.drawable.qiyu_evaluation_unselect_star,
        R.drawable.qiyu_evaluation_unselect_star
    )
    /**
     * Stays 0 until setSelectedIcon is first called, and no star has a drawable before then.
     */
    var mCurrentSelectedIndex: Int = 0
        private set

    init {
        orientation = HORIZONTAL
        addEmojiViews()
    }

    private fun addEmojiViews() {

        for (i in 0 until TOTAL_STAR) {
            val emojiView = generateStar(i)
            emojiView.id = i
            emojiView.setOnClickListener {
                setSelectedIcon(i)
                mOnEmojiClickListener?.invoke(i)
            }
            addView(emojiView)
        }
    }

    fun generateStar(index: Int): ImageView {
        val emojiImageView = ImageView(context)
        val layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        // Only the last star has no right margin, so the row ends flush with its last icon.
        if (index == TOTAL_STAR - 1) {
            layoutParams.rightMargin = 0
        } else {
            layoutParams.rightMargin = DensityUtils.dpToPx(20f)
        }
        layoutParams.width = DensityUtils.dpToPx(33f)
        layoutParams.height = DensityUtils.dpToPx(33f)
        emojiImageView.layoutParams = layoutParams
        return emojiImageView
    }

    fun rebuildAllEmojis() {
        for (i in 0 until TOTAL_STAR) {
            val emojiImageView = getChildAt(i) as ImageView
            emojiImageView.setImageResource(getUnselectIcon(i))
        }
    }

    fun setSelectedIcon(index: Int) {
        // Indexes outside 0 to 4 are ignored, which leaves both the icons and
        // mCurrentSelectedIndex unchanged.
        if (index < 0 || index >= TOTAL_STAR) {
            return
        }
        rebuildAllEmojis()
        mCurrentSelectedIndex = index
        // Every filled star uses the drawable for the chosen index, not its own. For example,
        // setSelectedIcon(2) shows SELECTED_ICONS[2] on stars 0, 1 and 2 and the unselected icon
        // on stars 3 and 4.
        for (i in 0..index) {
            (getChildAt(i) as ImageView).setImageResource(SELECTED_ICONS[index])
        }
    }

    fun getUnselectIcon(index: Int): Int {
        return UNSELECT_ICONS[index]
    }

    fun setOnItemClick(listener: ((index: Int)-> Unit)?) {
        mOnEmojiClickListener = listener
    }
}
