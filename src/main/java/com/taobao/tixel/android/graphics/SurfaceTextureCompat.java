/*
 * Registers a frame-available listener so that it runs on a given Handler's thread at every API
 * level. From API 23 the platform overload that takes a Handler is used; below that the listener
 * is wrapped.
 */
package com.taobao.tixel.android.graphics;

import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;

import com.taobao.drabelor.util.ThreadCompat;

public class SurfaceTextureCompat {

    public static void setOnFrameAvailableListener(SurfaceTexture surfaceTexture, SurfaceTexture.OnFrameAvailableListener listener, Handler handler) {
        if (Build.VERSION.SDK_INT >= 23) {
            surfaceTexture.setOnFrameAvailableListener(listener, handler);
        } else {
            // deliver on the handler's thread, directly when already on it
            surfaceTexture.setOnFrameAvailableListener(surfaceTexture1 -> {
                if (ThreadCompat.isCurrentThread(handler)) {
                    listener.onFrameAvailable(surfaceTexture1);
                } else {
                    // The posted task captures surfaceTexture1, so the listener later receives the
                    // same texture that signalled the frame.
                    handler.post(() -> listener.onFrameAvailable(surfaceTexture1));
                }
            });
        }
    }
}
