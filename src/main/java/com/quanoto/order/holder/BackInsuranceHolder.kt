/*
 * Binds a BackInsuranceModel into a row of name, description and status texts, and makes the whole
 * row open the model's link through Router when clicked. A null model sets all three texts to
 * null, and a click then only records the tracking event.
 */
package com.quanoto.order.holder

import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.quanoto.core.center.router.Router
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.track.click.ClickTracker
import com.quanoto.order.R
import com.quanoto.order.model.BackInsuranceModel
import com.taobao.codetrack.sdk.util.ReportUtil

@ItemBinding(model = BackInsuranceModel::class)
class BackInsuranceHolder(view: View) : CommViewHolder<BackInsuranceModel>(view) {

    companion object {
        init {
            ReportUtil.addClassCallTime(-1251052340)
        }
    }

    class LayoutId : CommViewHolder.ValueGetter {
        companion object {
            init {
                ReportUtil.addClassCallTime(144511709)
                ReportUtil.addClassCallTime(1912122025)
            }
        }

        override fun get(): Int {
            return R.layout.back_insurance_holder_view
        }
    }

    override fun bindVM(bill: BackInsuranceModel?, position: Int, callback: CommAdapterHost?) {
        val title = getView<TextView>(R.id.title)
        title.text = bill?.name
        val desc = getView<TextView>(R.id.desc)
        desc.text = bill?.desc
        val status = getView<TextView>(R.id.status)
        status.text = bill?.status

        // The listener is replaced on each bind and reads this bind's bill; the click is tracked
        // before the empty-link check, so clicks on rows without a link are still counted.
        itemView.setOnClickListener {
            ClickTracker.trackClick(it)
            if (TextUtils.isEmpty(bill?.link)) {
                return@setOnClickListener
            }
            Router.with(context).url(bill?.link).start()
        }
    }

}
