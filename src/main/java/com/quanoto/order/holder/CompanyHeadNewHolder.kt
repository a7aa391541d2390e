/*
 * Binds a logistics Bill into a company header row: company name, waybill number or fallback tips,
 * and a service phone with optional service hours. Tapping the waybill passes it with the context
 * to ba.c and sends a ClickAction. Tapping the phone sends action 0 to the adapter, then shows the
 * object built by dialog.a_2.a, whose onClick passes the phone to N and sends another ClickAction.
 * Rows without a service phone hide both the phone and time views.
 */
package com.quanoto.order.holder

import com.quanoto.modules.brick.adapter.comm.AdapterContext
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.quanoto.base.util.ar
import com.quanoto.base.util.ba
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.e
import com.quanoto.modules.track.ClickAction
import com.quanoto.modules.track.f
import com.quanoto.order.aa
import com.quanoto.order.model.logistics.Bill
import com.taobao.codetrack.sdk.util.ReportUtil

@e(Fs = Bill::class)
class CompanyHeadNewHolder(view: View) : BaseViewHolder<Bill>(view) {

    companion object {
        init {
            ReportUtil.addClassCallTime(1066646018)
        }
    }

    class LayoutId : BaseViewHolder.a_2 {
        companion object {
            init {
                ReportUtil.addClassCallTime(1796426343)
                ReportUtil.addClassCallTime(1912122025)
            }
        }

        override fun get(): Int {
            return aa.g.logistics_company_head_new
        }
    }

    override fun bindVM(bill: Bill?, position: Int, callback: AdapterContext?) {
        val companyName = getView(aa.f.company_name) as TextView
        val companyCode = getView(aa.f.company_code) as TextView
        val companyPhone = getView(aa.f.company_logistics_consult) as TextView
        val companyTime = getView(aa.f.company_time) as TextView
        companyName.text = bill?.logisticsCompanyName
        // The waybill branch puts the icon at the right end and sets a listener; when both
        // waybillNum and logisticsTips are empty, nothing here touches companyCode.
        if (!TextUtils.isEmpty(bill?.waybillNum)) {
            companyCode.text = "" + bill?.waybillNum
            companyCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, aa.e.logistics_company_code_copy, 0)
            companyCode.setOnClickListener(View.OnClickListener {
                com.quanoto.modules.track.a.c.aJ(it)
                // bill is captured by the lambda, so the click uses the waybill from this bind.
                ba.c(bill?.waybillNum, context)
                ar.k("")
                f.b(context, ClickAction().startBuild().buildZone("").commit())
            })
        } else {
            if (!TextUtils.isEmpty(bill?.logisticsTips)) {
                companyCode.text = bill?.logisticsTips
                // Clearing the drawable drops an icon left on this recycled row by an earlier
                // waybill bind.
                companyCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
        }

        // Service hours are only ever shown alongside a phone; with no phone both views are
        // hidden.
        if (TextUtils.isEmpty(bill?.logisticsServicePhone)) {
            companyPhone.visibility = View.GONE
            companyTime.visibility = View.GONE
        } else {
            companyPhone.visibility = View.VISIBLE
            companyPhone.setOnClickListener(View.OnClickListener {
                com.quanoto.modules.track.a.c.aJ(it)
                // Sent before the dialog appears, so the adapter gets action 0 whether or not the
                // user confirms.
                sendAction(callback, position, 0)
                com.quanoto.modules.dialog.a_2.JX()
                com.quanoto.modules.dialog.a_2.a(context, bill?.logisticsServicePhone, context.getString(aa.h.cancel), "")
                        .d(object : com.quanoto.modules.dialog.e.a_2 {
                    override fun onClick() {
                        // The !! relies on the non-empty check made at bind time on the same
                        // captured bill.
                        com.quanoto.base.util.ext.a.a_2.N(context, bill?.logisticsServicePhone!!)
                        f.b(context, ClickAction().startBuild().buildZone("").commit())
                    }
                }).show()
            })
            if (TextUtils.isEmpty(bill?.logisticsServiceTime)) {
                companyTime.visibility = View.GONE
            } else {
                companyTime.visibility = View.VISIBLE
                companyTime.text = bill?.logisticsServiceTime
            }
        }
    }

}
