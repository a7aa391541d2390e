package com.quanoto.modules.personalcenter.viewholder.couponblank;

import android.view.View;
import android.widget.FrameLayout;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;

import app.ui.corner.ListItem;

import java.io.Serializable;

/**
 * Blank coupon row of the hybrid personal-centre page: a tap sends action {@link #ACTION_REMOVE}, on
 * which the page removes the row.
 * The tree has no model class and no layout for this row and nothing builds it yet: the holder
 * binds its own empty {@link CouponBlankModel} into a plain container, so that the hybrid page can
 * register it.
 */
@ItemBinding(model = PCCouponBlankHolder.CouponBlankModel.class, view = FrameLayout.class)
public class PCCouponBlankHolder extends BaseViewHolder<PCCouponBlankHolder.CouponBlankModel> {

    /** Action sent when the row is tapped. */
    public static final int ACTION_REMOVE = 1;

    public PCCouponBlankHolder(View view) {
        super(view);
    }

    @Override
    public void bindVM(CouponBlankModel model, int position, AdapterContext adapter) {
        itemView.setOnClickListener(v -> sendAction(adapter, position, ACTION_REMOVE));
    }

    /**
     * The row's model; it carries no data.
     */
    public static class CouponBlankModel implements ListItem, Serializable {
        private static final long serialVersionUID = 1L;
    }
}
