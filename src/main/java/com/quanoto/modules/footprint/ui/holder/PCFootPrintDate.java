/*
 * A list view holder for date header rows in the footprint list, bound to FootprintBaseView items
 * of modelType 0. bindVM shows the item's getYmd text in the title and makes the title a click
 * target. In edit mode, handleClick flips the row checkbox. handleCheckedChanged then reports the
 * new state to footprintEditManager along with the adapter position. bindExposureTrack returns
 * null, so these rows supply no exposure tracker. LayoutID supplies the layout resource used for
 * these rows.
 */
package com.quanoto.modules.footprint.ui.holder;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.quanoto.modules.footprint.model.FootprintBaseView;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import shared.app.biz.footprint.edit.FootprintEditManager;

@ItemBinding(model = FootprintBaseView.class, modelType = 0)
public class PCFootPrintDate extends PCFootPrintBase {
    private TextView mTitle;

    static {
        ReportUtil.addClassCallTime(1090189643);
    }

    @Override
    public ExposureTrack bindExposureTrack(FootprintBaseView vm, int position, ExposureTrack exposureTrack) {
        return null;
    }

    public PCFootPrintDate(View itemView) {
        super(itemView);
        this.mTitle = (TextView) itemView.findViewById(16908310);
    }

    @Override
    public void handleCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        super.handleCheckedChanged(buttonView, isChecked);
        FootprintBaseView t = getT();
        // With no bound item there is nothing to report, so the manager is not told about the
        // change.
        if (t == null) {
            return;
        }
        // Uses the position-taking setter with getAdapterPosition, unlike goods rows, which call
        // setItemChecked without a position.
        this.footprintEditManager.setItemCheckedAt(t, getAdapterPosition(), isChecked);
    }

    @Override
    public void handleClick(int adapterPosition, View v, FootprintBaseView extra) {
        super.handleClick(adapterPosition, v, extra);
        FootprintEditManager footprintEditManager = this.footprintEditManager;
        // Without a manager, or outside edit mode, a title tap does nothing beyond the base
        // handling.
        if (footprintEditManager == null || !footprintEditManager.editMode) {
            return;
        }
        // Only flips the checkbox; the manager update is left to handleCheckedChanged.
        this.mCheckBox.setChecked(!this.mCheckBox.isChecked());
    }

    @Override
    public void bindVM(FootprintBaseView vm, int position, AdapterContext itemViewModel) {
        super.bindVM(vm, position, itemViewModel);
        this.mTitle.setText(vm.getYmd());
        // The holder itself is the title's listener, so taps on the date text reach handleClick.
        this.mTitle.setOnClickListener(this);
    }

    public static class LayoutID implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-917230306);
            ReportUtil.addClassCallTime(1912122025);
        }

        public LayoutID() {
        }

        @Override
        public int get() {
            return R.layout.footprint_date_item;
        }
    }
}
