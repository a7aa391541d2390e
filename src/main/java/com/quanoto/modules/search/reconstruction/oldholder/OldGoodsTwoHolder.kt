/*
 * Renders one goods model as a card in a two-column search result list and routes the card's taps
 * and exposures to navigation and tracking. bindVM fetches the card view, gives it the goods data
 * sized to half the screen, and installs listeners for the brand-shop entrance, the similar-goods
 * entry and the card itself. Each listener builds a SkipAction, ClickAction, ResponseAction or
 * UTClickAction from the same model fields plus the holder's key and page. Reported positions are
 * one-based, offset by OldSearchCategoryActivity.headerCount, or by the model's beforeCount for
 * recommended goods. Exposure tracking is bound to itemView at the end of every bind.
 */
package com.quanoto.modules.search.reconstruction.oldholder

import android.support.annotation.Keep
import android.text.TextUtils
import android.view.View
import com.quanoto.base.util.LogUtils
import app.util.DensityUtils
import com.quanoto.base.util.StringUtils
import com.quanoto.core.center.router.Router
import com.quanoto.resource.Resource
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.brick.goods.model.ListSingleGoods
import com.quanoto.modules.search.utils.SearchNavigator
import com.quanoto.modules.search.holder.BaseSearchHolder
import com.quanoto.modules.search.model.list.SearchListSingleGoods
import com.quanoto.modules.search.reconstruction.OldSearchCategoryActivity
import com.quanoto.modules.search.reconstruction.widget.viewholderinneritem.SearchTwoGoodsWithActionView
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
import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable
import org.json.JSONObject

@ItemBinding(model = SearchListSingleGoods::class, modelType = 2000)
class OldGoodsTwoHolder(view: View?) : BaseSearchHolder<SearchListSingleGoods?>(view) {

    companion object {
        init {
            // Reports class loading to the code tracking SDK
            ReportUtil.addClassCallTime(-402051918)
        }
    }

    /**
     * Column width in pixels: screen width minus 18dp, split between two columns with integer
     * division, e.g. a 1080px screen at density 3 gives (1080 - 54) / 2 = 513. It is computed once
     * per holder and passed as both width and height to setData and startGoodsDetail.
     */
    private val width = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(18)) / 2


    /**
     * Every bind replaces all listeners, so their closures use this call's t, position and adapter
     * rather than those of an item the recycled holder showed before.
     */
    override fun bindVM(t: SearchListSingleGoods?, position: Int, adapter: AdapterContext?) {

        LogUtils.e("SearchRC", "GoodsTwoHolder bindVM")


        val view: SearchTwoGoodsWithActionView = getView(Resource.IdRes.search_item_two_goods_root_view)

        view.setIsSupportTrans(true)

        view.setShopBrandEntranceListener(object : SearchTwoGoodsWithActionView.ShopBrandEntranceListener {
            override fun onBrandShopClick() {
                val routerRequest = Router.from(context).url(t?.brandShopEntranceUrl)
                // The position converts adapterPosition to a one-based index among goods, e.g.
                // adapterPosition 5 with headerCount 2 gives "4".
                val skipAction = SkipAction().startBuild()
                        .buildID(key)
                        .buildZone("")
                        .buildPosition((adapterPosition - OldSearchCategoryActivity.headerCount + 1).toString())
                        .buildScm(t?.scmInfo)
                        .builderUTPosition((adapterPosition - OldSearchCategoryActivity.headerCount + 1).toString())
                        .buildUTScm(t?.utScm)
                        .buildUTLogMap(t?.utLogMap)
                        .buildUTBlock("productlistbrandentrance")
                        .commit()
                // The SkipAction travels with the route as a Serializable extra under this key.
                routerRequest.putExtra("com_quanoto_modules_track_skip_action", skipAction as Serializable)
                        .start()
            }

            override fun onSimilarTextClick() {
                // dotZone is written onto the shared model before sendAction reads it, and reset
                // to empty when the similar text is hidden so a value from an earlier click does
                // not linger.
                t?.dotZone = if (t != null && t.showSimilarText) "发现相似-找相似" else ""
                sendAction(adapter, position, 2019030701, t)
            }
        })
        // The safe cast passes null to setData when t is null or not a ListSingleGoods.
        view.setData(t as? ListSingleGoods, width, width)
        view.setOnClickListener(object : View.OnClickListener {
            @AutoDataInstrumented
            override fun onClick(v: View?) {
                ClickTracker.trackClick(v)
                // referInfo stays empty when key or page is blank or the JSON fails to build;
                // navigation still proceeds with the empty string.
                var referInfo: String = ""
                if (StringUtils.isNotBlank(key) && StringUtils.isNotBlank(page)) {
                    try {
                        val jsonObject = JSONObject()
                        jsonObject.put("referPage", page)
                        jsonObject.put("referId", key)
                        // referPosition is stored as a number, unlike the string positions given
                        // to the trackers.
                        jsonObject.put("referPosition", adapterPosition - OldSearchCategoryActivity.headerCount + 1)
                        if (StringUtils.isNotBlank(t?.srId)) {
                            jsonObject.put("", t?.srId)
                        }
                        if ("brandPage" == page) {
                            jsonObject.put("referType", "product")
                        }
                        referInfo = jsonObject.toString()
                    } catch (e: Exception) {
                        com.quanoto.core.util.ExceptionLogger.logException(e)
                    }

                }
                // Default position counts past the list headers; recommended goods instead count
                // from beforeCount, e.g. adapterPosition 10 with beforeCount 6 gives "5".
                var clickPosition = (adapterPosition - OldSearchCategoryActivity.headerCount + 1).toString()
                var dotZone = ""
                t?.run {
                    if (fromRecGoods) {
                        clickPosition = (adapterPosition - beforeCount + 1).toString()
                        dotZone = ""
                    }
                }

                // Opens the goods detail page with image, title, price and square size for its
                // preview, plus a SkipAction whose UT block tells recommended goods apart from
                // ordinary list goods.
                SearchNavigator.SearchGoodsTracker.startGoodsDetail(context, t?.goodsId, t?.specialGoodsType, referInfo,
                        t?.currentPrice, t?.imgUrl, t?.title, width, width,
                        SkipAction().startBuild()
                                .buildPosition(clickPosition)
                                .buildTrackid(t?.srId)
                                .buildID(key)
                                .buildNextId(t?.goodsId.toString())
                                .buildNextType("productPage")
                                .buildZone(dotZone)
                                .buildScm(t?.scmInfo)
                                .buildStructure(if (t?.isHasVideoDetail == true) "" + t?.goodsId + "" else "" + t?.goodsId + "")
                                .buildUTBlock(if (t != null && t.fromRecGoods) "list-recommendedproducts" else "goodslist")
                                .builderUTPosition(clickPosition)
                                .buildUTScm(t?.utScm)
                                .buildUTLogMap(t?.utLogMap)
                                .commit(),
                        t?.advertClickUrl
                )

                // The click is reported to the adapter after navigation starts, with an action
                // code distinct from the one used for similar-goods display.
                sendAction(adapter, position, 2019030702, t)

                // The UT click reuses the block and position given to the SkipAction so both
                // trackers agree.
                TrackDispatcher.send(context, UTClickAction().startBuild()
                        .buildUTBlock(if (t != null && t.fromRecGoods) "list-recommendedproducts" else "goodslist")
                        .builderUTPosition(clickPosition)
                        .buildUTScm(t?.utScm)
                        .buildUTLogMap(t?.utLogMap)
                        .commit())
            }
        })

        // The similar-goods entry is always enabled here; its exposure goes out as a
        // ResponseAction, its click as a ClickAction plus a UT click, and its display is forwarded
        // through sendAction.
        view.setSimilarLayoutDisplayable(true, object : SearchTwoGoodsWithActionView.SimilarGoodsListener {
            override fun onSimilarExposure(goods: ListSingleGoods) {
                TrackDispatcher.send(context, ResponseAction().startBuild()
                        .buildID(key)
                        .buildZone("")
                        .buildActionType("")
                        .buildStructure("" + goods.goodsId)
                        .buildTrackType(goods.srId)
                        .commit())
            }

            override fun onSimilarClick(goods: ListSingleGoods) {
                TrackDispatcher.send(context, ClickAction().startBuild()
                        .buildID(key)
                        .buildZone("")
                        .buildActionType(if (goods?.islike == 1) "" else "")
                        .buildStructure("" + goods.goodsId + "")
                        .buildTrackType(goods.srId)
                        .commit())

                TrackDispatcher.send(context, UTClickAction().startBuild().buildUTBlock("list").commit())
            }

            override fun onSimilarDisplay(goods: ListSingleGoods) {
                // Uses the same action code as onSimilarTextClick, but passes the listener's goods
                // instead of t.
                sendAction(adapter, position, 2019030701, goods)
            }
        })

        // The cast gives getGoodsExposureTrack null when t is not a ListSingleGoods, which it
        // handles by leaving fields null.
        ExposureTracker.bindExposure(itemView, getGoodsExposureTrack(t as? ListSingleGoods))

        val exportPosition: String = (adapterPosition - OldSearchCategoryActivity.headerCount + 1).toString()
        // Recommended goods count from beforeCount, matching the click position computed in
        // onClick.
        val dotPosition: String = if (t != null && t.fromRecGoods) (adapterPosition - t.beforeCount + 1).toString() else exportPosition
        val productCurrent = HashMap<String, Any?>()
        productCurrent["utlogmap"] = t?.utLogMap
        // utLogMap is wrapped under the "utlogmap" key as the extra properties for the UT
        // exposure.
        TrackUtils.bindUTExposure(itemView, if (t != null && t.fromRecGoods) "list-recommendedproducts" else "goodslist", dotPosition, t?.utScm,
                productCurrent)
    }


    /**
     * Builds the exposure payload: one ExposureItem for the product, plus one for the
     * similar-goods entry when it has text. With null goods the scm and id fields stay null, and
     * nextId becomes the string "null" because Kotlin's toString on null returns it.
     */
    private fun getGoodsExposureTrack(goods: ListSingleGoods?): ExposureTrack {

        val track = ExposureTrack()
        track.action = "exposure"
        track.type = page
        track.id = key
        val item = ExposureItem()
        item.scm = if (null == goods) null else goods!!.scmInfo
        item.nextType = "product"
        item.Structure = "product"
        var posStr = (adapterPosition - OldSearchCategoryActivity.headerCount + 1).toString()
        var dotZone = ""
        if (goods != null && goods.fromRecGoods) {
            posStr = (adapterPosition - goods.beforeCount + 1).toString()
            dotZone = ""
        }
        item.Zone = dotZone
        item.position = posStr
        item.nextId = (if (null == goods) null else goods!!.goodsId).toString()
        item.trackid = if (null == goods) null else goods!!.srId
        item.resId = if (null == goods) null else goods!!.srId
        val exContents = ArrayList<ExposureItem>()
        exContents.add(item)
        val showText = if (null == goods) null else if (goods.showSimilarText) "" else if (goods.showSimilarIcon) "" else null
        // The second item shares the product's scm and position so both exposures line up in
        // reports.
        if (!TextUtils.isEmpty(showText)) {
            val similarItem = ExposureItem()
            similarItem.Zone = showText
            similarItem.actionType = "exposure"
            similarItem.scm = if (null == goods) null else goods!!.scmInfo
            similarItem.position = posStr
            exContents.add(similarItem)
        }
        track.exContent = exContents
        return track
    }

    @Keep
    class LayoutId : BaseViewHolder.LayoutIdProvider {
        companion object {
            init {
                // Reports class loading to the code tracking SDK
                ReportUtil.addClassCallTime(488365495)
                ReportUtil.addClassCallTime(1912122025)
            }
        }

        override fun get(): Int = Resource.LayoutRes.search_item_two_goods
    }
}
