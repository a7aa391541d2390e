/*
 * Binds the banner card that shows more of the comment images. Its height follows the image ratio
 * and a blurred copy of the image fills the background. Up to three tag labels and a row of extra
 * comment images are built in code. A tap opens the product page. Both child containers are
 * cleared before they are filled, so rebinding a reused view does not stack old children. The
 * exposure hook reports the last-frame action for any non-null model, whatever its position.
 */
package com.quanoto.modules.main.buyer.banner

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.quanoto.base.ui.layout.FlowHorizontalLayout
import app.util.ViewUtils3
import app.util.DensityUtils
import com.quanoto.core.center.router.Router
import com.quanoto.resources.AppResources
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.main.buyer.model.vm.BannerShowMoreView
import com.quanoto.modules.main.buyer.model.vm.BannerSizeCalculator
import com.quanoto.modules.statistics.track.ExposureItem
import com.quanoto.modules.statistics.track.ExposureTrack
import com.quanoto.modules.track.SkipAction

@ItemBinding(model = BannerShowMoreView::class)
class BuyerBannerMoreHolder(view: View?) : BaseViewHolder<BannerShowMoreView>(view) {

    class LayoudId : BaseViewHolder.LayoutIdProvider {
        override fun get(): Int {
            return AppResources.LayoutRes.buyer_banner_more_view
        }
    }

    override fun bindVM(model: BannerShowMoreView?, position: Int, adapter: AdapterContext?) {
        // The model is force-unwrapped. The height is written into the existing layout params,
        // while the width stays as the layout set it.
        val height = BannerSizeCalculator.getHeight(model!!.imgRatio)
        itemView.layoutParams.height = height
        // The background loads a blur-parameterised URL from getImgBlurUrl, not the raw image URL.
        ImageLoader.load(ImageRequestBuilder()
                .setUrl(getImgBlurUrl(model.imgUrl))
                .into(itemView.findViewById<QuanotoImageView>(AppResources.IdRes.banner_more_bg_iv)), model.width, height)
        itemView.findViewById<FlowHorizontalLayout>(AppResources.IdRes.banner_more_tag_ll).removeAllViews()
        model.tagVOS.forEachIndexed { index, it ->
            // 最多显示三个标签
            if (index <= 2) {
                val itemTag = getTagView()
                // A count of 0 or less shows the name alone. For example, name "X" with count 3
                // shows "X(3)".
                itemTag.text = if (it.count > 0) "${it.name}(${it.count})" else it.name
                // Only tags after the first get a 5dp left gap. The cast works because getTagView
                // always sets LinearLayout.LayoutParams.
                if (index > 0) {
                    (itemTag.layoutParams as LinearLayout.LayoutParams).leftMargin = DensityUtils.dpToPx(5)
                }
                itemView.findViewById<FlowHorizontalLayout>(AppResources.IdRes.banner_more_tag_ll).addView(itemTag)
            }
        }

        itemView.findViewById<LinearLayout>(AppResources.IdRes.banner_more_impress_ll).removeAllViews()
        val totalMargin = DensityUtils.dpToPx(context, 7.5f)
        val totalPadding = DensityUtils.dpToPx(context, 15f) * 2
        // 三张评论图平分剩余的屏幕宽度
        val imgWidth = (DensityUtils.getScreenWidth() - totalMargin * 2 - totalPadding) / 3.0f
        model.otherCommentImgs.forEachIndexed { index, url ->
            val tagImg = QuanotoImageView(context)
            // Each image is square. The weight of 1 lets the row share any leftover width among
            // the images.
            tagImg.layoutParams = LinearLayout.LayoutParams(imgWidth.toInt(), imgWidth.toInt(), 1f)
            ImageLoader.load(ImageRequestBuilder()
                    .setUrl(url)
                    .into(tagImg)
                    .cornerRadius(DensityUtils.dpToPx(context, 4f).toFloat()), imgWidth.toInt(), imgWidth.toInt())
            // Only the images after the first get a left gap, matching the two gaps subtracted in
            // the width formula.
            if (index > 0) {
                (tagImg.layoutParams as LinearLayout.LayoutParams).leftMargin = totalMargin.toInt()
            }
            itemView.findViewById<LinearLayout>(AppResources.IdRes.banner_more_impress_ll).addView(tagImg)
        }
        itemView.setOnClickListener {
            toGoodsDetailPage(model)
        }
    }

    /**
     * 跳转到商品详情
     */
    private fun toGoodsDetailPage(view: BannerShowMoreView) {
        val router = Router.from(context).target("productPage")
        // If goodsInfo or its goodsId is null, the elvis return leaves the method before start, so
        // the tap does nothing.
        router.putExtra("goods_id", view.goodsInfo?.goodsId?.toString() ?: return)
                .putExtra("com_quanoto_modules_track_skip_action", SkipAction().startBuild()
                        .buildActionType("page")
                        .buildZone("买家说中的评论图")
                        .buildPosition(view.dotPosition)
                        .buildScm(view.scmInfo)
                        .commit())
                .start()
    }

    /**
     * 背景模糊图需要加上模糊参数
     */
    private fun getImgBlurUrl(imgUrl: String): String {
        // An empty URL is returned as is. "a.jpg" becomes "a.jpg?imageView&blur=30x15".
        // "a.jpg?imageView&w=1" gets "&blur=30x15" appended. "a.jpg?" becomes
        // "a.jpg?imageView&blur=30x15". "a.jpg?w=1" becomes "a.jpg?w=1&imageView&blur=30x15".
        if (imgUrl.isEmpty()) {
            return imgUrl
        } else if (!imgUrl.contains("?")) {
            return "${imgUrl}?imageView&blur=30x15"
        } else if (!imgUrl.startsWith("?") && imgUrl.contains("imageView")) {
            return "${imgUrl}&blur=30x15"
        } else {
            return if (imgUrl.endsWith("?") || imgUrl.endsWith("&")) "${imgUrl}imageView&blur=30x15" else "${imgUrl}&imageView&blur=30x15"
        }

    }

    private fun buildTagBg(): Drawable {
        // A new drawable is built on each call, so each tag gets its own background instance, with
        // a translucent white fill.
        return ViewUtils3.createRoundedBackground(0, 0, Color.parseColor("#33FFFFFF"), floatArrayOf(2000f, 2000f, 2000f, 2000f))
    }

    private fun getTagView(): TextView {
        // A fresh TextView is created for each tag on every bind. It is single-line and ellipsized
        // at the end, so long names are cut off rather than wrapped.
        val textView = TextView(context)
        textView.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        val paddingLr = DensityUtils.dpToPx(9)
        val paddingTb = DensityUtils.dpToPx(5)
        textView.setPadding(paddingLr, paddingTb, paddingLr, paddingTb)
        textView.textSize = 16.0f
        textView.setTextColor(context.resources.getColor(AppResources.ColorRes.white))
        textView.background = buildTagBg()
        textView.maxLines = 1
        textView.ellipsize = TextUtils.TruncateAt.END
        return textView
    }


    /**
     * Reuses the given track, or creates a new one when it is null. A null model leaves it
     * unchanged.
     */
    override fun bindExposureTrack(view: BannerShowMoreView?, position: Int, innerTrack: ExposureTrack?): ExposureTrack {
        val track = innerTrack ?: ExposureTrack()
        view?.let {
            // Unlike the image holder, there is no position check. exContent is replaced with a
            // one-item list.
            track.actionType = "评论图末帧曝光"
            ExposureItem().apply {
                scm = it.scmInfo
                this.position = it.dotPosition
                Zone = "买家说中的评论图"
                track.exContent = mutableListOf(this)
            }
        }
        return track
    }
}
