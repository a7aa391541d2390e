/*
 * Binds a single goods row in search results to HorizontalSingleGoodsNewView and wires its taps:
 * goods detail, add-to-cart, brand and shop entrances, and the similar-goods layer. Positions are
 * 1-based after header rows, except recommended goods, which count from their own section start
 * through beforeCount; the same fromRecGoods check picks the tracking block for clicks and
 * exposure. goodsClick builds the refer data, the skip action and the UT click, and the row tap
 * also passes to sendAction. The divider is reset to visible on each bind and only hideDivider
 * turns it off.
 */
package com.quanoto.modules.search.holder.one

import android.view.View
import androidx.annotation.Keep
import com.quanoto.modules.brick.goods.goodsview.two.TwoGoodsWithActionView
import com.quanoto.modules.brick.goods.model.ListSingleGoods
import com.quanoto.modules.search.model.event.AddCartEvent
import com.quanoto.modules.search.model.list.SearchListSingleGoods
import com.quanoto.modules.search.widget.one.HorizontalSingleGoodsNewView
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.ut.UTClickAction
import de.greenrobot.event.EventBus
import app.util.DensityUtils
import com.quanoto.base.util.StringUtils
import com.quanoto.core.center.router.Router
import app.log2.ErrorReporter
import app.search.track.SearchTrackHelper
import com.quanoto.modules.search.holder.BaseGoodsHolder
import com.quanoto.modules.search.holder.SearchBindContext
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.brick.goods.goodsview.AddCartListener
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.exposure.ExposureTracker
import org.json.JSONObject

@ItemBinding(model = SearchListSingleGoods::class,modelType = 1000,view = HorizontalSingleGoodsNewView::class)
class GoodsHolder(view: View):BaseGoodsHolder<SearchListSingleGoods>(view) {
    override fun bindVM(model: SearchListSingleGoods?, position: Int, bindContext: AdapterContext?) {
        val itemView = this.itemView
        // Nothing is bound unless the item view is a HorizontalSingleGoodsNewView.
        if(itemView is HorizontalSingleGoodsNewView){
            val headerCount = (bindContext as? SearchBindContext)?.headerCount() ?: 0
            // Set visible on every bind so a recycled row that hideDivider cleared shows its
            // divider again.
            getView<View>(R.id.horizontal_goods_line).visibility = View.VISIBLE
            itemView.setOnClickListener {
                goodsClick(model, headerCount)

                // Runs after goodsClick, with the same model and bind position.
                sendAction(bindContext, position, 2019030702, model)
            }

            itemView.setAddCartListener(object : AddCartListener {
                override fun onAddCart() {
                    // The event is built only for a non-null model; otherwise the posted value is
                    // null. Its start point is 55dp across and 65dp below the row's top, read at
                    // tap time, so if DensityUtils.dp converts at 3 pixels per dp, a row at top
                    // 200 starts at (165, 395).
                    EventBus.getDefault().post(model?.let {
                        val startX = DensityUtils.dp(55)
                        val startY = itemView.top + DensityUtils.dp(65)
                        val imageUrl = it.imgUrl
                        AddCartEvent(startX, startY, it.goodsId, imageUrl)
                    })
                }
            })

            itemView.setShopBrandEntranceListener(object : TwoGoodsWithActionView.ShopBrandEntranceListener {

                override fun onBrandEntranceClick() {
                    val router = Router.with(context)
                            .url(model?.brandShopEntranceUrl)
                    // adapterPosition is read when tapped, minus headers, so the position reflects
                    // the row's place at click time.
                    router.put("com_quanoto_modules_track_skip_action", SkipAction().startBuild()
                                    .buildID(key)
                                    .buildZone("商品列表品牌入口")
                                    .buildPosition((adapterPosition - headerCount + 1).toString())
                                    .buildScm(model?.scmInfo)
                                    .buildUTBlock("productlistbrandentrance")
                                    .commit()
                            )
                    router.start()
                }

                override fun onShopEntranceClick() {
                    // The zone label depends on showSimilarText and is set on the model before
                    // sendAction receives it.
                    model?.apply {
                        dotZone = if (model?.showSimilarText == true) {
                            "发现相似-找相似"
                        } else {
                            "发现相似-..."
                        }
                    }
                    sendAction(bindContext, position, 2019030701, model)
                }

            })
            itemView.setData(model, position)

            // Tapping the similar action sends the same action code as the shop entrance.
            itemView.setSimilarLayoutDisplayable(true, object : HorizontalSingleGoodsNewView.NewSimilarLayerActionListener {
                override fun onSimilarActionClick(model: ListSingleGoods?) {
                    sendAction(bindContext, position, 2019030701, model)
                }

                override fun onCollectClick(model: ListSingleGoods?) {

                    model?.islike
                    // Collect taps record only a UT click in block "list", with no position or
                    // scm.
                    TrackHelper.trackAction(context, UTClickAction().startBuild()
                            .buildUTBlock("list")
                            .commit())
                }

                override fun onSimilarLayerShow(model: ListSingleGoods?) {
                    // similar layer show do nothing
                }
            })

            val rawPositionStr = (adapterPosition - headerCount + 1).toString()
            // Recommended goods report adapterPosition - beforeCount + 1 (adapterPosition 12,
            // beforeCount 10 gives "3") under the recommended block; others use the
            // header-adjusted position under "goodslist".
            ExposureTracker.trackExposure(itemView, if(model?.fromRecGoods == true) "list-recommendedproducts" else "goodslist", if(model?.fromRecGoods == true) (adapterPosition - model.beforeCount + 1).toString() else rawPositionStr , model?.utScm)
        }
    }
    fun hideDivider() {
        getView<View>(R.id.horizontal_goods_line).visibility = View.GONE
    }
    @Keep
    class LayoutId :BaseViewHolder.LayoutIdProvider{
        override fun get()=R.layout.search_horizontal_item
    }

    fun goodsClick(searchListSingleGoods: ListSingleGoods?, headerCount: Int){
        // The refer JSON is built only when key and page are both non-empty; otherwise, or when
        // building throws, it is empty, and the exception is reported. referPosition is
        // adapterPosition + 1 with no header adjustment.
        val referRefer = if (!StringUtils.isNotEmpty(key) || !StringUtils.isNotEmpty(page)) "" else try {
            val json = JSONObject()
            json.put("referPage", page)
            json.put("referId", key)
            json.put("referPosition", adapterPosition + 1)
            // srId is added only when non-empty, and referType only on brandPage.
            if (StringUtils.isNotEmpty(searchListSingleGoods?.srId)) {
                json.put("srId", searchListSingleGoods?.srId)
            }
            if ("brandPage" == page) {
                json.put("referType", "product")
            }
            json.toString()
        } catch (e: Exception) {
            ErrorReporter.logException(e)
            ""
        }
        val positionStr = (adapterPosition - headerCount + 1).toString()
        // Recommended goods are counted from their own section start
        val rawPositionStr = if (searchListSingleGoods?.fromRecGoods == true) (adapterPosition - searchListSingleGoods.beforeCount + 1).toString() else positionStr
        // The zone label follows the same fromRecGoods choice as the block and position.
        val positionLabel = if(searchListSingleGoods?.fromRecGoods == true) "列表-推荐商品" else "列表-商品"
        val imgUrl = searchListSingleGoods?.imgUrl

        // Price, image, title and a 130dp square size go to the detail opener with the skip action
        // and the advert click URL; the structure value marks whether the goods has a video
        // detail.
        SearchTrackHelper.openGoodsDetailPreloadSimple(context, searchListSingleGoods?.goodsId,searchListSingleGoods?.specialGoodsType,referRefer, searchListSingleGoods?.currentPrice,
                imgUrl , searchListSingleGoods?.title, DensityUtils.dp(130), DensityUtils.dp(130),
                SkipAction().startBuild()
                        .buildPosition(rawPositionStr)
                        .buildTrackid(searchListSingleGoods?.srId)
                        .buildID(key)
                        .buildNextId(searchListSingleGoods?.goodsId.toString())
                        .buildNextType("productPage")
                        .buildZone(positionLabel)
                        .buildScm(searchListSingleGoods?.scmInfo)
                        .buildStructure(if (searchListSingleGoods?.isHasVideoDetail == true) "商品-${searchListSingleGoods?.goodsId}-视频" else "商品-${searchListSingleGoods?.goodsId}-普通")
                        .buildUTBlock(if(searchListSingleGoods?.fromRecGoods == true) "list-recommendedproducts" else "goodslist")
                        .builderUTPosition(rawPositionStr)
                        .buildUTScm(searchListSingleGoods?.utScm)
                        .commit(),
                searchListSingleGoods?.advertClickUrl)
        // The UT click repeats the block, position and UT scm of the skip action, so both records
        // agree.
        TrackHelper.trackAction(context, UTClickAction().startBuild()
                .buildUTBlock(if(searchListSingleGoods?.fromRecGoods == true) "list-recommendedproducts" else "goodslist")
                .builderUTPosition(rawPositionStr)
                .buildUTScm(searchListSingleGoods?.utScm)
                .commit())
    }

    companion object

}
