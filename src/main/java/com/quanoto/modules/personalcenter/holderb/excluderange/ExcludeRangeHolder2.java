/*
 * Binds the section model to a second widget variant, ExcludeRangeWidget2, laid out full width and
 * only as tall as its content. Unlike ExcludeRangeHolder, it adds no exposure record of its own.
 */
package com.quanoto.modules.personalcenter.holderb.excluderange;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.personalcenter.model.excluderange.ExcludeRangeModel;

@ItemBinding(model = ExcludeRangeModel.class, view = ExcludeRangeWidget2.class)
public final class ExcludeRangeHolder2 extends BaseViewHolder<ExcludeRangeModel> {
    public ExcludeRangeHolder2(View itemView) {
        super(itemView);
        // Set at creation so the row spans the RecyclerView's width and sizes its height to the
        // widget's content.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public final void bindVM(ExcludeRangeModel vm, int position, AdapterContext adapter) {
        View itemView = this.itemView;
        // Binding is skipped when the item view is not an ExcludeRangeWidget2.
        ExcludeRangeWidget2 widget = (ExcludeRangeWidget2) (itemView instanceof ExcludeRangeWidget2 ? itemView : null);
        if (widget != null) {
            widget.setData(vm);
        }
    }
}
