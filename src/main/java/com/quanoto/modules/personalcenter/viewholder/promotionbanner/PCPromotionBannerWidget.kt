/*
 * Shows a grid of promotion entries over a background image with rounded corners. Each setData
 * call stores the model and rebuilds the grid. It loads the background bitmap once to learn its
 * aspect ratio, and again to display it. It fills the container with horizontal rows of four
 * equal-weight item widgets. The click listener is read when an item is tapped. The bind listener
 * is called while the grid is built. bindExposureData walks the rows already built and maps each
 * row and column back to a list index to report exposure.
 */
package com.quanoto.modules.personalcenter.viewholder.promotionbanner

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.quanoto.base.ui.listener.OnItemClickListener
import com.quanoto.base.util.ActivityUtils
import app.util.DensityUtils
import com.quanoto.base.util.collections.CollectionUtils
import com.quanoto.personalcenter.R
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.personalcenter.model.PCPromotionBannerModel
import com.quanoto.modules.track.TrackUtils

/**
 * @Description: 我的金刚banner组件
 */
class PCPromotionBannerWidget @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attributeSet, defStyleAttr) {

    /**
     * Replaced by each setData call; bindExposureData reads it to map built views back to list
     * entries.
     */
    private var bannerModel: PCPromotionBannerModel? = null
    private var itemClickListener: OnItemClickListener? = null
    /**
     * Called once per item while updateView builds the grid, after the item's data is set. It must
     * be set before setData to apply to that build.
     */
    private var mOnBindDataListener: ((View, Int) -> Unit)? = null

    init {
        View.inflate(context, R.layout.pc_promotion_banner_widget, this)
    }

    fun setOnBindDataListener(l: ((View, Int) -> Unit)?) {
        mOnBindDataListener = l
    }

    private fun updateView() {
        // A null model, a null list and an empty list all hide the container without clearing its
        // old rows or loading a background.
        if (CollectionUtils.isEmpty(bannerModel?.promotionList)) {
            findViewById<LinearLayout>(R.id.pc_banner_container).visibility = View.GONE
            return
        }
        ImageLoader.loadBitmap(bannerModel?.promotionBgImg, object : ImageLoader.ImageLoadCallback{
            override fun onBitmapLoaded(bitmap: Bitmap?) {
                if (bitmap != null && ActivityUtils.isActivityAlive(context)) {
                    // Example: a 750×300 bitmap gives a scale of 2.5; with a 1080 screen and
                    // dp2px(12f) returning 36, the width is 1008 and the height is 403.
                    val scale = bitmap.width.toFloat() / bitmap.height.toFloat()
                    val desiredWidth = DensityUtils.getScreenWidth() - 2 * DensityUtils.dp2px(12f)
                    findViewById<QuanotoImageView>(R.id.pc_banner_background).layoutParams.width = desiredWidth
                    findViewById<QuanotoImageView>(R.id.pc_banner_background).layoutParams.height = (desiredWidth / scale).toInt()
                    // This second load shows the image with 4dp corners at the width just
                    // computed.
                    ImageLoader.load(ImageRequestBuilder(findViewById(R.id.pc_banner_background), bannerModel?.promotionBgImg).cornerRadius(DensityUtils.dpToPx(4)), desiredWidth, 0)
                }
            }

            // On failure the background keeps whatever size the layout gave it.
            override fun onLoadFailed() {
            }
        })
        findViewById<LinearLayout>(R.id.pc_banner_container).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.pc_banner_container).removeAllViews()
        val size = bannerModel?.promotionList?.size ?: 0
        var subRoot: LinearLayout? = null
        // With six items, new rows start at index 0 and 4, so the second row holds two items.
        for (index in 0 until size) {
            // four items per row
            if (index % 4 == 0) {
                subRoot = LinearLayout(context)
                val padding = DensityUtils.dp2px(10f)
                subRoot.setPadding(padding, 0, padding, 0)
                subRoot.orientation = LinearLayout.HORIZONTAL
                subRoot.clipChildren = false
                findViewById<LinearLayout>(R.id.pc_banner_container).addView(subRoot, LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
            }
            val itemWidget = PCPromotionBannerItemWidget(context)
            // itemClickListener is read at click time, so setting it after setData still takes
            // effect; each item keeps its own index.
            itemWidget.setOnClickListener {
                itemClickListener?.onItemClick(itemWidget, index)
            }
            val model = bannerModel?.promotionList?.get(index)
            itemWidget.setData(model)
            // Zero width with weight 1 splits each row equally, so the items of a short last row
            // are wider than those of a full row.
            subRoot?.addView(itemWidget, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                weight = 1f
            })
            mOnBindDataListener?.invoke(itemWidget, index)
        }
    }

    fun setItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    fun setData(bannerModel: PCPromotionBannerModel?) {
        this.bannerModel = bannerModel
        updateView()
    }

    /**
     * Only sees rows built by the last non-empty setData. Positions are reported 1-based.
     */
    fun bindExposureData() {
        if (CollectionUtils.isEmpty(bannerModel?.promotionList)) {
            return
        }
        val size = bannerModel?.promotionList?.size ?: 0
        val rowCount = this.findViewById<LinearLayout>(R.id.pc_banner_container).childCount
        for (rowIndex in 0 until rowCount) {
            val row = findViewById<LinearLayout>(R.id.pc_banner_container).getChildAt(rowIndex)
            val rowItemViewGroup = row as? ViewGroup
            // A non-ViewGroup child yields -1, so the range below is empty and nothing is tracked
            // for it.
            val rowItemCount = rowItemViewGroup?.childCount ?: -1
            for (index in 0 until rowItemCount) {
                // Uses the same four-per-row rule as updateView; for example, row 1, column 2 maps
                // to index 6 and is reported as "7".
                val promotionIndex = rowIndex * 4 + index
                if (promotionIndex < size) {
                    val model = bannerModel?.promotionList?.get(promotionIndex)
                    rowItemViewGroup?.getChildAt(index)?.apply {
                        TrackUtils.trackExposure(this, "promotionbanner", (promotionIndex + 1).toString(), model?.trackInfo?.utScm)
                    }
                }
            }
        }
    }
}
