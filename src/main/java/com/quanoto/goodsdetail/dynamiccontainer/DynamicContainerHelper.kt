/*
 * Sets up a KLDynamicContainerPlus for the goods detail page and registers what that page renders
 * and handles. initContainer applies a fixed "dynamic_goodsdetail" config, then registers event
 * subscribers, DX widget builders keyed by long ids, and native holders keyed by
 * "kl_goodsdetail_*" strings; each native key maps to a lambda that builds a holder from the
 * ViewEngine it receives. lazyLoadRecFeed separately attaches a recommendation feed (a title view
 * plus a content view) unless the container already reports an extra widget. registerDxWidgets is
 * not called by initContainer, so callers that need its three widgets must call it themselves.
 */
package com.quanoto.goodsdetail.dynamiccontainer

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.ultron.vfw.core.ViewEngine
import com.alibaba.android.ultron.vfw.viewholder.AbsViewHolder
import com.quanoto.goodsdetail.dynamiccontainer.holder.CorrelationRecommendHolder
import com.quanoto.goodsdetail.dynamiccontainer.holder.DepositHolder
import com.quanoto.goodsdetail.dynamiccontainer.holder.DetailViewHolder
import com.quanoto.goodsdetail.dynamiccontainer.holder.DynamicBrandHolder
import com.quanoto.goodsdetail.dynamiccontainer.holder.DynamicCommentHolder
import com.quanoto.goodsdetail.dynamiccontainer.holder.MultiPackageHolder
import com.quanoto.goodsdetail.dynamiccontainer.holder.NoWorryHolder
import com.quanoto.goodsdetail.dynamiccontainer.holder.NoticeHolder
import com.quanoto.goodsdetail.dynamiccontainer.holder.QualityViewHolder
import com.quanoto.goodsdetail.dynamiccontainer.holder.SaleInfoViewHolder
import com.quanoto.goodsdetail.dynamiccontainer.holder.SkuViewHolder
import com.quanoto.modules.dynamicContainer.ContentRenderer
import com.quanoto.modules.dynamicContainer.DynamicConfig
import com.quanoto.modules.dynamicContainer.KLDynamicContainerPlus
import com.quanoto.modules.main.csection.container.model.RecFeedTabModel
import com.quanoto.modules.main.manager.RecFeedManager2
import app.event.ultron.BuyWithCardAction
import app.event.ultron.OpenAddressLayerAction
import app.event.ultron.OpenKeyPropertyWindowAction
import app.event.ultron.OpenNoWorryLayerAction
import app.event.ultron.OpenPromotionLayerAction
import app.event.ultron.OpenShippingLayerAction
import app.event.ultron.OpenTaxLayerAction
import app.event.ultron.OpenTraceLayerAction
import app.event.ultron.OpenVipFirstOrderDescAction
import app.event.ultron.ShowSaveMoneyDialogAction
import app.event.ultron.UnfoldEffectAction
import app.dynamic.event.BottomDxLayerEvent
import app.solvilio.ImageRichTextWidget
import pelrito.widget.CarouselCategoryWidgetNode
import pelrito.widget.CarouselWidgetNode
import pelrito.widget.ColorCardWidgetNode
import pelrito.widget.CountDownWidgetNode
import pelrito.widget.FoldTextWidgetNode
import pelrito.widget.LogisticsWidgetNode
import pelrito.widget.RichTextImageNode
import pelrito.widget.RadarChartNode
import java.util.ArrayList

/**
 * 动态容器 SDK（KLDynamicContainerPlus）的初始化与注册辅助类。
 *
 * 统一封装以下能力：
 * - [initContainer]：以 "dynamic_goodsdetail" 配置初始化容器，并完成事件订阅/DX 控件/原生 Holder 注册；
 * - [lazyLoadRecFeed]：懒加载推荐 Feed 区域；
 * - [registerMoreDxWidgets]：注册 Carousel/FoldText/RichText/CountDown/Logistics/ColorCard/ImageRichText 等 DX 控件；
 * - [registerEventSubscribers]：注册业务事件订阅；
 * - [registerNativeWidgets]：注册所有 "kl_goodsdetail_*" 原生 Holder；
 * - [registerDxWidgets]：注册 CarouselCategory/ColorCard/RadarChart DX 控件。
 */
object DynamicContainerHelper {

    /**
     * Configures the container, then registers subscribers, DX builders and native holders on it,
     * and finally sets focus blocking on its RecyclerView.
     */
    @JvmStatic
    fun initContainer(container: KLDynamicContainerPlus, context: Context, isEmpower: Boolean = false) {
        val config = DynamicConfig("dynamic_goodsdetail")
        // Preloading, auto refresh and keep-alive are all switched off and debug logging is on, so
        // the container does none of these on its own.
        config.preloadEnabled = false
        config.autoRefresh = false
        config.keepAliveEnabled = false
        config.debugLogging = true
        // The config is applied before any registration, so every later register call targets a
        // container already set up with this config.
        container.initWithConfig(config)

        // With nested scrolling disabled, the refresh layout does not take part in nested scroll
        // dispatch with its parents.
        container.refreshLayout.isNestedScrollingEnabled = false
        // 依次注册：事件订阅 / DX 控件 / 原生组件
        registerEventSubscribers(container)
        registerMoreDxWidgets(container)
        registerNativeWidgets(container, context)
        // FOCUS_BLOCK_DESCENDANTS makes the RecyclerView take focus itself and keeps item views
        // from receiving focus.
        container.recyclerView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
    }

    /**
     * 懒加载推荐 Feed：由标题组件与内容组件组成，已注册过额外视图时直接返回。
     */
    @JvmStatic
    fun lazyLoadRecFeed(container: KLDynamicContainerPlus, context: Context, goodsId: Long) {
        // Guards against adding the feed twice: once the container reports a registered extra
        // widget, repeated calls do nothing.
        if (container.hasBeenRegisterExtraWidget()) return
        // Views are built inside getContentViews rather than here, so nothing is created until the
        // container asks the renderer for its content.
        container.customLazyLoadExtraView("quanoto_common_recfeed", object : ContentRenderer {
            override fun getContentViews(): List<View> {
                // Each call to getContentViews makes a new manager and new widgets, and nothing is
                // shared between calls.
                val recFeedManager = RecFeedManager2()
                // 1. 创建标题组件 (Title)
                val rerTitleWidget = DetailFeedTitleWidget(context)

                // 2. 创建内容组件的参数 (Content Params)
                val param = RecFeedManager2.createFeedContentParam(4, RecFeedManager2.createPelriToManager(context))
                // goodsId is captured from the outer call, so the feed is tied to the product this
                // method was called with.
                param.goodsId = goodsId
                param.callSource = "RECOMMENDS_FEEDS_GOODS_DETAIL"

                // 3. 创建内容组件 (Content Widget)
                val erContentWidget = DetailRecFeedContentWidget(context, param, recFeedManager)

                // 4. 设置 Tag
                erContentWidget.tag = "recfeed"

                // 5. 构造只含一个 Tab 的数据模型并设置给内容组件
                val tabModel = RecFeedTabModel().apply {
                    selectedTabIndex = 1
                    // The tab list holds exactly one default TabModel, giving the content widget a
                    // single tab.
                    tabs = ArrayList()
                    tabs.add(RecFeedTabModel.TabModel())
                }
                // The model is set before the views are returned, so the content widget already
                // has its data when the container receives it.
                erContentWidget.setData(tabModel, true)

                // 6. 返回视图列表
                return listOf(rerTitleWidget, erContentWidget)
            }
        })
    }

    /**
     * 注册详情页用到的 DX 控件：Carousel、FoldText、RichText、CountDown、Logistics、ColorCard、ImageRichText。
     */
    fun registerMoreDxWidgets(container: KLDynamicContainerPlus) {
        // Each call binds a long widget id to a new builder instance; the ids must match the
        // widget ids the DX templates refer to, or those widgets are not built by these builders.
        container.registerDXWidget(-864311236727191029L, CarouselWidgetNode.CarouselBuilder())
        container.registerDXWidget(-214061325152572082L, FoldTextWidgetNode.FoldTextBuilder())
        container.registerDXWidget(4347187227595185100L, RichTextImageNode.RichTextImageBuilder())
        container.registerDXWidget(3882465558246020207L, CountDownWidgetNode.CountDownBuilder())
        container.registerDXWidget(-9216134133673501825L, LogisticsWidgetNode.LogisticsBuilder())
        // -376970357646403769 在 registerDxWidgets 中也有注册
        container.registerDXWidget(-376970357646403769L, ColorCardWidgetNode.ColorCardBuilder())
        container.registerDXWidget(-398134149569915231L, ImageRichTextWidget.ImageRichTextWidgetBuilder())
    }

    /**
     * Registers twelve subscribers, each a new instance, so calling this again registers new
     * objects instead of reusing earlier ones.
     */
    fun registerEventSubscribers(container: KLDynamicContainerPlus) {
        container.registerEventSubscribers(BuyWithCardAction())
        container.registerEventSubscribers(OpenAddressLayerAction())
        container.registerEventSubscribers(OpenKeyPropertyWindowAction())
        container.registerEventSubscribers(OpenNoWorryLayerAction())
        container.registerEventSubscribers(OpenPromotionLayerAction())
        container.registerEventSubscribers(OpenShippingLayerAction())
        container.registerEventSubscribers(OpenTaxLayerAction())
        container.registerEventSubscribers(OpenTraceLayerAction())
        container.registerEventSubscribers(OpenVipFirstOrderDescAction())
        container.registerEventSubscribers(ShowSaveMoneyDialogAction())
        container.registerEventSubscribers(UnfoldEffectAction())
        container.registerEventSubscribers(BottomDxLayerEvent())
    }

    /**
     * 注册原生 DX 组件。
     */
    fun registerNativeWidgets(container: KLDynamicContainerPlus, context: Context) {
        // Each key is a native widget type, and its lambda is run with a ViewEngine to create the
        // holder; the key strings must match the component types in the page data.
        container.registerNativeWidget("kl_goodsdetail_correlation_recommend") { engine ->
            createCorrelationRecommendHolder(engine)
        }

        container.registerNativeWidget("kl_goodsdetail_comment") { engine ->
            createCommentHolder(engine)
        }
        /** 图文详情 */
        container.registerNativeWidget("kl_goodsdetail_web_description") { engine ->
            createDetailHolder(engine)
        }
        /** 质保信息 */
        container.registerNativeWidget("kl_goodsdetail_webview_quality") { engine ->
            createQualityHolder(engine)
        }
        /** 无忧购 */
        container.registerNativeWidget("kl_goodsdetail_no_worry") { engine ->
            createNoWorryHolder(engine)
        }
        /** 品牌信息 */
        container.registerNativeWidget("kl_goodsdetail_shop_info") { engine ->
            createShopInfoHolder(engine)
        }
        /** 销售信息 */
        container.registerNativeWidget("kl_goodsdetail_sale_info") { engine ->
            createSaleInfoHolder(engine)
        }
        /** 规格 */
        container.registerNativeWidget("kl_goodsdetail_multi_sku") { engine ->
            createSkuHolder(engine)
        }
        // Multi-package component.
        container.registerNativeWidget("kl_goodsdetail_multi_package") { engine ->
            createMultiPackageHolder(engine)
        }
        /** 购买须知 */
        container.registerNativeWidget("kl_goodsdetail_notice") { engine ->
            createNoticeHolder(engine)
        }
        /** 付定金 */
        container.registerNativeWidget("kl_goodsdetail_deposit") { engine ->
            createDepositHolder(engine)
        }
    }

    /**
     * All private factories follow one pattern: they wrap a single holder constructor that takes
     * the ViewEngine and return it as an AbsViewHolder.
     */
    private fun createMultiPackageHolder(engine: ViewEngine): AbsViewHolder {
        return MultiPackageHolder(engine)
    }
    /** 购买须知 */
    private fun createNoticeHolder(engine: ViewEngine): AbsViewHolder {
        return NoticeHolder(engine)
    }

    /** 看了再看。 */
    private fun createCorrelationRecommendHolder(engine: ViewEngine): AbsViewHolder {
        return CorrelationRecommendHolder(engine)
    }

    /** 评论。 */
    private fun createCommentHolder(engine: ViewEngine): AbsViewHolder {
        return DynamicCommentHolder(engine)
    }

    /** 付定金。 */
    private fun createDepositHolder(engine: ViewEngine): AbsViewHolder {
        return DepositHolder(engine)
    }

    /** 图文详情 */
    private fun createDetailHolder(engine: ViewEngine): AbsViewHolder {
        return DetailViewHolder(engine)
    }

    /** 质保信息 */
    private fun createQualityHolder(engine: ViewEngine): AbsViewHolder {
        return QualityViewHolder(engine)
    }

    /** 无忧购 */
    private fun createNoWorryHolder(engine: ViewEngine): AbsViewHolder {
        return NoWorryHolder(engine)
    }
    /** 品牌信息 */
    private fun createShopInfoHolder(engine: ViewEngine): AbsViewHolder {
        return DynamicBrandHolder(engine)
    }
    /** 销售信息 */
    private fun createSaleInfoHolder(engine: ViewEngine): AbsViewHolder {
        return SaleInfoViewHolder(engine)
    }
    /**
     * Spec (SKU) holder.
     */
    private fun createSkuHolder(engine: ViewEngine): AbsViewHolder {
        return SkuViewHolder(engine)
    }

    /**
     * 注册 CarouselCategory（8648010175057533819）、ColorCard、RadarChart DX 控件。
     */
    @JvmStatic
    fun registerDxWidgets(container: KLDynamicContainerPlus) {
        // Not reached from initContainer; this is a separate entry point for the category
        // carousel, color card and radar chart builders.
        container.registerDXWidget(8648010175057533819L, CarouselCategoryWidgetNode.CarouselCategoryBuilder())
        container.registerDXWidget(-376970357646403769L, ColorCardWidgetNode.ColorCardBuilder())
        container.registerDXWidget(8870824242503664679L, RadarChartNode.RadarChartBuilder())
    }
}
