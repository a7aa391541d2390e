/*
 * Binds a GoodsWithCommentModel into a card with an author avatar, nickname, a title or
 * description line, a goods-count line built from an HTML string resource, and either a single
 * square image or a four-image grid. setData picks the image mode from articleType. showFourImage
 * falls back to showOneImage when fewer than four URLs arrive, and each mode shows its own view
 * and hides the other. Image sizes come from mSize, half the screen width less a scaled margin,
 * fixed at construction.
 */
package com.quanoto.modules.brick.goods.goodsview.recommend

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.image2.ImageLoaderManager
import app.util.DensityUtils
import app.util2.ListUtils
import com.quanoto.modules.brick.image.ImageOptions2
import com.quanoto.modules.cart.guide.GoodsWithCommentModel
import ui.binding2.FourImageItemBinding

/**
 * 推荐有种草笔记的组件
 */
class RecommendSeedViewNew @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val mSize = (DensityUtils.getScreenWidth() - DensityUtils.scaleInt(30)) / 2

    private val binding = FourImageItemBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
        clipChildren = false
        // Each grid cell gets half of mSize rounded up, e.g. mSize 495 gives (495 + 1) / 2 = 248.
        binding.fourImageView.setWidth((mSize + 1) / 2)
        binding.sideImageView.layoutParams.width = mSize
        binding.sideImageView.layoutParams.height = mSize
        minimumHeight = DensityUtils.scaleInt(310)
    }

    private fun showFourImage(list: List<String>?) {
        // A null or empty list returns without touching either image view, so whatever was shown
        // before stays visible.
        if (ListUtils.isEmptyCollection(list)) {
            return
        }
        list?.let {
            // With one to three URLs, only the first one is shown, as a single image.
            if (it.size < 4) {
                showOneImage(it[0])
                return
            }
            binding.apply {
                sideImageView.visibility = GONE
                fourImageView.visibility = VISIBLE
                fourImageView.setNoDividerData(it)
            }
        }
    }

    private fun showOneImage(url: String?) {
        binding.apply {
            sideImageView.visibility = VISIBLE
            fourImageView.visibility = GONE
            // The first two radii are set to a scaled 4 and the last two to 0, so only some
            // corners are rounded.
            val options = ImageOptions2(sideImageView, url).setCornersRadii(
                floatArrayOf(
                    DensityUtils.scaleInt(4).toFloat(), DensityUtils.scaleInt(4).toFloat(),
                    0f, 0f
                )
            ).setPlaceholderImageResId(0)
            ImageLoaderManager.displayImageSized(options, mSize, mSize)
        }

    }

    fun setData(data: GoodsWithCommentModel) {
        binding.apply {
            val options = ImageOptions2()
                .setPlaceholderImageResId(0)
                .setUrl(data.profilePhoto)
                .setDraweeView(imageView)
                .setProgressiveRender(true)
            ImageLoaderManager.displayImageSized(options, DensityUtils.scaleInt(43), DensityUtils.scaleInt(43))
            priceView.text = data.nickName
            // An empty title falls back to the description.
            if (TextUtils.isEmpty(data.title)) {
                subtitleView.text = data.desc
            } else {
                subtitleView.text = data.title
            }
            titleView.text = Html.fromHtml(context.getString(R.string.recommend_seed_count, data.goodsNum))
            // Types 3 and 4 use the URL list; every other type, including unknown ones, uses
            // firstImg.
            when (data.articleType) { //按文章类型展示单图或四图
                0, 2 -> showOneImage(data.firstImg)
                3, 4 -> showFourImage(data.goodsImgUrlList)
                else -> showOneImage(data.firstImg)
            }

        }
    }
}
