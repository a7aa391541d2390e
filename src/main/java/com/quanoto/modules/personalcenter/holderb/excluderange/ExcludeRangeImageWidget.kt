/*
 * Shows an 80dp square image with rounded corners and a badge image laid over it in a FrameLayout.
 * setData loads both images and scales the whole widget.
 */
package com.quanoto.modules.personalcenter.holderb.excluderange

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.util.DensityUtils
import com.quanoto.modules.brick.image.ImageRequest
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader

/**
 * 带角标的圆角图片
 */
class ExcludeRangeImageWidget : FrameLayout {
    private val image: QuanotoImageView = QuanotoImageView(context)

    private val label: ImageView = ImageView(context)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        removeAllViews()
        // 固定图片比例 1:1
        addView(image, LayoutParams(DensityUtils.dpToPx(80), DensityUtils.dpToPx(80)))
        // The badge is added after the image, so it draws on top of it.
        addView(label, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.NO_GRAVITY
            rightMargin = DensityUtils.dpToPx(5)
        })
    }

    fun setImageWidthHeight(imageWidth: Int, imageHeight: Int) {
    }

    fun setData(url: String?, imageResId: Int, scaleValue: Float) {
        // Loads the image at the same 80dp size the view was given, with 5dp corner rounding.
        ImageLoader.load(ImageRequest(image, url).cornerRadius(DensityUtils.dpToPxFloat(5f)), DensityUtils.dpToPx(80), DensityUtils.dpToPx(80))
        label.setImageResource(imageResId)
        // Scaling the widget itself resizes the image and the badge together. For example, 0.5
        // draws the 80dp square at 40dp without changing its layout size.
        scaleX = scaleValue
        scaleY = scaleValue
    }
}
