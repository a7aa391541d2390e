/*
 * Binds the fixed "check more" tile at the end of the exclusive-list row and forwards taps on it
 * to the adapter. The tile's width is fixed when the holder is created, binding records only the
 * adapter and position for the click listener, and the exposure record uses a fixed text in place
 * of an index. Its layout comes from the nested LayoutID provider.
 */
package com.quanoto.modules.personalcenter.holderb.excluderange;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import app.util.DensityUtils;
import com.quanoto.res.R;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.personalcenter.model.excluderange.ExcludeRangeCheckMore;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

import kotlin.collections.o;

@ItemBinding(model = ExcludeRangeCheckMore.class)
public final class ExcludeRangeCheckMoreHolder extends BaseViewHolder<ExcludeRangeCheckMore> {
    private AdapterContext adapter;
    private int mPosition;

    public ExcludeRangeCheckMoreHolder(View itemView) {
        super(itemView);
        // Fixed at 99 dp wide and as tall as the parent row, regardless of the layout's own size.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(DensityUtils.dpToPxFloat(99.0F), ViewGroup.LayoutParams.MATCH_PARENT));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public final void onClick(View v) {
                ClickTracker.trackClick(v);
                // Uses the position stored by the latest bindVM; taps before any bind send
                // position 0 with a null adapter.
                sendAction(adapter, mPosition, -1);
            }
        });
    }

    @Override
    public final void bindVM(ExcludeRangeCheckMore vm, int position, AdapterContext adapter) {
        // The model carries nothing to display, so binding only records where clicks should be
        // reported.
        this.adapter = adapter;
        this.mPosition = position;
    }

    @Override
    protected final ExposureTrack bindExposureTrack(ExcludeRangeCheckMore vm, int position, ExposureTrack exposureTrack) {
        ExposureTrack currentControl = exposureTrack != null ? exposureTrack : new ExposureTrack(null, null, null, null, null, null, 63, null);
        currentControl.setType("personalPage");
        ExposureItem exposureItem = new ExposureItem();
        exposureItem.actionType = "曝光";
        exposureItem.Zone = "我的专属榜单";
        // Holds a fixed text rather than a number, and no scm is set, unlike the item cells.
        exposureItem.position = "查看更多";
        currentControl.setExContent(o.k(new ExposureItem[]{exposureItem}));
        return currentControl;
    }

    /**
     * Supplies the layout resource for this tile; its ItemBinding names only a model, with no
     * widget class.
     */
    public static final class LayoutID implements BaseViewHolder.LayoutIdProvider {
        @Override
        public final int get() {
            return R.layout.exclude_range_check_more;
        }
    }
}
