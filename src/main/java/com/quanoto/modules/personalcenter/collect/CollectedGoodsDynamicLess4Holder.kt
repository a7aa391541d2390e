/*
 * Binds one collected goods item of the horizontal dynamic list: bindVM fills the image, the
 * optional promotion label, the title and the price, and stores the model and its position. The
 * click listener is set up once in init and reads those stored fields only when a click happens,
 * so it routes to the product page with the item bound last. bindExposureTrack builds the exposure
 * record from the same one-based position.
 */
package com.quanoto.modules.personalcenter.collect

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.util.ViewUtils3
import app.util.DensityUtils
import com.quanoto.core.center.router.Router
import com.quanoto.res.AppResources
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.brick.goods.goodsview.GoodsPriceNewView
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.statistics.track.ExposureItem
import com.quanoto.modules.statistics.track.ExposureTrack
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.TrackUtils

/**
 * The annotation ties this holder to CollectedGoodsModel under the given model type.
 */
@ItemBinding(model = CollectedGoodsModel::class, modelType = 10000)
class CollectedGoodsDynamicLess4Holder(view: View?) : BaseViewHolder<CollectedGoodsModel>(view) {

    /**
     * Supplies the layout resource for this holder type.
     */
    class LayoutID : BaseViewHolder.LayoutIdProvider {
        override fun get(): Int {
            return AppResources.LayoutRes.collected_goods_dynamic_less_4_holder
        }
    }

    private lateinit var mImage: QuanotoImageView
    private lateinit var mPrice: GoodsPriceNewView
    private lateinit var mLabel: TextView
    private lateinit var mTitle: TextView

    /**
     * Written by bindVM and read later by the click listener, so a recycled holder routes with the
     * item it was bound to last.
     */
    private var mPosition: Int = 0

    /**
     * Stays null until the first bindVM call, so a click before any bind passes null for every
     * model-based extra.
     */
    private var model: CollectedGoodsModel? = null

    companion object {
        private val SIZE = (DensityUtils.getScreenWidth() - DensityUtils.dp2px(30f)) / 2
    }

    init {
        mImage = getView(AppResources.IdRes.collected_goods_multi_image)
        mPrice = getView(AppResources.IdRes.collected_goods_multi_price)
        mLabel = getView(AppResources.IdRes.collected_goods_multi_label)
        mTitle = getView(AppResources.IdRes.collected_goods_multi_title)
        // Four equal 3dp corner radii give the cover view rounded corners.
        val styleRadius = DensityUtils.dp2px(3f)
        getView<View>(AppResources.IdRes.collected_goods_multi_cover).background =
                ViewUtils3.createRoundedBackground(0x05000000, 0x00000000, 0x05000000,
                        floatArrayOf(styleRadius.toFloat(), styleRadius.toFloat(),
                                styleRadius.toFloat(), styleRadius.toFloat()))
        // All tracking values and extras are read at click time, not when the listener is set.
        // Positions are one-based, so the item bound at position 0 reports "1" as both its UT
        // position and its position.
        view?.setOnClickListener {
            Router.with(context).route("productPage")
                    .putExtra("com_quanoto_modules_track_skip_action", SkipAction().startBuild()
                            .buildUTBlock("favorites_news")
                            .buildUTScm(model?.utScm)
                            .builderUTPosition((mPosition + 1).toString())
                            .buildID("商品")
                            .buildActionType("page")
                            .buildNextType("h5Page")
                            .buildZone("收藏动态")
                            .buildPosition((mPosition + 1).toString())
                            .buildScm(model?.scmInfo)
                            .commit())
                    .putExtra("goods_id", model?.getGoodsId())
                    .putExtra("goods_detail_preload", true)
                    .putExtra("goods_price", model?.getCurrentPrice())
                    .putExtra("goods_detail_preload_pic_url", model?.getImgUrl())
                    .putExtra("goods_detail_preload_title", model?.getTitle())
                    .putExtra("goods_width", CollectedGoodsDynamicGreater4Holder.SIZE)
                    .putExtra("goods_height", CollectedGoodsDynamicGreater4Holder.SIZE)
                    .start()
        }
    }

    override fun bindVM(t: CollectedGoodsModel?, position: Int, adapter: AdapterContext?) {
        t?.setPriceHidden(1)
        this.mPosition = position
        this.model = t
        // The image request is sized to 75dp by 75dp.
        ImageLoader.bindImage(
                ImageRequestBuilder(mImage, t?.imgUrl),
                DensityUtils.dpToPx(75),
                DensityUtils.dpToPx(75))

        // isEmpty treats null and "" alike, so a missing label hides the view instead of showing
        // empty text.
        if (TextUtils.isEmpty(t?.promotionReduceLabelStr)) {
            mLabel.visibility = View.GONE
        } else {
            mLabel.visibility = View.VISIBLE
            mLabel.text = t?.promotionReduceLabelStr ?: ""
        }
        mTitle.text = t?.title ?: ""
        // The member price text is cleared on the model itself before setPrice reads it, so the
        // change stays on the list item after this bind.
        if (t != null) {
            if (!TextUtils.isEmpty(t.memberPriceStr)) {
                t.memberPriceStr = ""
            }
        }
        mPrice.setPrice(t, 1, DensityUtils.dpToPx(100))

        // Attaches the same block name, one-based position and UT scm that the click tracking uses
        // to the item view.
        TrackUtils.bindTrackInfo(itemView, "favorites_news", (mPosition + 1).toString(), t?.utScm)
    }

    /**
     * Reuses the given track when there is one, but replaces its content with a single item for
     * this position. For example, i = 2 reports position "3".
     */
    override fun bindExposureTrack(model: CollectedGoodsModel?, i: Int, track: ExposureTrack?): ExposureTrack {
        val exposureTrack = track ?: ExposureTrack()
        exposureTrack.id = "商品"
        val item = ExposureItem()
        item.position = (i + 1).toString()
        item.actionType = "有新动态的收藏商品曝光"
        item.Zone = "收藏动态"
        item.scm = model?.scmInfo
        exposureTrack.exContent = arrayListOf(item)
        return exposureTrack
    }
}
