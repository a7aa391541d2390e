/*
 * Defines a data-free list row for the personal center. ItemBinding ties the empty ViewModel to
 * this holder, bindVM does no work, and LayoutId supplies the top circle layout that makes up the
 * whole row.
 */
package com.quanoto.modules.personalcenter.holderb.myservice;

import android.view.View;

import com.quanoto.res.AppResources;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import app.ui.corner.ListItem;
import java.io.Serializable;

@ItemBinding(model = CircleTopHolder.ViewModel.class)
public class CircleTopHolder extends BaseViewHolder<CircleTopHolder.ViewModel> {
    public CircleTopHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(CircleTopHolder.ViewModel vm, int pos, AdapterContext adapterContext) {

    }

    public static class ViewModel implements ListItem, Serializable {

    }

    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {

        /**
         * Gives the top circle layout resource id, which is the row's only source of content.
         */
        @Override
        public int get() {
            return AppResources.layout.personal_center_circle_top;
        }
    }
}
