package com.quanoto.order.holder

import com.quanoto.modules.brick.adapter.comm.AdapterContext
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.quanoto.core.center.a.d
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.e
import com.quanoto.order.aa
import com.quanoto.order.model.BackInsuranceModel
import com.taobao.codetrack.sdk.util.ReportUtil

@e(Fs = BackInsuranceModel::class)
class BackInsuranceHolder(view: View) : BaseViewHolder<BackInsuranceModel>(view) {

    companion object {
        init {
            ReportUtil.addClassCallTime(-1251052340)
        }
    }

    class LayoutId : BaseViewHolder.a_2 {
        companion object {
            init {
                ReportUtil.addClassCallTime(144511709)
                ReportUtil.addClassCallTime(1912122025)
            }
        }

        override fun get(): Int {
            return aa.g.back_insurance_holder_view
        }
    }

    override fun bindVM(bill: BackInsuranceModel?, position: Int, callback: AdapterContext?) {
        val title = getView<TextView>(aa.f.title)
        title.text = bill?.name
        val desc = getView<TextView>(aa.f.desc)
        desc.text = bill?.desc
        val status = getView<TextView>(aa.f.status)
        status.text = bill?.status

        itemView.setOnClickListener {
            com.quanoto.modules.track.a.c.aJ(it)
            if (TextUtils.isEmpty(bill?.link)) {
                return@setOnClickListener
            }
            d.aT(context).dJ(bill?.link).start()
        }
    }

}
