/*
 * Plugs a recommendation feed into a dynamic container. registerWidget registers a renderer under
 * a fixed key. When the container asks that renderer for views, it builds a title widget and a
 * feed content widget that is bound to this presenter's RecFeedManager2 and its single tab model.
 * refreshData acts on the last widget built, and resume acts on the manager. After release, the
 * renderer returns no views.
 */
package app.cart.recfeed

import android.content.Context
import android.view.View
import app.cart.gift.CartComponentManager
import com.alibaba.fastjson.JSONObject
import com.quanoto.modules.cart.widget.container.recommend.CartContainerRecommendTitleWidget
import com.quanoto.modules.cart.widget.container.recommend.CartDynamicRecFeedContentWidget
import com.quanoto.modules.dynamicContainer.ContentRenderer
import com.quanoto.modules.dynamicContainer.KLDynamicContainerPlus
import com.quanoto.modules.main.csection.container.model.RecFeedTabModel
import com.quanoto.modules.main.manager.RecFeedManager2

class CartRecFeedPresenter(
    var container: KLDynamicContainerPlus?,
    var callback: CartComponentManager?
) {
    /**
     * Kept nullable so that release can drop it; getContentViews and resume skip their work once
     * it is null.
     */
    var recFeedManager: RecFeedManager2? = RecFeedManager2()
        private set

    /**
     * Holds only the widget from the most recent getContentViews call, so refreshData reloads that
     * one; it stays null until the container first renders.
     */
    private var recFeedWidget: CartDynamicRecFeedContentWidget? = null

    private val tabModel: RecFeedTabModel = RecFeedManager2.createFeedTab(1, "", null, null)

    /**
     * 释放资源
     */
    fun release() {
        recFeedManager?.release()
        recFeedManager = null
    }

    /**
     * 注册自定义widget
     */
    fun registerWidget() {
        // The context is read once here and captured by the renderer; with no container,
        // registration is skipped entirely.
        val context = container?.context ?: return
        container?.registerExtraNativeWidget(
            "quanoto_common_recfeed",
            object : ContentRenderer {
                override fun getContentViews(): List<View> {
                    val manager = recFeedManager ?: return emptyList()
                    val titleWidget = CartContainerRecommendTitleWidget(context)
                    val recFeedContentParam = RecFeedManager2.createFeedContentParam(
                        3,
                        RecFeedManager2.createPelriToManager(context)
                    )
                    recFeedWidget = CartDynamicRecFeedContentWidget(
                        context, recFeedContentParam, manager
                    ).apply {
                        tag = "recfeed"
                        setData(tabModel, true)
                    }
                    return listOf(titleWidget, recFeedWidget!!)
                }

                override fun onContentRendered(json: JSONObject) {
                    super.onContentRendered(json)
                }
            }
        )
    }

    fun refreshData() {
        recFeedWidget?.setData(tabModel, true)
    }

    /**
     * 相关组件做刷新处理
     */
    fun resume() {
        recFeedManager?.refreshWidgets()
    }
}
