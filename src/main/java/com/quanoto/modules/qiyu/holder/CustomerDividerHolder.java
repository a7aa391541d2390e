/*
 * Renders a divider row for a DividerModel, with the look coming wholly from the layout that the
 * nested provider names.
 */
package com.quanoto.modules.qiyu.holder;

import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.common.business.service.model.DividerModel;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
@ItemBinding(model = DividerModel.class)
public final class CustomerDividerHolder extends BaseViewHolder<DividerModel> {
    static {
        ReportUtil.addClassCallTime(-716860728);
    }

    public CustomerDividerHolder(View view) {
        super(view);
    }

    @Override
    public void bindVM(DividerModel model, int position, AdapterContext callback) {
    }

    public static final class CustomerDividerLayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(1668127332);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return 2131493429;
        }
    }
}
