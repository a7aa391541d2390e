/*
 * Binds one search-result goods row to a horizontal goods card and wires its click, add-to-cart,
 * brand-shop, similar-goods and collect callbacks. `bindVM` sets up the listeners, fills the view,
 * registers exposure tracking and attaches UT info. Every tracked position is 1-based and counted
 * either past the category page's header rows or, for recommended goods, past the `beforeCount`
 * items that precede their section. Goods clicks build a JSON trace, open the goods detail page
 * with a `SkipAction`, then send a UT click, so navigation and tracking share the same position
 * and block name.
 */
package com.quanoto.modules.search.reconstruction.oldholder

import android.support.annotation.Keep
import android.text.TextUtils
import android.view.View
import com.quanoto.base.util.LogUtils
import app.util.DensityUtils
import com.quanoto.base.util.StringUtils
import com.quanoto.core.center.router.Router
import com.quanoto.base.util.LogUtils
import com.quanoto.resource.Resource
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.brick.goods.goodsview.AddCartListener
import com.quanoto.modules.brick.goods.goodsview.two.TwoGoodsWithActionView
import com.quanoto.modules.brick.goods.model.ListSingleGoods
import com.quanoto.modules.search.navigation.SearchNavigator
import com.quanoto.modules.search.holder.BaseSearchHolder
import com.quanoto.modules.search.model.event.AddCartEvent
import com.quanoto.modules.search.model.list.SearchListSingleGoods
import com.quanoto.modules.search.reconstruction.OldSearchActivity
import com.quanoto.modules.search.reconstruction.OldSearchCategoryActivity
import com.quanoto.modules.search.widget.one.HorizontalSingleGoodsView
import com.quanoto.modules.statistics.track.ExposureItem
import com.quanoto.modules.statistics.track.ExposureTrack
import com.quanoto.modules.track.ClickAction
import com.quanoto.modules.track.ResponseAction
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.TrackDispatcher
import com.quanoto.modules.track.TrackUtils
import com.quanoto.modules.track.click.ClickTracker
import com.quanoto.modules.track.exposure.ExposureTracker
import com.quanoto.modules.track.ut.UTClickAction
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented
import de.greenrobot.event.EventBus
import java.io.Serializable
import org.json.JSONObject

/**
 * Associates `SearchListSingleGoods` data of model type 1100 with `HorizontalSingleGoodsView`,
 * whose layout comes from the nested `LayoutId` provider.
 */
@ItemBinding(model = SearchListSingleGoods::class, view = HorizontalSingleGoodsView::class, modelType = 1100)
class OldGoodsNewHolder(view: View) : BaseSearchHolder<SearchListSingleGoods>(view) {

    /**
     * Action codes passed to `sendAction` so the receiver can tell a plain goods tap from a
     * similar-goods tap.
     */
    companion object {
        const val TYPE_SIMILAR = 2019030701
        const val TYPE_GOODS = 2019030702
    }

    override fun bindVM(data: SearchListSingleGoods?, position: Int, adapter: AdapterContext?) {
        LogUtils.e("SearchRC", "GoodsNewHolder bindVM")
        // All binding happens only when the item view is a `HorizontalSingleGoodsView`; any other
        // view is left untouched.
        if (itemView is HorizontalSingleGoodsView) {
            val divider = getView<View>(Resource.IdRes.horizontal_goods_line)
            // Holders are recycled, so the divider is shown again on every bind in case
            // `hideDivider` hid it for an earlier item.
            divider.visibility = View.VISIBLE
            itemView.setOnClickListener(object : View.OnClickListener {
                @AutoDataInstrumented
                override fun onClick(v: View?) {
                    // The order is click tracking, then navigation to the detail page, then
                    // notifying the adapter with `TYPE_GOODS`.
                    ClickTracker.trackClick(v)
                    goodsClick(data)
                    sendAction(adapter, position, TYPE_GOODS, data)
                }

            })
            (itemView as HorizontalSingleGoodsView).setAddCartListener(object : AddCartListener {
                override fun onAddCart() {
                    // The event carries a fixed x of 55dp and a y of the row's top plus 75dp, plus
                    // the goods id and image; with null data a null event is posted.
                    EventBus.getDefault().post(if (data != null) AddCartEvent(DensityUtils.dpToPx(55), itemView.top + DensityUtils.dpToPx(75), data.goodsId, data.imgUrl) else null)
                }
            })
            (itemView as HorizontalSingleGoodsView).setShopBrandEntranceListener(object : TwoGoodsWithActionView.ShopBrandEntranceListener {
                override fun onShopBrandClick() {
                    var routerRequest = Router.from(context).url(data?.brandShopEntranceUrl)
                    // The position is 1-based after the category headers, e.g. adapterPosition 5
                    // with headerCount 2 gives "4"; unlike goods clicks it is not rebased for
                    // recommended goods.
                    var actionBuilder = SkipAction().startBuild().buildID(key).buildZone("").buildPosition((adapterPosition - OldSearchCategoryActivity.headerCount + 1).toString())
                    var actionBuilderOne = actionBuilder.buildScm(data?.scmInfo).buildUTLogMap(data?.utLogMap)
                    var actionBuilderTwo = actionBuilderOne.buildUTScm(data?.utScm).buildUTBlock("productlistbrandentrance").builderUTPosition((adapterPosition - OldSearchCategoryActivity.headerCount + 1).toString());
                    // The built `SkipAction` travels to the brand-shop page as a Serializable
                    // extra under this key, and the route starts immediately.
                    routerRequest.putExtra("com_quanoto_modules_track_skip_action", actionBuilderTwo.commit() as Serializable).start()
                }

                override fun onSimilarClick() {
                    // When the similar text is shown, this zone label is stored on the data before
                    // the adapter is told; otherwise the zone is cleared to an empty string.
                    var similarCommonTxt = if (data?.showSimilarText == true) "发现相似-找相似" else ""
                    data?.dotZone = similarCommonTxt
                    sendAction(adapter, position, TYPE_SIMILAR, data)
                }

            })
            (itemView as HorizontalSingleGoodsView).setData(data, position)
            (itemView as HorizontalSingleGoodsView).setSimilarLayoutDisplayable(true, object : HorizontalSingleGoodsView.SimilarGoodsListener {
                override fun onSimilarLayerShow(model: ListSingleGoods) {
                    // Sent each time the similar-goods layer appears, with the goods id as
                    // structure and the search result id as track type.
                    TrackDispatcher.send(context, ResponseAction().startBuild().buildID(key).buildZone("").buildActionType("")
                            .buildStructure("${model.goodsId}").buildTrackType(model.srId).commit())
                }

                override fun onSimilarLayerClick(model: ListSingleGoods?) {
                    // Uses the model supplied by the view rather than the bound data.
                    sendAction(adapter, position, TYPE_SIMILAR, model)
                }

                override fun onCollectClick(model: ListSingleGoods) {
                    var actionType = if (model.islike == 1) "" else ""
                    // Each collect tap sends two events: a click action keyed by the goods id,
                    // then a UT click for the "list" block.
                    TrackDispatcher.send(context, ClickAction().startBuild().buildID(key).buildZone("").buildActionType(actionType)
                            .buildStructure("${model.goodsId}${""}").buildTrackType(model.srId).commit())
                    TrackDispatcher.send(context, UTClickAction().startBuild()
                            .buildUTBlock("list").commit())
                }
            })
            ExposureTracker.track(itemView, getGoodsExposureTrack(data, position))
            // recommended goods are numbered from the start of their own section
            var trackingPosition = if (data?.fromRecGoods == true) adapterPosition - data.beforeCount + 1 else adapterPosition - OldSearchCategoryActivity.headerCount + 1
            var map = HashMap<String, Any?>().apply {
                this["utlogmap"] = data?.utLogMap
                // The page id prefers the original search query and falls back to the category key
                // when the query is empty.
                this["page_id"] = if (TextUtils.isEmpty(OldSearchActivity.mOriQuery)) OldSearchCategoryActivity.mKey else OldSearchActivity.mOriQuery
            }
            // Recommended goods and ordinary results are reported under different UT block names,
            // matching the ones used in `goodsClick`.
            TrackUtils.bindUTInfo(itemView, if (data?.fromRecGoods == true) "list-recommendedproducts" else "goodslist", trackingPosition.toString(), data?.utScm, map)
        }
    }

    private fun goodsClick(listSingleGoods: SearchListSingleGoods?) {
        //traceId 数据
        var traceId = ""
        // A trace is built only when both `key` and `page` are non-blank; otherwise the detail
        // page receives an empty trace id.
        if (StringUtils.isNotBlank(key) && StringUtils.isNotBlank(page)) {
            try {
                val traceObject = JSONObject()
                traceObject.put("referPage", page)
                traceObject.put("referId", key)
                // Here the position is simply adapterPosition + 1 and does not subtract the header
                // rows as the other positions do.
                traceObject.put("referPosition", adapterPosition + 1)
                if (StringUtils.isNotBlank(listSingleGoods?.srId)) {
                    traceObject.put("", listSingleGoods?.srId)
                }
                if ("brandPage" == page) {
                    traceObject.put("referType", "product")
                }
                // Serialization is the last step, so if any `put` throws, the exception is logged
                // and the trace id stays empty.
                traceId = traceObject.toString()
            } catch (e: Exception) {
                LogUtils.log(e)
            }

        }
        var position = (adapterPosition - OldSearchCategoryActivity.headerCount + 1).toString();
        var zone = ""
        if (listSingleGoods?.fromRecGoods == true) {
            // Recommended goods are renumbered within their own section, e.g. adapterPosition 12
            // with beforeCount 10 gives "3".
            position = (adapterPosition - listSingleGoods.beforeCount + 1).toString()
            zone = "";
        }
        // The 130dp by 130dp size is passed along with the image URL and title, and the advert
        // click URL is passed last.
        SearchNavigator.startGoodsDetail(context, listSingleGoods?.goodsId, listSingleGoods?.specialGoodsType, traceId, listSingleGoods?.currentPrice,
                listSingleGoods?.imgUrl, listSingleGoods?.title,
                DensityUtils.dpToPx(130), DensityUtils.dpToPx(130),
                SkipAction().startBuild().buildPosition(position)
                        .buildTrackid(listSingleGoods?.srId).buildID(key).buildNextId(listSingleGoods?.goodsId.toString()).buildNextType("productPage").buildZone(zone)
                        .buildScm(listSingleGoods?.scmInfo).buildStructure(if (listSingleGoods?.isHasVideoDetail == true) "${listSingleGoods.goodsId}${""}" else "${listSingleGoods?.goodsId}${""}")
                        .buildUTBlock(if (listSingleGoods?.fromRecGoods == true) "list-recommendedproducts" else "goodslist")
                        .buildUTScm(listSingleGoods?.utScm).builderUTPosition(position).buildUTLogMap(listSingleGoods?.utLogMap).commit(), listSingleGoods?.advertClickUrl)
        // The UT click is sent after navigation starts, using the same position, block name, scm
        // and log map as the skip action.
        TrackDispatcher.send(context, UTClickAction().startBuild()
                .buildUTBlock(if (listSingleGoods?.fromRecGoods == true) "list-recommendedproducts" else "goodslist")
                .builderUTPosition(position).buildUTScm(listSingleGoods?.utScm).buildUTLogMap(listSingleGoods?.utLogMap).commit())
    }

    @Keep
    class LayoutId : BaseViewHolder.LayoutIdProvider {
        override fun get(): Int {
            return Resource.LayoutRes.horizontal_single_goods_view
        }
    }

    /**
     * Because `bindVM` makes the divider visible again, this must be called after binding for the
     * divider to stay hidden.
     */
    fun hideDivider() {
        val divider = getView<View>(Resource.IdRes.horizontal_goods_line)
        divider.visibility = View.GONE
    }

    /**
     * Builds an exposure record whose first item describes the product itself; a second item is
     * added only when the similar-goods zone is non-empty.
     */
    private fun getGoodsExposureTrack(data: ListSingleGoods?, position: Int): ExposureTrack {
        var exposureTrack = ExposureTrack()
        exposureTrack.action = "exposure"
        val exposureItem = ExposureItem()
        // Position follows the same rule as `goodsClick`: counted past the headers, or past
        // `beforeCount` for recommended goods.
        var trackingPosition = adapterPosition - OldSearchCategoryActivity.headerCount + 1
        var zone = ""
        if (data?.fromRecGoods == true) {
            trackingPosition = adapterPosition - data.beforeCount + 1
            zone = "";
        }
        exposureTrack.type = page
        exposureTrack.id = key
        exposureItem.nextType = "product"
        exposureItem.Structure = "product"
        exposureItem.Zone = zone
        exposureItem.position = trackingPosition.toString()
        // With null data this becomes the text "null", because `toString` is called on a nullable
        // value.
        exposureItem.nextId = data?.goodsId.toString()
        exposureItem.trackid = data?.srId
        exposureItem.resId = data?.srId
        exposureItem.scm = data?.scmInfo
        val exposureItemList = ArrayList<ExposureItem>()
        exposureItemList.add(exposureItem)
        val similarCommZone = if (data?.showSimilarText == true) "" else if (data?.showSimilarIcon == true) "" else null
        if (!TextUtils.isEmpty(similarCommZone)) {
            val goodsExposureItem = ExposureItem()
            goodsExposureItem.Zone = similarCommZone
            goodsExposureItem.actionType = "exposure"
            goodsExposureItem.scm = data?.scmInfo
            goodsExposureItem.position = trackingPosition.toString()
            exposureItemList.add(goodsExposureItem)
        }
        // The list holds one or two items, both sharing the same position and scm.
        exposureTrack.exContent = exposureItemList
        return exposureTrack
    }
}
