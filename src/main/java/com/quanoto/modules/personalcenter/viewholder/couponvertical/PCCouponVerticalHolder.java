package com.quanoto.modules.personalcenter.viewholder.couponvertical;

import android.view.View;
import android.widget.FrameLayout;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;

import app.ui.corner.ListItem;

import java.io.Serializable;

/**
 * Row of the vertical coupon list of the hybrid personal-centre page.
 * The tree has no model class and no layout for this row and nothing builds it yet: the holder
 * binds its own empty {@link CouponVerticalModel} into a plain container, so that the hybrid page can
 * register it.
 */
@ItemBinding(model = PCCouponVerticalHolder.CouponVerticalModel.class, view = FrameLayout.class)
public class PCCouponVerticalHolder extends BaseViewHolder<PCCouponVerticalHolder.CouponVerticalModel> {

    public PCCouponVerticalHolder(View view) {
        super(view);
    }

    @Override
    public void bindVM(CouponVerticalModel model, int position, AdapterContext adapter) {
    }

    /**
     * The row's model; it carries no data.
     */
    public static class CouponVerticalModel implements ListItem, Serializable {
        private static final long serialVersionUID = 1L;
    }
}
