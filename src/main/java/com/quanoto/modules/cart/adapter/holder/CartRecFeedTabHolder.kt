/*
 * Shows a CartRecFeedTabItem as a feed tab. The first bind builds one RecFeedTabWidget from that
 * item's recFeedManager and makes it the cell's only child. Each bind then sets a tab model from
 * the current item's title.
 */
package com.quanoto.modules.cart.adapter.holder

import android.graphics.Color
import android.view.View
import android.view.ViewGroup

import androidx.annotation.Keep

import com.quanoto.modules.cart.guide.CartRecFeedTabItem
import com.quanoto.modules.main.csection.tab.RecFeedTabWidget

import app.util.DensityUtils
import common.core.biz.cart.guide.tab.RecFeedCallback
import common.core.biz.main.feed.RecFeedHelper
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
@ItemBinding(model = CartRecFeedTabItem::class)
class CartRecFeedTabHolder(view: View?) : BaseViewHolder<CartRecFeedTabItem>(view), RecFeedCallback {

    /**
     * Null until the first non-null item binds, then reused on every rebind.
     */
    private var recFeedTabWidget: RecFeedTabWidget? = null

    override fun bindVM(item: CartRecFeedTabItem?, i: Int, bindContext: AdapterContext?) {
        item ?: return
        // Built only once, so rebinding a recycled holder reuses the widget rather than stacking
        // new ones.
        if (recFeedTabWidget == null) {
            val context = itemView.context
            val param = RecFeedHelper.createTabWidgetParam(true)
            param.tabColor = Color.parseColor("#333333")
            recFeedTabWidget = RecFeedTabWidget(context, param, item.recFeedManager)
            // Drops the inflated layout's children so the widget is the only child.
            if (itemView is ViewGroup) {
                (itemView as ViewGroup).removeAllViews()
            }
            // The -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            recFeedTabWidget?.apply {
                setPadding(0, DensityUtils.dpToPx(15f), 0, 0)
                (itemView as? ViewGroup)?.addView(this, -1, -2)
            }
        }
        val recFeedTabModel = RecFeedHelper.createTabModel(1, item.title, null, null)
        recFeedTabWidget?.setData(recFeedTabModel)
    }

    @Keep
    class LayoutId : BaseViewHolder.LayoutIdProvider {
        override fun get(): Int {
            // layout resource id
            return 2131493200
        }
    }
}
