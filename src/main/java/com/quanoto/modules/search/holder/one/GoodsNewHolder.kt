/*
 * Binds a SearchListSingleGoods result into a HorizontalSingleGoodsView row and connects the row's
 * taps to navigation and tracking. bindVM reads the header count from a SearchBindContext, or uses
 * zero for any other context. It installs listeners for the row click, add-to-cart, brand and shop
 * entrances and the similar-items layer, then hands the model to the view and registers exposure.
 * The row click goes through goodsClick, which builds refer JSON and a SkipAction and opens the
 * goods detail page. Positions sent to tracking are 1-based and count from the first result, or
 * from beforeCount for recommended goods.
 */
package com.quanoto.modules.search.holder.one

import android.view.View
import androidx.annotation.Keep
import com.quanoto.modules.brick.goods.goodsview.two.TwoGoodsWithActionView
import com.quanoto.modules.brick.goods.model.ListSingleGoods
import com.quanoto.modules.search.model.event.AddCartEvent
import com.quanoto.modules.search.model.list.SearchListSingleGoods
import com.quanoto.modules.search.widget.one.HorizontalSingleGoodsView
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.ut.UTClickAction
import de.greenrobot.event.EventBus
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
import com.quanoto.modules.brick.goods.goodsview.AddCartListener
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.exposure.ExposureTracker
import org.json.JSONObject

@ItemBinding(model = SearchListSingleGoods::class, modelType = 1100, view = HorizontalSingleGoodsView::class)
class GoodsNewHolder(view: View) : BaseGoodsHolder<SearchListSingleGoods>(view) {
    @Keep
    class LayoutId : BaseViewHolder.LayoutIdProvider {
        override fun get(): Int {
            return R.layout.search_horizontal_single_goods
        }
    }

    companion object {}

    override fun bindVM(model: SearchListSingleGoods?, position: Int, bindContext: AdapterContext?) {
        TLog.logi("SearchRC", "SearchRC", "GoodsNewHolder bindVM")
        // Rows whose view is not a HorizontalSingleGoodsView are left untouched, with no listeners
        // and no exposure.
        if (this.itemView is HorizontalSingleGoodsView) {
            // items placed before the results, subtracted so positions count from the first result
            val headerCount = if (bindContext is SearchBindContext) bindContext.headerCount() else 0
            // The divider is made visible again on every bind, so a divider hidden by hideDivider
            // for an earlier item does not carry over when the holder is rebound.
            getView<View>(R.id.horizontal_goods_line).visibility = View.VISIBLE
            // Each bind replaces this listener, so it always uses the model and headerCount of the
            // current item.
            this.itemView.setOnClickListener {
                goodsClick(model, headerCount)
                sendAction(bindContext, position, 2019030702, model)
            }
            (this.itemView as HorizontalSingleGoodsView).setAddCartListener(object : AddCartListener {
                override fun onAddCart() {
                    // The event carries horizontal and vertical pixel offsets, the vertical one
                    // measured from this row's top, plus the goods id and image for the
                    // add-to-cart effect.
                    EventBus.getDefault().post(model?.run {
                        AddCartEvent(DensityUtils.dpToPx(55), itemView.top + DensityUtils.dpToPx(75), goodsId, imgUrl)
                    })
                }
            })
            (this.itemView as HorizontalSingleGoodsView).setShopBrandEntranceListener(object : TwoGoodsWithActionView.ShopBrandEntranceListener {
                override fun onBrandEntranceClick() {
                    // The position skips headers and is 1-based: with adapterPosition 5 and
                    // headerCount 2 it becomes "4".
                    Router.from(this@GoodsNewHolder.context).url(model?.brandShopEntranceUrl).putExtra("com_quanoto_modules_track_skip_action", SkipAction().startBuild()
                            .buildID(key)
                            .buildZone("商品列表品牌入口")
                            .buildPosition((adapterPosition - headerCount + 1).toString())
                            .buildScm(model?.scmInfo)
                            .buildUTLogMap(model?.utLogMap)
                            .buildUTScm(model?.utScm)
                            .buildUTBlock("productlistbrandentrance")
                            .builderUTPosition((adapterPosition - headerCount + 1).toString()).commit()).start()
                }

                override fun onShopEntranceClick() {
                    // The dot zone label depends on whether the model asks to show the similar
                    // text, and it is stored on the model before sendAction reads it.
                    val dotZoneName = if (null != model && model.showSimilarText) "发现相似-找相似" else "发现相似-..."
                    model?.setDotZone(dotZoneName)
                    sendAction(bindContext, position, 2019030701, model)
                }
            })
            (this.itemView as HorizontalSingleGoodsView).setData(model, position)
            (this.itemView as HorizontalSingleGoodsView).setSimilarLayoutDisplayable(true, object : HorizontalSingleGoodsView.SimilarLayerActionListener {
                override fun onSimilarLayerShow(goods: ListSingleGoods) {
                }

                override fun onSimilarActionClick(goods: ListSingleGoods) {
                    sendAction(bindContext, position, 2019030701, goods)
                }

                override fun onCollectClick(goods: ListSingleGoods) {
                    goods.islike
                    TrackHelper.trackAction(context, UTClickAction().startBuild().buildUTBlock("list").commit())
                }

            })
            // Recommended goods count from their own beforeCount instead of the header count: with
            // adapterPosition 12 and beforeCount 10, pos is 3.
            val adapterPos = if (null != model && model.fromRecGoods) adapterPosition - model.beforeCount else this.adapterPosition - headerCount
            val pos = adapterPos + 1
            this.itemView.let {
                val extraData = HashMap<String, String?>()
                extraData["utlogmap"] = model?.utLogMap
                // Recommended goods and plain results are exposed under different blocks, and the
                // model's utLogMap is sent as extra data.
                ExposureTracker.bindExposure(it, if (model?.fromRecGoods == true) "list-recommendedproducts" else "goodslist", (pos).toString(), model?.utScm, extraData)
            }
        }
    }

    /**
     * Opens the detail page for the tapped goods with preload data, then records a UT click using
     * the same block and position.
     */
    fun goodsClick(goods: SearchListSingleGoods?, headerCount: Int) {
        var referInfo = ""
        // Refer info is built only when both key and page are non-empty; otherwise an empty string
        // is passed on.
        if (StringUtils.isNotEmpty(key) && StringUtils.isNotEmpty(page)) {
            try {
                referInfo = JSONObject().run {
                    put("referPage", page)
                    put("referId", key)
                    // Unlike the tracking position below, this value does not subtract the header
                    // count.
                    put("referPosition", adapterPosition + 1)
                    if (StringUtils.isNotEmpty(goods?.srId)) {
                        put("srId", goods?.srId)
                    }
                    // Only the brandPage page adds a referType entry.
                    if ("brandPage" == page) {
                        put("referType", "product")
                    }
                    toString()
                }
            } catch (e: Exception) {
                ErrorReporter.logException(e)
            }
        }
        var zone = "列表-商品"
        var position = (adapterPosition - headerCount + 1).toString()
        // For recommended goods both zone and position switch: with adapterPosition 7 and
        // beforeCount 4, position becomes "4" instead of counting from the headers.
        if (null != goods && goods.fromRecGoods) {
            zone = "列表-推荐商品"
            position = (adapterPosition - goods.beforeCount + 1).toString()
        }
        // The 130dp width and height are converted to pixels for the preload image, and the
        // structure label depends on whether the goods has a video detail.
        SearchTrackHelper.openGoodsDetailPreloadSimple(context, goods?.goodsId, goods?.specialGoodsType, referInfo, goods?.currentPrice, goods?.imgUrl, goods?.title, DensityUtils.dpToPx(130), DensityUtils.dpToPx(130),
                SkipAction().startBuild().buildPosition(position).buildTrackid(goods?.srId).buildID(
                        key).buildNextId(goods?.goodsId.toString()).buildNextType(
                        "productPage").buildZone(zone).buildScm(
                        goods?.scmInfo).buildStructure((if (goods?.isHasVideoDetail == true) "商品-${goods.goodsId}-视频" else "商品-${goods?.goodsId}-普通")).buildUTBlock(if (null != goods && goods.fromRecGoods) "list-recommendedproducts" else "goodslist").buildUTScm(goods?.utScm).builderUTPosition(position).
                        buildUTLogMap(goods?.utLogMap).commit(), goods?.advertClickUrl
        )
        TrackHelper.trackAction(context, UTClickAction().startBuild().buildUTBlock(
                if (null != goods && goods.fromRecGoods) "list-recommendedproducts" else "goodslist").builderUTPosition(position).buildUTScm(
                goods?.utScm).buildUTLogMap(goods?.utLogMap).commit())
    }

    /**
     * Hides the row divider; the next bindVM shows it again.
     */
    fun hideDivider() {
        getView<View>(R.id.horizontal_goods_line).visibility = View.GONE
    }
}
