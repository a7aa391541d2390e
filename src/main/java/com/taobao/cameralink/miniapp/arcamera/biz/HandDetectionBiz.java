/*
 * Streams hand-detection results from a camera pipeline to an embedded view as "aRFrame" events,
 * optionally paired with the raw CPU camera frame. start posts applyStartParams, which chooses the
 * pipeline name from useCapturedImage. createManager and runBizWithActivity then replace any
 * running DefaultCameraLinkManager, run the pipeline and register listeners. Each hand result or
 * frame arrival posts sendHandDataToEmbedView, which keeps at most one event in flight through
 * isDataSending until onResponse clears it and retries.
 */
package com.taobao.cameralink.miniapp.arcamera.biz;

import android.app.Activity;

import com.alibaba.ariver.engine.api.embedview.IEmbedCallback;
import com.alibaba.ariver.engine.api.embedview.IEmbedView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cameralink.common.IRunnableExecutor;
import com.taobao.cameralink.framework.CameraLinkException;
import com.taobao.cameralink.manager.DefaultCameraLinkManager;
import com.taobao.cameralink.manager.interfaces.ICLLifeListener;
import com.taobao.cameralink.manager.model.flowdata.AbsCLPackDataModel;
import com.taobao.cameralink.manager.model.flowdata.CLCPUImage;
import com.taobao.cameralink.manager.model.flowdata.CLCameraConfig;
import com.taobao.cameralink.manager.model.flowdata.CLUTF8String;
import com.taobao.cameralink.miniapp.IBiz;
import com.taobao.cameralink.miniapp.MiniAppContainerView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;
import java.util.Objects;

public class HandDetectionBiz extends Object implements IBiz, IEmbedCallback {
    static {
        ReportUtil.addClassCallTime(-833828944);
        ReportUtil.addClassCallTime(-648967060);
        ReportUtil.addClassCallTime(1427173061);
    }
    /**
     * Default pipeline name; applyStartParams overwrites it from the start parameters.
     */
    private String biz = "cameralink_handdetection";

    private WeakReference<Activity> activityWeakReference;
    private IRunnableExecutor executor;
    private DefaultCameraLinkManager manager;
    private MiniAppContainerView mCameraViewContainer;
    /**
     * Latest hand result as a UTF-8 JSON string model; null means nothing pending.
     */
    private AbsCLPackDataModel packDataModels;
    public IEmbedView embedView;

    /**
     * currentFrame holds the bytes sent as capturedImage, and nextFrame is the buffer handed to
     * the frame stream; the send swaps them under mFrameLock.
     */
    private volatile CLCPUImage currentFrame = null;
    private volatile CLCPUImage nextFrame = null;
    /**
     * Set per captured frame and cleared when an event is built, so in captured-image mode each
     * event has a frame newer than the previous one.
     */
    private volatile boolean hasReceiveNewFrame = false;
    private volatile  boolean isDataSending = false;
    private volatile boolean useCapturedImage = false;
    private final Object mFrameLock = new Object();

    /**
     * Sends only when no event is in flight, hand data is pending and, in captured-image mode, a
     * new frame has arrived. The hand string is parsed as a JSON array of anchors and sent with
     * the preview size. A parse or cast failure lands in the catch, which releases the sending
     * flag.
     */
    private void sendHandDataToEmbedView() {
        try {
            if (!isDataSending && packDataModels != null
                    && (!useCapturedImage || this.hasReceiveNewFrame)) {
                this.hasReceiveNewFrame = false;

                CLUTF8String data = (CLUTF8String) packDataModels;
                JSONObject args = new JSONObject();
                JSONArray anchors = JSON.parseArray(data.getData());
                args.put("anchors", anchors);
                CLCameraConfig config = manager.getCameraConfig();
                args.put("width", config.previewWidth);
                args.put("height", config.previewHeight);

                if (useCapturedImage) {
                    synchronized (this.mFrameLock) {
                        // On the first send currentFrame becomes the buffer made by
                        // getOrCreateNextFrame and nextFrame becomes null, so a second buffer is
                        // created; after that the two alternate.
                        CLCPUImage prev = this.nextFrame;
                        this.nextFrame = this.currentFrame;
                        this.currentFrame = prev;
                    }
                    args.put("capturedImage", currentFrame.getByteBufferData());
                }
                if(embedView != null){
                    // Set before sendEvent and cleared by onResponse, or below when the send fails.
                    isDataSending = true;
                    embedView.sendEvent("aRFrame", args, HandDetectionBiz.this);
                }
            }

        } catch (Throwable throwable) {
            isDataSending = false;
            throwable.printStackTrace();
        }
        // Runs after every attempt, so hand data that arrives while a send is pending, or before a
        // new frame in captured-image mode, is dropped instead of kept for onSendFinished.
        this.packDataModels = null;
    }
    /**
     * Frames are registered only in captured-image mode; the supplier passes the shared nextFrame
     * buffer for frames and a new CLUTF8String for each hand item.
     */
    private void registerDataListeners() {
        if (manager != null) {
            if (useCapturedImage)
                manager.listenData(biz, "output_video_cpu", data -> {
                    onCapturedFrame(data);
                }, () -> getOrCreateNextFrame());
            manager.listenData(biz, "hand", data -> {
                onHandData(data);
            }, CLUTF8String::new);
        }
    }


    private void checkCompleteAndSendToBiz() throws Throwable {
        executor.post(this::sendHandDataToEmbedView);
    }

    /**
     * The image argument is unused; the frame bytes are read from currentFrame after the swap.
     */
    private void onCapturedFrame(CLCPUImage image) {
        try {
            this.hasReceiveNewFrame = true;
            checkCompleteAndSendToBiz();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Locked together with the swap so the stream never receives a buffer while it is changing
     * places.
     */
    private CLCPUImage getOrCreateNextFrame() {
        synchronized (mFrameLock) {
            if (nextFrame == null) {
                nextFrame = new CLCPUImage();
                nextFrame.setImageFormat(1);
            }
            return nextFrame;
        }
    }
    private Activity getActivity(){
        return activityWeakReference == null ? null : activityWeakReference.get();
    }

    private void onDataReady(AbsCLPackDataModel models) {
        try {
            this.packDataModels = models;
            checkCompleteAndSendToBiz();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Native data is copied on the listener's thread, then onDataReady is posted; null items are
     * ignored.
     */
    private void onHandData(CLUTF8String data) {
        if (data == null)
            return;
        try {
            data.fetchDataFromNativeObj();
            executor.post(() -> {
                onDataReady(data);
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void listenerData() throws Throwable {
        executor.post(this::registerDataListeners);
    }

    @Override
    public void onReceivedMessage(String s, JSONObject jsonObject) {

    }

    private void onSendFinished() {
        isDataSending = false;
        try {
            checkCompleteAndSendToBiz();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
    /**
     * A reply posts onSendFinished, which clears isDataSending and posts a new attempt.
     */
    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            executor.post(() -> {
                onSendFinished();
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    /**
     * A missing or null flag throws on unboxing; the throw is caught, the previous value is kept,
     * and the pipeline is still started.
     */
    private void applyStartParams(JSONObject jsonObject) {
        try {
            useCapturedImage = jsonObject.getBoolean("useCapturedImage");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        try {
            biz = useCapturedImage ? "cameralink_handdetection_cpu_image" : "cameralink_handdetection";
            startMarkCameraLink();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Skips hidden or missing containers and forwards pipeline errors as an "error" event.
     * Listener registration is posted only after runBiz returns.
     */
    private void runBizWithActivity(Activity activity){
        try {
            if (mCameraViewContainer == null || !mCameraViewContainer.isVisible())
                return;
            manager.runBiz(biz, null, null, mCameraViewContainer, activity, new ICLLifeListener.EmptyLifeListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onStop() {
                }

                @Override
                public void onResourceProgress(int progress) {
                }

                @Override
                public void onError(CameraLinkException exception) {
                    try {
                        if (embedView != null) {
                            JSONObject error = new JSONObject();
                            error.put("error", true);
                            error.put("errorMessage", exception.getMessage());
                            embedView.sendEvent("error", error, null);
                        }
                    } catch (Throwable exp) {
                        exp.printStackTrace();
                    }
                }
            });
            listenerData();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * A collected Activity makes requireNonNull throw, which is caught, so nothing starts. Any old
     * manager is stopped before its replacement is created.
     */
    private void createManager() {
        try {
            Activity activity = getActivity();
            Objects.requireNonNull(activity);
            if (mCameraViewContainer == null || !mCameraViewContainer.isVisible())
                return;
            stopManager();
            manager = new DefaultCameraLinkManager("");
            startCurrentManger(activity);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void startCurrentManger(Activity activity) throws Throwable {
        executor.post(() -> runBizWithActivity(activity));
    }

    private void startMarkCameraLink() throws Throwable{
        executor.post(()->{
            createManager();
        });
    }

    /**
     * Leaving manager null makes registerDataListeners a no-op until createManager runs again.
     */
    private void stopManager(){
        try {
            if (manager != null) {
                manager.stop();
            }
            manager = null;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Must be called before start or stop, since both post through executor.
     */
    @Override
    public void init(IRunnableExecutor executor, IEmbedView embedView, Activity activity, MiniAppContainerView mCameraViewContainer) {
        this.executor = executor;
        this.activityWeakReference = new WeakReference<>(activity);
        this.mCameraViewContainer = mCameraViewContainer;
        this.embedView = embedView;
    }

    @Override
    public void start(JSONObject jsonObject) throws Throwable {
        executor.post(()->{
            applyStartParams(jsonObject);
        });
    }

    @Override
    public void stop() throws Throwable {
        executor.post(()->{
            stopManager();
        });
    }
}
