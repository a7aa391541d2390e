/*
 * Binds one buyer-show goods card: the goods image, title, price and up to three hashtag chips, a
 * buyer's comment with avatar, and exposure tracking data. bindVM fills every view from
 * BuyerShowGoodsView, and both the card and the more-comments row route to the product page
 * through toGoodsDetailPage. The comment text starts collapsed at four lines, with a right-hand
 * arrow when StaticLayout measures more lines than that. Tapping the arrowed text expands it and
 * stores isExpanded on the CommentBuyerShow model, so a later rebind of the same model stays
 * expanded.
 */
package com.quanoto.modules.main.buyer.holder

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.quanoto.base.ui.layout.FlowHorizontalLayout
import app.util.DensityUtils
import com.quanoto.base.util.StringUtils
import app.util.ViewUtils3
import com.quanoto.core.center.router.Router
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.main.buyer.model.CommentBuyerShow
import com.quanoto.modules.main.buyer.model.item.GoodsInfo
import com.quanoto.modules.main.buyer.model.vm.BuyerShowGoodsView
import com.quanoto.modules.statistics.track.ExposureItem
import com.quanoto.modules.statistics.track.ExposureTrack
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.click.ClickTracker
import com.quanoto.resources.AppResources.color.color_ff1e32
import com.quanoto.resources.AppResources.drawable.home_ic_arrow_down_buyer_says
import com.quanoto.resources.AppResources.id.buyer_comment
import com.quanoto.resources.AppResources.id.buyer_goods_comment_tv
import com.quanoto.resources.AppResources.id.buyer_goods_iv
import com.quanoto.resources.AppResources.id.buyer_goods_lin
import com.quanoto.resources.AppResources.id.buyer_goods_money_tv
import com.quanoto.resources.AppResources.id.buyer_goods_tag_ll
import com.quanoto.resources.AppResources.id.buyer_goods_title_tv
import com.quanoto.resources.AppResources.id.buyer_more_comment_lin
import com.quanoto.resources.AppResources.id.buyer_protrait
import com.quanoto.resources.AppResources.layout.buyer_goods_item_view
import com.bradelor.shape.ShapeRelativeLayout

@ItemBinding(model = BuyerShowGoodsView::class)
class BuyerGoodsHolder(view: View) : BaseViewHolder<BuyerShowGoodsView>(view) {
    /**
     * Requires a non-null vm: the `!!` throws a NullPointerException on null before any view is
     * touched.
     */
    override fun bindVM(vm: BuyerShowGoodsView?, position: Int, adapter: AdapterContext) {
        val goods = vm!!.goodsSimpleVo
        val tags = vm!!.tagVOS

        val goodsImg = itemView.findViewById<QuanotoImageView>(buyer_goods_iv)
        val imgUrl = goods.imageUrl
        // The image is requested at a fixed 54dp square, taken from imgWidth, with the corner
        // array built from imgRadius.
        ImageLoader.load(ImageRequestBuilder(goodsImg, imgUrl).setCornerRadii(floatArrayOf(imgRadius, 0f, imgRadius, 0f)), imgWidth, imgWidth)

        val title = itemView.findViewById<TextView>(buyer_goods_title_tv)
        title.text=goods.title

        val price = itemView.findViewById<TextView>(buyer_goods_money_tv)
        price.text=getShowPriceTx(goods)
        // The tag row is shown only with two or more tags; a single tag or an empty list hides it.
        // removeAllViews runs first because a recycled holder still carries the chips from its
        // previous bind.
        if(tags.size>=2){
            itemView.findViewById<FlowHorizontalLayout>(buyer_goods_tag_ll).visibility=View.VISIBLE
            itemView.findViewById<FlowHorizontalLayout>(buyer_goods_tag_ll).removeAllViews()
            tags.forEachIndexed { index, goodsTag ->
                if(index<=2) {
                    val p = getTagView()
                    p.text = "#${goodsTag.name}"
                    // Only chips after the first get a 5dp left gap, so the row starts flush. The
                    // cast works because getTagView always sets LinearLayout.LayoutParams.
                    if (index > 0) {
                        (p.layoutParams as LinearLayout.LayoutParams).leftMargin = DensityUtils.dpToPx(5)
                    }
                    itemView.findViewById<FlowHorizontalLayout>(buyer_goods_tag_ll).addView(p)
                }
            }
        }else{
            itemView.findViewById<FlowHorizontalLayout>(buyer_goods_tag_ll).visibility=View.GONE
        }

        // The card body and the more-comments row do the same thing: record the click, then open
        // the product page for this goods.
        itemView.findViewById<ShapeRelativeLayout>(buyer_goods_lin).setOnClickListener {
            ClickTracker.trackClick(it)
            toGoodsDetailPage(goods, vm!!)
        }

        itemView.findViewById<RelativeLayout>(buyer_more_comment_lin).setOnClickListener {
            ClickTracker.trackClick(it)
            toGoodsDetailPage(goods, vm!!)
        }

        val comment = vm!!.commentBuyerShowVo
        // Must run on every bind, because it resets maxLines, the arrow drawable and the click
        // listener that a recycled view kept from another comment.
        showCommentTx(comment)
        val avatar = itemView.findViewById<QuanotoImageView>(buyer_protrait)
        ImageLoader.load(ImageRequestBuilder(avatar,comment.avatarQuanoto).circle(true), DensityUtils.dpToPx(24),DensityUtils.dpToPx(24))

        val commentTx = itemView.findViewById<TextView>(buyer_comment)
        // A null commentText becomes an empty string, so recycled text from an earlier item is
        // cleared.
        commentTx.text = if(vm!!.commentText==null) "" else vm!!.commentText.toString()

    }

    /**
     * imgRadius is public because BuyerQuestionHolder reuses it for its container corners; the
     * other two values are private to this holder.
     */
    companion object {
        private val imgWidth = DensityUtils.dpToPx(54)
        val imgRadius = DensityUtils.dpToPx(4).toFloat()
        private val tagPadding = DensityUtils.dpToPx(7)
    }

    /**
     * Uses the server-formatted price string when it is non-empty. Otherwise it formats the
     * numeric actualCurrentPrice. The same text is shown on the card and passed to the product
     * page.
     */
    private fun getShowPriceTx(g: GoodsInfo): String{
        return if(g.actualCurrentPriceString.isNotEmpty()) g.actualCurrentPriceString else StringUtils.formatFloat(g.actualCurrentPrice)
    }

    /**
     * Passes the goods id, price text, image URL and title under the product page's keys, together
     * with a SkipAction. That SkipAction uses the same zone, dotPosition and scm as the exposure
     * record built in bindExposureTrack.
     */
    private fun toGoodsDetailPage(g:GoodsInfo,vm: BuyerShowGoodsView){
        Router.with(context)
                .target("productPage")
                .put("goods_id",g.goodsId.toString())
                .put("goods_price", getShowPriceTx(g))
                .put("goods_detail_preload_pic_url", g.imageUrl)
                .put("goods_detail_preload_title", g.title)
                .put("goods_detail_preload", true)
                .put("com_quanoto_modules_track_skip_action",
                        SkipAction().startBuild()
                                .buildActionType("page")
                                .buildZone("买家说中的商品")
                                .buildPosition(vm.dotPosition)
                                .buildScm(vm.scmInfo)
                                .commit())
                .start()
    }

    private fun buildShowMoreBg(): Drawable {
        return ViewUtils3.createRoundedBackground(context.resources.getColor(color_ff1e32), DensityUtils.dpToPx(1), Color.TRANSPARENT,
                floatArrayOf(2000f, 2000f, 2000f, 2000f))
    }

    private fun buildTagBg(): Drawable {
        return ViewUtils3.createRoundedBackground(Color.parseColor("#FEB9AA"), 1, Color.TRANSPARENT,
                floatArrayOf(2000f, 2000f, 2000f, 2000f))
    }

    /**
     * Builds a new single-line chip for each tag; text that overflows is cut with an ellipsis at
     * the end. Its LinearLayout params are what the margin code in bindVM casts to.
     */
    private fun getTagView(): TextView {
        val text = TextView(context)
        text.layoutParams=LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        text.setPadding(tagPadding, 0, tagPadding, 0)
        text.textSize=10f
        text.setTextColor(Color.parseColor("#FD502B"))
        text.background=buildTagBg()
        text.maxLines=1
        text.ellipsize= TextUtils.TruncateAt.END
        return text
    }

    /**
     * Reuses the track passed in, or creates one. With a null vm it returns the track without
     * setting an action type or content. Otherwise exContent is replaced by a one-item list.
     */
    override fun bindExposureTrack(vm: BuyerShowGoodsView?, position: Int, exposureTrack: ExposureTrack?): ExposureTrack {
        val track = exposureTrack?:ExposureTrack()
        vm?.let {
            track.actionType = "商品曝光"
            val item = ExposureItem()
            item.scm = it.scmInfo
            item.position = it.dotPosition
            item.Zone = "买家说中的商品"
            track.exContent = listOf(item)
        }
        return track
    }

    /**
     * The model's isExpanded flag decides the starting state: expanded shows all lines with no
     * arrow, and collapsed caps the text at four lines.
     */
    private fun showCommentTx(commentBuyerShow: CommentBuyerShow) {
        itemView.findViewById<TextView>(buyer_goods_comment_tv).text = commentBuyerShow.content
        val drawableRight = context.resources.getDrawable(home_ic_arrow_down_buyer_says)
        // setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
        // intrinsic minimum before use.
        drawableRight.setBounds(0, 0, drawableRight.minimumWidth, drawableRight.minimumHeight)
        if (commentBuyerShow.isExpanded) {
            itemView.findViewById<TextView>(buyer_goods_comment_tv).maxLines = Integer.MAX_VALUE
            itemView.findViewById<TextView>(buyer_goods_comment_tv).setCompoundDrawables(null, null, null, null)
        } else {
            itemView.findViewById<TextView>(buyer_goods_comment_tv).maxLines = 4
            val measure =itemView.findViewById<TextView>(buyer_goods_comment_tv)
            val text = commentBuyerShow.content
            // Measured separately with StaticLayout, because the TextView's own lineCount is
            // capped by maxLines and may not be laid out yet at bind time.
            val lineCount = getLineCountByTv(measure,text)
            if (lineCount <= 4) {
                itemView.findViewById<TextView>(buyer_goods_comment_tv).setCompoundDrawables(null, null, null, null)
            } else {
                itemView.findViewById<TextView>(buyer_goods_comment_tv).setCompoundDrawables(null, null, drawableRight, null)
            }
        }
        itemView.findViewById<TextView>(buyer_goods_comment_tv).setOnClickListener {
            ClickTracker.trackClick(it)
            // Index 2 is the right-hand compound drawable. It is non-null only when the collapsed
            // text was measured longer than four lines, so taps on short or already expanded text
            // do nothing.
            val drawable = itemView.findViewById<TextView>(buyer_goods_comment_tv).compoundDrawables[2]
            if (drawable != null) {
                commentBuyerShow.isExpanded = true
                itemView.findViewById<TextView>(buyer_goods_comment_tv).maxLines = Integer.MAX_VALUE
                itemView.findViewById<TextView>(buyer_goods_comment_tv).setCompoundDrawables(null, null, null, null)
            }
        }
    }

    // Estimates the line count with the screen width minus the horizontal margins
    private fun getLineCountByTv(tv:TextView,tx:String):Int{
        // With a 360dp-wide screen at density 2, the width is 720 - 44*2 = 632px.
        val width =     DensityUtils.getScreenWidth() - DensityUtils.dpToPx(22f) * 2
        val layout = StaticLayout(tx, tv.paint,width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false)
        return layout.lineCount
    }

    /**
     * Supplies the layout resource that this holder's item view is inflated from.
     */
    class LayoudId : BaseViewHolder.LayoutIdProvider {
        override fun get() = buyer_goods_item_view
    }
}
