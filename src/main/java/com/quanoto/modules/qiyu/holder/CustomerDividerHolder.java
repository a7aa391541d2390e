package com.quanoto.modules.qiyu.holder;

import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.common.business.service.model.DividerModel;
import app.common.business.ui.adapter.holder.BaseViewHolder;
import app.common.business.ui.adapter.holder.HolderAdapter;
import app.common.business.ui.adapter.holder.HolderModel;

/**
 * Holder for DividerModel rows. The layout draws the divider by itself, so there is nothing to
 * bind.
 */
@HolderModel(model = DividerModel.class)
public final class CustomerDividerHolder extends BaseViewHolder<DividerModel> {
    static {
        ReportUtil.addClassCallTime(-716860728);
    }

    public CustomerDividerHolder(View view) {
        super(view);
    }

    /**
     * Left empty because DividerModel carries no data this row shows.
     */
    @Override
    public void bindVM(DividerModel model, int position, HolderAdapter callback) {
    }

    public static final class CustomerDividerLayoutId implements BaseViewHolder.LayoutId {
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
