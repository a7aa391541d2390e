package com.quanoto.modules.personalcenter.viewholder.excluderange;

import android.view.View;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.personalcenter.model.excluderange.ExcludeRangeItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;

/**
 * 专属榜单商品holder
 */
@ItemBinding(model = ExcludeRangeItem.class, view = ExcludeRangeGoodsWidget.class)
public final class PCExcludeRangeGoodsHolder extends BaseViewHolder<ExcludeRangeItem> {

    public AdapterContext mAdapter;
    /**
     * Starts at 0, so a click before any bind reports position 0. The click handler also falls
     * back to 0 if the value is null.
     */
    public Integer mPosition = 0;

    static {
        ReportUtil.addClassCallTime(775868475);
    }

    public PCExcludeRangeGoodsHolder(final View itemView) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                sendAction(mAdapter, mPosition != null ? mPosition : 0, 100);
            }
        });
    }

    @Override
    public void bindVM(ExcludeRangeItem data, int position, AdapterContext adapter) {
        // Clicks still work on an item with no goods.
        mAdapter = adapter;
        mPosition = Integer.valueOf(position);

        // Null data or an empty goods list is bound too (the widget then shows its fallback
        // image), so the widget does not keep showing whatever it was last bound with.
        View view = this.itemView;
        ExcludeRangeGoodsWidget excludeRangeGoodsWidget = view instanceof ExcludeRangeGoodsWidget ? (ExcludeRangeGoodsWidget) view : null;
        if (excludeRangeGoodsWidget != null) {
            excludeRangeGoodsWidget.setData(data);
        }
    }

}
