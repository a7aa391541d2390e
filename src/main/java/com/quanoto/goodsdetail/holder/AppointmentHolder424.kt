/*
 * Binds the appointment card in the goods detail list by passing the goods detail and appointment
 * status to the item's own widget.
 */
package com.quanoto.goodsdetail.holder

import android.view.View
import com.quanoto.goodsdetail.holder.model.DepositRuleModel
import com.quanoto.goodsdetail.widget.GoodsDetailAppointmentView424
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.taobao.codetrack.sdk.util.ReportUtil

@ItemBinding(model = DepositRuleModel::class, view = GoodsDetailAppointmentView424::class, modelType = 38)
class AppointmentHolder424(view: View) : BaseViewHolder<DepositRuleModel>(view) {

    //跟时间戳一样
    private var mLastBindTime: Long = 0L

    companion object {
        init {
            ReportUtil.addClassCallTime(-1937857257)
        }
    }

    /**
     * Rebinding is skipped when the model's time equals the last bound time, so the same model
     * coming back into view is not redrawn. The field starts at 0, so any model with a nonzero
     * time binds the first time. Binding is also skipped if the item view is not the expected
     * widget.
     */
    override fun bindVM(viewModel: DepositRuleModel?, index: Int, adapter: AdapterContext?) {
        if (viewModel != null && itemView is GoodsDetailAppointmentView424 && mLastBindTime != viewModel.time) {
            mLastBindTime = viewModel.time
            (itemView as GoodsDetailAppointmentView424).setData(viewModel.goodsDetail, viewModel.appointmentStatus)
        }
    }
}
