/*
 * Shows a divider row in the package list. The ItemBinding annotation ties this holder to a layout
 * and to DividerModel, and binding leaves the inflated view untouched.
 */
package com.quanoto.modules.packages.holder;

import android.view.View;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import common.base.modules.packages.model.DividerModel;

@ItemBinding(resId = R.layout.apf, model = DividerModel.class)
public class PackageListDividerHolder extends BaseViewHolder<DividerModel> {

    static {
        ReportUtil.addClassCallTime(-1932787399);
    }

    public PackageListDividerHolder(View view) {
        super(view);
    }

    /**
     * Nothing is set here, so every divider row shows only what its layout defines, whatever the
     * model or position.
     */
    @Override
    public void bindVM(DividerModel divider, int position, final AdapterContext adapter) {

    }
}
