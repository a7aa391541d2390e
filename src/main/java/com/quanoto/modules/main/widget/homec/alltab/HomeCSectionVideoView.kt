/*
 * Builds a vertical video card from a HomeCAllTabVideoModel, with a square cover, a duration
 * label, a title, a description, and a brand avatar and name. It sizes and loads the cover the
 * same way as the channel card, but it binds different model fields and adds the brand row.
 * setData sets the cover and duration only when video details exist.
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

class HomeCSectionVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr) {
    /**
     * With a 1080px screen and 30dp equal to 90px, each side is 495px. Both the layout params and
     * the loader request use this value.
     */
    private val mSize = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(30))/2
    init {
        inflate(context, R.layout.y7, this)
        orientation = VERTICAL
        findViewById<QuanotoImageView>(R.id.home_c_all_seed_one_image).layoutParams.width = mSize
        findViewById<QuanotoImageView>(R.id.home_c_all_seed_one_image).layoutParams.height = mSize
        minimumHeight = DensityUtils.dpToPx(310)
    }

    fun displayImage(imageUrl: String? = null) {
        ImageLoader.load(ImageRequest(findViewById<QuanotoImageView>(R.id.home_c_all_seed_one_image), imageUrl).setCorners(
                floatArrayOf(DensityUtils.dpToPx(context, 4f).toFloat(), DensityUtils.dpToPx(context, 4f).toFloat(), 0f, 0f))
                .placeholder(R.drawable.image_default_bg), mSize, mSize)
    }

    fun setData(model: HomeCAllTabVideoModel) {
        if(model.videoDetailInfoVo != null) {
            val videoDetailInfoVo = model.videoDetailInfoVo
            // dynamicImgUrl from the video details supplies the cover image.
            displayImage(videoDetailInfoVo.dynamicImgUrl)
            // durationSeconds times 1000L gives milliseconds for formatTime; for example, 45
            // seconds becomes 45000.
            findViewById<TextView>(R.id.home_c_all_seed_video_time).text = StringUtils.formatTime(videoDetailInfoVo.durationSeconds * 1000L)
        }
        // The title view shows introduction and the description view shows title, which is the
        // reverse of the names.
        findViewById<TextView>(R.id.home_c_all_seed_title).text = model.introduction
        findViewById<TextView>(R.id.home_c_all_seed_desc).text = model.title
        // The brand icon is circle-cropped and requested at 16dp square, matching the author
        // avatar on the article card.
        ImageLoader.load(ImageRequest(findViewById<QuanotoImageView>(R.id.home_c_all_seed_user_avatar), model.brandIcon)
                .circleCrop(), DensityUtils.dpToPx(16), DensityUtils.dpToPx(16))
        findViewById<TextView>(R.id.home_c_all_seed_user_name).text = model.brandName
    }
}
