/*
 * Reports the item view of each recycled RecyclerView holder to an ExposureListener as hidden.
 */
package com.quanoto.modules.track.exposure;

import android.support.v7.widget.RecyclerView;

import lib.app.track.exposure.inject.ExposureListener;

public final class RecycleListener implements RecyclerView.RecyclerListener {

    public final ExposureListener listener;

    public RecycleListener(ExposureListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        listener.onViewHidden(holder.itemView);
    }
}
