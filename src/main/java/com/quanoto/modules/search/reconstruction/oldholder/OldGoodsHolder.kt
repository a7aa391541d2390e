/*
 * Binds a search-result goods model into a horizontal single-goods view and connects its taps to
 * navigation and tracking. Each bindVM call shows the divider and attaches click, add-cart,
 * brand/shop-entrance and similar-layer listeners. It then sets the view data and registers
 * exposure and track info. Positions sent to tracking are 1-based: adapterPosition minus the
 * activity's header count, or minus model.beforeCount for recommended goods. hideDivider works
 * only after a bind, since bindVM shows the divider again, and LayoutId supplies the holder's
 * layout resource.
 */
package com.quanoto.modules.search.reconstruction.oldholder

import android.support.annotation.Keep
import android.text.TextUtils
import android.view.View
import app.util.DensityUtils
import com.quanoto.base.util.StringUtils
import com.quanoto.core.center.router.Router
import com.quanoto.base.util.LogUtils
import com.quanoto.R
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.brick.goods.goodsview.AddCartListener
import com.quanoto.modules.brick.goods.goodsview.two.TwoGoodsWithActionView
import com.quanoto.modules.brick.goods.model.ListSingleGoods
import com.quanoto.modules.search.holder.BaseSearchHolder
import app.search.track.SearchTrackHelper
import com.quanoto.modules.search.model.event.AddCartEvent
import com.quanoto.modules.search.model.list.SearchListSingleGoods
import com.quanoto.modules.search.reconstruction.OldSearchCategoryActivity
import com.quanoto.modules.search.widget.one.HorizontalSingleGoodsNewView
import com.quanoto.modules.statistics.track.ExposureItem
import com.quanoto.modules.statistics.track.ExposureTrack
import com.quanoto.modules.track.ClickAction
import com.quanoto.modules.track.ResponseAction
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.TrackDispatcher
import com.quanoto.modules.track.TrackUtils
import com.quanoto.modules.track.exposure.ExposureTracker
import com.quanoto.modules.track.ut.UTClickAction
import de.greenrobot.event.EventBus
import java.io.Serializable
import org.json.JSONObject

/**
 * Registers this holder for SearchListSingleGoods models of modelType 1000, rendered by
 * HorizontalSingleGoodsNewView.
 */
@ItemBinding(model = SearchListSingleGoods::class, modelType = 1000, view = HorizontalSingleGoodsNewView::class)
class OldGoodsHolder(itemView: View) : BaseSearchHolder<SearchListSingleGoods>(itemView) {
    /**
     * Does nothing unless itemView is a HorizontalSingleGoodsNewView; every listener is set again
     * on each bind and captures that bind's model, position and adapter.
     */
    override fun bindVM(model: SearchListSingleGoods?, position: Int, adapter: AdapterContext?) {
        if (itemView is HorizontalSingleGoodsNewView) {
            val divider = getView<View>(R.id.horizontal_goods_line)
            // Shown again on every bind because hideDivider may have hidden it while this recycled
            // view held an earlier item.
            divider.visibility = View.VISIBLE
            // A tap first opens goods detail through goodsClick, then reports TYPE_GOODS through
            // sendAction.
            itemView.setOnClickListener {
                goodsClick(model)
                sendAction(adapter, position, TYPE_GOODS, model)
            }
            (itemView as HorizontalSingleGoodsNewView).setAddCartListener(object : AddCartListener {
                override fun onAddCart() {
                    // When model is null the posted object is null. The event's x is a fixed 55dp
                    // and its y is the item's current top plus 65dp; for example, top 300px at
                    // density 2 gives y = 300 + 130 = 430.
                    EventBus.getDefault().post(model?.run {
                        AddCartEvent(DensityUtils.dpToPx(55), itemView.top + DensityUtils.dpToPx(65), goodsId, imgUrl)
                    })
                }
            })
            (itemView as HorizontalSingleGoodsNewView).setShopBrandEntranceListener(object : TwoGoodsWithActionView.ShopBrandEntranceListener {
                override fun onBrandEntranceClick() {
                    // Opens the model's brand shop URL and attaches a SkipAction as a Serializable
                    // extra, with its position computed by the same header-adjusted 1-based rule.
                    Router.from(context).url(model?.brandShopEntranceUrl)
                            .putExtra("com_quanoto_modules_track_skip_action", SkipAction().startBuild()
                                            .buildID(key)
                                            .buildZone(StringBuilder().toString())
                                            .buildPosition((adapterPosition - OldSearchCategoryActivity.headerCount + 1).toString())
                                            .buildScm(model?.scmInfo)
                                            .buildUTBlock("productlistbrandentrance")
                                            .commit() as Serializable)
                            .start()
                }

                // Does not navigate; it writes a zone into the model's dotZone before passing the
                // model to sendAction as TYPE_SIMILAR.
                override fun onShopEntranceClick() {
                    val zone = StringBuilder()
                    if (model != null && model?.showSimilarText!!) {
                        zone.append("发现相似-找相似")
                    }
                    model?.dotZone = zone.toString()
                    sendAction(adapter, position, TYPE_SIMILAR, model)
                }
            })
            (itemView as HorizontalSingleGoodsNewView).setData(model, position)
            (itemView as HorizontalSingleGoodsNewView).setSimilarLayoutDisplayable(true, object : HorizontalSingleGoodsNewView.NewSimilarLayerActionListener {
                override fun onSimilarLayerShow(listSingleGoods: ListSingleGoods) {
                    // Fires once the similar layer is shown, keyed by the goods id and srId of the
                    // goods the view passes in.
                    TrackDispatcher.dispatch(context, ResponseAction().startBuild()
                                    .buildID(key)
                                    .buildZone(StringBuilder().toString())
                                    .buildActionType(StringBuilder().toString())
                                    .buildStructure("" + listSingleGoods.goodsId)
                                    .buildTrackid(listSingleGoods.srId)
                                    .commit())
                }

                override fun onCollectClick(listSingleGoods: ListSingleGoods) {
                    TrackDispatcher.dispatch(context, ClickAction().startBuild()
                            .buildID(key)
                            .buildZone(StringBuilder().toString())
                            .buildActionType(if (listSingleGoods.islike == 1) "" else "")
                            .buildStructure("" + listSingleGoods.goodsId + "")
                            .buildTrackid(listSingleGoods.srId)
                            .commit())
                    // A collect click sends two events: the ClickAction above and this UT click
                    // with block "list".
                    TrackDispatcher.dispatch(context, UTClickAction().startBuild()
                            .buildUTBlock("list")
                            .commit())
                }

                override fun onSimilarActionClick(listSingleGoods: ListSingleGoods) {
                    sendAction(adapter, position, TYPE_SIMILAR, listSingleGoods)
                }
            })
            // The exposure payload is built now from the bind-time adapterPosition, so a later
            // change in position does not update it.
            ExposureTracker.bindExposure(itemView, getGoodsExposureTrack(model, position))
            // For example, adapterPosition 5 with headerCount 2 gives "4".
            var vipPosition = (adapterPosition - OldSearchCategoryActivity.headerCount + 1).toString()
            // Recommended goods count from their own block instead, for example adapterPosition 12
            // with beforeCount 10 gives "3".
            if (model != null && model!!.fromRecGoods) {
                val vipPositionInt = adapterPosition - model.beforeCount + 1
                vipPosition = vipPositionInt.toString()
            }
            // The UT block is chosen by the same fromRecGoods test as the position above.
            TrackUtils.bindTrackInfo(itemView, if (model != null && model!!.fromRecGoods) "list-recommendedproducts" else "goodslist", vipPosition, model?.utScm)
        }
    }

    /**
     * Opens goods detail with preload data (price, image, title, 130dp image size), a SkipAction
     * and advertClickUrl, then sends a matching UT click.
     */
    private fun goodsClick(goods: ListSingleGoods?) {
        val referInfo = StringBuilder()
        // Refer info is built only when key and page are both non-blank; otherwise an empty string
        // is passed on.
        if (StringUtils.isNotBlank(key) && StringUtils.isNotBlank(page)) {
            try {
                val jsonObj = JSONObject()
                jsonObj.put("referPage", page)
                jsonObj.put("referId", key)
                // This refer position is adapterPosition + 1 with no header subtraction, unlike
                // the tracking position below.
                jsonObj.put("referPosition", adapterPosition + 1)
                if (StringUtils.isNotBlank(goods?.srId)) {
                    jsonObj.put("", goods?.srId)
                }
                // Only the brand page adds a referType.
                if ("brandPage" == page) {
                    jsonObj.put("referType", "product")
                }
                referInfo.append(jsonObj.toString())
            } catch (e: Exception) {
                // The append happens only after the JSON is fully built, so on failure referInfo
                // stays empty and navigation still proceeds.
                LogUtils.logException(e)
            }

        }
        // Same position rule as in bindVM, including the beforeCount variant for recommended
        // goods.
        var position = (adapterPosition - OldSearchCategoryActivity.headerCount + 1).toString()
        var zone = StringBuilder()
        if (goods != null && goods.fromRecGoods) {
            position = (adapterPosition - goods.beforeCount + 1).toString()
            zone = StringBuilder()
        }
        SearchTrackHelper.openGoodsDetailPreloadSimple(context, goods?.goodsId, goods?.specialGoodsType, referInfo.toString(), goods?.currentPrice, goods?.imgUrl, goods?.title, DensityUtils.dpToPx(130), DensityUtils.dpToPx(130),
                SkipAction().startBuild()
                        .buildPosition(position)
                        .buildTrackid(goods?.srId)
                        .buildID(key)
                        .buildNextId("" + goods?.goodsId)
                        .buildNextType("productPage")
                        .buildZone(zone.toString())
                        .buildScm(goods?.scmInfo)
                        .buildStructure(if (goods?.isHasVideoDetail == true) "" + goods?.goodsId + "" else StringBuilder().append(goods?.goodsId).append("").toString())
                        .buildUTBlock(if (goods != null && goods.fromRecGoods) "list-recommendedproducts" else "goodslist")
                        .builderUTPosition(position)
                        .buildUTScm(goods?.utScm)
                        .commit(), goods?.advertClickUrl)
        // Reuses the block, position and utScm given to the SkipAction's UT fields, so both
        // records agree.
        TrackDispatcher.dispatch(context, UTClickAction().startBuild()
                .buildUTBlock(if (goods != null && goods.fromRecGoods) "list-recommendedproducts" else "goodslist")
                .builderUTPosition(position)
                .buildUTScm(goods?.utScm)
                .commit())
    }

    /**
     * Callers must invoke this after binding, because the next bindVM makes the divider visible
     * again.
     */
    fun hideDivider() {
        val divider = getView<View>(R.id.horizontal_goods_line)
        divider.visibility = View.GONE
    }

    /**
     * Builds an exposure track with page as type and key as id. It always holds one product item
     * positioned by the shared 1-based rule. A second item for the similar entry is added only
     * when similarZoneVal is non-empty, and that value is null when neither showSimilarText nor
     * showSimilarIcon is set.
     */
    private fun getGoodsExposureTrack(goods: ListSingleGoods?, position: Int): ExposureTrack {
        val track = ExposureTrack()
        track.action = "exposure"
        val item = ExposureItem()
        var targetPosition = adapterPosition - OldSearchCategoryActivity.headerCount + 1
        var zone = StringBuilder()
        if (goods != null && goods.fromRecGoods) {
            targetPosition = adapterPosition - goods.beforeCount + 1
            zone = StringBuilder()
        }
        track.type = page
        track.id = key
        item.nextType = "product"
        item.Structure = "product"
        item.Zone = zone.toString()
        item.position = "" + targetPosition
        item.nextId = "" + goods?.goodsId
        item.trackid = goods?.srId
        item.resId = goods?.srId
        item.scm = goods?.scmInfo
        val exContent: MutableList<ExposureItem> = ArrayList()
        exContent.add(item)
        val similarZoneVal: String? = if (goods != null && goods.showSimilarText) {
            "";
        } else if (goods != null && goods.showSimilarIcon) {
            ""
        } else {
            null
        }
        if (!TextUtils.isEmpty(similarZoneVal)) {
            val similarItem = ExposureItem()
            similarItem.Zone = similarZoneVal
            similarItem.actionType = "exposure"
            similarItem.scm = goods?.scmInfo
            similarItem.position = "" + targetPosition
            exContent.add(similarItem)
        }
        track.exContent = exContent
        return track
    }

    /**
     * Keep stops code shrinking from removing or renaming this layout provider.
     */
    @Keep
    class LayoutId : BaseViewHolder.LayoutIdProvider {
        override fun get(): Int {
            return R.layout.horizontal_single_goods_new_view
        }
    }

    companion object {
        /**
         * Action types for sendAction: TYPE_SIMILAR comes from shop-entrance and similar-action
         * clicks, and TYPE_GOODS from item taps.
         */
        const val TYPE_SIMILAR = 2019030701
        const val TYPE_GOODS = 2019030702
    }
}
