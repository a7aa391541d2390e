/*
 * Binds the courier row: the courier's name, and a contact view shown only when a phone number is
 * present. Tapping the contact view shows the phone number as a long toast and logs a click. That
 * click uses the page ID of the hosting NewLogisticsActivity. An exposure event for the
 * deliveryman position is logged on every bind.
 */
package com.quanoto.order.holder

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.util.ToastUtils
import com.quanoto.R
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.UTTrackHelper
import com.quanoto.modules.track.ut.UTClickAction
import com.quanoto.order.activity.NewLogisticsActivity
import com.quanoto.order.model.logistics.LogisticsModel

@ItemBinding(model = LogisticsModel.LogisticsDeliveryItem::class)
class LogisticsDeliveryHolder(itemView: View) : CommViewHolder<LogisticsModel.LogisticsDeliveryItem>(itemView) {

    class LayoutId : CommViewHolder.ValueGetter {
        override fun get() = R.layout.trade_holder_logistics_delivery
    }

    override fun bindVM(item: LogisticsModel.LogisticsDeliveryItem?, position: Int, h: CommAdapterHost?) {
        val mDeliveryUserName: TextView = getView(R.id.txt_delivery_account)
        val mDelivery = getView<TextView>(R.id.txt_delivery)

        // An empty or missing distributer name falls back to the fixed courier label.
        mDeliveryUserName.text = if (TextUtils.isEmpty(item?.distributer)) "快递员" else item?.distributer

        if (!TextUtils.isEmpty(item?.distributerPhone)) {
            mDelivery.visibility = View.VISIBLE
            // The click casts the view's context to NewLogisticsActivity to read statisticPageID,
            // so this view must be hosted directly in that activity or the cast throws.
            mDelivery.setOnClickListener {
                // The !! relies on the phone having been non-empty when the listener was attached,
                // because the same item is captured.
                ToastUtils.showLongText(it.context, item?.distributerPhone!!)
                val action = UTClickAction().startBuild().buildActionType("点击快递员电话")
                    .buildID((mDelivery.context as NewLogisticsActivity).statisticPageID)
                    .buildUTBlock("status_and_receiving_area").builderUTPosition("deliveryman")
                    .commit()
                TrackHelper.trackAction(it.context, action)
            }
        } else {
            // Hiding the view also leaves any earlier listener unreachable, so no stale contact
            // action can fire.
            mDelivery.visibility = View.GONE
        }
        UTTrackHelper.exposeSimple(itemView, "status_and_receiving_area", "deliveryman", null)
    }
}
