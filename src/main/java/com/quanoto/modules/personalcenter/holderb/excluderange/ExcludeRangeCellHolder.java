/*
 * Binds one item of the exclusive-list row to its custom cell widget, forwards taps to the adapter
 * as actions, and builds the exposure record for that item. Binding stores the adapter and
 * position so the click listener can later report which item was tapped. The exposure record
 * numbers the item from 1 and carries the item's own scm info.
 */
package com.quanoto.modules.personalcenter.holderb.excluderange;

import android.view.View;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.personalcenter.model.excluderange.ExcludeRangeItem;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

import kotlin.collections.o;

@ItemBinding(model = ExcludeRangeItem.class, view = ExcludeRangeCellWidget.class)
public final class ExcludeRangeCellHolder extends BaseViewHolder<ExcludeRangeItem> {
    /**
     * Both fields are filled in by bindVM and read by the click listener; before the first bind
     * the adapter is null and the position is 0.
     */
    private AdapterContext adapter;
    private int mPosition;

    public ExcludeRangeCellHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public final void onClick(View v) {
                ClickTracker.trackClick(v);
                // Passes -1 as the third argument, whereas the goods holder in the same package
                // passes 100 for its taps.
                sendAction(adapter, mPosition, -1);
            }
        });
    }

    @Override
    public final void bindVM(ExcludeRangeItem vm, int position, AdapterContext adapter) {
        View itemView = this.itemView;
        // If the item view is not an ExcludeRangeCellWidget, nothing is drawn, but the adapter and
        // position below are still stored so taps still work.
        ExcludeRangeCellWidget widget = (ExcludeRangeCellWidget) (itemView instanceof ExcludeRangeCellWidget ? itemView : null);
        if (widget != null) {
            widget.setData(vm);
        }
        this.adapter = adapter;
        this.mPosition = position;
    }

    @Override
    protected final ExposureTrack bindExposureTrack(ExcludeRangeItem vm, int position, ExposureTrack exposureTrack) {
        // Fills in a track passed in by the caller, or builds a fresh one when none is given.
        ExposureTrack currentControl = exposureTrack != null ? exposureTrack : new ExposureTrack(null, null, null, null, null, null, 63, null);
        currentControl.setType("personalPage");
        ExposureItem exposureItem = new ExposureItem();
        exposureItem.actionType = "曝光";
        exposureItem.Zone = "我的专属榜单";
        // A null model leaves scm null instead of throwing.
        exposureItem.scm = vm != null ? vm.getScmInfo() : null;
        // Stored 1-based as text, so the item at adapter position 0 is reported as "1".
        exposureItem.position = String.valueOf(position + 1);
        currentControl.setExContent(o.k(new ExposureItem[]{exposureItem}));
        return currentControl;
    }
}
