package com.quanoto.modules.personalcenter.viewholder.servicerecommend;

import android.view.View;
import android.widget.FrameLayout;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;

import app.ui.corner.ListItem;

import java.io.Serializable;

/**
 * Row of the recommended services of the hybrid personal-centre page.
 * The tree has no model class and no layout for this row and nothing builds it yet: the holder
 * binds its own empty {@link ServiceRecommendModel} into a plain container, so that the hybrid page can
 * register it.
 */
@ItemBinding(model = PCServiceRecommendHolder.ServiceRecommendModel.class, view = FrameLayout.class)
public class PCServiceRecommendHolder extends BaseViewHolder<PCServiceRecommendHolder.ServiceRecommendModel> {

    public PCServiceRecommendHolder(View view) {
        super(view);
    }

    @Override
    public void bindVM(ServiceRecommendModel model, int position, AdapterContext adapter) {
    }

    /**
     * The row's model; it carries no data.
     */
    public static class ServiceRecommendModel implements ListItem, Serializable {
        private static final long serialVersionUID = 1L;
    }
}
