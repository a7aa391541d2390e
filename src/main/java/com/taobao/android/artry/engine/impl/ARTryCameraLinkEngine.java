/*
 * Drives a camera-link processing graph for AR try-on: it builds a FrameProcessor on a shared EGL
 * context, downloads the resources the graph asks for, starts the graph, and then feeds each
 * camera preview buffer in with a rotation taken from gravity readings. Setup must go through
 * initCameraLinkGraph, which creates the processor, graph and packet creator before startGraph,
 * and before onCameraOpened or any init*Graph method uses them. The object mLock guards the
 * processor across surface callbacks, frame input, picture taking and onDestroy, and is also the
 * monitor on which innerTakePicture waits for a one-shot texture consumer. Sensor callbacks write
 * display-aligned gravity under a separate lock, and each frame reads it back to pick a device
 * orientation.
 */
package com.taobao.android.artry.engine.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.artry.common.Callback;
import com.taobao.android.artry.common.CameraConfig;
import com.taobao.android.artry.common.CameraData;
import com.taobao.android.artry.common.ProgressCallback;
import com.taobao.android.artry.common.Result;
import com.taobao.android.artry.constants.ApplyErrorCode;
import com.taobao.android.artry.constants.ResultCode;
import com.taobao.android.artry.engine.CLARTryPacketAdapter;
import com.taobao.android.artry.engine.GraphType;
import com.taobao.android.artry.engine.ICameraLifecycle;
import com.taobao.android.artry.engine.IFrameTextureOutputReceiver;
import com.taobao.android.artry.engine.ISurfaceView;
import com.taobao.android.artry.engine.listener.IOutCameraLinkDataListener;
import com.taobao.android.artry.log.ALog;
import com.taobao.android.artry.log.ARTryApplyException;
import com.taobao.android.artry.log.ARTryDimension;
import com.taobao.android.artry.log.ARTryEvent;
import com.taobao.android.artry.log.ARTryMeasure;
import com.taobao.android.artry.log.ARTryMonitor;
import com.taobao.android.artry.log.ExceptionLog;
import com.taobao.android.artry.resource.CameraLinkResourceManager;
import com.taobao.android.artry.resource.CollectionImageTask;
import com.taobao.android.artry.thread.AsyncThreadPool;
import com.taobao.android.artry.thread.MainThreadHandler;
import com.taobao.android.artry.utils.Utils;
import com.taobao.cameralink.components.FrameProcessor;
import com.taobao.cameralink.components.TextureFrameConsumer;
import com.taobao.cameralink.framework.AndroidAssetUtil;
import com.taobao.cameralink.framework.CameraLinkException;
import com.taobao.cameralink.framework.Graph;
import com.taobao.cameralink.framework.Packet;
import com.taobao.cameralink.framework.PerfectPacketCreator;
import com.taobao.cameralink.framework.TextureFrame;
import com.taobao.cameralink.glutil.EglManager;
import com.taobao.cameralink.manager.OrangeUtils;
import com.taobao.cameralink.manager.interfaces.ICameralinkSupportAPI;
import com.taobao.cameralink.manager.model.flowdata.CLCameraConfig;
import com.taobao.cameralink.resource.DefaultResourceManager;
import com.taobao.cameralink.resource.v2.ARResourceDescribe;
import com.taobao.cameralink.resource.v2.ARResourceEntry;
import com.taobao.cameralink.resource.v2.ARResourceLruCache;
import com.taobao.cameralink.resource.v2.ARResourceUsage;
import com.taobao.cameralink.resource.v2.DownloadTaskRecorder;

import java.io.File;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.egl.EGLSurface;

public class ARTryCameraLinkEngine extends BaseCameraLinkEngine implements ISurfaceView, ICameraLifecycle, SensorEventListener {

    public final static String TAG = ARTryCameraLinkEngine.class.getSimpleName();
    /**
     * One shared endpoint for all engines; startGraph passes it to the processor so the graph can
     * ask it to download or locate resource files.
     */
    private final static DefaultCameraLinkAPI DEFAULT_CAMERA_LINK_API = new DefaultCameraLinkAPI();

    /**
     * Built in the constructor from the caller's EGL context; the processor, the texture consumers
     * and the snapshot code all share its context, and onDestroy releases it.
     */
    public EglManager eglManager;
    public FrameProcessor processor;
    /**
     * Guards processor, mDestroyed and frame input, and is also the wait/notify monitor between
     * innerTakePicture and TakePictureTextureFrameConsumer.
     */
    public final Object mLock = new Object();
    /**
     * Set once in onDestroy; after that createFrameProcessor and sendFrameBuffer return without
     * work, and a second onDestroy does nothing.
     */
    private boolean mDestroyed = false;
    /**
     * Both come from the processor in createFrameProcessor, so they are null until
     * initCameraLinkGraph has run.
     */
    public Graph mCameraLinkGraph;
    public PerfectPacketCreator mPacketCreator;

    private SurfaceView previewDisplayView;
    private int cameraOrientation;
    private boolean mIsFrontCamera;
    /**
     * Camera-to-display rotation in degrees (0 to 359), computed in onCameraOpened and reused by
     * generateCLCameraConfig and the rotation-aware gravity helper.
     */
    private int mCameraRotation;

    /**
     * Created lazily by createCameraLinkListenerIfNeed, and only once the processor and its graph
     * exist.
     */
    private CLPacketCameraLinkListener mCameraLinkDataListener;

    private SensorManager mSensorManager;
    private Sensor mSensor;
    private final WindowManager windowManager;
    private final boolean isReversedGravityValue;
    /**
     * Separate from mLock so sensor callbacks never wait on graph work; sendFrameBuffer takes this
     * lock only while it already holds mLock, and no method here takes them in the reverse order.
     */
    private final Object mGravityValuesLock = new Object();
    /**
     * Gravity as x, y, z in the display's frame, written by onSensorChanged; all zeros until the
     * first reading, which the orientation helpers map to 90 degrees.
     */
    private final float[] mGravityValues = {0, 0, 0};

    public ARTryCameraLinkEngine(Context context, Object eglContext) {
        super(context);
        // The window manager is needed to read the display rotation in onCameraOpened and
        // onSensorChanged, so construction fails at once with a NullPointerException if the
        // service is missing.
        Object service = context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (service == null) {
            throw new NullPointerException("Can't get WINDOW_SERVICE.");
        }
        this.windowManager = (WindowManager) service;
        isReversedGravityValue = false;
        eglManager = new EglManager(eglContext);
    }

    @Override
    public SurfaceView getSurfaceView(Context context) {
        // The view is created once and reused; later calls ignore the context argument.
        if (previewDisplayView == null) {
            previewDisplayView = new SurfaceView(context);
            setupPreviewDisplayView();
        }
        return previewDisplayView;
    }

    /**
     * Connects the view's surface to the processor's video output, so rendered frames reach the
     * screen while the surface exists.
     */
    private void setupPreviewDisplayView() {
        previewDisplayView.getHolder().addCallback(
                new SurfaceHolder.Callback() {
                    @Override
                    public void surfaceCreated(SurfaceHolder holder) {
                        synchronized (mLock) {
                            if (processor != null) {
                                // The surface is attached only if the processor already exists
                                // when the surface is created.
                                processor.getVideoSurfaceOutput().setSurface(holder.getSurface());
                            }
                        }
                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    }

                    @Override
                    public void surfaceDestroyed(SurfaceHolder holder) {
                        synchronized (mLock) {
                            if (processor != null) {
                                // Detaching on destroy means the output stops targeting a surface
                                // that no longer exists.
                                processor.getVideoSurfaceOutput().setSurface(null);
                            }
                        }
                    }
                });
    }

    @Override
    public float getFPS() {
        // Returns 0 when no processor exists yet or after onDestroy has cleared it.
        synchronized (mLock) {
            if (processor != null) {
                return this.processor.GetFPS();
            }
            return 0.0F;
        }
    }

    @Override
    public float getIntervalFPS() {
        synchronized (mLock) {
            if (processor != null) {
                return this.processor.GetIntervalFPS();
            }
            return 0.0F;
        }
    }

    @Override
    public void takePicture(final boolean needOriginal, final Callback<Map<String, Bitmap>> callback) {
        // Runs on the pool thread because innerTakePicture blocks for up to 2000 ms.
        AsyncThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                innerTakePicture(needOriginal, callback);
            }
        });
    }

    /**
     * 拍照，并通过callback回调
     *
     * @param needOriginal
     * @param callback
     */
    public void innerTakePicture(boolean needOriginal, Callback<Map<String, Bitmap>> callback) {
        // The whole capture holds mLock, but mLock.wait releases it, which lets the consumer's
        // finally block take the lock, publish its result and call notifyAll.
        synchronized (mLock) {
            if (processor != null) {
                // Starts as the generic error; only an interrupt during the wait switches it to
                // the timeout code. If the 2000 ms elapse without a result, the wait returns
                // normally and the callback gets FAILURE_TAKE_PICTURE_ERROR.
                ResultCode resultCode = ResultCode.FAILURE_TAKE_PICTURE_ERROR;
                Map<String, Bitmap> pictureResult = null;
                try {
                    TakePictureTextureFrameConsumer consumer = new TakePictureTextureFrameConsumer();
                    processor.addConsumer(consumer);
                    // The wait is skipped if the consumer has already reported. mIsInvoked
                    // separates "finished with no bitmap" from "not run yet".
                    if (consumer.mResult == null && !consumer.mIsInvoked) {
                        try {
                            mLock.wait(2000);
                        } catch (InterruptedException ex) {
                            resultCode = ResultCode.FAILURE_TAKE_PICTURE_TIMEOUT;
                        }
                    }
                    pictureResult = consumer.mResult;
                } catch (Throwable ex) {
                    ALog.e(TAG, ex, "some exception happened, when take picture...");
                }
                // A null map covers every failure path: a timeout, an incomplete framebuffer, a GL
                // or bitmap exception, or an exception thrown while adding the consumer.
                if (pictureResult == null) {
                    Result.callbackResult(false, resultCode, callback);
                } else {
                    Result.callbackResult(true, ResultCode.SUCCESS, pictureResult, callback);
                }
            } else {
                Result.callbackResult(false, ResultCode.APPLY_BEFORE_ENGINE_READY, callback);
            }
        }
    }


    /**
     * Runs under mLock so a concurrent onDestroy cannot free the EGL manager in the middle of
     * construction; once destroyed, the processor stays null.
     */
    private void createFrameProcessor(String monitorSessionId) {
        synchronized (mLock) {
            if (mDestroyed) {
                return;
            }
            // The native asset manager is initialized before the FrameProcessor is built, and the
            // processor is named with the input and output stream names the graph uses.
            AndroidAssetUtil.initializeNativeAssetManager(mContext);
            processor = new FrameProcessor(mContext, eglManager.getNativeContext(), monitorSessionId, "input_video",
                    "output_video");
            mCameraLinkGraph = processor.getGraph();
            mPacketCreator = processor.getPacketCreator();
        }
    }

    @Override
    public void onCameraOpened(CameraConfig cameraConfig) {
        // Precondition: initCameraLinkGraph must already have run, because mPacketCreator and
        // mCameraLinkGraph are used below without null checks.
        if (cameraConfig == null) {
            return;
        }
        this.mIsFrontCamera = cameraConfig.isFrontCamera;
        this.cameraOrientation = cameraConfig.cameraOrientation;
        int displayRotation = this.windowManager.getDefaultDisplay().getRotation();
        int rotationDegrees = 0;
        // Maps Surface rotation constants 0 to 3 to degrees. Case 3 falls through into default and
        // case 0, which do nothing, so it keeps 270; any other value leaves 0.
        switch(displayRotation) {

            case 1:  {
                rotationDegrees = 90;
                break;
            }
            case 2:  {
                rotationDegrees = 180;
                break;
            }
            case 3:  {
                rotationDegrees = 270;
            }
            default:

            case 0:
        }

        // Front camera example: orientation 270 with display rotation 90 gives (270 + 90) % 360 =
        // 0, then (360 - 0) % 360 = 0. Back camera example: orientation 90 with display rotation
        // 270 gives (90 - 270 + 360) % 360 = 180.
        if (this.mIsFrontCamera) {
            this.mCameraRotation = (360 - (this.cameraOrientation + rotationDegrees) % 360) % 360;
        } else {
            this.mCameraRotation = (this.cameraOrientation - rotationDegrees + 360) % 360;
        }
        // The rotation and facing are sent once to the graph's "initial_camera_status" stream,
        // stamped in nanoseconds. The packet is released whether or not the add succeeds.
        Packet orientPacket = mPacketCreator.createCameraStatus(this.mCameraRotation, this.mIsFrontCamera);
        long curTimestamp = System.nanoTime();
        try {
            mCameraLinkGraph.addConsumablePacketToInputStream("initial_camera_status", orientPacket, curTimestamp);
        } catch (CameraLinkException e) {
            Log.e(TAG, "Mediapipe error: ", e);
        }
        orientPacket.release();
        // createRenderMonitor is posted to the main thread rather than run on the caller's thread.
        MainThreadHandler.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                createRenderMonitor();
            }
        });
    }

    @Override
    public void onCameraRelease() {
        // do nothing
    }

    @Override
    public void onStarted() {
        // do nothing
    }

    @Override
    public void onStop() {
        // do nothing
    }

    @Override
    public void onCreated() {
        // Gravity is preferred. The accelerometer is the fallback, and if neither sensor exists
        // mSensor stays null, so both orientation helpers return 90. Must run before onResume,
        // which uses mSensorManager without a null check.
        this.mSensorManager =
                (SensorManager) mContext.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        this.mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        if (this.mSensor == null) {
            this.mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
    }

    @Override
    public void onPause() {
        try {
            // Exceptions are caught and logged, so a pause that comes before onCreated, when the
            // manager is still null, does not crash.
            this.mSensorManager.unregisterListener(this, mSensor);
        } catch (Exception ex) {
            Log.e(TAG, "onPause", ex);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // SENSOR_DELAY_UI limits how often onSensorChanged takes the gravity lock.
        this.mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_UI);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The base class is shut down first, then the processor is torn down under mLock.
        // mDestroyed is set before the processor check, so later frames are ignored even if no
        // processor was ever built.
        super.onDestroy();
        synchronized (mLock) {
            if (mDestroyed) {
                return;
            }
            mDestroyed = true;
            if (processor == null) {
                return;
            }
            long startTime = System.currentTimeMillis();
            // The graph must go idle before the surface is detached and the processor closed, so
            // no frame is rendering during teardown; the EGL manager is released last because the
            // processor was built on its context.
            mCameraLinkGraph.waitUntilGraphIdle();
            processor.getVideoSurfaceOutput().setSurface(null);
            processor.close();
            processor = null;
            eglManager.release();
            String msg = "on Destroy: " + (System.currentTimeMillis() - startTime) + "ms";
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // do nothing
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        synchronized (mGravityValuesLock) {
            // Remaps the sensor's device-frame axes to the display frame so the orientation
            // helpers see the same axes at any screen rotation. Example at rotation 1: a raw (9.8,
            // 0, 0) becomes (-0, 9.8, 0).
            switch(this.windowManager.getDefaultDisplay().getRotation()) {

                case 1:
                    mGravityValues[0] = -sensorEvent.values[1];
                    mGravityValues[1] = sensorEvent.values[0];
                    mGravityValues[2] = sensorEvent.values[2];
                    break;
                case 2:
                    mGravityValues[0] = -sensorEvent.values[0];
                    mGravityValues[1] = -sensorEvent.values[1];
                    mGravityValues[2] = sensorEvent.values[2];
                    break;
                case 3:
                    mGravityValues[0] = sensorEvent.values[1];
                    mGravityValues[1] = -sensorEvent.values[0];
                    mGravityValues[2] = sensorEvent.values[2];
                    break;
                case 0:
                    mGravityValues[0] = sensorEvent.values[0];
                    mGravityValues[1] = sensorEvent.values[1];
                    mGravityValues[2] = sensorEvent.values[2];
            }
            // When this flag is set, the branch overwrites the remapped values with the raw values
            // negated, dropping the display remap.
            if (this.isReversedGravityValue) {
                mGravityValues[0] = -sensorEvent.values[0];
                mGravityValues[1] = -sensorEvent.values[1];
                mGravityValues[2] = -sensorEvent.values[2];
            }
        }
    }

    /**
     * Returns 90 with no sensor, for an all-near-zero reading, or when |z| > 9.2 (device lying
     * flat). Otherwise x wins only when |x| beats |y| by more than 3. Example: (5, 1, 8) gives 5 >
     * 4 and x > 0, so 270; (1, 4, 8) falls to the y test, and y > 0 gives 0.
     */
    private int CalculateDeviceOrientationDegreeByGravity(float[] gravityValues) {
        if (mSensor == null) {
            return 90;
        }
        if (Math.abs(gravityValues[0]) < 0.01 && Math.abs(gravityValues[1]) < 0.01
                && Math.abs(gravityValues[2]) < 0.01) {
            return 90;
        } else if (Math.abs(gravityValues[2]) > 9.2F) {
            return 90;
        } else if (Math.abs(gravityValues[0]) > Math.abs(gravityValues[1]) + 3) {
            if (gravityValues[0] > 0) {
                return 270;
            } else {
                return 90;
            }
        } else {
            if (gravityValues[1] > 0) {
                return 0;
            } else {
                return 180;
            }
        }
    }

    /**
     * Uses the same thresholds as the helper above, but adds mCameraRotation to each tilt result
     * modulo 360. Example: with mCameraRotation 90 and x < 0 it returns 180; the no-sensor, zero
     * and flat cases still return a fixed 90.
     */
    private int CalculateDeviceOrientationDegreeByGravityWithCameraRotation(float[] gravityValues) {
        if (mSensor == null) {
            return 90;
        }
        if (Math.abs(gravityValues[0]) < 0.01 && Math.abs(gravityValues[1]) < 0.01
                && Math.abs(gravityValues[2]) < 0.01) {
            return 90;
        } else if (Math.abs(gravityValues[2]) > 9.2F) {
            return 90;
        } else if (Math.abs(gravityValues[0]) > Math.abs(gravityValues[1]) + 3) {
            if (gravityValues[0] > 0) {
                return (mCameraRotation + 270) % 360;
            } else {
                return (mCameraRotation + 90) % 360;
            }
        } else {
            if (gravityValues[1] > 0) {
                return mCameraRotation;
            } else {
                return (mCameraRotation + 180) % 360;
            }
        }
    }

    private boolean createCameraLinkListenerIfNeed() {
        if (mCameraLinkDataListener == null) {
            // Returns false until the processor and its graph exist, so listeners can only be
            // attached after initCameraLinkGraph has created them. Once created, the listener is
            // reused by every later call.
            if (processor == null || eglManager == null || processor.getGraph() == null) {
                return false;
            }
            mCameraLinkDataListener = new CLPacketCameraLinkListener();
            mCameraLinkDataListener.setFrameProcessor(eglManager, processor);
        }
        return true;
    }

    @Override
    public boolean setOutCameraLinkListener(String picName, IOutCameraLinkDataListener listener) {
        if (createCameraLinkListenerIfNeed() == false) {
            return false;
        }
        // The output name selects which graph output this listener receives.
        mCameraLinkDataListener.setOutputDataReceiver(picName, listener);
        return true;
    }

    /**
     * Forwards every output texture frame, together with the shared EGL context, to whatever
     * receiver is currently set.
     */
    public class ResultTextureConsumer implements TextureFrameConsumer {
        public IFrameTextureOutputReceiver mResultTextureReceiver;

        private ResultTextureConsumer() {
        }

        @Override
        public void onNewFrame(TextureFrame textureFrame) {
            // The receiver and the EGL manager are copied into locals, so a concurrent set to null
            // cannot fall between the check and the call. Receiver exceptions are swallowed and do
            // not reach the caller of onNewFrame.
            final IFrameTextureOutputReceiver textureReceiver = mResultTextureReceiver;
            if (textureReceiver != null) {
                EglManager eglManager = ARTryCameraLinkEngine.this.eglManager;
                if (eglManager != null) {
                    try {
                        textureReceiver.onReceiveTexture(eglManager.getContext(), textureFrame);
                    } catch (Throwable ex) {
                        // ignore
                    }
                }
            }
        }
    }

    private ResultTextureConsumer mResultTextureConsumer;

    @Override
    public boolean setResultTextureReceiver(IFrameTextureOutputReceiver receiver) {
        // Fast path, taken outside the lock: setting the receiver that is already installed
        // returns true even when the processor is gone.
        if (mResultTextureConsumer != null) {
            if (mResultTextureConsumer.mResultTextureReceiver == receiver) {
                return true;
            }
        }
        synchronized (mLock) {
            if (processor == null) {
                return false;
            }
            // A null receiver clears the reference and detaches the consumer but keeps the
            // instance for reuse. A non-null receiver creates the consumer on first use and adds
            // it to the processor.
            if (receiver == null) {
                if (mResultTextureConsumer != null) {
                    mResultTextureConsumer.mResultTextureReceiver = null;
                    processor.removeConsumer(mResultTextureConsumer);
                }
            } else {
                if (mResultTextureConsumer == null) {
                    mResultTextureConsumer = new ResultTextureConsumer();
                    mResultTextureConsumer.mResultTextureReceiver = receiver;
                }
                processor.addConsumer(mResultTextureConsumer);
            }
            return true;
        }
    }

    @Override
    public void sendFrameBuffer(CameraData cameraData) {
        // Runs under mLock so frames cannot enter a processor that onDestroy is closing; after
        // destroy the method returns before the FPS field is updated.
        synchronized (mLock) {
            if (mDestroyed) {
                return;
            }
            CameraConfig cameraConfig = cameraData.config;
            this.mIsFrontCamera = cameraConfig.isFrontCamera;
            int gravityRotation;
            // Gravity is read under its own lock while mLock is held, the only nesting of the two
            // locks here, so sensor updates cannot tear the three values.
            synchronized (mGravityValuesLock) {
                gravityRotation = this.CalculateDeviceOrientationDegreeByGravity(mGravityValues);
            }
            long timestamp = System.nanoTime();
            CLCameraConfig clCameraConfig = null;
            try {
                // Only the AR_SHOE_2 graph gets the full camera intrinsics; every other graph gets
                // size, gravity rotation and facing only. Frame timestamps are nanoseconds, while
                // getTimestamp gives microseconds for packet streams.
                if (mGraphType == GraphType.AR_SHOE_2) {
                    clCameraConfig = generateCLCameraConfig(gravityRotation, cameraConfig);
                }
                if (clCameraConfig == null) {
                    this.processor.onNewFrame(cameraData.frameBuffer,
                            cameraConfig.previewWidth,
                            cameraConfig.previewHeight,
                            gravityRotation,
                            mIsFrontCamera,
                            timestamp);
                } else {
                    this.processor.onNewFrame(cameraData.frameBuffer,
                            cameraConfig.previewWidth,
                            cameraConfig.previewHeight,
                            gravityRotation,
                            mIsFrontCamera,
                            clCameraConfig,
                            timestamp);
                }
            } catch (CameraLinkException ex) {
                // The error is stored for the base class instead of thrown, so one bad frame does
                // not break the camera callback thread.
                mCurrentCameraLinkException = ex;
            }
        }
        mCurrentCameraFPS = cameraData.config.mPreviewFrameFPS;
    }



    private long getTimestamp() {
        // Nanoseconds to microseconds, e.g. 5,000,000,000 ns becomes 5,000,000, used to stamp
        // packets on named input streams.
        return System.nanoTime() / 1000;
    }

    /**
     * Both helpers do nothing when no processor exists, so init*Graph calls made before
     * createFrameProcessor have no effect.
     */
    private void setMaxFramesInFlight(int maxFrames) {
        synchronized (mLock) {
            if (processor != null) {
                this.processor.setMaxFramesInFlight(maxFrames);
            }
        }
    }

    private void setInputSidePackets(Map<String, Packet> sidePackets){
        synchronized (mLock) {
            if (processor != null) {
                this.processor.setInputSidePackets(sidePackets);
            }
        }
    }

    @Override
    @Keep
    public void addConsumablePacketToInputStream(String streamName, CLARTryPacketAdapter adapter) throws ARTryApplyException {

        String adapterName;
        // A null adapter is allowed: a null packet is then sent to the stream, and "null" is used
        // as the name in log lines.
        if (adapter == null) {
            adapterName = "null";
        } else {
            adapterName = adapter.getClass().getSimpleName();
        }
        Packet packet = null;
        try {
            if (adapter != null) {
                packet = adapter.create(mCameraLinkGraph);
            }
        } catch (IllegalArgumentException ex) {
            ALog.e(TAG, ex, "failed to convert data to the packet[%s, %s]...", streamName, adapterName);
            throw new ARTryApplyException(ApplyErrorCode.FAILURE_APPLY_CONFIG_ERROR, ex);
        } catch (Throwable ex) {
            ALog.e(TAG, ex, "failed to convert data to the packet[%s, %s]...", streamName, adapterName);
            throw new ARTryApplyException(ApplyErrorCode.APPLY_INNER_ERROR, ex);
        }

        try {
            mCameraLinkGraph.addConsumablePacketToInputStream(streamName, packet, getTimestamp());
        } catch (Throwable ex) {
            ALog.e(TAG, ex, "failed to add the packet[%s, %s] to graph...", streamName, adapterName);
            throw new ARTryApplyException(ApplyErrorCode.APPLY_INNER_ERROR, ex);
        } finally {
            if (packet != null) {
                packet.release();
            }
        }
    }

    private ResultCode downloadResourceFromGraph(String monitorSessionId,JSONObject glassConfig){
        // The graph lists the resource URLs it needs; with none, the method returns SUCCESS
        // without downloading.
        String[] assets = mCameraLinkGraph.fetchNeedResource();
        if (assets != null && assets.length > 0) {
            ProgressCallback callback = null;
            // A progress callback is used only if the config holds a ProgressCallback under
            // "progress_call_back"; any other value is ignored.
            Object callbackObj = glassConfig.get("progress_call_back");
            if (callbackObj instanceof ProgressCallback) {
                callback = (ProgressCallback)callbackObj;
            }

            if(useV2ForDownloadResources()){
                return downloadResourceV2(assets,monitorSessionId,callback);
            } else {
                return downloadResourceV1(assets,monitorSessionId,callback);
            }
        }
        return ResultCode.SUCCESS;
    }

    @Override
    public void initMakeupCameraLinkGraph(JSONObject makeupConfig) {
        Map<String, Packet> sidePackets = new HashMap<String, Packet>();
        // Each init*Graph method here sends "max_in_flight" as an int32 side packet, which is 2
        // for every graph except the shoe graph.
        sidePackets.put("max_in_flight",mPacketCreator.createInt32(2));
        setInputSidePackets(sidePackets);
    }

    @Override
    public void initInteract3dCameraLinkGraph(JSONObject interact3dConfig) {
        Map<String, Packet> sidePackets = new HashMap<String, Packet>();
        sidePackets.put("max_in_flight",mPacketCreator.createInt32(2));
        setInputSidePackets(sidePackets);
    }

    @Override
    public void initTryShoeCameraLinkGraph(JSONObject tryGlassConfig) {
        Map<String, Packet> sidePackets = new HashMap<String, Packet>();
        // The shoe graph allows 8 frames in flight and also sets the processor's own in-flight
        // limit to match.
        sidePackets.put("max_in_flight",mPacketCreator.createInt32(8));
        setMaxFramesInFlight(8);
        setInputSidePackets(sidePackets);
    }

    @Override
    public void initTryNailCameraLinkGraph(JSONObject tryNailConfig) {
        Map<String, Packet> sidePackets = new HashMap<String, Packet>();
        sidePackets.put("max_in_flight",mPacketCreator.createInt32(2));
        setInputSidePackets(sidePackets);
    }

    @Override
    public void initTryGlassCameraLinkGraph(JSONObject tryGlassConfig) {
        Map<String, Packet> sidePackets = new HashMap<String, Packet>();
        sidePackets.put("max_in_flight",mPacketCreator.createInt32(2));
        setInputSidePackets(sidePackets);
    }

    @Override
    public final ResultCode initCameraLinkGraph(String monitorSessionId, JSONObject glassConfig) {
        try {
            // The processor must be created before super.initCameraLinkGraph, because the
            // init*Graph methods and packet adapters it may reach use mPacketCreator and
            // mCameraLinkGraph.
            createFrameProcessor(monitorSessionId);
            ResultCode initGraph = super.initCameraLinkGraph(monitorSessionId, glassConfig);

            if (mGraphType == GraphType.AR_SHOE_2) {
                // For the shoe graph, a non-empty remote upload config attaches an
                // image-collection task to the "collect_image" output.
                String focusInfo = Utils.getUploadTryShoeConfigFromOrangeSync();
                if (!TextUtils.isEmpty(focusInfo)) {
                    setOutCameraLinkListener("collect_image", new CollectionImageTask(mContext, focusInfo));
                }
            }

            // initGraph runs before the base result is checked, so it is called even when base
            // setup failed; only a SUCCESS result goes on to download resources and start the
            // graph.
            mCameraLinkGraph.initGraph();
            if(initGraph != ResultCode.SUCCESS){
                return initGraph;
            }
            return startGraph(glassConfig);
        } catch (Throwable ex) {
            // Any throwable during setup is logged to the monitor and turned into
            // ENGINE_INIT_ERROR instead of propagating.
            ExceptionLog report = new ExceptionLog(ResultCode.ENGINE_INIT_ERROR, "ARTryCameraLinkEngine.initCameraLinkGraph", ex);
            ARTryMonitor.log(mMonitorSessionId, ARTryEvent.ARTryInitEvent, report);
            return ResultCode.ENGINE_INIT_ERROR;
        }
    }

    /** This engine's graphs carry no properties to read. */
    @Override
    public String readPropertyFromGraph(String key) {
        return null;
    }

    @Override
    public void inputParamToGraph(JSONObject graphParam) {
        // Returns at once without a graph or when the parameter map is empty.
        if(mCameraLinkGraph == null || Utils.isCollectionEmpty(graphParam))
            return;
        try {
            // Each key names an input stream and its value becomes a packet. The first entry that
            // fails to convert or add stops the loop, and later entries are skipped.
            for(Map.Entry<String, Object> entry : graphParam.entrySet()) {
                String key = entry.getKey();
                CLARTryPacketAdapter clarTryPacketAdapter = new CLARTryPacketAdapter(graphParam.get(key));
                Packet packet = null;
                try{
                    packet = clarTryPacketAdapter.create(mCameraLinkGraph);
                }catch (Throwable e){
                    break;
                }
                try{
                    mCameraLinkGraph.addConsumablePacketToInputStream(key, packet, getTimestamp());
                }catch (Throwable ex){
                    break;
                }finally {
                    if (packet != null){
                        packet.release();
                    }
                }
            }
        } catch (Throwable ex) {
            Log.e(TAG, "some exceptions happened, when invoking inputParamToGraph", ex);
        }
    }


    public ResultCode startGraph(JSONObject glassConfig){
        ResultCode notifyToStart = ResultCode.SUCCESS;

        // Resources come first: any download or unzip failure code is returned and the graph is
        // never started.
        ResultCode downloadResource = downloadResourceFromGraph(mMonitorSessionId,glassConfig);
        if(downloadResource != notifyToStart){
            return downloadResource;
        }
        // The output is flipped vertically and input comes as CPU YUV buffers on
        // "input_video_yuv"; the graph then starts with the shared endpoint.
        processor.getVideoSurfaceOutput().setFlipY(true);
        processor.setVideoInputStreamCpu("input_video_yuv");
        processor.startGraph(DEFAULT_CAMERA_LINK_API);

        // Blocks until the graph is idle, so the caller gets SUCCESS only after startup work has
        // settled.
        processor.waitUntilIdle();
        return notifyToStart;
    }

    private boolean useV2ForDownloadResources(){
        // Reads the remote switch with a 10,000 ms (1000 * 10) timeout and a default of "true"; V2
        // is used only when the value is exactly "true".
        String orange = OrangeUtils.getOrangeConfigSync("ARTry_New", "downloadV2ForMakeupResources","true", 1000*10);
        return TextUtils.equals("true", orange);
    }

    private ResultCode downloadResourceV1(String[] assetUrls,String monitorSessionId,ProgressCallback progressCallBack) {

        DefaultResourceManager resourceManager = DefaultResourceManager.getInstance();
        List<String> retryAssets = new ArrayList<String>();
        // First pass: any URL with no existing local file, or whose lookup throws, is queued for
        // download; throws are also logged to the monitor.
        for (String assetUrl : assetUrls) {
            try {
                File file = resourceManager.fetchResource(assetUrl);
                if (file == null || !file.exists()) {
                    retryAssets.add(assetUrl);
                }
            } catch (Throwable ex) {
                ExceptionLog report = new ExceptionLog(ResultCode.ENGINE_MODEL_DOWNLOAD_ERROR, "failed check the url" + assetUrl, ex);
                ARTryMonitor.log(monitorSessionId, ARTryEvent.ARTryInitEvent, report);
                retryAssets.add(assetUrl);
            }
        }
        boolean result = true;
        // With nothing queued, result stays true and SUCCESS is returned without downloading.
        if (!Utils.isCollectionEmpty(retryAssets)) {
            JSONArray retryModels = new JSONArray();
            retryModels.addAll(retryAssets);
            // The queued URL list, as a JSON string, and the INIT cache size are recorded before
            // the synchronous download.
            ARTryMonitor.addAPPMonitorParams(monitorSessionId,
                    ARTryEvent.ARTryInitEvent,
                    ARTryMeasure.DOWNLOAD_FOR_INIT.name(),
                    retryModels.toJSONString());
            int cacheSize = ARResourceLruCache.getInstance(ARResourceUsage.INIT).size();
            ARTryMonitor.addAPPMonitorParams(monitorSessionId,ARTryEvent.ARTryInitEvent, ARTryMeasure.CACHE_SIZE_WHEN_INIT.name(), cacheSize);
            CameraLinkResourceManager cameraLinkResourceManager = new CameraLinkResourceManager(mContext,ARTryEvent.ARTryInitEvent,monitorSessionId);
            cameraLinkResourceManager.setARResourceUsage(ARResourceUsage.INIT);
            cameraLinkResourceManager.setOutProgressListener(progressCallBack);
            cameraLinkResourceManager.downloadResourcesSync(retryModels.toArray(new String[retryModels.size()]));
            // Every URL is checked again, not just the queued ones, and the first missing file
            // stops the check. Example: three URLs with one missing means one download and up to
            // three checks.
            for (String asset : assetUrls) {
                try {
                    File file = cameraLinkResourceManager.fetchLocalPath(asset);
                    result = file != null && file.exists();
                    if (!result) {
                        ExceptionLog report = new ExceptionLog(ResultCode.ENGINE_MODEL_DOWNLOAD_ERROR,"local file of [" + asset + "] is not exist, no throwable...", null);
                        ARTryMonitor.log(monitorSessionId, ARTryEvent.ARTryInitEvent, report);
                        break;
                    }
                } catch (Throwable ex) {
                    result = false;
                    ExceptionLog report = new ExceptionLog(ResultCode.ENGINE_MODEL_DOWNLOAD_ERROR,"local file of [" + asset + "]  is not exist...", ex);
                    ARTryMonitor.log(monitorSessionId, ARTryEvent.ARTryInitEvent, report);
                    break;
                }
            }
        }
        return result?ResultCode.SUCCESS:ResultCode.ENGINE_MODEL_DOWNLOAD_ERROR;
    }

    private ResultCode downloadResourceV2(String[] resourceUrls, String monitorSessionId, ProgressCallback progressCallBack){
        ARResourceUsage resourceUsage = ARResourceUsage.INIT;
        // URLs become descriptors and go through the INIT LRU cache; the recorder sums up the
        // download and unzip outcomes of all entries.
        ARResourceDescribe[] descs = ARResourceDescribe.generateDescribes(resourceUrls,resourceUsage,progressCallBack);
        ARResourceLruCache cache = ARResourceLruCache.getInstance(resourceUsage);
        ARResourceEntry[] entries = cache.getResourceUrls(descs);
        DownloadTaskRecorder recorder = ARResourceEntry.fetchDownloadTaskRecordersFromARResourceEntries(entries);
        // The download check comes first, so a failed download reports ENGINE_MODEL_DOWNLOAD_ERROR
        // even if unzip also failed.
        if(!recorder.mSuccessToDownload){
            return ResultCode.ENGINE_MODEL_DOWNLOAD_ERROR;
        }
        if(!recorder.mSuccessToUnzip){
            return ResultCode.ENGINE_MODEL_UNZIP_ERROR;
        }

        // On success, the monitor records whether anything was downloaded, the download time, and
        // that the V2 manager was used.
        ARTryMonitor.addAPPMonitorParams(monitorSessionId,
                ARTryEvent.ARTryInitEvent,
                ARTryDimension.IS_DOWNLOAD.name(),
                recorder.mIsDownload);
        ARTryMonitor.addAPDownloadParamsForMonitor(monitorSessionId,
                ARTryEvent.ARTryInitEvent,
                recorder.mDownloadTime);

        ARTryMonitor.addAPPMonitorParams(monitorSessionId,
                ARTryEvent.ARTryInitEvent,
                ARTryMeasure.USE_V2_RESOURCE_MANAGER.name(),
                Boolean.TRUE);

        return ResultCode.SUCCESS;
    }

    private CLCameraConfig generateCLCameraConfig(int gravityRotation, CameraConfig cameraConfig) {
        CLCameraConfig clCameraConfig = new CLCameraConfig();
        clCameraConfig.previewWidth = cameraConfig.previewWidth;
        clCameraConfig.previewHeight = cameraConfig.previewHeight;
        // rotation is the fixed camera-to-display value from onCameraOpened; gravityRotation is
        // recomputed for each frame.
        clCameraConfig.rotation = mCameraRotation;
        clCameraConfig.gravityRotation = gravityRotation;
        clCameraConfig.fovX = cameraConfig.fovX;
        clCameraConfig.fovY = cameraConfig.fovY;
        clCameraConfig.fx = cameraConfig.fX;
        clCameraConfig.fy = cameraConfig.fY;
        // The principal point is placed at the image centre, e.g. 1280 x 720 gives cx 640 and cy
        // 360; skew is fixed at 1.0 and flash is reported as off.
        clCameraConfig.cx = clCameraConfig.previewWidth / 2.0F;
        clCameraConfig.cy = clCameraConfig.previewHeight / 2.0F;
        clCameraConfig.s = 1.0f;
        clCameraConfig.isOpenFlash = false;
        clCameraConfig.isFront = mIsFrontCamera;
        clCameraConfig.zoomRate = cameraConfig.zoomRate;
        return clCameraConfig;
    }

    /**
     * 默认的 endpoint 实现
     */
    public static class DefaultCameraLinkAPI implements ICameralinkSupportAPI {

        private DefaultCameraLinkAPI() {
        }

        /**
         * Graph download requests go to the LRU-cache path.
         */
        @Override
        public String downloadResource(String url) {
            return downloadResourceByLruCache(url);
        }

        @Override
        public String downloadResourceByLruCache(String url) {
            // With the LRU switch on, lookups use the OTHER-usage cache; otherwise a synchronous
            // download by DefaultResourceManager is used. Any failure gives null.
            if(OrangeUtils.enableARResourceLruCache()){
                ARResourceLruCache cache = ARResourceLruCache.getInstance(ARResourceUsage.OTHER);
                ARResourceEntry entry = cache.getResourceUrl(url);
                return entry != null?entry.mLocalPath:null;
            } else {
                try {
                    return DefaultResourceManager.getInstance().downloadResourcesSync(url);
                } catch (Throwable th) {
                    Log.e(TAG, "could not find the local path[" + url + "]", th);
                }
            }
            return null;
        }

        @Override
        public String fetchLocalPath(String url) {
            try {
                // Looks in the INIT cache, where startup downloads are stored. A missing entry or
                // file makes the dereference throw; the throw is logged and the method returns
                // null.
                if(OrangeUtils.enableARResourceLruCache()){
                    ARResourceLruCache cache = ARResourceLruCache.getInstance(ARResourceUsage.INIT);
                    ARResourceEntry resourceEntry = cache.getResourceUrl(url);
                    return resourceEntry.mLocalPath;
                } else {
                    return DefaultResourceManager.getInstance().fetchResource(url).getAbsolutePath();
                }
            } catch (Throwable th) {
                ALog.e(TAG, th, "could not find the local path[%s]", url);
            }
            return null;
        }

        /**
         * The next four callbacks have empty bodies, so graph calls to them return without any
         * action.
         */
        @Override
        public void logger(String[] names, String[] values, boolean[] flags) {

        }

        @Override
        public void takePhotoAndUpload(float scale, String path, long timestamp) {

        }

        @Override
        public void toggleFlash(boolean enable) {

        }

        @Override
        public void zoom(int level) {

        }
    }

    /**
     * One-shot consumer for innerTakePicture: it reads a single output texture into a bitmap and
     * publishes the result under mLock.
     */
    public class TakePictureTextureFrameConsumer implements TextureFrameConsumer {
        /**
         * Read by innerTakePicture after its wait. Null together with mIsInvoked set means the
         * capture ran and failed.
         */
        public Map<String, Bitmap> mResult = null;

        public boolean mIsInvoked = false;

        private TakePictureTextureFrameConsumer() {
        }

        @Override
        public void onNewFrame(final TextureFrame textureFrame) {
            AsyncThreadPool.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    // The GL read runs on a pool thread in a temporary EGL manager built on the
                    // shared context, so the frame's texture name is valid there.
                    EglManager tempEglManager = new EglManager(eglManager.getContext());
                    EGLSurface offScreenSurface =  null;
                    int[] fbos = new int[1];
                    Map<String, Bitmap> result = null;
                    try {
                        int width = textureFrame.getWidth();
                        int height = textureFrame.getHeight();
                        int texId = textureFrame.getTextureName();
                        offScreenSurface = eglManager.createOffscreenSurface(width, height);
                        tempEglManager.makeCurrent(offScreenSurface, offScreenSurface);

                        GLES30.glGenFramebuffers(1, fbos, 0);
                        // If no framebuffer name was generated, the block is skipped and the
                        // result stays null. The frame texture is attached as colour attachment 0
                        // so glReadPixels can read it.
                        if (fbos[0] > 0) {
                            GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, fbos[0]);
                            GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0,
                                    GLES30.GL_TEXTURE_2D, texId, 0);

                            int status = GLES20.glCheckFramebufferStatus(GLES30.GL_FRAMEBUFFER);
                            if (status == GLES20.GL_FRAMEBUFFER_COMPLETE) {
                                // One int per pixel holds four RGBA bytes, e.g. 720 x 1280 needs
                                // 921,600 ints. The buffer is rewound before the copy so the
                                // bitmap reads from the start.
                                IntBuffer pixels = IntBuffer.allocate(width * height);
                                pixels.rewind();
                                GLES30.glReadPixels(0, 0, width, height, GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE,
                                        pixels);
                                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                                pixels.rewind();
                                bitmap.copyPixelsFromBuffer(pixels);
                                result = new HashMap<String, Bitmap>();
                                result.put("effectPicture", bitmap);
                            } else {
                                throw new RuntimeException("Framebuffer not complete, status=" +
                                        Integer.toHexString(status));
                            }
                        }
                    } catch (Throwable ex) {
                        ALog.e(TAG, ex, "some exception happened, when taking picture...");
                    } finally {
                        // The result is published and waiters are woken before GL cleanup, so
                        // innerTakePicture is not held up by resource release.
                        synchronized (mLock) {
                            mIsInvoked = true;
                            mResult = result;
                            mLock.notifyAll();
                        }
                        // Cleanup order: framebuffer, offscreen surface, temporary EGL manager,
                        // then the texture frame, whose release errors are ignored.
                        if (fbos[0] > 0) {
                            GLES30.glDeleteFramebuffers(1, fbos, 0);
                        }
                        if (offScreenSurface != null) {
                            tempEglManager.releaseSurface(offScreenSurface);
                        }
                        tempEglManager.release();
                        if (textureFrame != null) {
                            try {
                                textureFrame.release();
                            } catch (Throwable ex) {
                                // ignore
                            }
                        }
                    }
                }
            });
            // The consumer removes itself right after queuing the work, so only this frame is
            // captured.
            FrameProcessor processor = ARTryCameraLinkEngine.this.processor;
            if (processor != null) {
                processor.removeConsumer(this);
            }
        }
    }
}
