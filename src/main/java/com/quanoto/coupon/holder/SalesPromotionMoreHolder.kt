/*
 * Binds the expand/collapse button under a promotion or red-packet list: type picks the label,
 * expand picks the arrow drawable, and a tap forwards type to the host as the action code.
 */
package com.quanoto.coupon.holder

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.quanoto.R
import com.quanoto.base.ui.image.RoundRectDrawable
import com.quanoto.coupon.model.CouponPromotionMore
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.ut.UTClickAction
import app.util.DensityUtils

@ItemBinding(model = CouponPromotionMore::class)
class SalesPromotionMoreHolder(itemView: View) : CommViewHolder<CouponPromotionMore>(itemView) {

    override fun bindVM(more: CouponPromotionMore?, position: Int, host: CommAdapterHost?) {
        if (more == null) {
            return
        }
        var view  = getView(R.id.bbm) as TextView
        // The grey rounded background is rebuilt on every bind rather than shared between rows.
        view.background = RoundRectDrawable(DensityUtils.scaleInt(19),Color.parseColor("#F2F2F2"),0,0)
        // Only types 0 and 1 set a label; any other type leaves whatever text the view already
        // had.
        if(more.type == 0){
            view.text = "全部促销"
        } else if(more.type == 1){
            view.text = "全部红包"
        }
        view.setCompoundDrawablesWithIntrinsicBounds(0,0,if (more.expand) R.drawable.ao1 else R.drawable.ao9,0)
        // Only type 0 logs a click event before the host is told; type 1 just forwards to
        // sendAction with action code 1.
        view.setOnClickListener {
            if (more.type == 0) {
                val context = view.context
                val builder = UTClickAction().startBuild()
                val action = builder.buildUTBlock("promotionlayer")
                        .builderUTPosition("allpromotion")
                        .commit()
                TrackHelper.trackAction(context, action)
            }
            sendAction(host,position,more.type)
            // The arrow is chosen after sendAction, so it reflects expand as it stands once the
            // host has handled the tap; bind also sets it from the current expand state.
            view.setCompoundDrawablesWithIntrinsicBounds(0,0,if (more.expand) R.drawable.ao1 else R.drawable.ao9,0)
        }
    }

    class LayoutId : CommViewHolder.ValueGetter {
        override fun get(): Int {
            return R.layout.aal
        }
    }
}
