/*
 * Fills a three-part tip row with left, middle and right titles. Each title is colored from the
 * model, with a default color resource passed as the fallback. The divider is shown only on the
 * last tip. Clicks report position -1 and action -1000 to the host.
 */
package com.quanoto.order.holder

import android.view.View
import android.widget.TextView
import com.quanoto.R
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.order.model.OrderItemTipsModel
import app.util.ColorDrawables

@com.quanoto.modules.brick.adapter.comm.ItemBinding(model = OrderItemTipsModel::class)
public class OrderListExtraTipHolder : CommViewHolder<OrderItemTipsModel> {
    public class LayoutId : CommViewHolder.ValueGetter {
        public override fun get(): Int = R.layout.a8h

    }

    public constructor(itemView: View) : super(itemView) {
    }

    public override fun bindVM(vm: OrderItemTipsModel, pos: Int, host: CommAdapterHost?) {
        val model: OrderItemTipsModel = vm
        this.itemView.setOnClickListener {
            sendAction(host, -1, -1000)
        }
        val leftTv: TextView = this.getView<TextView>(R.id.left_tv_2) as TextView
        leftTv.setText(model.leftTitle)
        // The left text falls back to R.color.r7, while the middle and right texts fall back to
        // R.color.rb.
        leftTv.setTextColor(ColorDrawables.parseColorResOrDefault(model.leftColor, R.color.r7))
        val centerTv: TextView = this.getView<TextView>(R.id.center_tv) as TextView
        centerTv.setText(model.middleTitle)
        centerTv.setTextColor(ColorDrawables.parseColorResOrDefault(model.middleColor, R.color.rb))
        val rightTv: TextView = this.getView<TextView>(R.id.right_tv_2) as TextView
        rightTv.setText(model.rightTitle)
        rightTv.setTextColor(ColorDrawables.parseColorResOrDefault(model.rightColor, R.color.rb))
        val viewDivider: View = this.getView<View>(R.id.view_divider)
        // The divider is set in both cases, so a recycled row drops a divider left over from its
        // previous tip.
        viewDivider.setVisibility(if (model.isLast) View.VISIBLE else View.GONE)
    }
}
