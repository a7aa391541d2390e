/*
 * Forwards a RecyclerView's child attach and detach events unchanged to an ExposureListener.
 */
package com.quanoto.modules.track.exposure;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import lib.app.track.exposure.inject.ExposureListener;

public final class AttachStateListener implements RecyclerView.OnChildAttachStateChangeListener {

    /**
     * Not null-checked; a null listener fails on the first event.
     */
    public final ExposureListener listener;

    public AttachStateListener(ExposureListener listener) {
        this.listener = listener;
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        listener.onViewAttached(view);
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        listener.onViewDetached(view);
    }

}
