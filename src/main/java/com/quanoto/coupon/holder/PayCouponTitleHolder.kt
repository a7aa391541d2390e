/*
 * Shows the title line of the pay-coupon list: bindVM writes the model's title straight into the
 * root view, which must be a TextView for the cast to succeed, and LayoutId supplies the layout
 * number.
 */
package com.quanoto.coupon.holder

import android.view.View
import android.widget.TextView
import com.quanoto.R
import com.quanoto.coupon.model.PayCouponTitle
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding

@ItemBinding(model = PayCouponTitle::class)
class PayCouponTitleHolder(view: View) : CommViewHolder<PayCouponTitle>(view){
    override fun bindVM(model: PayCouponTitle, position: Int, host: CommAdapterHost?) {
        (itemView as TextView).text = model.title
    }

    class LayoutId : CommViewHolder.ValueGetter {
        override fun get(): Int {
            return R.layout.aeq
        }
    }

}
