package com.quanoto.modules.personalcenter.brandflow;

import android.view.View;
import android.widget.FrameLayout;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;

import app.ui.corner.ListItem;

import java.io.Serializable;

/**
 * Row of the brand flow of the hybrid personal-centre page (brand feed cards themselves come as
 * BrandFeedDXModel rows).
 * The tree has no model class and no layout for this row and nothing builds it yet: the holder
 * binds its own empty {@link BrandFlowModel} into a plain container, so that the hybrid page can
 * register it.
 */
@ItemBinding(model = PCBrandFlowHolder.BrandFlowModel.class, view = FrameLayout.class)
public class PCBrandFlowHolder extends BaseViewHolder<PCBrandFlowHolder.BrandFlowModel> {

    public PCBrandFlowHolder(View view) {
        super(view);
    }

    @Override
    public void bindVM(BrandFlowModel model, int position, AdapterContext adapter) {
    }

    /**
     * The row's model; it carries no data.
     */
    public static class BrandFlowModel implements ListItem, Serializable {
        private static final long serialVersionUID = 1L;
    }
}
