/*
 * Binds an ExcludeRangeItem into ExcludeRangeCellWidget and builds the exposure record for the
 * cell. Clicks on the whole cell go through sendAction using the adapter and position stored at
 * bind time.
 */
package com.quanoto.modules.personalcenter.viewholder.excluderange;

import android.view.View;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.personalcenter.model.excluderange.ExcludeRangeItem;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import k.s.o;

/**
 * 专属榜单单元holder
 */
@ItemBinding(model = ExcludeRangeItem.class, view = ExcludeRangeCellWidget.class)
public final class ExcludeRangeCellHolder extends BaseViewHolder<ExcludeRangeItem> {

    /**
     * Both are set by bindVM; a click before the first bind sends a null adapter and position 0.
     */
    public AdapterContext adapter;
    public int mPosition;

    static {
        ReportUtil.addClassCallTime(1951101314);
    }

    public ExcludeRangeCellHolder(final View itemView) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                sendAction(adapter, mPosition, -1);
            }
        });
    }

    @Override
    public ExposureTrack bindExposureTrack(ExcludeRangeItem data, int position, ExposureTrack exposureTrack) {
        // A passed-in track is reused with its type and content overwritten; a new one is created
        // only when none is given.
        if (exposureTrack == null) exposureTrack = new ExposureTrack(null, null, null, null, null, null, 63, null);
        exposureTrack.setType("personalPage");
        ExposureItem item = new ExposureItem();
        item.actionType = "曝光";
        item.Zone = "我的专属榜单";
        item.scm = data != null ? data.getScmInfo() : null;
        // The reported position is one-based: bound position 0 is reported as "1".
        item.position = String.valueOf(position + 1);
        exposureTrack.setExContent(o.c(new ExposureItem[]{item}));
        return exposureTrack;
    }

    @Override
    public void bindVM(ExcludeRangeItem data, int position, AdapterContext adapter) {
        View itemView = this.itemView;
        // When itemView is not the widget nothing is displayed, but the adapter and position are
        // still stored so clicks keep working.
        ExcludeRangeCellWidget excludeRangeCellWidget = itemView instanceof ExcludeRangeCellWidget ? (ExcludeRangeCellWidget) itemView : null;
        if (excludeRangeCellWidget != null) {
            excludeRangeCellWidget.setData(data);
        }
        this.adapter = adapter;
        mPosition = position;
    }
}
