/*
 * Binds an AppointmentModel into a GoodsDetailAppointmentView item. It pushes the goods detail and
 * status callback to the view only when the model's time differs from the last time bound.
 */
package com.quanoto.goodsdetail.holder

import android.view.View
import com.quanoto.goodsdetail.holder.model.AppointmentModel
import com.quanoto.goodsdetail.widget.GoodsDetailAppointmentView
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
@ItemBinding(model = AppointmentModel::class, modelType = 38, view = GoodsDetailAppointmentView::class)
class AppointmentHolder(view: View) : BaseViewHolder<AppointmentModel>(view) {
    /**
     * Time of the last model pushed to the view. It starts at 0, so a fresh holder never binds a
     * model whose time is 0.
     */
    private var mLastBindTime: Long = 0

    override fun bindVM(model: AppointmentModel?, position: Int, adapter: AdapterContext?) {
        if (model != null) {
            if (this.itemView is GoodsDetailAppointmentView && mLastBindTime != model.time) {
                mLastBindTime = model.time
                (this.itemView as GoodsDetailAppointmentView).setData(model.goodsDetail, model.statusCallback, false)
            }
        }
    }

}
