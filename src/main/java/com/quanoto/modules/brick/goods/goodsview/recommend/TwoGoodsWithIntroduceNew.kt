/*
 * Renders one goods card with an image label, promotional title, price label and introduction
 * line, at a fixed height derived from the screen width. setData first clears the promotion and
 * comment-count fields on the passed model itself, and for hidden prices the low-price field too,
 * so the caller's object is changed; it then calls setViews to fill the views. A plain
 * ListSingleGoods gets the introduction layout. A GoodsWithCommentModel with moduleType 1 or 2
 * gets a quoted comment with avatar and badge, and any other moduleType gets a tag row with either
 * a recommendation reason or a flag and brand country name.
 */
package com.quanoto.modules.brick.goods.goodsview.recommend

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import app.image2.ImageLoaderManager
import app.util.DensityUtils
import app.util.StringHelper
import com.quanoto.modules.brick.GoodsImageLabelView
import com.quanoto.modules.brick.goods.goodsview.GoodsLabelParams
import com.quanoto.modules.brick.goods.goodsview.GoodsTitlePromotionUtils
import com.quanoto.modules.brick.goods.model.ListSingleGoods
import com.quanoto.modules.brick.image.ImageOptions2
import com.quanoto.modules.cart.guide.GoodsWithCommentModel
import ui.binding2.GoodsItemBinding

class TwoGoodsWithIntroduceNew @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private val binding = GoodsItemBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
        setBackgroundResource(R.drawable.shape_rect_solid_ff_r_1)

        // When the view is built from code it has no layout params yet, so defaults are created
        // before the height is set on them.
        if (layoutParams == null) {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // Height is half the screen width less 30 dp, plus a scaled 138. For example, 1080 px at 3
        // px per dp gives (1080 - 90) / 2 = 495, plus scaleInt(138).
        layoutParams.height = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(30f)) / 2 + DensityUtils.scaleInt(138)
    }

    private fun setViews(goods: ListSingleGoods, position: Int, index: Int) {
        binding.apply {
            imageLabel.setData(GoodsLabelParams(goods, position, index)  // 图片文本
                .setLabelType(GoodsImageLabelView.LabelType.IMAGE_ALL)
                .setShowBorder(true)
                .setUpLeftType(GoodsImageLabelView.UpLeftType.ONE_DIVIDE_FOUR)
                .setShowIcon(true)
                .setShowBadge(true)
                .setDirectlyBelowTag(goods.directlyBelowTag)
                .setShowPrice(true)
                .setOffsetY(DensityUtils.dpToPx(4f))
                .setOffsetX(DensityUtils.dpToPx(4f))
                .setLabelText(null)
            )
            //标题
            updateTitle(goods)
            priceLabel.setData(goods, position - DensityUtils.dpToPx(10f))
            shopView.text = goods.introduce
            // Plain ListSingleGoods stops here after showing the introduce text and hiding
            // infoLayout; tagLayout and the other views keep their previous visibility.
            if (goods !is GoodsWithCommentModel) {
                shopView.visibility = VISIBLE
                countView.maxLines = 2
                countView.setLines(2)
                infoLayout.visibility = GONE
                return
            }
            // Comment models hide the tag row by default; only the else branch below shows it
            // again.
            tagLayout.visibility = GONE
            when (goods.moduleType) {
                1, 2 -> {
                    shopView.visibility = GONE//隐藏介绍
                    // The title is limited to one line while the comment block is shown and set
                    // back to two lines in the other branches, so a reused card does not keep the
                    // wrong line count.
                    countView.setLines(1)
                    countView.maxLines = 1
                    infoLayout.visibility = VISIBLE
                    // comment must be non-null for module types 1 and 2; the !! throws otherwise.
                    timeView.text = goods.comment!!.nickName
                    val titleText = "“" + goods.comment!!.content + "”"
                    titleView.text = titleText
                    val optionsTwo = ImageOptions2(mainImage, goods.comment!!.iconUrl).setProgressiveRender(true)
                    ImageLoaderManager.displayImageSized(optionsTwo, DensityUtils.scaleInt(19), DensityUtils.scaleInt(19))
                    // Types 1 and 2 differ only in the badge image.
                    if (goods.moduleType == 1) {
                        badgeImage.setImageResource(R.mipmap.ic_badge_ku)
                    } else {
                        badgeImage.setImageResource(R.mipmap.ic_badge_shi)
                    }
                }
                else -> {
                    shopView.visibility = VISIBLE
                    countView.maxLines = 2
                    countView.setLines(2)
                    infoLayout.visibility = GONE
                    tagLayout.visibility = VISIBLE
                    // A blank reason shows the flag icon with the brand country name; a non-blank
                    // reason replaces both with the reason text.
                    if (StringHelper.isBlank(goods.recReasonDesc)) {
                        thumbImage.visibility = VISIBLE
                        val options = ImageOptions2(thumbImage, goods.flagUrl).setProgressiveRender(true)
                        ImageLoaderManager.displayImageSized(options, DensityUtils.scaleInt(12), DensityUtils.scaleInt(12))
                        subtitleView.text = goods.brandCountryName
                    } else {
                        thumbImage.visibility = GONE
                        subtitleView.text = goods.recReasonDesc
                    }
                }
            }
        }
    }

    fun setData(goods: ListSingleGoods?, position: Int, index: Int) {
        // A null goods leaves the card showing whatever it had before.
        if (goods == null) {
            return
        }
        goods.benefitPoint = null// 不显示促销规则
        // When priceHidden is 1, averagePriceLable is also cleared, so no low-price hint appears
        // next to a hidden price.
        if (goods.priceHidden.toInt() == 1) {
            goods.averagePriceLable = null//隐藏价格 不显示极低价
        }
        goods.commentNumStr = null // 不显示评论数
        setViews(goods, position, index)
    }

    private fun updateTitle(goods: ListSingleGoods) {
        // The title goes into countView, together with an optional icon URL taken from
        // GoodsTitlePromotionUtils.
        GoodsTitlePromotionUtils.setTextWithIcon(context, binding.countView, goods.title, GoodsTitlePromotionUtils.getBlackFridayIconUrl(goods))
    }
}
