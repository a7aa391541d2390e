/*
 * Fills the logistics status header. It picks the container background from roundCorner and shows
 * the current tracking state. It shows or hides the expected-delivery line and the carrier phone
 * block depending on whether their strings are empty. Tapping the phone number reports action 0 to
 * the host and opens a confirmation dialog whose confirm handler dials the carrier number. Both
 * branches of each check set visibility explicitly, so a recycled row does not keep the previous
 * order's state.
 */
package com.quanoto.order.holder

import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.quanoto.R
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.order.model.logistics.LogisticsModel
import app.dialog.DialogFactory
import app.ui.toast.dialPhone

@com.quanoto.modules.brick.adapter.comm.ItemBinding(model = LogisticsModel.LogisticsDetailModel::class)
public class LogisticsStatusHeadHolder : CommViewHolder<LogisticsModel.LogisticsDetailModel> {
    public class LayoutId : CommViewHolder.ValueGetter {
        public override fun get(): Int = R.layout.a4v

    }

    public constructor(itemView: View) : super(itemView) {
    }

    public override fun bindVM(vm: LogisticsModel.LogisticsDetailModel?, pos: Int, host: CommAdapterHost?) {
        val logistics: LogisticsModel.LogisticsDetailModel? = vm
        val containerView: View = this.getView<View>(R.id.o6)
        // roundCorner selects one of two background drawables for the container.
        val drawableId: Int = if (logistics?.roundCorner!!) R.drawable.jg else R.drawable.ji
        containerView.setBackgroundResource(drawableId)
        (this.getView<TextView>(R.id.u_) as TextView).setText(logistics.currTrackStateStr)
        val expressTracking: TextView = this.getView<TextView>(R.id.tz) as TextView
        if (TextUtils.isEmpty(logistics.expectedDeliveryStr)) {
            expressTracking.setVisibility(View.GONE)
        }
        else {
            expressTracking.setVisibility(View.VISIBLE)
            // expectedDeliveryStr is parsed as HTML, so markup in it is rendered rather than shown
            // as plain text.
            expressTracking.setText(Html.fromHtml(logistics.expectedDeliveryStr))
        }
        val officialTelephoneLayout: View = this.getView<View>(R.id.u0)
        if (TextUtils.isEmpty(logistics.logisticCompanyPhone)) {
            officialTelephoneLayout.setVisibility(View.GONE)
        }
        else {
            officialTelephoneLayout.setVisibility(View.VISIBLE)
            (this.getView<TextView>(R.id.tw) as TextView).setOnClickListener {
                // The host is told about the tap before the dialog opens, whether or not the user
                // then confirms.
                sendAction(host, pos, 0)
                // Ask for confirmation before calling the logistics company
                DialogFactory.getInstance().createSimpleDialog(officialTelephoneLayout.getContext(), logistics.logisticCompanyPhone, officialTelephoneLayout.getContext().getString(R.string.vk), "呼叫").setOnConfirmListener {
                    officialTelephoneLayout.getContext().dialPhone(logistics.logisticCompanyPhone)
                }.show()
            }
            (this.getView<TextView>(R.id.tx) as TextView).setText(logistics.logisticCompanyServiceTimeStr)
        }
    }
}
