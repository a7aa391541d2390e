/*
 * Binds one child model inside an embedded parent cell, loading its image into the child view
 * itself and navigating with tracking data that carries the position handed down by the parent
 * rather than the child's own adapter slot.
 */
package com.quanoto.modules.main.csection.holder;

import android.content.Context;
import android.view.View;

import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.main.csection.model.BaseCellModel;
import com.quanoto.modules.track.BaseAction;

import router.RouterInitializer;

public class EmbedChildHolder extends BaseCellHolder {
    private int position = 0;

    private int mParentPosition = 0;

    public EmbedChildHolder(View view) {
        super(view);
        view.setOnClickListener(this);
        if (view instanceof QuanotoImageView) {
            // The child view is itself the icon, so this assignment makes applyBasic load the
            // child's big icon into it.
            mBaseBigIcon = (QuanotoImageView) view;
        }
    }

    public int getDotPosition() {
        return mParentPosition;
    }

    @Override
    public void applySkipActionBuilder(BaseAction.ActionBuilder builder) {
        super.applySkipActionBuilder(builder);
        // Overwrites the adapter-based position that getSkipAction set earlier; for example,
        // objectPos 4 yields position "4".
        builder.buildPosition(String.valueOf(getDotPosition()));
    }

    @Override
    public void bindUTExposureData(BaseCellModel model, int position) {}

    public void bindVM(BaseCellModel modelObject, int position, int objectPos, CommAdapterHost adapter) {
        super.bindVM(modelObject, position, adapter);
        this.position = position + 1;
        // Stored after super.bindVM; it is read only at click time, through getDotPosition.
        this.mParentPosition = objectPos;
    }

    @Override
    public void onViewClick(Context context, View view, int id, BaseCellModel data) {
        super.onViewClick(context, view, id, data);
        RouterInitializer.createRouter(context).setUrl(data.getBaseUrl()).putExtra("com_quanoto_modules_track_skip_action", getSkipAction()).start();
    }
}
