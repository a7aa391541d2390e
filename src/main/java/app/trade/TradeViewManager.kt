/*
 * View manager for trade pages that takes its loading view from the presenter's context and hooks
 * component binding in the view engine. Each time a component is bound, every entry in its
 * "exposureItem" event list that has a type is turned into a trade event and dispatched through
 * the presenter's trade event handler. Because this runs on every bind, rebinding a component
 * dispatches its exposure events again.
 */
package app.trade

import android.text.TextUtils
import android.view.ViewGroup
import com.alibaba.android.ultron.trade.presenter.BaseViewManager
import com.alibaba.android.ultron.trade.presenter.IPresenter
import com.alibaba.android.ultron.vfw.event.ComponentLifecycleCallback
import com.alibaba.android.ultron.vfw.viewholder.RecyclerViewHolder
import com.quanoto.modules.brick.component.LoadingView2
import com.taobao.android.ultron.common.model.IDMComponent

open class TradeViewManager(presenter: IPresenter) : BaseViewManager(presenter) {

    /**
     * Always set in init, so it is assigned before any other code can read it.
     */
    lateinit var loadingListener: LoadingView2

    init {
        // The presenter's context must implement LoadingView2, or construction throws
        // ClassCastException.
        loadingListener = presenter.getContext() as LoadingView2
        mViewEngine.setComponentLifecycleCallback(object : ComponentLifecycleCallback {
            // Creating a view holder triggers nothing.
            override fun onCreateViewHolder(
                viewGroup: ViewGroup?,
                viewType: Int,
                extras: MutableMap<String, Any>?
            ) {
            }

            override fun onBindData(
                holder: RecyclerViewHolder?,
                component: IDMComponent?,
                extras: MutableMap<String, Any>?
            ) {
                // A null component, a missing event map or no "exposureItem" entry means nothing
                // is dispatched.
                if (component == null) return
                val eventMap = component.getEventMap() ?: return
                val list = eventMap["exposureItem"] ?: return
                val eventHandler = mPresenter.getTradeEventHandler()
                val size = list.size
                // For example, a list of [null, an event with an empty type, an event with type
                // "track"] dispatches only one trade event, for "track".
                for (i in 0 until size) {
                    val event = list[i]
                    if (event != null) {
                        val eventType = event.getType()
                        if (!TextUtils.isEmpty(eventType)) {
                            val tradeEvent = eventHandler.buildTradeEvent().setEventType(eventType)
                            tradeEvent.setComponent(component)
                            tradeEvent.setTriggerArea("exposureItem")
                            tradeEvent.setEventParams(event)
                            // itemView is null when the holder is null.
                            tradeEvent.setExtraData("itemView", holder?.itemView)
                            eventHandler.dispatchEvent(tradeEvent)
                        }
                    }
                }
            }
        })
    }
}
