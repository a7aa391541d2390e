/*
 * Builds a vertical hot-topic card from a HomeCAllTabTopicModel. It shows either a four-image grid
 * or a single square image, plus a title, a rotating list of users and an answer count. The
 * constructor gives both image views the same square size. setData picks which image view is
 * visible from the image count. The user switcher is stopped before it receives new data and again
 * when the card leaves the window.
 */
package com.quanoto.modules.main.widget.homec.alltab

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quanoto.R
import app.util.DensityUtils
import com.quanoto.modules.brick.image.ImageRequest
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.main.model.csection.all.HomeCAllTabTopicModel
import com.quanoto.modules.search.widget.FourImageView
import com.quanoto.modules.seeding.idea.widget.HotTopicBroadcastSwitcher

class HomeCSectionHotTopicView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr) {
    /**
     * The same side length serves the grid, the single image and the loader's target size.
     */
    private val mSize = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(30))/2
    init {
        inflate(context, R.layout.y5, this)
        orientation = VERTICAL
        findViewById<FourImageView>(R.id.home_c_all_seed_four_image).layoutParams.width = mSize
        findViewById<FourImageView>(R.id.home_c_all_seed_four_image).layoutParams.height = mSize
        // Each grid cell starts at half the side. setData later uses (mSize + 1) / 2, which rounds
        // up for odd sides: 495 gives 248 there instead of 247.
        findViewById<FourImageView>(R.id.home_c_all_seed_four_image).setWidth(mSize / 2)
        findViewById<QuanotoImageView>(R.id.home_c_all_seed_one_image).layoutParams.width = mSize
        findViewById<QuanotoImageView>(R.id.home_c_all_seed_one_image).layoutParams.height = mSize
        minimumHeight = DensityUtils.dpToPx(310)
    }

    fun displayImage(imageUrl: String? = null) {
        ImageLoader.load(ImageRequest(findViewById<QuanotoImageView>(R.id.home_c_all_seed_one_image), imageUrl).setCorners(
                floatArrayOf(DensityUtils.dpToPx(context, 4f).toFloat(), DensityUtils.dpToPx(context, 4f).toFloat(), 0f, 0f))
                .placeholder(R.drawable.image_default_bg), mSize, mSize)
    }

    override fun onDetachedFromWindow() {
        (findViewById<HotTopicBroadcastSwitcher>(R.id.home_c_all_seed_switcher)).stopSwitchView()
        super.onDetachedFromWindow()

    }
    fun setData(model: HomeCAllTabTopicModel) {
        // Four or more images show the grid, and one to three show only the first image. With zero
        // images neither branch runs, so both views keep their earlier visibility.
        if(model.imageList.size >= 4) {
            findViewById<FourImageView>(R.id.home_c_all_seed_four_image).setWidth((mSize + 1) / 2)
            (findViewById<FourImageView>(R.id.home_c_all_seed_four_image)).setNoDividerData(model.imageList)
            findViewById<FourImageView>(R.id.home_c_all_seed_four_image).visibility = View.VISIBLE
            findViewById<QuanotoImageView>(R.id.home_c_all_seed_one_image).visibility = View.GONE
        }else if(model.imageList.size > 0) {
            // The element is cast to String, so a non-String entry throws ClassCastException.
            displayImage(model.imageList[0] as String)
            findViewById<QuanotoImageView>(R.id.home_c_all_seed_one_image).visibility = View.VISIBLE
            findViewById<FourImageView>(R.id.home_c_all_seed_four_image).visibility = View.GONE
        }
        findViewById<TextView>(R.id.home_c_all_seed_title).text = model.title
        if(model.users != null) {
            for(info in model.users) {
                // Every user entry gets a 50dp name width before the list reaches the switcher.
                info.setNameWidth(DensityUtils.dpToPx(50))
            }
            (findViewById<HotTopicBroadcastSwitcher>(R.id.home_c_all_seed_switcher)).stopSwitchView()
            (findViewById<HotTopicBroadcastSwitcher>(R.id.home_c_all_seed_switcher)).setData(model.users)
        }
        // The answer count is shown followed by the suffix text; for example, 12 becomes "12个回答>".
        findViewById<TextView>(R.id.home_c_all_seed_answer_number).text = "${model.discussionNum}个回答>"
    }
}
