/*
 * Shows one live-stream search result as a card in a two-column grid. The constructor inflates the
 * layout and sizes the image, the linear layout and the container to a column width and a base
 * height. setData binds a SearchLiveData, may make those views taller by label count, loads the
 * cover and avatar, and sets a click listener that routes to jumpUrl. onLayout then shifts the
 * card sideways depending on which column it sits in.
 */
package com.quanoto.modules.search.widget.live

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.DensityUtils
import com.quanoto.core.center.router.Router
import com.quanoto.R
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.search.model.live.SearchLiveData
import com.quanoto.modules.track.SkipAction
import com.bradelor.shape.ShapeLinearLayout
import com.bradelor.shape.ShapeTextView

/**
 * 瀑布流两列样式直播
 */
class LiveTwoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * This is half of the screen width left after removing 15 dp, with integer division. For
     * example, a 1080 px screen at density 3 gives (1080 - 45) / 2 = 517 px.
     */
    private val mImageWidth = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(15)) / 2
    /**
     * The base card height is the width plus 88 dp, so 517 + 264 = 781 px in the same example;
     * setData may add to it.
     */
    private val mImageHeight = mImageWidth + DensityUtils.dp2px(88f)

    /**
     * onLayout uses these as translationX values, and leftTrans is also the threshold that tells
     * the left column from the right.
     */
    private val leftTrans = DensityUtils.dp2px(5f)
    private val rightTrans = DensityUtils.dp2px(2.5f)

    init {
        inflate(context, R.layout.view_search_live_two, this)
        // Because of the safe calls, a view without layout params is simply not resized.
        findViewById<QuanotoImageView>(R.id.iv_live_two_video).layoutParams?.width = mImageWidth
        findViewById<QuanotoImageView>(R.id.iv_live_two_video).layoutParams?.height = mImageHeight
        findViewById<ShapeLinearLayout>(R.id.ll_live_two_video).layoutParams?.width = mImageWidth
        findViewById<ShapeLinearLayout>(R.id.ll_live_two_video).layoutParams?.height = mImageHeight
        findViewById<RelativeLayout>(R.id.rl_live_two_container).layoutParams?.height = mImageHeight
    }

    fun setData(data: SearchLiveData?) {
        var imageHeight = mImageHeight
        // The height adjustment runs for null data and whenever showWaterFallStyle is not true. A
        // labelCount of 2 adds 32 dp, 1 adds 16 dp, and any other value keeps the base height.
        if (true != data?.showWaterFallStyle) {
            when (data?.labelCount) {
                2 -> {
                    imageHeight = mImageHeight + DensityUtils.dp2px(32f)
                }
                1 -> {
                    imageHeight = mImageHeight + DensityUtils.dp2px(16f)
                }
            }
            // All three views get the same height so the image, the linear layout and the
            // container stay aligned.
            findViewById<QuanotoImageView>(R.id.iv_live_two_video).layoutParams?.height = imageHeight
            findViewById<RelativeLayout>(R.id.rl_live_two_container).layoutParams?.height = imageHeight
            findViewById<ShapeLinearLayout>(R.id.ll_live_two_video).layoutParams?.height = imageHeight
        }
        // The request size is always the base width and height, even when the views were made
        // taller above.
        ImageLoader.load(ImageRequestBuilder(findViewById<QuanotoImageView>(R.id.iv_live_two_video), data?.coverUrl).radius(DensityUtils.dpToPx(4)), mImageWidth, mImageHeight)
        // TextUtils.isEmpty is true for null, so a missing or empty play count hides the badge.
        if (!TextUtils.isEmpty(data?.playCount)) {
            findViewById<ShapeTextView>(R.id.tv_live_num).visibility = VISIBLE
            findViewById<ShapeTextView>(R.id.tv_live_num).text = data?.playCount
        } else {
            findViewById<ShapeTextView>(R.id.tv_live_num).visibility = GONE
        }
        findViewById<TextView>(R.id.tv_live_title).text = data?.liveTitle
        ImageLoader.load(ImageRequestBuilder(findViewById<QuanotoImageView>(R.id.iv_live_avatar), data?.profilePhoto).asCircle(true).defaultImage(0).loadingImage(0).failImage(0), DensityUtils.dpToPx(20), DensityUtils.dpToPx(20))
        findViewById<TextView>(R.id.tv_live_name).text = data?.nickName
        // Each bind replaces the listener, which captures this call's data.
        setOnClickListener {
            skipInternal(data)
        }
    }

    /**
     * Opens data's jumpUrl through Router and attaches a SkipAction with the block name
     * live_show_module under a fixed extra key.
     */
    private fun skipInternal(data: SearchLiveData?) {
        Router.with(context)
                .url(data?.jumpUrl)
                .putExtra("com_quanoto_modules_track_skip_action", SkipAction().startBuild()
                                .buildUTBlock("live_show_module")
                                .commit())
                .start()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // A card whose left edge is closer than 5 dp to the parent's left is treated as the left
        // column and shifted by leftTrans. Any other card is shifted by rightTrans. For example,
        // left = 0 gives leftTrans.
        translationX = if (left < leftTrans) leftTrans.toFloat() else rightTrans.toFloat()
    }
}
