/*
 * Inflates a fixed layout into a vertical card and sizes its one image as a square, half the
 * screen width less 30dp; it binds no data itself.
 */
package com.quanoto.modules.main.widget.homec.alltab

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.quanoto.R
import app.util.DensityUtils
import com.quanoto.modules.brick.image.QuanotoImageView

// 相簿类型
class HomeCSectionAlbumChannelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Example: with a 1080px screen where 30dp is 90px, the side is (1080 - 90) / 2 = 495px.
     */
    private val mSize = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(30))/2
    init {
        inflate(context, R.layout.y3, this)
        orientation = VERTICAL
        findViewById<QuanotoImageView>(R.id.home_c_all_seed_one_image).layoutParams.width = mSize
        findViewById<QuanotoImageView>(R.id.home_c_all_seed_one_image).layoutParams.height = mSize
        minimumHeight = DensityUtils.dpToPx(310)
    }
}
