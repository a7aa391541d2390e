/*
 * Binds the logistics company row, showing the company name and the bill number on one line. When
 * a bill number exists, the row gets a trailing copy icon and a click that copies the number to
 * the clipboard, shows a toast and logs a copy event. Otherwise the icon and listener are removed,
 * so a recycled row does not keep the previous item's copy action.
 */
package com.quanoto.order.holder

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.util.ToastUtils
import app.util.ViewUtils3
import com.quanoto.R
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.ut.UTClickAction
import com.quanoto.order.model.logistics.LogisticsModel

@ItemBinding(model = LogisticsModel.LogisticsCompanyItem::class)
class LogisticsCompanyHolder(itemView: View) : CommViewHolder<LogisticsModel.LogisticsCompanyItem>(itemView) {

    class LayoutId : CommViewHolder.ValueGetter {
        override fun get() = R.layout.trade_holder_logistics_company
    }

    override fun bindVM(item: LogisticsModel.LogisticsCompanyItem?, position: Int, host: CommAdapterHost?) {
        val mLogisticsCompanyView: TextView = getView(R.id.txt_logistics_company)

        // The two values are joined with a single space, for example "X 123456"; a null item or
        // field is formatted by %s as the word null.
        val content = String.format("%s %s", item?.logisticCompanyIdStr, item?.billno)
        mLogisticsCompanyView.text = content
        // The copy icon and click listener are only set when there is a bill number; otherwise both
        // are cleared.
        if (!TextUtils.isEmpty(item?.billno)) {
            mLogisticsCompanyView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.trade_logistics_company_copy, 0)
            mLogisticsCompanyView.setOnClickListener {
                // The click copies billno through ViewUtils3, shows a short success toast, then
                // logs a click under the "copy" block.
                ViewUtils3.copyToClipboard(item?.billno, mLogisticsCompanyView.context)
                ToastUtils.showTextToast("复制成功")
                val action = UTClickAction().startBuild().buildUTBlock("copy").commit()
                TrackHelper.trackAction(it.context, action)
            }
        } else {
            // Clearing the drawable and the listener is needed on recycled views; without it, a
            // row with no bill number would keep the icon and copy action from an earlier bind.
            mLogisticsCompanyView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            mLogisticsCompanyView.setOnClickListener(null)
        }
    }
}
