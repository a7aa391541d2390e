/*
 * Draws a five-star rating for a score by adding one ImageView per star into a container from an
 * inflated layout. setLevel clears the container and rebuilds all five stars, so repeated calls do
 * not stack images.
 */
package com.quanoto.modules.search.widget.shop

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.util.DensityUtils

class ShopStarWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Index 0 is used for whole points and index 2 for empty slots, while indexes 1 and 3 are used
     * for fractional parts by range.
     */
    private val starBackGround = intArrayOf(
        R.drawable.star_orange,
        R.drawable.star_orange_half,
        R.drawable.star_gray,
        R.drawable.star_orange_300
    )
    private var level: Double = 0.0

    init {
        View.inflate(context, R.layout.shop_star_layout, this)
    }

    private fun showStar(resId: Int) {
        val imageView = ImageView(context)
        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        lp.rightMargin = DensityUtils.dp2px(1)
        imageView.layoutParams = lp
        imageView.setImageResource(resId)
        val starContainer = findViewById<LinearLayout>(R.id.shopStarContainer)!!
        starContainer.addView(imageView)
    }

    private fun showStarLevel() {
        // shopScore ends up holding only the fractional part, so level 3.6 leaves about 0.6.
        var shopScore = level
        val i = shopScore.toInt()
        shopScore -= i
        // Trace for level 3.6: positions 1 to 3 are at most 3.6 and get index 0, position 4 sees
        // 0.6, which falls between 0.25 and 0.75, and gets index 1, and position 5 gets index 2.
        for (position in 1 until 6) {
            if (position <= level) {
                showStar(starBackGround[0])
            } else {
                if (shopScore > 0.0) {
                    if (shopScore > 0.25 && shopScore < 0.75) {
                        showStar(starBackGround[1])
                    } else if (0.75 <= shopScore && shopScore <= 0.95) {
                        showStar(starBackGround[3])
                    } else if (shopScore > 0.95) {
                        showStar(starBackGround[0])
                    } else if (shopScore <= 0.25) {
                        showStar(starBackGround[2])
                    }
                    // Zeroing the fraction means only the first position past the whole part uses
                    // it.
                    shopScore = 0.0
                } else {
                    showStar(starBackGround[2])
                }
            }
        }
    }

    fun setLevel(level: Double) {
        this.level = level
        val starContainer = findViewById<LinearLayout>(R.id.shopStarContainer)!!
        starContainer.removeAllViews()
        showStarLevel()
    }
}
