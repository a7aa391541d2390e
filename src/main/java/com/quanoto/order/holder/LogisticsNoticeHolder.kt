/*
 * Binds a notice tip: its content text, link spans from tipsPhonePosMap via LinkSpanHelper's
 * default style, and a tap that routes to the tip's link URL. The listener reads tips at click
 * time, so a null tips object still binds and routes with a null URL.
 */
package com.quanoto.order.holder

import android.view.View
import android.widget.TextView
import app.order.LinkSpanHelper
import router.RouterInitializer
import com.quanoto.R
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.order.model.NoticeTips

@ItemBinding(model = NoticeTips::class)
class LogisticsNoticeHolder(itemView: View) : CommViewHolder<NoticeTips>(itemView) {

    class LayoutId : CommViewHolder.ValueGetter {
        override fun get() = R.layout.trade_holder_logistics_notice
    }

    override fun bindVM(tips: NoticeTips?, pos: Int, h: CommAdapterHost?) {
        val txtTips = getView<TextView>(R.id.txt_notice_tips)
        txtTips.text = tips?.tipsContent

        LinkSpanHelper.applyDefaultLinkSpans(txtTips.context, txtTips, tips?.tipsPhonePosMap)

        // The router is created from the tapped view's context and started with tipsLinkUrl each
        // time the text is clicked.
        txtTips.setOnClickListener {
            RouterInitializer.createRouter(it.context)
                .url(tips?.tipsLinkUrl)
                .start()
        }
    }
}
