/*
 * Shows a shop's star rating as a row of five star images next to a description text.
 * setLevelAndDesc stores the level, clears the old stars and draws them again.
 */
package com.quanoto.goodsdetail.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.quanoto.R

import app.util.DensityUtils

import bindings.ShapeBinding

class ShopStarWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var level: Double = 0.0

    // full, half, empty, three-quarter
    private val starBackGround: IntArray = intArrayOf(R.drawable.shop_star_full, R.drawable.shop_star_half, R.drawable.shop_star_empty, R.drawable.shop_star_three_quarter)

    private val binding: ShapeBinding

    init {
        binding = ShapeBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Adds one star ImageView to the star row with a small right margin.
     */
    private fun showStar(res: Int) {
        val iv = ImageView(context)
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.rightMargin = DensityUtils.scaleInt(1)
        iv.layoutParams = lp
        iv.setImageResource(res)
        binding.layout.addView(iv)
    }

    // five stars; the fractional part of the level picks the one partial star
    private fun showStarLevel() {
        // ex is the part of the level after the decimal point. Whole positions get full stars, the
        // next position uses ex to choose its image, and ex is then reset so the rest are empty.
        // For example, 3.6 gives three full stars, a half star and an empty star; 3.8 gives a
        // three-quarter star; 3.2 gives an empty star.
        var ex = level - level.toInt()
        for (i in 1 until 6) {
            if (i <= level) {
                showStar(starBackGround[0])
            } else {
                if (ex > 0) {
                    when {
                        ex > 0.25 && ex < 0.75 -> showStar(starBackGround[1])
                        0.75 <= ex && ex <= 0.95 -> showStar(starBackGround[3])
                        ex > 0.95 -> showStar(starBackGround[0])
                        ex <= 0.25 -> showStar(starBackGround[2])
                    }
                    ex = 0.0
                } else {
                    showStar(starBackGround[2])
                }
            }
        }
    }

    /**
     * The star row is cleared before drawing, so calling this again still gives five stars rather
     * than adding more.
     */
    fun setLevelAndDesc(level: Double, desc: String) {
        binding.textView.text = desc
        this.level = level
        binding.layout.removeAllViews()
        showStarLevel()
    }
}
