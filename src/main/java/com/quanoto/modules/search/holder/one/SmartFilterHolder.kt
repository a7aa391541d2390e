/*
 * Binds a SmartFilterModel to a SmartFilterView row, passing the holder's key before the data.
 * LayoutId supplies the row's layout resource.
 */
package com.quanoto.modules.search.holder.one

import android.view.View
import androidx.annotation.Keep
import com.quanoto.R
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.search.model.list.SmartFilterModel
import com.quanoto.modules.search.widget.filter.SmartFilterView
import search.pelrito.SearchDxHolderBase

@ItemBinding(model = SmartFilterModel::class, view = SmartFilterView::class)
class SmartFilterHolder(itemView: View) : SearchDxHolderBase<SmartFilterModel>(itemView) {

    override fun bindVM(smartFilterModel: SmartFilterModel?, position: Int, host: CommAdapterHost) {
        val iv = itemView
        if (iv is SmartFilterView) {
            // setKey runs before setData, so the view already holds the key when it receives the
            // model. A null model is passed through unchanged.
            iv.setKey(key)
            iv.setData(smartFilterModel)
        }
    }

    @Keep
    class LayoutId : CommViewHolder.ValueGetter {
        override fun get(): Int {
            return R.layout.gf
        }
    }
}
