/*
 * Binds one banner image item. The item view is sized to the model's width and to a height
 * computed from its image ratio, and the image is loaded at that same size. A tap opens the
 * product page for the attached goods. The exposure hook fills in a track only at position 0.
 */
package com.quanoto.modules.main.buyer.banner

import android.view.View
import android.widget.AbsListView

import com.quanoto.base.util.StringUtils
import com.quanoto.core.center.router.Router
import com.quanoto.resources.AppResources
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.main.buyer.model.item.GoodsInfo
import com.quanoto.modules.main.buyer.model.vm.BannerShowImgView
import com.quanoto.modules.main.buyer.model.vm.BannerSizeCalculator
import com.quanoto.modules.statistics.track.ExposureItem
import com.quanoto.modules.statistics.track.ExposureTrack
import com.quanoto.modules.track.SkipAction

@ItemBinding(model = BannerShowImgView::class)
class BuyerBannerImgHolder(view: View?) : BaseViewHolder<BannerShowImgView>(view) {

    class LayoudId : BaseViewHolder.LayoutIdProvider {
        override fun get(): Int {
            return AppResources.LayoutRes.buyer_banner_img_view
        }
    }

    override fun bindVM(model: BannerShowImgView?, position: Int, adapter: AdapterContext?) {
        (itemView as QuanotoImageView).apply {
            // The model is force-unwrapped, so binding a null model throws. The item view is cast
            // to QuanotoImageView, so the layout resource's root view must be that type.
            layoutParams = AbsListView.LayoutParams(model!!.width, BannerSizeCalculator.getHeight(model.imgRatio))
            // The loader gets the same width and ratio-based height as the layout params set just
            // above, so the requested image size matches the view.
            ImageLoader.load(ImageRequestBuilder()
                    .setUrl(model.imgUrl)
                    .into(itemView as QuanotoImageView), model.width, BannerSizeCalculator.getHeight(model.imgRatio))
            setOnClickListener {
                // With no goodsInfo the click listener is still set, but a tap does nothing.
                model.goodsInfo?.let {
                    skipToDetail(it, model)
                }
            }
        }
    }

    /**
     * 跳转到商品详情页
     */
    private fun skipToDetail(info: GoodsInfo, model: BannerShowImgView) {
        // The goods id goes as a string. The price, image URL and title go as preload extras, with
        // a skip action that records zone, dot position and scm.
        val router = Router.from(context).target("productPage")
        router.putExtra("goods_id", info.goodsId.toString())
                .putExtra("goods_price", getShowPriceTx(info))
                .putExtra("goods_detail_preload_pic_url", info.imageUrl)
                .putExtra("goods_detail_preload_title", info.title)
                .putExtra("goods_detail_preload", true)
                .putExtra("com_quanoto_modules_track_skip_action", SkipAction().startBuild()
                        .buildActionType("page")
                        .buildZone("买家说中的商品")
                        .buildPosition(model.dotPosition)
                        .buildScm(model.scmInfo)
                        .commit())
                .start()
    }

    /**
     * Prefers the preformatted price string and formats the numeric price only when that string is
     * empty. For example, an empty string with a price of 19.9 gives
     * StringUtils.formatFloat(19.9).
     */
    private fun getShowPriceTx(info: GoodsInfo): String {
        if (info.actualCurrentPriceString.isNotEmpty()) {
            return info.actualCurrentPriceString
        }
        return StringUtils.formatFloat(info.actualCurrentPrice)
    }

    /**
     * Reuses the given track, or creates a new one when it is null. A null model or any position
     * other than 0 returns the track unchanged.
     */
    override fun bindExposureTrack(view: BannerShowImgView?, position: Int, innerTrack: ExposureTrack?): ExposureTrack {
        val track = innerTrack ?: ExposureTrack()
        view?.let {
            // Only position 0 is reported as the first-frame exposure. exContent is replaced with
            // a one-item list rather than appended to.
            if (position == 0) {
                track.actionType = "评论图首帧曝光"
                ExposureItem().apply {
                    scm = it.scmInfo
                    this.position = it.dotPosition
                    Zone = "买家说中的评论图"
                    track.exContent = mutableListOf(this)
                }
            }
        }
        return track
    }
}
