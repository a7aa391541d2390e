/*
 * Binds a divider row by setting the divider view's height from the model.
 */
package com.quanoto.modules.personalcenter.holderb;

import android.support.annotation.Keep;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.res.AppResources;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.personalcenter.model.DividerModel;

@ItemBinding(model = DividerModel.class)
public class PCDividerHolder extends BaseViewHolder<DividerModel> {
    public PCDividerHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(DividerModel dividerModel, int position, AdapterContext adapterContext) {
        final View itemDivider = getView(AppResources.id.pc_item_divider);
        // Skips silently if the layout has no divider view. The model's height goes straight into
        // LayoutParams, which is measured in pixels.
        if (null != itemDivider) {
            ViewGroup.LayoutParams params = itemDivider.getLayoutParams();
            params.height = dividerModel.getHeight();
            itemDivider.setLayoutParams(params);
        }
    }


    /**
     * Supplies the divider layout resource for this holder.
     */
    @Keep
    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {
        @Override
        public int get() {
            return AppResources.layout.personal_center_recycler_item_divider;
        }
    }

}
