package com.quanoto.modules.personalcenter.viewholder.excluderange;

import android.view.View;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.personalcenter.model.excluderange.ExcludeRangeItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.base.util.collections.CollectionUtils;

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
        // The adapter and position are stored before the empty check, so clicks still work on an
        // item with no goods.
        mAdapter = adapter;
        mPosition = Integer.valueOf(position);

        // Null data or an empty goods list leaves the widget showing whatever it was last bound
        // with.
        if (data == null || CollectionUtils.isEmpty(data.getGoodsInfoList())) {
            return;
        }

        View view = this.itemView;
        ExcludeRangeGoodsWidget excludeRangeGoodsWidget = view instanceof ExcludeRangeGoodsWidget ? (ExcludeRangeGoodsWidget) view : null;
        if (excludeRangeGoodsWidget != null) {
            excludeRangeGoodsWidget.setData(data);
        }
    }

}
