/*
 * Shows a camera's preview on this SurfaceView. setCamera may come before or after the surface
 * exists: it starts the preview at once only on a valid surface, and surfaceCreated starts it
 * otherwise. A size or format change stops and restarts the preview, and losing the surface stops
 * it. The view never opens or releases the camera; its caller owns it.
 */
package com.quanoto.modules.comment.page.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * The recording page's camera preview: shows the camera it is given on its surface once the surface
 * exists, and stops the preview when the surface goes.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private Camera mCamera;
    private boolean mFront;

    public CameraPreview(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public void setCamera(Camera camera, boolean front) {
        this.mCamera = camera;
        this.mFront = front;
        // Without a valid surface, setPreviewDisplay would have nothing to draw to, so the start
        // is left to surfaceCreated.
        if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
            startPreview();
        }
    }

    public boolean isFront() {
        return mFront;
    }

    private void startPreview() {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(getHolder());
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mCamera != null) {
            try {
                // Stopped before restarting because the preview display is reattached to the
                // changed surface.
                mCamera.stopPreview();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
