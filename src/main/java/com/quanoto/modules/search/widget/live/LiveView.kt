/*
 * Binds a SearchLiveData into a fixed-size row for a live stream. setData loads a 140 dp square
 * cover and shows the play count and tag only when they are non-empty. It also sets the title and
 * streamer name, loads a 20 dp circular avatar and sets a click listener that opens jumpUrl
 * through Router with a tracking extra. The layout is inflated once in init, and each bind looks
 * its views up again by id.
 */
package com.quanoto.modules.search.widget.live

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import app.util.DensityUtils
import com.quanoto.core.center.router.Router
import com.quanoto.R
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.search.model.live.SearchLiveData
import com.quanoto.modules.track.SkipAction
import com.bradelor.shape.ShapeTextView

class LiveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.view_search_live, this)
    }

    fun setData(data: SearchLiveData?) {
        // The four radii are 4 dp, 0, 0, 4 dp, so only the first and last corners in the list are
        // rounded.
        ImageLoader.load(ImageRequestBuilder(findViewById<QuanotoImageView>(R.id.iv_live_video), data?.coverUrl)
            .radii(listOf(DensityUtils.dpToPx(4).toFloat(), 0f,0f,DensityUtils.dpToPx(4).toFloat())), DensityUtils.dpToPx(140), DensityUtils.dpToPx(140))
        if (!TextUtils.isEmpty(data?.playCount)) {
            findViewById<ShapeTextView>(R.id.tv_live_num).visibility = VISIBLE
            findViewById<ShapeTextView>(R.id.tv_live_num).text = data?.playCount
        } else {
            findViewById<ShapeTextView>(R.id.tv_live_num).visibility = GONE
        }
        findViewById<TextView>(R.id.tv_live_title).text = data?.liveTitle
        // Like the play count, a null or empty tag hides its view, so a reused row does not keep
        // an old tag visible.
        if (!TextUtils.isEmpty(data?.liveTag)) {
            findViewById<ShapeTextView>(R.id.tv_live_tag).visibility = VISIBLE
            findViewById<ShapeTextView>(R.id.tv_live_tag).text = data?.liveTag
        } else {
            findViewById<ShapeTextView>(R.id.tv_live_tag).visibility = GONE
        }
        // The avatar is circular and requested at 20 dp square, with 0 passed for the default,
        // loading and fail images.
        ImageLoader.load(ImageRequestBuilder(findViewById<QuanotoImageView>(R.id.iv_live_avatar), data?.profilePhoto).asCircle(true).defaultImage(0).loadingImage(0).failImage(0), DensityUtils.dpToPx(20), DensityUtils.dpToPx(20))
        findViewById<TextView>(R.id.tv_live_name).text = data?.nickName
        // Null data still gets a listener, and the route is then built with a null URL.
        setOnClickListener {
            skipInternal(data)
        }
    }

    /**
     * This uses the same routing, extra key and block name live_show_module as the two-column
     * card.
     */
    private fun skipInternal(data: SearchLiveData?) {
        Router.with(context)
                .url(data?.jumpUrl)
                .putExtra("com_quanoto_modules_track_skip_action", SkipAction().startBuild()
                                .buildUTBlock("live_show_module")
                                .commit())
                .start()
    }
}
