/*
 * Binds the whole exclusive-list section model to its widget and builds the section's exposure
 * record. The record's scm comes from the personal-center configuration rather than from the
 * model. Its position text depends on whether the model has a "total" URL.
 */
package com.quanoto.modules.personalcenter.holderb.excluderange;

import android.text.TextUtils;
import android.view.View;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.personalcenter.PersonalCenterConfigMgr;
import com.quanoto.modules.personalcenter.model.excluderange.ExcludeRangeModel;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;

import kotlin.collections.o;

@ItemBinding(model = ExcludeRangeModel.class, view = ExcludeRangeWidget.class)
public final class ExcludeRangeHolder extends BaseViewHolder<ExcludeRangeModel> {
    public ExcludeRangeHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void bindVM(ExcludeRangeModel vm, int position, AdapterContext adapter) {
        View itemView = this.itemView;
        // A view of another type is left untouched, so the model is simply not shown.
        ExcludeRangeWidget widget = (ExcludeRangeWidget) (itemView instanceof ExcludeRangeWidget ? itemView : null);
        if (widget != null) {
            widget.setData(vm);
        }
    }

    @Override
    protected final ExposureTrack bindExposureTrack(ExcludeRangeModel vm, int position, ExposureTrack exposureTrack) {
        ExposureTrack currentControl = exposureTrack != null ? exposureTrack : new ExposureTrack(null, null, null, null, null, null, 63, null);
        currentControl.setType("personalPage");
        ExposureItem exposureItem = new ExposureItem();
        exposureItem.actionType = "曝光";
        exposureItem.Zone = "我的专属榜单";
        // Read from PersonalCenterConfigMgr, so it is the same for every bind regardless of the
        // model.
        exposureItem.scm = PersonalCenterConfigMgr.getScmInfo();
        // A fixed text is used only when the model has a non-empty total URL; a null model or
        // empty URL gives an empty string.
        exposureItem.position = TextUtils.isEmpty(vm != null ? vm.getTotalUrl() : null) ? "" : "右上角查看更多";
        currentControl.setExContent(o.k(new ExposureItem[]{exposureItem}));
        return currentControl;
    }
}
