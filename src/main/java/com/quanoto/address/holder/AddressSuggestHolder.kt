/*
 * Binds one address suggestion row in a list: it shows the model's title and address in two text
 * views and, on tap, records the click and sends action 0 for this row's index to the adapter. The
 * ItemBinding annotation ties the holder to its model type, and the nested LayoutId supplies the
 * layout the row is inflated from.
 */
package com.quanoto.address.holder

import android.view.View
import android.widget.TextView
import com.quanoto.modules.address.model.AddressSuggestModel
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.track.click.ClickTracker
import com.quanoto.R
import com.taobao.codetrack.sdk.util.ReportUtil

@ItemBinding(model = AddressSuggestModel::class)
class AddressSuggestHolder(view: View) : BaseViewHolder<AddressSuggestModel>(view) {

    companion object {
        init {
            ReportUtil.addClassCallTime(790112309)
        }
    }

    /**
     * A null model leaves both text views empty. The click listener is replaced on every bind, so
     * it always reports the index of the latest bind.
     */
    override fun bindVM(viewModel: AddressSuggestModel?, index: Int, adapter: AdapterContext?) {
        getView<TextView>(R.id.suggest_name).text =  viewModel?.showTitle
        getView<TextView>(R.id.suggest_address).text = viewModel?.address
        mItemView.setOnClickListener {
            ClickTracker.trackClick(it)
            sendAction(adapter, index, 0)
        }
    }

    class LayoutId : BaseViewHolder.LayoutIdProvider {
        companion object {
            init {
                ReportUtil.addClassCallTime(-380885612)
                ReportUtil.addClassCallTime(1912122025)
            }
        }

        override fun get(): Int {
            return R.layout.address_suggest_item
        }
    }
}
