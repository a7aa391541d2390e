/*
 * Base adapter that registers item views for exposure tracking as they attach to the window. For
 * each attached holder it asks the subclass for that position's ExposureTrack and, if there is
 * one, wraps the view and track in an ExposureTarget. It adds that target to exposureManager and
 * stores it on the view. exposureManager must be assigned before any view with a non-null track
 * attaches.
 */
package com.quanoto.modules.statistics.track;

import android.support.v7.widget.RecyclerView;

import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.main.manager.ExposureManager;
import com.quanoto.modules.main.manager.ExposureTarget;

public abstract class RecyclerViewExposureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ExposureManager exposureManager;

    static {
        ReportUtil.addClassCallTime(-1117542261);
    }

    /**
     * Returning null skips registration for that view. The position comes from getAdapterPosition
     * and can be RecyclerView.NO_POSITION (-1) while updates are pending.
     */
    public abstract ExposureTrack getExposureTrack(int position);

    /**
     * Throws IllegalStateException when exposureManager is null.
     */
    public final void checkExposureManager() {
        if (exposureManager == null) {
            throw new IllegalStateException("ExposureManager is null");
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getAdapterPosition();
        ExposureTrack exposureTrack = getExposureTrack(position);
        if (holder.itemView != null && exposureTrack != null) {
            // Checked only once a track exists, so adapters whose tracks are all null never need a
            // manager.
            checkExposureManager();
            // A readable "position = N" tag stored under its own id.
            holder.itemView.setTag(R.id.axr, "position = " + position);
            ExposureTarget track = new ExposureTarget(holder.itemView, exposureTrack);
            exposureManager.addTarget(track);
            holder.itemView.setTag(R.id.ay9, track);
        }
    }

}
