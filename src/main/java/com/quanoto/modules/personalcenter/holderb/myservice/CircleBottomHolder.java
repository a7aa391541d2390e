/*
 * Defines an empty list row for the personal center. The holder binds nothing and its ViewModel
 * carries no fields, so the row's whole look comes from the bottom circle layout that LayoutId
 * returns.
 */
package com.quanoto.modules.personalcenter.holderb.myservice;

import android.view.View;

import com.quanoto.res.AppResources;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import app.ui.corner.ListItem;
import java.io.Serializable;

@ItemBinding(model = CircleBottomHolder.ViewModel.class)
public class CircleBottomHolder extends BaseViewHolder<CircleBottomHolder.ViewModel> {
    public CircleBottomHolder(View itemView) {
        super(itemView);
    }

    /**
     * Left empty because the ViewModel has no data, so the row is shown exactly as its layout
     * defines it.
     */
    @Override
    public void bindVM(CircleBottomHolder.ViewModel vm, int pos, AdapterContext adapterContext) {

    }

    public static class ViewModel implements ListItem, Serializable {

    }

    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {

        @Override
        public int get() {
            return AppResources.layout.personal_center_circle_bottom;
        }
    }
}
