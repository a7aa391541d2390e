/*
 * Shows an optional bubble title on an order-list row and hides the bubble when the title is
 * empty.
 */
package com.quanoto.order.holder

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.quanoto.R
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.order.model.OrderExtendModel

@com.quanoto.modules.brick.adapter.comm.ItemBinding(model = OrderExtendModel::class)
public class OrderListBubbleHolder : CommViewHolder<OrderExtendModel> {
    public class LayoutId : CommViewHolder.ValueGetter {
        public override fun get(): Int = R.layout.a8_

    }

    public constructor(itemView: View?) : super(itemView) {
    }

    public override fun bindVM(vm: OrderExtendModel, pos: Int, host: CommAdapterHost?) {
        val extendModel: OrderExtendModel = vm
        this.itemView.setOnClickListener {
            // Clicks report position -1 and action -1000 rather than the row's own position. The
            // tip, footer and head holders use the same values.
            sendAction(host, -1, -1000)
        }
        val bubble: TextView = this.getView<TextView>(R.id.f0) as TextView
        // Visibility is set in both branches, so a recycled row does not keep an old bubble.
        if (!TextUtils.isEmpty(extendModel.bubbleTitle)) {
            bubble.setVisibility(View.VISIBLE)
            bubble.setText(extendModel.bubbleTitle)
        }
        else {
            bubble.setVisibility(View.GONE)
        }
    }
}
