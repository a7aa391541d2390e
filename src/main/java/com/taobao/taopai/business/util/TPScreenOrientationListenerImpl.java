package com.taobao.taopai.business.util;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Tells its listener the device's orientation, snapped to 0, 90, 180 or 270 degrees, each time the
 * snapped value changes (flat positions are ignored).
 */
public class TPScreenOrientationListenerImpl extends OrientationEventListener {

    public interface OrientationCustomListener {
        void onOrientationChanged(int orientation);
    }

    private final OrientationCustomListener listener;
    private int lastOrientation = -1;

    public TPScreenOrientationListenerImpl(Context context, OrientationCustomListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        // 44 snaps to 0, 45 to 90, 315 back to 0.
        int snapped = ((orientation + 45) / 90 * 90) % 360;
        if (snapped != lastOrientation) {
            lastOrientation = snapped;
            if (listener != null) {
                listener.onOrientationChanged(snapped);
            }
        }
    }
}
