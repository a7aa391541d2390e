/*
 * Renders the empty-state row of the order list; all of its content comes from the layout, so
 * binding sets nothing.
 */
package com.quanoto.order.holder

import android.view.View
import com.quanoto.R
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.order.model.OrderItemEmpty

@com.quanoto.modules.brick.adapter.comm.ItemBinding(model = OrderItemEmpty::class)
public class OrderListEmptyHolder<T : OrderItemEmpty> : CommViewHolder<T> {
    public class LayoutId : CommViewHolder.ValueGetter {
        public override fun get(): Int = R.layout.a7x
    }

    public constructor(itemView: View) : super(itemView) {
    }

    /**
     * No per-item data is bound here, and no click listener is attached to the row.
     */
    public override fun bindVM(vm: T, pos: Int, host: CommAdapterHost?) {
    }
}
