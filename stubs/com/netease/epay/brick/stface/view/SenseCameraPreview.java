// Stand-in for the stface kit's camera preview (com.netease.epay.brick.stface.view.SenseCameraPreview), in the tree under
// no name; written from its callers. A frame holding a SurfaceView that shows the SenseCamera's preview; it maps view
// coordinates into the camera picture's (the picture turned upright: width and height swap at 90/270 degrees).
package com.netease.epay.brick.stface.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.netease.epay.brick.stface.camera.OnCameraErrorCallback;
import com.netease.epay.brick.stface.camera.SenseCamera;
import com.sensetime.senseid.sdk.liveness.interactive.type.BoundInfo;

import java.io.IOException;

public class SenseCameraPreview extends FrameLayout {

    private final SurfaceView mSurfaceView;
    private SenseCamera mCamera;
    private OnCameraErrorCallback mErrorCallback;

    public SenseCameraPreview(Context context) {
        this(context, null);
    }

    public SenseCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnCameraErrorCallback(OnCameraErrorCallback callback) {
        mErrorCallback = callback;
    }

    /** Starts the camera's preview here; a camera that can't be opened throws. */
    public void start(SenseCamera camera) throws IOException {
        mCamera = camera;
        if (camera != null) {
            try {
                camera.start(mSurfaceView.getHolder());
            } catch (RuntimeException e) {
                if (mErrorCallback != null) {
                    mErrorCallback.onCameraError();
                }
            }
        }
    }

    public void stop() {
        if (mCamera != null) {
            mCamera.stop();
        }
    }

    public void release() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    public Rect convertViewRectToPicture(Rect rect) {
        float scaleX = pictureWidth() / (float) Math.max(1, getWidth());
        float scaleY = pictureHeight() / (float) Math.max(1, getHeight());
        return new Rect((int) (rect.left * scaleX), (int) (rect.top * scaleY), (int) (rect.right * scaleX), (int) (rect.bottom * scaleY));
    }

    public BoundInfo convertBoundInfoToPicture(BoundInfo boundInfo) {
        float scale = pictureWidth() / (float) Math.max(1, getWidth());
        return new BoundInfo((int) (boundInfo.getX() * scale), (int) (boundInfo.getY() * scale), (int) (boundInfo.getRadius() * scale));
    }

    private int pictureWidth() {
        if (mCamera == null) {
            return getWidth();
        }
        int degrees = mCamera.getRotationDegrees();
        return degrees == 90 || degrees == 270 ? mCamera.getPreviewSize().getHeight() : mCamera.getPreviewSize().getWidth();
    }

    private int pictureHeight() {
        if (mCamera == null) {
            return getHeight();
        }
        int degrees = mCamera.getRotationDegrees();
        return degrees == 90 || degrees == 270 ? mCamera.getPreviewSize().getWidth() : mCamera.getPreviewSize().getHeight();
    }
}
