/*
 * Binds a search-result goods item into a two-column SearchTwoGoodsWithActionView and wires its
 * interactions: opening the goods detail page, the brand shop entrance, the find-similar layer and
 * collect clicks. Each bind registers the listeners on the inner view again, passing the current
 * holderData, position and extra into them, and then registers exposure. Positions are 1-based and
 * exclude header rows. Recommended goods (fromRecGoods) are the exception: they count from
 * beforeCount and are tracked under the list-recommendedproducts block instead of goodslist. The
 * width field is passed as both width and height, so the cell image is square.
 */
package com.quanoto.modules.search.holder.two

import android.view.View
import androidx.annotation.Keep
import com.quanoto.modules.brick.goods.model.ListSingleGoods
import com.quanoto.modules.search.model.list.SearchListSingleGoods
import com.quanoto.modules.search.reconstruction.widget.viewholderinneritem.SearchTwoGoodsWithActionView
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.ut.UTClickAction
import app.util.DensityUtils
import com.quanoto.base.util.StringUtils
import com.quanoto.core.center.router.Router
import app.log2.ErrorReporter
import com.taobao.tao.log.TLog
import app.search.track.SearchTrackHelper
import com.quanoto.modules.search.holder.BaseGoodsHolder
import com.quanoto.modules.search.holder.SearchBindContext
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.exposure.ExposureTracker
import org.json.JSONObject

/**
 * 双排商品
 * 支持转场动画
 */
@ItemBinding(model = SearchListSingleGoods::class, modelType = 2000)
class GoodsTwoHolder(view: View) : BaseGoodsHolder<SearchListSingleGoods>(view) {
    /**
     * Half of the screen width minus 18dp of spacing: if dpToPx(18) returned 54, a 1080-pixel
     * screen gives (1080 - 54) / 2 = 513. It is computed once per holder instance.
     */
    @JvmField
    val width = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(18)) / 2

    override fun bindVM(holderData: SearchListSingleGoods?, position: Int, extra: AdapterContext?) {
        val headSize = if (extra is SearchBindContext) extra.headerCount() else 0
        TLog.logi("SearchRC", "SearchRC", "GoodsTwoHolder bindVM")
        // The cast throws an exception if the layout's item_view is not this view type.
        val goodsView = getView(R.id.item_view) as SearchTwoGoodsWithActionView
        goodsView.setIsSupportTrans(true)
        goodsView.setShopBrandEntranceListener(object : SearchTwoGoodsWithActionView.ShopBrandEntranceListener {
            override fun onShopClick() {
                // This is read from adapterPosition at click time, not bind time, so it reflects
                // where the cell sits when tapped.
                val utPosition = (adapterPosition - headSize + 1).toString()
                val router = Router.from(context)
                    .route(holderData?.brandShopEntranceUrl)
                router.putExtra("com_quanoto_modules_track_skip_action", SkipAction().startBuild()
                        .buildID(key)
                        .buildZone("商品列表品牌入口")
                        .buildPosition((adapterPosition - headSize + 1).toString())
                        .buildScm(holderData?.scmInfo)
                        .builderUTPosition(utPosition)
                        .buildUTScm(holderData?.utScm)
                        .buildUTLogMap(holderData?.utLogMap)
                        .buildUTBlock("productlistbrandentrance")
                        .commit())
                router.start()
            }

            override fun onBrandClick() {
                var dotZone = "发现相似-..."
                // The zone is stored on the model before sendAction passes that model on. It
                // becomes the find-similar label only when showSimilarText is true.
                if (holderData != null && holderData.showSimilarText) {
                    dotZone = "发现相似-找相似"
                }
                holderData?.dotZone = dotZone
                sendAction(extra, position, 2019030701, holderData)
            }

        })
        goodsView.setData(holderData, width, width)
        goodsView.setOnClickListener(View.OnClickListener {
            var refer = ""
            // The refer JSON is built only when key and page are both non-blank. Otherwise, or if
            // building throws, refer stays an empty string and the exception is reported.
            if (StringUtils.isNotBlank(key) && StringUtils.isNotBlank(page)) {
                try {
                    val jsonObject = JSONObject()
                    jsonObject.put("referPage", page)
                    jsonObject.put("referId", key)
                    jsonObject.put("referPosition", adapterPosition - headSize + 1)
                    if (StringUtils.isNotBlank(holderData?.srId)) {
                        jsonObject.put("srId", holderData?.srId)
                    }
                    if ("brandPage" == page) {
                        jsonObject.put("referType", "product")
                    }
                    refer = jsonObject.toString()
                } catch (e: Exception) {
                    ErrorReporter.logException(e)
                }
            }
            var trackPosition = (adapterPosition - headSize + 1).toString()
            var zone = "列表-商品"
            // Recommended goods are numbered from beforeCount instead of the header count:
            // adapterPosition 10 with beforeCount 8 gives "3". The zone also switches to the
            // recommended label.
            if (holderData != null && holderData.fromRecGoods) {
                trackPosition = (adapterPosition - holderData.beforeCount + 1).toString()
                zone = "列表-推荐商品"
            }
            // The same width is passed for both dimensions, matching the square size given to
            // setData, together with the SkipAction and the advert click URL.
            SearchTrackHelper
                .openGoodsDetailPreloadSimple(context,
                    holderData?.goodsId,
                    holderData?.specialGoodsType,
                    refer,
                    holderData?.currentPrice,
                    holderData?.imgUrl,
                    holderData?.title,
                    width,
                    width,
                    SkipAction().startBuild()
                        .buildPosition(trackPosition)
                        .buildTrackid(holderData?.srId)
                        .buildID(key)
                        .buildNextId(holderData?.goodsId.toString())
                        .buildNextType("productPage")
                        .buildZone(zone)
                        .buildScm(holderData?.scmInfo)
                        .buildStructure(if (holderData?.isHasVideoDetail == true) "商品-${holderData.goodsId}-视频" else "商品-${holderData?.goodsId}-普通")
                        .buildUTBlock(if (holderData != null && holderData.fromRecGoods) "list-recommendedproducts" else "goodslist")
                        .builderUTPosition(trackPosition)
                        .buildUTScm(holderData?.utScm)
                        .buildUTLogMap(holderData?.utLogMap)
                        .commit(),
                    holderData?.advertClickUrl)
            // After navigation, the action with code 2019030702 is sent, then a UT click with the
            // same block and position as the SkipAction.
            sendAction(extra, position, 2019030702, holderData)
            TrackHelper.trackAction(context, UTClickAction().startBuild()
                .buildUTBlock(if (holderData != null && holderData.fromRecGoods) "list-recommendedproducts" else "goodslist")
                .builderUTPosition(trackPosition)
                .buildUTScm(holderData?.utScm)
                .buildUTLogMap(holderData?.utLogMap)
                .commit())
        })
        goodsView.setSimilarLayoutDisplayable(true, object : SearchTwoGoodsWithActionView.GoodsSimilarActionListener {
            // Showing the similar layer triggers nothing.
            override fun onSimilarLayerShow(goods: ListSingleGoods?) {
            }

            override fun onSimilarLayerClick(goods: ListSingleGoods?) {
                // This uses the goods passed in by the view rather than holderData.
                sendAction(extra, position, 2019030701, goods)
            }

            override fun onCollectClick(goods: ListSingleGoods?) {
                // Collect clicks send only a UT click with block list, with no position or scm.
                val utClickAction = UTClickAction().startBuild()
                    .buildUTBlock("list")
                    .commit()
                TrackHelper.trackAction(context, utClickAction)
            }
        })
        val utPosition = (adapterPosition - headSize + 1).toString()
        var expPosition = utPosition
        // Exposure repeats the click's position rule, so the exposure and click records for one
        // item carry the same block and position.
        if (holderData != null && holderData.fromRecGoods) {
            expPosition = (adapterPosition - holderData.beforeCount + 1).toString()
        }
        val params = HashMap<String, String?>()
        params["utlogmap"] = holderData?.utLogMap
        ExposureTracker.bindExposure(itemView,
            if (holderData != null && holderData.fromRecGoods) "list-recommendedproducts" else "goodslist",
            expPosition,
            holderData?.utScm,
            params)
    }

    /**
     * 布局id Provider
     */
    @Keep
    class LayoutId : BaseViewHolder.LayoutIdProvider {
        override fun get(): Int {
            return R.layout.layout_id_26
        }
    }
}
