/*
 * Builds a vertical video-channel card from a HomeCAllTabVideoModel, with a square cover, a
 * duration label, a title and a description. The constructor fixes the cover size once. setData
 * fills the text from the entry fields and sets the cover and duration only when video details are
 * present.
 */
package com.quanoto.modules.main.widget.homec.alltab

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.quanoto.R
import app.util.DensityUtils
import com.quanoto.base.util.StringUtils
import com.quanoto.modules.brick.image.ImageRequest
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.main.model.csection.all.HomeCAllTabVideoModel

class HomeCSectionVideoChannelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr) {
    private val mSize = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(30))/2
    init {
        inflate(context, R.layout.y6, this)
        orientation = VERTICAL
        findViewById<QuanotoImageView>(R.id.home_c_all_seed_one_image).layoutParams.width = mSize
        findViewById<QuanotoImageView>(R.id.home_c_all_seed_one_image).layoutParams.height = mSize
        minimumHeight = DensityUtils.dpToPx(310)
    }

    fun displayImage(imageUrl: String? = null) {
        // The cover is loaded at mSize by mSize with 4dp in the first two corner entries and a
        // default background placeholder.
        ImageLoader.load(ImageRequest(findViewById<QuanotoImageView>(R.id.home_c_all_seed_one_image), imageUrl).setCorners(
                floatArrayOf(DensityUtils.dpToPx(context, 4f).toFloat(), DensityUtils.dpToPx(context, 4f).toFloat(), 0f, 0f))
                .placeholder(R.drawable.image_default_bg), mSize, mSize)
    }

    fun setData(model: HomeCAllTabVideoModel) {
        // When videoDetailInfoVo is null, neither the cover nor the duration label is set by this
        // call.
        if(model.videoDetailInfoVo != null) {
            val videoDetailInfoVo = model.videoDetailInfoVo
            displayImage(videoDetailInfoVo.dynamicImgUrl)
            // Seconds are converted to milliseconds for formatTime; for example, 90 becomes 90000.
            // Multiplying by 1000L makes the product a Long.
            findViewById<TextView>(R.id.home_c_all_seed_video_time).text = StringUtils.formatTime(videoDetailInfoVo.durationSeconds * 1000L)
        }
        // Title and description come from entryTitle and entryDesc, not from the title and
        // introduction fields that the other video card uses.
        findViewById<TextView>(R.id.home_c_all_seed_title).text = model.entryTitle
        findViewById<TextView>(R.id.home_c_all_seed_desc).text = model.entryDesc
    }
}
