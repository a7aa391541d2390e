/*
 * Builds a vertical card that shows up to four recommended goods in a two-by-two flow layout,
 * above a title, description, small avatar, nickname and goods count, all from one
 * GoodsWithCommentModel. Card and cell widths are computed once at construction from the screen
 * width, and setData reuses them on each call. Every call clears the flow layout first, so the
 * same view can be rebound with new data.
 */
package com.quanoto.modules.brick.goods.goodsview.recommend

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.image2.ImageLoaderManager
import app.util.DensityUtils
import com.quanoto.modules.brick.goods.model.RecommendSimpleGoodsData
import com.quanoto.modules.brick.image.ImageOptions2
import com.quanoto.modules.cart.guide.GoodsWithCommentModel
import ui.binding2.FlowTagsBinding

/**
 * 推荐购买的组件
 */
class RecommendBuyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private val binding = FlowTagsBinding.inflate(LayoutInflater.from(context), this)
    private val mModuleWidth = (DensityUtils.getScreenWidth() - DensityUtils.scaleInt(30)) / 2
    /**
     * Each goods cell is half of the card width less padding, minus 2 px. For example, if the
     * screen is 1080 and scaleInt(30) and scaleInt(22) return 90 and 66, the card is 495 and a
     * cell is (495 - 66) / 2 - 2 = 212.
     */
    private val mItemWidth = (mModuleWidth - DensityUtils.scaleInt(22)) / 2 - 2

    init {
        orientation = VERTICAL
        setBackgroundResource(R.drawable.shape_rect_solid_ff_r_1)
        binding.apply {
            // The height is fixed for exactly two rows of cells: each cell plus a scaled 15 of
            // text space, plus a scaled 6 gap.
            binding.flowLayout.layoutParams.height = (mItemWidth + DensityUtils.scaleInt(15)) * 2 + DensityUtils.scaleInt(6)
            minimumHeight = DensityUtils.scaleInt(310)
        }
    }

    fun setData(model: GoodsWithCommentModel?) {
        binding.flowLayout.removeAllViews()
        model?.let {
            val articleGoodsList = it.articleGoodsList
            articleGoodsList?.let {
                val size = it.size
                var i = 0
                // At most four cells fill the two rows; a shorter list adds fewer, and a null
                // model or list leaves the grid empty.
                while (i < 4 && i < size) {
                    val smallView = RecommendSmallGoodsView(context)
                    smallView.setData(it[i], mItemWidth)
                    binding.flowLayout.addView(smallView)
                    i++
                }
            }
        }
        binding.apply {
            cartTv.text = model?.title
            if (!TextUtils.isEmpty(model?.title)) {
                // The description shows only when the title, plus a scaled 20 of margin, fits
                // within the card width; an empty title always shows it.
                if ((cartTv.paint.measureText(model?.title) + DensityUtils.scaleInt(20)) > mModuleWidth) {
                    specErrorTv.visibility = GONE
                } else {
                    specErrorTv.visibility = VISIBLE
                    specErrorTv.text = model?.desc
                }
            } else {
                specErrorTv.visibility = VISIBLE
                specErrorTv.text = model?.desc
            }
            val options = ImageOptions2()
                .setPlaceholderImageResId(0)
                .setUrl(model?.profilePhoto)
                .setDraweeView(imageView)
                .setProgressiveRender(true)
            ImageLoaderManager.displayImageSized(options, DensityUtils.scaleInt(16), DensityUtils.scaleInt(16))
            couponV.text = model?.nickName
            // A null goodsNum clears the text.
            commitSuccess.text = model?.goodsNum?.toString() ?: null
        }
    }
}
