/*
 * Binds one small brand tile nested inside a parent card. CSectionHolderEmbedParent calls bindVM
 * with the tile's index and the parent's adapter position. The tile reports the parent position as
 * its dot position and also writes it into the skip action. It builds no exposure track of its
 * own, and a click opens the tile model's base URL.
 */
package com.quanoto.modules.main.csection.holder;

import android.content.Context;
import android.view.View;

import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.adapter.comm.BrickAdapter;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.main.csection.model.HomeCSectionCellBase;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.BaseAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 品牌嵌套ViewHolder
 */
public class CSectionHolderEmbedChild extends CSectionBaseHolder {
    private int position = 0;
    /**
     * Adapter position of the parent card; getDotPosition returns it.
     */
    private int mParentPosition = 0;

    static {
        ReportUtil.addClassCallTime(-1482524378);
    }

    /**
     * When the item view is itself a QuanotoImageView, it becomes the big icon, so base-class image
     * binding draws into the whole child view.
     */
    public CSectionHolderEmbedChild(View itemView) {
        super(itemView);

        // The holder itself listens for taps on the tile view.
        itemView.setOnClickListener(this);

        if (itemView instanceof QuanotoImageView) {
            mBaseBigIcon = (QuanotoImageView) itemView;
        }
    }

    public void bindVM(HomeCSectionCellBase data, int position, int parentPos, BrickAdapter adapter) {
        super.bindVM(data, position, adapter);
        // Stores the tile index one-based, so the first tile is 1.
        this.position = position + 1;
        this.mParentPosition = parentPos;
    }

    @Override
    protected ExposureTrack bindExposureTrack(HomeCSectionCellBase data, int position, ExposureTrack et) {
        // Returning null leaves this tile with no exposure track; bindUTExposureData below is also
        // empty.
        return null;
    }

    @Override
    public void bindUTExposureData(HomeCSectionCellBase data, int position) {
    }

    @Override
    protected void applySkipActionBuilder(BaseAction.ActionBuilder builder) {
        super.applySkipActionBuilder(builder);
        // The position written is the parent card's, so every tile in one card carries the same
        // position.
        builder.buildPosition(String.valueOf(getDotPosition()));
    }

    @Override
    protected void onViewClick(Context context, View v, int position, HomeCSectionCellBase data) {
        super.onViewClick(context, v, position, data);
        Router.with(context).url(data.getBaseUrl())
                .putExtra("com_quanoto_modules_track_skip_action", getSkipAction())
                .start();
    }

    @Override
    public int getDotPosition() {
        return mParentPosition;
    }
}
