/*
 * Shows an ExcludeRangeModel in ExcludeRangeWidget as a FullSpanViewHolder; it handles no clicks
 * and reports no exposure of its own.
 */
package com.quanoto.modules.personalcenter.viewholder.excluderange;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.personalcenter.model.excluderange.ExcludeRangeModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.personalcenter.staggered.FullSpanViewHolder;

/**
 * 专属榜单holder
 */

@ItemBinding(model = ExcludeRangeModel.class, view = ExcludeRangeWidget.class)
public final class PCExcludeRangeHolder extends BaseViewHolder<ExcludeRangeModel> implements FullSpanViewHolder {

    static {
        ReportUtil.addClassCallTime(-1120281997);
        ReportUtil.addClassCallTime(-934042020);
    }

    public PCExcludeRangeHolder(final View itemView) {
        super(itemView);
        // Replaces any layout params the view had with RecyclerView ones, full width with height
        // wrapping the content, so sizing does not depend on how the widget was inflated.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void bindVM(ExcludeRangeModel data, int position, AdapterContext adapter) {
        View view = this.itemView;
        ExcludeRangeWidget excludeRangeWidget = view instanceof ExcludeRangeWidget ? (ExcludeRangeWidget)view : null;
        if (excludeRangeWidget != null) {
            // The whole model goes to the widget; if itemView is some other view, binding does
            // nothing.
            excludeRangeWidget.setData(data);
        }
    }
}
