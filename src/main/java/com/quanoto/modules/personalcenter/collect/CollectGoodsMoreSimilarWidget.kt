/*
 * Shows a rounded box with up to two 48dp thumbnails of recommended goods and an action label
 * painted with a gradient. The constructor inflates and styles the layout once. Callers then pass
 * a list to setData, which fills the first two slots from the first two list entries and looks
 * each thumbnail view up by id on every call.
 */
package com.quanoto.modules.personalcenter.collect

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.quanoto.base.util.ColorUtils
import app.util.ViewUtils3
import app.util.DensityUtils
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.personalcenter.R
import com.bradelor.shape.ShapeDrawable
import com.taobao.codetrack.sdk.util.ReportUtil

class CollectGoodsMoreSimilarWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    companion object {
        init {
            ReportUtil.addClassCallTime(903562182)
        }
    }

    init {
        // Children are cleared before inflating, so this view holds only the inflated layout.
        removeAllViews()
        // Six dp of padding on the left, top and bottom; the right edge gets none.
        setPadding(DensityUtils.dpToPx(6), DensityUtils.dpToPx(6), 0, DensityUtils.dpToPx(6))
        val radius = DensityUtils.dpToPx(3).toFloat()
        val bgColor = ColorUtils.parseColor("#FFF9F9F9", Color.WHITE)
        background = ViewUtils3.createRoundedBackground(bgColor, 0, bgColor, floatArrayOf(radius, radius, radius, radius))

        inflate(context, R.layout.collect_goods_more_similar_widget, this)

        // The gradient is created after inflate because the action TextView it is assigned to
        // exists only once the layout is attached.
        ShapeDrawable().apply {
            setFilled(true)
            colors = intArrayOf(Color.parseColor("#FF527D"), Color.parseColor("#FF2B2B"))
            gradientType = GradientDrawable.LINEAR_GRADIENT
            orientation = GradientDrawable.Orientation.RIGHT_LEFT
        }.also {
            findViewById<TextView>(R.id.collect_more_similar_action).background = it
        }
    }

    fun setData(data: List<RecommendGoodsBasicInfo?>?) {
        // A null list counts as size 0, which hides both thumbnails. A null element still reaches
        // the loader as a null URL. For example, a one-item list shows the first image and hides
        // the second.
        val size = data?.size ?: 0
        if (size > 0) {
            findViewById<QuanotoImageView>(R.id.collect_more_similar_first).visibility = View.VISIBLE
            ImageLoader.load(
                ImageRequestBuilder(findViewById(R.id.collect_more_similar_first), data?.get(0)?.recImgUrl),
                DensityUtils.dpToPx(48), DensityUtils.dpToPx(48))
        } else {
            // INVISIBLE rather than GONE keeps the slot's space, so the layout does not shift when
            // fewer than two items arrive.
            findViewById<QuanotoImageView>(R.id.collect_more_similar_first).visibility = View.INVISIBLE
        }
        if (size >= 2) {
            findViewById<QuanotoImageView>(R.id.collect_more_similar_second).visibility = View.VISIBLE
            ImageLoader.load(
                ImageRequestBuilder(findViewById(R.id.collect_more_similar_second), data?.get(1)?.recImgUrl),
                DensityUtils.dpToPx(48), DensityUtils.dpToPx(48))
        } else {
            findViewById<QuanotoImageView>(R.id.collect_more_similar_second).visibility = View.INVISIBLE
        }
    }
}
