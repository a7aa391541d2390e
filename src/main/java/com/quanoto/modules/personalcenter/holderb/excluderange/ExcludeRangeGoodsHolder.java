package com.quanoto.modules.personalcenter.holderb.excluderange;

import android.view.View;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.personalcenter.model.excluderange.ExcludeRangeItem;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

@ItemBinding(model = ExcludeRangeItem.class, view = ExcludeRangeGoodsWidget.class)
public final class ExcludeRangeGoodsHolder extends BaseViewHolder<ExcludeRangeItem> {
    /**
     * Starts at 0 in the constructor. The click handler also falls back to 0 on null.
     */
    private Integer mPosition;
    private AdapterContext mAdapter;

    public ExcludeRangeGoodsHolder(View itemView) {
        super(itemView);
        mPosition = 0;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public final void onClick(View v) {
                ClickTracker.trackClick(v);
                // Sends 100 as the last argument, where the cell and check-more holders send -1.
                sendAction(mAdapter, mPosition != null ? mPosition : 0, 100);
            }
        });
    }

    @Override
    public final void bindVM(ExcludeRangeItem vm, int position, AdapterContext adapter) {
        // Stored first so clicks still route when the item has no goods.
        mAdapter = adapter;
        mPosition = position;

        // A null model or an empty goods list is bound too (the widget then shows its fallback
        // image), so the widget does not keep showing whatever it showed before.
        View itemView = this.itemView;
        ExcludeRangeGoodsWidget widget = (ExcludeRangeGoodsWidget) (itemView instanceof ExcludeRangeGoodsWidget ? itemView : null);
        if (widget != null) {
            widget.setData(vm);
        }
    }
}
