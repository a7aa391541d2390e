/*
 * Sets up a location search list as a three-column grid in which items whose view type is
 * R.layout.ado fill one cell each and every other item spans the whole row. The item decoration
 * and the span lookup both key off that same view type, so they must change together.
 */
package com.quanoto.modules.seeding.location.decorator;

import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.seeding.videomusic.decortor.RecyclerDecorator;
import app.util.DensityUtils;

/**
 * 定位搜索列表适配
 */
public final class KLLocationRecyclerDecorator extends RecyclerDecorator {
    static {
        ReportUtil.addClassCallTime(-1102645011);
    }

    public KLLocationRecyclerDecorator(Bundle bundle) {
        super(bundle);
    }

    @Override
    public void onDecorate(final RecyclerView view) {
        final GridLayoutManager layoutManager = new GridLayoutManager(view.getContext(), 3);
        view.setClipToPadding(false);
        view.setLayoutManager(layoutManager);
        final int padding = DensityUtils.dpToPx(7);
        view.setPadding(padding, 0, padding, 0);
        view.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(rect, view, parent, state);
                if (parent.getLayoutManager() == null) {
                    return;
                }
                RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
                if (viewHolder.getItemViewType() == R.layout.ado) {
                    // Grid cells get the padding on both sides and below, so two neighbouring
                    // cells end up two paddings apart and rows end up one padding apart.
                    rect.set(padding, 0, padding, padding);
                } else {
                    // Full-row items get negative side offsets equal to the list's own side
                    // padding, which cancels it so these rows run edge to edge; this only shows
                    // because clipToPadding is turned off above.
                    rect.set(-padding, 0, -padding, 0);
                }
            }
        });
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                RecyclerView.Adapter adapter = view.getAdapter();
                Integer type = adapter != null ? (Integer) adapter.getItemViewType(position) : null;
                // With no adapter the lookup falls back to one span; otherwise any type other than
                // R.layout.ado takes all 3 spans, which must match the column count given to the
                // GridLayoutManager.
                return type != null && type != R.layout.ado ? 3 : 1;
            }
        });
    }
}
