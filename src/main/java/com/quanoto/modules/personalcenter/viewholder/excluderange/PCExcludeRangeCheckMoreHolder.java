/*
 * View holder for the trailing check-more card, whose model is ExcludeRangeCheckMore. bindVM saves
 * the adapter context and position, and the click listener set in the constructor sends an action
 * with them. ExcludeRangeWidget's ActionCallback reacts to this holder type by opening the full
 * list. bindExposureTrack fills an exposure record with a fixed type, zone and position label on
 * each bind.
 */
package com.quanoto.modules.personalcenter.viewholder.excluderange;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.personalcenter.model.excluderange.ExcludeRangeCheckMore;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.Arrays;

@ItemBinding(model = ExcludeRangeCheckMore.class)
public final class PCExcludeRangeCheckMoreHolder extends BaseViewHolder<ExcludeRangeCheckMore> {
    /**
     * Set by bindVM and stays null until the first bind.
     */
    public AdapterContext adapter;
    /**
     * Updated on every bind because a recycled holder can move to another position.
     */
    public int mPosition;

    static {
        ReportUtil.addClassCallTime(-112534622);
    }

    public PCExcludeRangeCheckMoreHolder(View view) {
        super(view);
        // Fixes the width at 99dp to match the goods covers; -1 is MATCH_PARENT for the height.
        view.setLayoutParams(new RecyclerView.LayoutParams(DensityUtils.dp2px(99.0f), -1));
        view.setOnClickListener(new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                PCExcludeRangeCheckMoreHolder pCExcludeRangeCheckMoreHolder = PCExcludeRangeCheckMoreHolder.this;
                // Sends action -1; the widget's callback ignores the action value and dispatches
                // on holder type alone.
                pCExcludeRangeCheckMoreHolder.sendAction(pCExcludeRangeCheckMoreHolder.adapter, pCExcludeRangeCheckMoreHolder.mPosition, -1);
            }
        });
    }

    @Override
    public ExposureTrack bindExposureTrack(ExcludeRangeCheckMore excludeRangeCheckMore, int position, ExposureTrack exposureTrack) {
        if (exposureTrack == null) {
            // Every constructor argument takes its default.
            exposureTrack = new ExposureTrack();
        }
        // A passed-in track is reused and its fields are overwritten here.
        exposureTrack.setType("personalPage");
        ExposureItem exposureItem = new ExposureItem();
        exposureItem.actionType = "曝光";
        exposureItem.Zone = "我的专属榜单";
        exposureItem.position = "查看更多";
        // Each bind sets a new single-entry list, so repeated binds do not pile up exposure items.
        exposureTrack.setExContent(new ArrayList<>(Arrays.asList(exposureItem)));
        return exposureTrack;
    }

    @Override
    public void bindVM(ExcludeRangeCheckMore excludeRangeCheckMore, int position, AdapterContext adapterBase) {
        this.adapter = adapterBase;
        this.mPosition = position;
    }

    public static final class LayoutID implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-726139737);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            // Layout that the adapter inflates for this holder type.
            return R.layout.anz;
        }
    }
}
