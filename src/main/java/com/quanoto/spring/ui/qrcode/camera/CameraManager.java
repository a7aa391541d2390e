package com.quanoto.spring.ui.qrcode.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.quanoto.R;

import java.io.IOException;

/**
 * The scan page's camera: opens the back camera onto the preview surface, runs the preview,
 * hands single preview frames to the decoder and keeps the focus going.
 */
@SuppressWarnings("deprecation")
public final class CameraManager {
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    public static CameraManager instance;

    private Camera camera;
    private boolean previewing;

    /**
     * False when no camera could be opened.
     */
    public boolean openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                return false;
            }
            camera.setPreviewDisplay(holder);
        }
        return true;
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    public boolean startPreview() {
        if (camera == null) {
            return false;
        }
        if (!previewing) {
            camera.startPreview();
            previewing = true;
        }
        return true;
    }

    public boolean stopPreview() {
        if (camera == null) {
            return false;
        }
        if (previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
        return true;
    }

    public void setTorch(boolean on) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }

    /**
     * The next preview frame goes to the handler as an R.id.decode message: the frame's bytes,
     * its width (arg1) and height (arg2).
     */
    public void requestPreviewFrame(final Handler handler) {
        if (camera == null || !previewing || handler == null) {
            return;
        }
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera frameCamera) {
                Camera.Size size = frameCamera.getParameters().getPreviewSize();
                handler.obtainMessage(R.id.decode, size.width, size.height, data).sendToTarget();
            }
        });
    }

    /**
     * Focuses once, then asks the handler (R.id.auto_focus) to focus again a moment later.
     */
    public void requestAutoFocus(final Handler handler) {
        if (camera == null || !previewing) {
            return;
        }
        camera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera focusCamera) {
                handler.sendMessageDelayed(handler.obtainMessage(R.id.auto_focus, success), AUTO_FOCUS_INTERVAL_MS);
            }
        });
    }
}
