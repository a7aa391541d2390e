/*
 * Fills two text views of the layout named in ItemBinding with the title and info of an
 * InvoiceDetailBean, the model type that annotation pairs with this holder.
 */
package com.quanoto.modules.invoice.holder;

import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.invoice.model.InvoiceDetailBean;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
@ItemBinding(model = InvoiceDetailBean.class, resId = R.layout.z6)
public final class InvoiceDetailHolder extends BaseViewHolder<InvoiceDetailBean> {
    static {
        ReportUtil.addClassCallTime(-618836416);
    }

    public InvoiceDetailHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(InvoiceDetailBean bean, int i, AdapterContext searchAdapter) {
        TextView tvTitle = getView(R.id.e8q);
        // A null bean sets both texts to null instead of throwing.
        tvTitle.setText(bean != null ? bean.getTitle() : null);
        TextView tvInfo = getView(R.id.e8m);
        tvInfo.setText(bean != null ? bean.getInfo() : null);
    }
}
