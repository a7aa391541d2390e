/*
 * Draws a full-width divider whose height, colour and surrounding padding come from a
 * DivideLineModel. The item's own background is filled only when the model gives a colour.
 */
package com.quanoto.order.holder;

import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.order.model.DivideLineModel;

import app.util.DensityUtils;

@ItemBinding(model = DivideLineModel.class)
public class DivideLineHolder extends CommViewHolder<DivideLineModel> {
    public static class LayoutId implements ValueGetter {
        @Override
        public int get() {
            return R.layout.item_divide_line;
        }
    }

    private View dividerLine;

    public DivideLineHolder(View itemView) {
        super(itemView);
        dividerLine = getView(R.id.bi5);
    }

    @Override
    public void bindVM(DivideLineModel model, int position, CommAdapterHost host) {
        // Fresh parameters are built on each bind. The height defaults to
        // DensityUtils.scaleInt(10), and model.height replaces it only when positive. For example,
        // height 0 or -5 keeps the scaled 10, while height 4 gives 4 pixels.
        LinearLayout.LayoutParams dividerLineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.scaleInt(10));
        if (model.height > 0) {
            dividerLineParams.height = model.height;
        }
        dividerLine.setLayoutParams(dividerLineParams);
        // colorId is used as a resource ID; a value of 0 clears the divider's background.
        dividerLine.setBackgroundResource(model.colorId);

        // A nonzero colour also gives the whole item the R.color.tv background. A zero colour
        // removes the item background, so padding shows what lies behind.
        if (model.colorId != 0) {
            mItemView.setBackgroundResource(R.color.tv);
        }else {
            mItemView.setBackgroundResource(0);
        }
        // The padding around the divider comes from the model, so the same holder can inset the
        // line differently per row.
        mItemView.setPadding(model.leftPadding, model.topPadding, model.rightPadding, model.bottomPadding);
    }
}
