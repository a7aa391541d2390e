package com.quanoto.coupon.holder

import android.view.View
import android.widget.FrameLayout
import app.coupon.DXComponentRenderer
import app.garrarex.PelriToManager
import com.quanoto.coupon.R
import com.quanoto.coupon.model.CouponDXModel
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding

@ItemBinding(model = CouponDXModel::class)
class CouponDXHolder(view: View) : CommViewHolder<CouponDXModel?>(view) {
    /**
     * The renderer is created on the first non-null bind and reused afterwards. pelriToManager
     * must be set before that bind, because later changes do not reach the existing renderer.
     */
    private var viewHolder: DXComponentRenderer<CouponDXModel>? = null
    var pelriToManager: PelriToManager? = null

    class LayoutId : CommViewHolder.ValueGetter {
        override fun get(): Int {
            return R.layout.item_coupon_dx_layout
        }
    }


    override fun bindVM(data: CouponDXModel?, pos: Int, host: CommAdapterHost?) {
        if (data == null) {
            return
        }
        if (viewHolder == null) {
            viewHolder = DXComponentRenderer<CouponDXModel>(context, pelriToManager)
        }
        // The item root must be a FrameLayout; otherwise the cast throws.
        viewHolder?.render(data, itemView as FrameLayout)
    }
}
