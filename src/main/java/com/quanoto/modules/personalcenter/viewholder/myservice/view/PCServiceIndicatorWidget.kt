/*
 * Shows a row with an arrow, an icon, a content label and an action label, all filled from a
 * ServiceIndicatorModel. setData stores the model and calls updateView, which places the arrow
 * over one of four equal cells spanning the screen, starts an asynchronous icon load, and sets
 * both texts. A null model changes no views. The stored model is shared with the image callback,
 * which drops any result whose URL no longer matches the current model's iconUrl.
 */
package com.quanoto.modules.personalcenter.viewholder.myservice.view

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.quanoto.base.util.ActivityUtils
import app.util.DensityUtils
import com.quanoto.resources.AppResources
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.personalcenter.model.ServiceIndicatorModel
import com.bradelor.shape.ShapeTextView

class PCServiceIndicatorWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    private var indicatorModel: ServiceIndicatorModel? = null

    private var cellWidth = 0

    init {
        View.inflate(context, AppResources.LayoutRes.personal_center_service_indicator, this)
        // Screen width minus 12dp on each side, split into four cells. For example, a 1080px
        // screen at density 3 gives (1080 - 72) / 4 = 252px.
        cellWidth = ((DensityUtils.getScreenWidth() - 2 * DensityUtils.dp2px(12f).toFloat()) / 4).toInt()
    }

    private fun updateView() {
        if (indicatorModel != null) {
            // arrow
            showIndicatorArrow()
            // icon
            showIndicatorIcon(indicatorModel?.iconUrl)
            // content
            val contentView = findViewById<TextView>(AppResources.IdRes.service_indicator_content)
            contentView.text = indicatorModel?.interestLabel ?: ""
            // action
            val actionView = findViewById<ShapeTextView>(AppResources.IdRes.service_indicator_action)
            actionView.text = indicatorModel?.buttonTitle ?: ""
        }
    }

    private fun showIndicatorArrow() {
        // A missing or negative position hides the arrow with INVISIBLE, so the arrow keeps its
        // space in the layout.
        if ((indicatorModel?.indicatorPosition ?: -1) < 0) {
            findViewById<ImageView>(AppResources.IdRes.service_indicator_arrow).visibility = View.INVISIBLE
        } else {
            findViewById<ImageView>(AppResources.IdRes.service_indicator_arrow).visibility = View.VISIBLE
            (findViewById<ImageView>(AppResources.IdRes.service_indicator_arrow)?.layoutParams as? LayoutParams)?.apply {
                // The arrow's left edge sits 15dp left of the cell's center. With cellWidth 252
                // and 15dp = 45px, this is 126 - 45 = 81px. At position 2 the margin becomes 81 +
                // 2 * 252 = 585px.
                val arrowInCellLeftMargin = cellWidth / 2f - DensityUtils.dp2px(15f)
                this.leftMargin = (arrowInCellLeftMargin + (indicatorModel?.indicatorPosition
                        ?: 0) * cellWidth).toInt()
            }
        }
    }

    private fun showIndicatorIcon(url: String?) {
        // An empty or null URL hides the icon and starts no load.
        if (TextUtils.isEmpty(url)) {
            findViewById<QuanotoImageView>(AppResources.IdRes.service_indicator_icon).visibility = View.INVISIBLE
        } else {
            ImageLoader.load(url, object : ImageLoader.ImageLoadCallback {
                override fun onLoadSuccess(bitmap: Bitmap?) {
                    if (bitmap == null) return
                    // A newer setData may have changed the URL while this load ran, so the stale
                    // bitmap is discarded.
                    if (indicatorModel?.iconUrl != url) return
                    if (!ActivityUtils.isActivityAlive(context)) return
                    try {
                        // The icon becomes visible only after a successful load, so it stays in
                        // whatever state it had until the bitmap arrives.
                        findViewById<QuanotoImageView>(AppResources.IdRes.service_indicator_icon).visibility = View.VISIBLE
                        val height = DensityUtils.dpToPx(21)
                        // The bitmap's aspect ratio is kept at a fixed 21dp height. A 200x50
                        // bitmap with height 63px gives width 252px, which is under the 99dp cap
                        // (297px at density 3).
                        var width = (bitmap.width.toFloat() / bitmap.height * height).toInt()
                        val maxWidth = DensityUtils.dpToPx(99)
                        if (width > maxWidth) width = maxWidth
                        findViewById<QuanotoImageView>(AppResources.IdRes.service_indicator_icon).layoutParams?.width = width
                        findViewById<QuanotoImageView>(AppResources.IdRes.service_indicator_icon).layoutParams?.height = height
                        findViewById<QuanotoImageView>(AppResources.IdRes.service_indicator_icon).setImageBitmap(bitmap)
                    } catch (throwable: Throwable) {
                    }
                }

                // On failure the icon keeps its current visibility and image.
                override fun onLoadFailed() {
                }
            })
        }
    }

    fun setData(indicatorModel: ServiceIndicatorModel?) {
        this.indicatorModel = indicatorModel
        updateView()
    }
}
