/*
 * Builds a vertical long-article card from a HomeAllTabLongArticleModel, with a square cover, a
 * goods count, a title, an optional description, and an author avatar and name. The constructor
 * fixes the cover size once. setData fills the text and images. It defers the choice about the
 * description until the title has been laid out, because the title's line count is not known
 * before layout.
 */
package com.quanoto.modules.main.widget.homec.alltab

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quanoto.R
import app.util.DensityUtils
import com.quanoto.base.util.collections.CollectionUtils
import com.quanoto.modules.brick.image.ImageRequest
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.main.model.csection.all.HomeAllTabLongArticleModel

class HomeCSectionAlbumView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * The square side is used both for the image's layout params and as the target size passed to
     * the loader, so the two always match.
     */
    private val mSize = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(30))/2
    init {
        inflate(context, R.layout.y4, this)
        orientation = VERTICAL
        findViewById<QuanotoImageView>(R.id.home_c_all_seed_one_image).layoutParams.width = mSize
        findViewById<QuanotoImageView>(R.id.home_c_all_seed_one_image).layoutParams.height = mSize
        // Keeps the card at least 310dp tall, even when the description row is hidden.
        minimumHeight = DensityUtils.dpToPx(310)
    }

    fun displayImage(imageUrl: String? = null) {
        // The corner array has 4dp in its first two entries and 0 in its last two. The default
        // background shows until the load completes, and a null URL is passed through unchanged.
        ImageLoader.load(ImageRequest(findViewById<QuanotoImageView>(R.id.home_c_all_seed_one_image), imageUrl).setCorners(
                floatArrayOf(DensityUtils.dpToPx(context, 4f).toFloat(), DensityUtils.dpToPx(context, 4f).toFloat(), 0f, 0f))
                .placeholder(R.drawable.image_default_bg), mSize, mSize)
    }
    fun setData(model: HomeAllTabLongArticleModel) {
        // Only the first goods image becomes the cover. When the list has no entries, displayImage
        // is not called at all.
        if (CollectionUtils.isNotEmpty(model.goodsImgUrlList)) displayImage(model.goodsImgUrlList[0])
        findViewById<TextView>(R.id.home_c_all_seed_number_label).text = "${model.goodsNum}商品"
        findViewById<TextView>(R.id.home_c_all_seed_title).text = model.title
        // post runs this block after the pending layout, so the title's Layout exists by then. A
        // one-line title shows the description and a two-line title hides it. A still-null layout
        // also hides it.
        post {
            if (findViewById<TextView>(R.id.home_c_all_seed_title).layout != null &&
                    findViewById<TextView>(R.id.home_c_all_seed_title).layout.lineCount == 1) {
                findViewById<TextView>(R.id.home_c_all_seed_desc).visibility = View.VISIBLE
                findViewById<TextView>(R.id.home_c_all_seed_desc).text = model.desc
            }else findViewById<TextView>(R.id.home_c_all_seed_desc).visibility = View.GONE
        }
        // The avatar is circle-cropped and requested at 16dp by 16dp.
        ImageLoader.load(ImageRequest(findViewById<QuanotoImageView>(R.id.home_c_all_seed_user_avatar), model.profilePhoto)
                .circleCrop(), DensityUtils.dpToPx(16), DensityUtils.dpToPx(16))
        findViewById<TextView>(R.id.home_c_all_seed_user_name).text = model.nickName
    }
}
