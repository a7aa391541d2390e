/*
 * Builds a vertical cell with a square cover image above a one-line category title, sized so that
 * five cells fit across the screen. The constructor creates both child views and fixes the image
 * size once. setData then fills in the title and loads the cover image at that same size, so the
 * loaded image matches the frame it sits in.
 */
package com.quanoto.modules.search.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.quanoto.R
import com.quanoto.modules.brick.image.ImageOptions2
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.search.model.CategoryRecommendItem
import app.image2.ImageLoaderManager
import app.util.DensityUtils

/**
 * 搜索页商品联想词推荐cell
 */
public class SearchKeyRecommendsGoods @JvmOverloads public constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private val categoryTitle: TextView
    private val goodsImage: QuanotoImageView
    private var imageWidth: Int = 0

    init {
        removeAllViews()
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        // The width is the screen width minus two 10-unit side margins and four 12-unit gaps,
        // split five ways. For example, with a 1080 px screen and scaled values of 30 and 36,
        // (1080 - 60 - 144) / 5 = 175.2, which truncates to 175 px.
        imageWidth = ((DensityUtils.getScreenWidth() - DensityUtils.scaleIntCeil(10) * 2 - DensityUtils.scaleIntCeil(12) * 4) / 5.0f).toInt()
        goodsImage = QuanotoImageView(context)
        goodsImage.isClickable = false
        goodsImage.hierarchy.setFailureImage(resources.getDrawable(R.drawable.default_image_bg))
        categoryTitle = TextView(context)
        categoryTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        categoryTitle.setTextColor(Color.parseColor("#FF333333"))
        categoryTitle.setLines(1)
        categoryTitle.isClickable = false

        val frameLayout = FrameLayout(context)
        frameLayout.isClickable = false
        frameLayout.background = resources.getDrawable(R.drawable.default_image_bg)
        val lp1 = FrameLayout.LayoutParams(imageWidth, imageWidth)
        lp1.gravity = Gravity.CENTER_HORIZONTAL
        frameLayout.addView(goodsImage)
        addView(frameLayout, LayoutParams(imageWidth, imageWidth))

        val lp2 = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        lp2.topMargin = DensityUtils.dpToPxCeil(3f)
        addView(categoryTitle, lp2)
    }

    public fun setData(item: CategoryRecommendItem?) {
        // When the item or its cover goods is missing, nothing is changed, so the title and image
        // from any earlier call stay on screen.
        if (item?.coverGoods == null) {
            return
        }
        categoryTitle.text = item.categoryName ?: ""
        val options = ImageOptions2(goodsImage, item.coverGoods.imgUrl).setProgressiveRender(true)
        // The image is requested at imageWidth by imageWidth, the same size as the frame that
        // holds it.
        ImageLoaderManager.displayImageSized(options, imageWidth, imageWidth)
    }

}
