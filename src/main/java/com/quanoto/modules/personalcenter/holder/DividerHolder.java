/*
 * Shows a static divider row. Binding does nothing, so the row's look comes entirely from the
 * layout named by LayoutID.
 */
package com.quanoto.modules.personalcenter.holder;

import android.view.View;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.personalcenter.model.DividerModel;

@ItemBinding(model = DividerModel.class)
public class DividerHolder extends BaseViewHolder<DividerModel> {

    public DividerHolder(View itemView) {
        super(itemView);
    }

    /**
     * Nothing in the model is read, and nothing in the view changes on a rebind.
     */
    @Override
    public void bindVM(DividerModel dividerModel, int position, AdapterContext adapterContext) {

    }

    public static class LayoutID implements BaseViewHolder.LayoutIdProvider {
        @Override
        public int get() {
            return R.layout.personal_center_divider_item;
        }
    }
}
