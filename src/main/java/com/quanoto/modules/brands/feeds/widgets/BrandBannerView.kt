/*
 * Shows a brand logo and title and can animate a triangle view bouncing up and down. setData loads
 * the logo with rounded corners. startAnimation runs a one-second elastic vertical bounce that
 * RestartAnimatorListener replays after a one-second pause.
 */
package com.quanoto.modules.brands.feeds.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.animation2.ElasticInterpolator
import app.image2.ImageLoaderManager
import app.util.DensityUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.quanoto.R
import com.quanoto.modules.brick.image.ImageOptions2

class BrandBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        View.inflate(context, R.layout.layout_brand_feeds_brand_banner, this)
    }

    fun setData(imageUrl: String?, title: String?) {
        // The logo is requested at 45 scaled per side, with a 4 dp corner radius converted to
        // pixels.
        ImageLoaderManager.displayImageSized(ImageOptions2(findViewById<SimpleDraweeView>(R.id.logo), imageUrl)
                .setCornerRadius(DensityUtils.dpToPxRaw(context, 4f)), DensityUtils.scaleInt(45), DensityUtils.scaleInt(45))
        findViewById<TextView>(R.id.tv_title).text = title
    }

    fun startAnimation() {
        // The range is 2 dp in pixels either way, so the triangle moves from 2 dp above its rest
        // position to 2 dp below it.
        val element = DensityUtils.dpToPxRaw(context, 2f).toFloat()
        val min = -element
        val max = element
        val animator = ValueAnimator.ofFloat(min, max)
        val target = findViewById<View>(R.id.triangle)
        // Each call creates and starts a new animator with its own restart listener.
        animator.apply {
            duration = 1000
            interpolator = ElasticInterpolator()
            setTarget(target)
            addUpdateListener {
                target.translationY = it.animatedValue as Float
            }
            addListener(RestartAnimatorListener(animator))
            start()
        }
    }
}
