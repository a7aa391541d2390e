/*
 * Shows how many password characters were typed, as a row of six bordered cells that each hold a
 * small dot. initView builds the cells and dividers once. plusOne, minusOne and clear change
 * inputPasswordCount, and refreshView then sets every dot's visibility from it. The view stores
 * only the count, never the characters.
 */
package com.quanoto.modules.giftcard.keyboard

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import app.util.DensityUtils
import com.quanoto.base.util.ColorUtils
import com.quanoto.giftcard.R

/**
 * 输入密码显示框
 */
class PasswordView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    // Declared before init so they are ready when initView() runs
    val passwordStub = mutableListOf<ImageView>()
    /**
     * Number of visible dots; plusOne and minusOne keep it between 0 and passwordStub.size, which
     * is 6.
     */
    private var inputPasswordCount = 0

    init {
        orientation = HORIZONTAL
        setBackgroundResource(R.drawable.corner_ffffff_4dp_stroke_e3e3e3_2px)
        initView()
    }

    private fun initView() {
        for (i in 0..5) {
            val frameLayout = FrameLayout(context)
            ImageView(context).apply {
                // The id is the cell index 0..5, and refreshView compares it with
                // inputPasswordCount; for example, with a count of 2, only ids 0 and 1 show.
                id = i
                setImageResource(R.drawable.round_corner_black_6dp)
                layoutParams = android.widget.FrameLayout.LayoutParams(DensityUtils.dpToPx(6), DensityUtils.dpToPx(6)).apply {
                    gravity = Gravity.CENTER
                }
                // The count is still 0 during construction, so every dot starts GONE.
                visibility = if (inputPasswordCount > i) VISIBLE else GONE
                frameLayout.addView(this)
                passwordStub.add(this)
            }.also {
                frameLayout.layoutParams = LayoutParams(DensityUtils.dpToPx(50), DensityUtils.dpToPx(50)).apply {
                    gravity = Gravity.CENTER
                }
                addView(frameLayout)
            }
            // A 1px divider goes only between cells, so six cells get five dividers.
            if (i != 5) {
                View(context).apply {
                    layoutParams = LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT)
                    setBackgroundColor(ColorUtils.getColor(R.color.color_e3e3e3))
                    addView(this)
                }
            }
        }
    }

    private fun refreshView() {
        passwordStub.forEach {
            if (it.id < inputPasswordCount) {
                it.visibility = VISIBLE
            } else {
                it.visibility = GONE
            }
        }
    }

    fun plusOne() {
        if (inputPasswordCount < passwordStub.size) {
            inputPasswordCount++
            refreshView()
        }
    }

    fun minusOne() {
        if (inputPasswordCount > 0) {
            inputPasswordCount--
            refreshView()
        }
    }

    fun clear() {
        inputPasswordCount = 0
        refreshView()
    }
}
