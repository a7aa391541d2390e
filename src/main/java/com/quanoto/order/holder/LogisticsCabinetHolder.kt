/*
 * Binds a parcel-locker pickup row and drives a pickup-code countdown on its button. The content
 * text, taken icon and button are looked up once as fields, and bindVM switches their visibility
 * and text by the item's takeOut and pickupCodeRetry values. When a code can be requested, a
 * CountDownCallback keyed by the bill number is registered with the shared CountdownManager. Its
 * onTick and onFinish call back into the holder's setCountDownStyle and button text, so the button
 * shows remaining seconds while disabled and returns to the request label when the countdown ends.
 */
package com.quanoto.order.holder

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.order.CountdownListener
import app.order.CountdownManager
import app.util.ToastUtils
import com.quanoto.R
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.UTTrackHelper
import com.quanoto.modules.track.ut.UTClickAction
import com.quanoto.order.model.logistics.LogisticsModel

@ItemBinding(model = LogisticsModel.LogisticsCabinetItem::class)
class LogisticsCabinetHolder(itemView: View) : CommViewHolder<LogisticsModel.LogisticsCabinetItem>(itemView) {

    class LayoutId : CommViewHolder.ValueGetter {
        override fun get() = R.layout.trade_holder_logistics_cabinet
    }

    /**
     * Counting state: countdown message and disabled button; the button text is left for onTick to
     * fill. Idle state: status message, the get-pick-code label and an enabled button.
     */
    private fun setCountDownStyle(isCounting: Boolean) {
        if (isCounting) {
            mContent.text = context.getString(R.string.logistics_cabinet_countdown)
            mCabinetButton.isEnabled = false
        } else {
            mContent.text = context.getString(R.string.logistics_cabinet_status)
            mCabinetButton.text = context.getString(R.string.logistics_get_pick_code)
            mCabinetButton.isEnabled = true
        }
    }

    private val mContent: TextView = getView(R.id.cabinet_content)

    private val mCabinetIcon: ImageView = getView(R.id.cabinet_taken_icon)

    /**
     * Left public so CountDownCallback can write the remaining seconds into the button text.
     */
    val mCabinetButton: TextView = getView(R.id.cabinet_button)

    override fun bindVM(item: LogisticsModel.LogisticsCabinetItem?, position: Int, host: CommAdapterHost?) {
        val mAddress: TextView = getView(R.id.txt_address)

        mAddress.text = item?.pickUpAddress

        // Only takeOut == 0 with a non-null item reaches the pickup controls; every other case,
        // including a null item, falls to the else branch with the fixed taken-out text and the
        // taken icon.
        if (item != null && item.takeOut == 0) {
            mContent!!.visibility = View.VISIBLE
            mContent!!.text = context.getString(R.string.logistics_cabinet_status)

            mCabinetIcon!!.visibility = View.GONE
            mCabinetButton!!.visibility = View.VISIBLE
            // pickupCodeRetry == 1 is the only value that offers the code request; any other value
            // goes to the courier-phone fallback.
            if (item.pickupCodeRetry == 1) {
                mCabinetButton!!.text = "获取取件码"
                // A callback keyed by item.billno is registered on each bind. If consume(billno)
                // returns false, the idle style is applied here; otherwise the text and enabled
                // state are left for the callback's onTick or onFinish to set.
                CountdownManager.getInstance().registerCallback(CountDownCallback(item, this))
                if (!CountdownManager.getInstance().consume(item.billno)) {
                    setCountDownStyle(false)
                }
                // The click forwards action 0 to the host and then logs a click tracked with the
                // item's orderId under the pick_up_code position.
                mCabinetButton!!.setOnClickListener {
                    sendAction(host, position, 0)
                    val action = UTClickAction().startBuild()
                        .buildActionType("点击获取取件码")
                        .buildID(item.orderId)
                        .buildUTBlock("status_and_receiving_area").builderUTPosition("pick_up_code")
                        .commit()
                    TrackHelper.trackAction(context, action)
                }
                // The exposure event is logged on every bind of this branch, whether or not the
                // button is later tapped.
                UTTrackHelper.exposeSimple(itemView, "status_and_receiving_area", "pick_up_code", null)
            } else {
                // Without a code request, a courier phone turns the button into a contact action
                // that shows the number as a long toast. With no phone, both the status text and
                // the button are hidden.
                if (!TextUtils.isEmpty(item.distributerPhone)) {
                    mCabinetButton!!.text = "联系快递员"
                    mCabinetButton!!.setOnClickListener {
                        ToastUtils.showLongText(context, item.distributerPhone)
                    }
                } else {
                    mContent!!.visibility = View.GONE
                    mCabinetButton!!.visibility = View.GONE
                }
            }
        } else {
            mContent!!.visibility = View.VISIBLE
            mContent!!.text = "包裹已取出，如有疑问请联系快递员"

            mCabinetIcon!!.visibility = View.VISIBLE
            mCabinetButton!!.visibility = View.GONE
        }
    }

    /**
     * Ties one item to one holder for CountdownManager; getKey reports the item's billno as the
     * key.
     */
    class CountDownCallback(item: LogisticsModel.LogisticsCabinetItem, holder: LogisticsCabinetHolder) : CountdownListener {
        private val item: LogisticsModel.LogisticsCabinetItem
        private val holder: LogisticsCabinetHolder

        init {
            this.item = item
            this.holder = holder
        }

        override fun getKey(): String? = item.billno

        override fun onTick(remainTimeSecond: Int) {
            holder.setCountDownStyle(true)
            // Each tick reapplies the counting style and writes the seconds, for example 42
            // becomes "42s" on the disabled button.
            holder.mCabinetButton.text = String.format("%ds", remainTimeSecond)
        }

        override fun onFinish() {
            // When the countdown finishes, the idle style restores the request label and
            // re-enables the button.
            holder.setCountDownStyle(false)
        }
    }
}
