/*
 * Binds one InvoiceDetailBean into a list row by putting its title and info into two text views.
 */
package com.quanoto.modules.invoice.holder

import android.view.View
import android.widget.TextView
import com.quanoto.R
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.invoice.model.InvoiceDetailBean

/**
 * 类描述：发票详情在列表里的ItemViewHolder
 */
@ItemBinding(model = InvoiceDetailBean::class, resId = R.layout.incoice_detail_holder)
class InvoiceDetailHolder(itemView: View) : CommViewHolder<InvoiceDetailBean>(itemView) {

    /**
     * A null bean sets both texts to null, which clears them, so a recycled row never keeps an
     * earlier item's text.
     */
    override fun bindVM(bean: InvoiceDetailBean?, position: Int, adapter: CommAdapterHost?) {
        (getView(R.id.tv_invoice_title) as TextView).text = bean?.title
        (getView(R.id.tv_invoice_info) as TextView).text = bean?.info
    }
}
