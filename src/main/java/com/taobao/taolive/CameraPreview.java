/*
 * Drives an Android camera for a live preview and hands each NV21 frame to native code. Open picks
 * the camera and returns a SurfaceView whose holder callbacks do the rest. surfaceCreated opens
 * and configures the camera and binds it to surfaceTexture, surfaceChanged records the surface and
 * starts preview, and surfaceDestroyed forgets the surface. Frames arrive in onPreviewFrame and go
 * to onFrameCallback with the surface, size, facing, mirror flag and the native pointer from
 * setCtx; each buffer is then given back to the camera. Camera state changes are serialized on the
 * CameraPreview.class lock, which every instance shares, and Close releases the camera and mutes
 * the view callbacks until the next Open.
 */
package com.taobao.taolive;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.living.utils.TBLSLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class CameraPreview implements Camera.PreviewCallback, Serializable {

    static {
        ReportUtil.addClassCallTime(-1848368209);
        ReportUtil.addClassCallTime(-265020139);
    }

    /**
     * Inner class, so its callbacks read and write the enclosing preview's camera, surface and
     * mDropped flag.
     */
    public class PreviewView extends SurfaceView implements SurfaceHolder.Callback, Serializable {

        {
            ReportUtil.addClassCallTime(-1799852808);
            ReportUtil.addClassCallTime(632307482);
        }

        public PreviewView(Context context) {
            super(context);
        }

        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            // mDropped is set by Close and cleared by Open, so in between the surface callbacks do
            // nothing.
            if (mDropped) { return; }
            synchronized(CameraPreview.class) {
                if (CameraPreview.this.sf == null) {
                    // A surface already held is kept; sf only goes back to null in
                    // surfaceDestroyed.
                    CameraPreview.this.sf = holder.getSurface();
                }
                TBLSLog.d("CameraPreview", "local camera view changed, holder:" + holder + "; format:" + format + "; w:" + w + "; h:" + h);
            }
            // Called outside the lock; Start takes the lock itself and returns -1 without a
            // camera, e.g. when open_camera failed.
            CameraPreview.this.Start();
        }

        public void surfaceCreated(SurfaceHolder holder) {
            if (mDropped) { return; }
            TBLSLog.d("CameraPreview", "local camera view surfaceCreated");
            synchronized(CameraPreview.class) {
                // The camera is opened here, not in Open, using the cameraID and size that Open
                // stored.
                if (CameraPreview.this.mCamera == null)
                    open_camera();
                try {
                    if (null != CameraPreview.this.mCamera) {
                        // Preview is bound to the SurfaceTexture, not to the view's surface; the
                        // view's surface only reaches native code as sf with each frame.
                        CameraPreview.this.mCamera.setPreviewTexture(CameraPreview.this.surfaceTexture);
                    }
                } catch (IOException e) {
                    TBLSLog.e("CameraPreview", "IOException caused by setPreviewDisplay()", e);
                    e.printStackTrace();
                }
            }
        }
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mDropped) { return; }
            synchronized(CameraPreview.class) {
                CameraPreview.this.sf = null;
                TBLSLog.d("CameraPreview", "local camera view destroyed");
            }
        }
    }

    private final boolean DUMP = true;
    private PreviewView mPreviewView = null;
    public Camera.Parameters mParams;
    public List<Camera.Size> listPrewSize;
    public List<Integer> mFormats;
    public Camera mCamera = null;
    /**
     * Set by Close, cleared by Open.
     */
    public boolean mDropped = false;

    /**
     * Requested size until open_camera replaces it with the chosen supported preview size; frame
     * lengths and callback buffers follow it.
     */
    private int width_ = 640;
    private int height_ = 480;
    /**
     * Index chosen by findCamera; stays -1 until Open runs.
     */
    private int cameraID = -1;
    public Surface sf = null;

    public File dump_yuv = null;
    public FileOutputStream out = null;

    private Context ctx_ = null;
    private int facing_ = 0;
    private int viewerMirror_ = 0;//who look at the phone
    /**
     * Native handle set by setCtx and passed to every native call; 0 until then.
     */
    private long pointer_ = 0;

    /**
     * Bit mask filled by findCamera: 0x01 when a front camera exists, 0x02 when a back one does;
     * bits are only ever added.
     */
    private int cameraStatus = 0;
    public SurfaceTexture surfaceTexture = new SurfaceTexture(util.generateTexture(36197));

    public native void onFrameCallback(Surface surface, byte[] nv21Data, int length, int width, int height, long pointer, int cameraFormat, int cameraFacing, int viewerMirror);
    public native void set_camera_DisplayOrientation(int degrees, long pointer);

    public CameraPreview(Context context) {
        super();
        this.ctx_ = context;
    }

    /**
     * Scans every camera and returns the index of one facing cameraFacing; when several share that
     * facing the highest index wins, and 0 is returned when none match or enumeration throws.
     */
    private int findCamera(int cameraFacing) {
        int result = 0;
        try {
            boolean frontCameAvailable = false, rearCameAvailable = false;
            int frontCameraID = -1, rearCameraID = -1;
            Camera.CameraInfo info = new Camera.CameraInfo();
            int numberOfCameras = Camera.getNumberOfCameras();
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    rearCameraID = i;
                    rearCameAvailable = true;
                    cameraStatus = cameraStatus | 0x02;
                }
                else if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    frontCameraID = i;
                    frontCameAvailable = true;
                    cameraStatus = cameraStatus | 0x01;
                }
            }
            if (frontCameAvailable && Camera.CameraInfo.CAMERA_FACING_FRONT == cameraFacing) {
                result = frontCameraID;
            } else if (rearCameAvailable && cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                result = rearCameraID;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }


    /**
     * Turns a Surface.ROTATION_* value into degrees, then into the camera's display orientation,
     * which both the camera and native code receive.
     */
    private void setCameraDisplayOrientation(int rotation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraID, info);

        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0: degrees = 0; break;
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }

        int result = 0;

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front cameras are mirrored, so the sum is inverted: sensor 270 with degrees 0 gives
            // 270, then (360-270)%360 = 90.
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            // Back camera: sensor 90 with degrees 90 gives (90-90+360)%360 = 0; the +360 keeps the
            // result non-negative.
            result = (info.orientation - degrees + 360) % 360;
        }

        mCamera.setDisplayOrientation(result);

        set_camera_DisplayOrientation(result, pointer_);
    }



    /**
     * Returns -1 when no camera is open; otherwise detaches the frame callback, releases the
     * camera and returns 0.
     */
    public int Close() {
        if (null == mCamera) {
            TBLSLog.d("CameraPreview", "mCamera is null");
            return -1;
        }

        synchronized(CameraPreview.class) {
            mCamera.setPreviewCallbackWithBuffer(null);
            mCamera.release();
            mCamera = null;
            mDropped = true;
            return 0;
        }
    }


    /**
     * Resolves the camera index and stores the wanted size but opens no camera; the returned view
     * must be attached to a layout so its surface callbacks open the camera and start preview.
     * Each call creates a new view.
     */
    public SurfaceView Open(int cameraFacing, int width, int height) {
        synchronized(CameraPreview.class) {
            cameraID = findCamera(cameraFacing);
            mDropped = false;

            width_ = width;
            height_ = height;

            mPreviewView = new PreviewView(ctx_);
            mPreviewView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
            mPreviewView.getHolder().addCallback(mPreviewView);

            return mPreviewView;
        }
    }

    /**
     * A failing startPreview is only printed and 0 is still returned, so 0 does not prove preview
     * runs. viewerMirror_ is reset here, so setViewerMirror must follow Start to stay in effect.
     */
    public int Start() {
        if (null == mCamera) {
            TBLSLog.d("CameraPreview", "mCamera is null");
            return -1;
        }
        synchronized(CameraPreview.class) {
            viewerMirror_ = 0;
            try {
                mCamera.startPreview();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return 0;
    }


    /**
     * Stops preview but keeps the camera open, so Start can resume it; also resets the mirror
     * flag.
     */
    public void Stop() {
        if (null == mCamera) {
            TBLSLog.d("CameraPreview", "mCamera is null");
            return;
        }

        synchronized(CameraPreview.class) {
            mCamera.stopPreview();
            viewerMirror_ = 0;
        }
    }

    public int getCameraStatus() {
        return this.cameraStatus;
    }


    public native byte[] get_pic_prew(long pointer);

    /**
     * Fetches the picture through native code for the pointer set by setCtx.
     */
    public byte[] get_pic_prew_rgb565() {
        return get_pic_prew(pointer_);
    }

    /**
     * Runs for each filled callback buffer; it locks on this instance, not on the class lock the
     * control methods use.
     */
    public void onPreviewFrame(byte[] data, Camera camera) {
        synchronized(this) {
            try {
                onFrameCallback(sf, data, data.length, width_, height_, pointer_, ImageFormat.NV21, facing_, viewerMirror_);
            } catch (Exception ex) {
                TBLSLog.d("onPreviewFrame", "failed on frame callback");
                ex.printStackTrace();
            } finally {
                // Returning the buffer in finally, even when the native call throws, keeps the
                // pool of four from emptying; with setPreviewCallbackWithBuffer, frames are
                // delivered only into buffers that were added.
                camera.addCallbackBuffer(data);
            }
        }
    }


    /**
     * Opens cameraID and configures it; any exception is only printed, which can leave mCamera
     * open with part of the setup done.
     */
    public void open_camera() {
        try {
            mCamera = Camera.open(cameraID);
            if (null == mCamera) {
                return;
            }
            mParams = mCamera.getParameters();
            List<Camera.Size> supportedPreviewSizes = mParams.getSupportedPreviewSizes();
            for (Camera.Size size : supportedPreviewSizes) {
                TBLSLog.d("CameraPreview", "w: " + size.width + ", h: " + size.height);
            }

            MSize[] mSizes = util.mapCameraSizeList2MSizeArray(supportedPreviewSizes);

            MSize request = new MSize(width_, height_);
            // Chooses among the supported sizes; from here width_ and height_ hold the chosen
            // size, not the requested one.
            MSize result = util.getPreferredResolution(mSizes, request, request, 4);
            width_ = result.width;
            height_ = result.height;

            TBLSLog.d("CameraPreview", "preview size: " + width_ + ", " + height_);
            mParams.setPreviewSize(width_, height_);
            // Camera.Size equality is by width and height, so the picture size is set only when
            // that exact size is supported.
            if (mParams.getSupportedPictureSizes().contains(mCamera.new Size(width_, height_))) {
                mParams.setPictureSize(width_, height_);
            }
            mParams.setPreviewFormat(ImageFormat.NV21);
            if (mParams.getSupportedFocusModes().contains(
                    Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                mParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            mCamera.setParameters(mParams);

            for(int i = 0; i < 4; i++){
                // NV21 uses 12 bits per pixel: 640x480 needs 640*480*3/2 = 460800 bytes. Sized
                // after width_ and height_ are final, so each buffer fits one frame.
                byte[] buffer = new byte[width_ * height_ * 3 / 2];
                mCamera.addCallbackBuffer(buffer);
            }

            mCamera.setPreviewCallbackWithBuffer(this); //get NV21 frames

            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraID, info);


            // 1 is Surface.ROTATION_90, so the orientation is always computed for 90 degrees
            // whatever the device's current rotation.
            int rotation = 1;

            setCameraDisplayOrientation(rotation);

            // Set last, so when a step above throws facing_ keeps its previous value.
            facing_ = info.facing;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stores the native handle later passed to onFrameCallback, get_pic_prew and
     * set_camera_DisplayOrientation.
     */
    public void setCtx(long pointer) {
        pointer_ = pointer;
    }

    /**
     * Read with each frame; Start and Stop reset it to 0.
     */
    public void setViewerMirror(boolean flag) {
        viewerMirror_ = flag ? 1 : 0;
    }

    /**
     * Switches to torch only when the camera is open, reports flash modes, is not already in torch
     * mode and supports torch; otherwise it returns silently.
     */
    public void turnLightOn() {
        if(null == mCamera) return;
        Camera.Parameters parameters = mCamera.getParameters();
        if (null == parameters)
            return;
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (null == flashModes) {
            return;
        }
        String flashMode = parameters.getFlashMode();
        if (Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
            return;
        }
        if (!flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            return;
        }

        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        mCamera.setParameters(parameters);
    }

    /**
     * Same checks as turnLightOn for FLASH_MODE_OFF, except that a missing off mode is logged as
     * an error.
     */
    public void turnLightOff() {
        if(null == mCamera) return;
        Camera.Parameters parameters = mCamera.getParameters();
        if (null == parameters) {
            return;
        }
        List<String> flashModes = parameters.getSupportedFlashModes();
        String flashMode = parameters.getFlashMode();
        if (null == flashModes) {
            return;
        }
        if (Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) {
            return;
        }
        if (!flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
            TBLSLog.e("CameraPreview", "FLASH_MODE_OFF not supported");
            return;
        }

        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        mCamera.setParameters(parameters);
    }

}
