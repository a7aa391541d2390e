/*
 * Pairs RemarkModel items with the R.layout.aa5 layout. bindVM leaves the inflated layout as it is
 * and reads nothing from the model or the adapter context.
 */
package com.quanoto.modules.pay.holder;

import android.view.View;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.pay.model.RemarkModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

@ItemBinding(model = RemarkModel.class, resId = R.layout.aa5)
public class RemarkHolder extends BaseViewHolder<RemarkModel> {

    static {
        ReportUtil.addClassCallTime(-769783951);
    }

    public RemarkHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(RemarkModel orderRemarkView, int position, final AdapterContext context) {

    }
}
