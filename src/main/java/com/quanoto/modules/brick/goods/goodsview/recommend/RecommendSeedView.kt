/*
 * Renders a recommendation card: avatar, nickname, a title that falls back to the description, a
 * goods count line and a picture area. The picture area holds two alternative views, a single
 * square image and a four-image grid, and setData chooses between them by articleType. Types 3 and
 * 4 use the image list, types 0 and 2 use firstImg, and type 1 or any other value leaves both
 * views as the layout set them.
 */
package com.quanoto.modules.brick.goods.goodsview.recommend

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quanoto.R
import app.util.DensityUtils
import com.quanoto.base.util.collections.CollectionUtils
import com.quanoto.modules.brick.image.ImageRequest
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.cart.guide.GoodsWithCommentModel
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.search.widget.FourImageView

/**
 * 种草
 */
class RecommendSeedView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Half the screen width less 30dp. For example, a 1080px screen at 3x density gives (1080 -
     * 90) / 2 = 495px squares, and each grid cell gets 495 / 2 = 247px.
     */
    private val mSize = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(30)) / 2

    init {
        View.inflate(context, R.layout.abr, this)
        orientation = VERTICAL
        clipChildren = false
        findViewById<FourImageView>(R.id.iv_recommend_seed_four).setWidth(mSize / 2)
        findViewById<QuanotoImageView>(R.id.iv_recommend_seed_one).layoutParams.width = mSize
        findViewById<QuanotoImageView>(R.id.iv_recommend_seed_one).layoutParams.height = mSize
    }

    private fun showFourImage(list: List<String>?) {
        if (!CollectionUtils.isEmpty(list)) {
            // One to three entries fall back to the first image alone. An empty or null list
            // changes nothing.
            if (list?.size ?: 0 < 4) {
                showOneImage(list?.get(0))
            } else {
                findViewById<QuanotoImageView>(R.id.iv_recommend_seed_one).visibility = View.GONE
                findViewById<FourImageView>(R.id.iv_recommend_seed_four).visibility = View.VISIBLE
                findViewById<FourImageView>(R.id.iv_recommend_seed_four).setNoDividerData(list)
            }
        }
    }

    private fun showOneImage(s: String?) {
        findViewById<QuanotoImageView>(R.id.iv_recommend_seed_one).visibility = View.VISIBLE
        findViewById<FourImageView>(R.id.iv_recommend_seed_four).visibility = View.GONE
        // Of the four radii, the first two are 4dp and the rest 0. The bitmap is requested at
        // mSize by mSize.
        val fs = arrayOf(DensityUtils.dpToPx(4).toFloat(), DensityUtils.dpToPx(4).toFloat(), 0f, 0f)
        ImageLoader.loadImage(ImageRequest(findViewById<QuanotoImageView>(R.id.iv_recommend_seed_one), s).setCornerRadii(fs.toFloatArray()).setDefaultImage(0), mSize, mSize)
    }

    fun setData(model: GoodsWithCommentModel) {
        ImageLoader.loadImage(ImageRequest().setDefaultImage(0).setImageUrl(model.profilePhoto).setImageView(findViewById<QuanotoImageView>(R.id.iv_recommend_seed_avatar)).setCircle(true), DensityUtils.dpToPx(43), DensityUtils.dpToPx(43))
        findViewById<TextView>(R.id.tv_recommend_seed_name).text = model.nickName
        if (TextUtils.isEmpty(model.title)) {
            findViewById<TextView>(R.id.tv_recommend_seed_title).text = model.desc
        } else {
            findViewById<TextView>(R.id.tv_recommend_seed_title).text = model.title
        }
        // goodsNum is formatted into the string resource and parsed as HTML, so markup in that
        // resource styles the count.
        findViewById<TextView>(R.id.tv_recommend_seed_all_sku).text = Html.fromHtml(context.getString(R.string.gi, model.goodsNum))
        when (model.articleType) {
            1 -> {

            }
            3 -> {
                showFourImage(model.goodsImgUrlList)
            }
            4 -> {
                showFourImage(model.goodsImgUrlList)
            }
            2 -> {
                showOneImage(model.firstImg)
            }
            0 -> {
                showOneImage(model.firstImg)
            }

        }

    }

}
