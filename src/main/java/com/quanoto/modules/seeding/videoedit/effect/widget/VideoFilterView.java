/*
 * A full-size panel, hidden as soon as it is built, that shows the filter list and reports the
 * user's choices. The constructor inflates the layout, hides the panel, wires clicks, then fills
 * the list from the filters StickerDownloadManager provides. A selection in the inner
 * VideoFilterRecyclerView goes to the FilterActionListener with a 1-based position, and every
 * visibility change is reported through the same listener. Clicks on the outer frame hide the
 * panel, while clicks on root_view are swallowed by FilterViewClickNoOp so the panel stays open.
 */
package com.quanoto.modules.seeding.videoedit.effect.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.common.module.seeding.effect.resource.download.StickerDownloadManager;
import com.quanoto.modules.seeding.videoedit.senseme.effect.FilterModel;

import java.util.ArrayList;
import java.util.List;

public final class VideoFilterView extends FrameLayout {
    /**
     * Null until setFilterActionListener is called; the constructor's setVisibility(GONE) runs
     * while it is still null, so that first hide is not reported.
     */
    private FilterActionListener filterActionListener;
    public final List<FilterModel> filterModels;

    static {
        ReportUtil.addClassCallTime(-1595193076);
    }

    public interface FilterActionListener {
        void onFilterSelected(FilterModel model, int position);

        void onFilterVisibilityChanged(boolean visible);
    }

    public VideoFilterView(Context context) {
        this(context, null, 0);
    }

    public VideoFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Created before the layout is inflated and before initData, which adds to it and hands it
        // to the recycler view.
        this.filterModels = new ArrayList();
        View.inflate(context, R.layout.video_edit_filter_view, this);
        setVisibility(View.GONE);
        // Tapping outside the panel hides it
        setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                VideoFilterView.this.setVisibility(View.GONE);
            }
        });
        ((FrameLayout) findViewById(R.id.root_view)).setOnClickListener(FilterViewClickNoOp.instance);
        // Must follow the inflate, because initData looks up video_filter_view by id.
        initData();
    }

    private final void initData() {
        this.filterModels.addAll(StickerDownloadManager.Companion.getFilters());
        ((VideoFilterRecyclerView) findViewById(R.id.video_filter_view)).setMFilterModels(this.filterModels);
        ((VideoFilterRecyclerView) findViewById(R.id.video_filter_view)).setSelectListener(new VideoFilterRecyclerView.OnModelSelectListener() {
            @Override
            public void onModelSelected(FilterModel model) {
                // indexOf compares with FilterModel.equals and gives -1 for a model not in the
                // list, which the range check then skips without calling the listener.
                int indexOf = VideoFilterView.this.filterModels.indexOf(model);
                if (indexOf >= 0 && indexOf < VideoFilterView.this.filterModels.size()) {
                    FilterActionListener filterActionListener = VideoFilterView.this.getFilterActionListener();
                    if (filterActionListener != null) {
                        // Position is the list index plus one, so the first filter (index 0) is
                        // reported as position 1.
                        filterActionListener.onFilterSelected(model, VideoFilterView.this.filterModels.indexOf(model) + 1);
                    }
                }
            }
        });
    }

    public final FilterActionListener getFilterActionListener() {
        return this.filterActionListener;
    }

    /**
     * Looks the child up by id on every call instead of caching it.
     */
    public final VideoFilterRecyclerView getVideoFilterView() {
        return (VideoFilterRecyclerView) findViewById(R.id.video_filter_view);
    }

    public final void setFilterActionListener(FilterActionListener filterActionListener) {
        this.filterActionListener = filterActionListener;
    }

    /**
     * Every visibility change is forwarded, including the hide from an outside click; only VISIBLE
     * (0) counts as visible, so INVISIBLE and GONE both report false.
     */
    @Override // android.view.View
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        FilterActionListener filterActionListener = this.filterActionListener;
        if (filterActionListener != null) {
            filterActionListener.onFilterVisibilityChanged(visibility == 0);
        }
    }
}
