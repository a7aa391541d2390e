/*
 * Opens legacy cameras by id and caches characteristics per camera. openCamera starts a
 * HandlerThread named after the id and runs a DeviceInitializer on it. The initializer opens the
 * camera, completes partial cached characteristics from the camera's parameters, and builds a
 * CameraDevice1 that keeps using the same thread. The result reaches the caller's handler as
 * onOpened, or as onError with a null device after the thread is quit.
 */
package com.taobao.drabelor.camera.v1;

import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;

import com.taobao.tixel.logging.Log;

public class CameraManager1
{
    private final CameraCharacteristics1[] charaList;

    public CameraManager1()
    {
        // Sized once from the camera count; entries are filled lazily, and an id outside this
        // range throws ArrayIndexOutOfBoundsException.
        this.charaList = new CameraCharacteristics1[Camera.getNumberOfCameras()];
    }

    /**
     * 获取摄像头传感器信息
     */
    public synchronized CameraCharacteristics1 getCameraCharacteristics(int id) throws Exception
    {
        // Synchronized because each initializer thread reads and replaces entries.
        if (null == this.charaList[id]) {
            // 系统信息
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(id, info);

            this.charaList[id] = new CameraCharacteristics1(id, info);
        }

        return this.charaList[id];
    }

    public synchronized void setCameraCharacteristics(int id, CameraCharacteristics1 info)
    {
        this.charaList[id] = info;
    }

    /**
     * 获取摄像头数量
     */
    public int getDeviceCount()
    {
        return charaList.length;
    }

    /**
     * Returns at once; the outcome arrives on cbh.
     */
    public void openCamera(int id,
            CameraDevice1.StateCallback cb,
            Handler cbh)
    {
        DeviceInitializer initializer = new DeviceInitializer(id, cb, cbh);
        initializer.start();
    }

    public class DeviceInitializer implements Runnable
    {
        private final int id;
        private final CameraDevice1.StateCallback stateCallback;
        private final Handler callbackHandler;
        private final HandlerThread thread;

        public DeviceInitializer(int id,
                CameraDevice1.StateCallback cb,
                Handler cbh)
        {
            this.id = id;
            this.stateCallback = cb;
            this.callbackHandler = cbh;
            // Created here but started only in start; on success it becomes the device's camera
            // thread.
            this.thread = new HandlerThread("Camera" + id);
        }

        private void onError(int error, Exception exception)
        {
            // Quits the unused thread and reports a null device; error is 0 in both calls shown.
            this.thread.quitSafely();
            this.callbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        stateCallback.onError(null, error, exception);
                    }
                });
        }

        @Override
        public void run()
        {
            Camera c = null;

            CameraCharacteristics1 info;
            try {
                // If opening succeeds but reading characteristics fails, the camera is released in
                // the catch before the error is reported.
                c = Camera.open(id);

                info = getCameraCharacteristics(id);
                // Partial characteristics are completed from the opened camera's parameters and
                // stored back, so later opens reuse the full set.
                if (info.isPartial()) {
                    Camera.Parameters parameters = c.getParameters();
                    info = new CameraCharacteristics1(info, parameters);
                    setCameraCharacteristics(id, info);
                }
            } catch (Exception ex) {
                if (null != c) {
                    c.release();
                }
                Log.e(LOG_TAG, "camera open failed", ex);
                this.onError(0, ex);
                return;
            }

            if (null == c) {
                Log.e(LOG_TAG, "unexpected null value returned by Camera.open(int)");
                this.onError(0, new NullPointerException());
                return;
            }

            // The device takes over the thread, which is quit only by the device's close.
            final CameraDevice1 device = new CameraDevice1(this.id, c, info, this.thread, this.stateCallback, this.callbackHandler);

            this.callbackHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    stateCallback.onOpened(device);
                }
            });
        }

        public void start()
        {
            this.thread.start();
            // The initializer runs on the new thread's looper, not on the caller's thread.
            new Handler(this.thread.getLooper()).post(this);
        }

    }

    private static final String LOG_TAG = "CameraManager1";
}
