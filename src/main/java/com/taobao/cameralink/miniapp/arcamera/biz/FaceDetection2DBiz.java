/*
 * Streams face-detection results from a camera pipeline to an embedded view as "aRFrame" events,
 * optionally paired with the raw CPU camera frame. start posts applyStartParams, which picks the
 * pipeline name from the useCapturedImage flag. Through createManager and runBizWithActivity it
 * then replaces any running DefaultCameraLinkManager, runs the pipeline and registers the data
 * listeners, with each step posted through the executor. Each metadata or frame arrival posts
 * sendFrameToEmbedView, which keeps at most one event in flight by using isDataSending until
 * onResponse clears it. stop posts stopManager.
 */
package com.taobao.cameralink.miniapp.arcamera.biz;

import android.app.Activity;

import com.alibaba.ariver.engine.api.embedview.IEmbedCallback;
import com.alibaba.ariver.engine.api.embedview.IEmbedView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cameralink.common.IRunnableExecutor;
import com.taobao.cameralink.framework.CameraLinkException;
import com.taobao.cameralink.manager.DefaultCameraLinkManager;
import com.taobao.cameralink.manager.interfaces.ICLLifeListener;
import com.taobao.cameralink.manager.interfaces.ICameraLink;
import com.taobao.cameralink.manager.model.flowdata.AbsCLPackDataModel;
import com.taobao.cameralink.manager.model.flowdata.CLCPUImage;
import com.taobao.cameralink.manager.model.flowdata.CLCameraConfig;
import com.taobao.cameralink.manager.model.flowdata.CLFloat;
import com.taobao.cameralink.manager.model.flowdata.CLMNNFaceMetaData;
import com.taobao.cameralink.miniapp.IBiz;
import com.taobao.cameralink.miniapp.MiniAppContainerView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;
import java.util.Objects;

public class FaceDetection2DBiz implements IBiz, IEmbedCallback {
    static {
        ReportUtil.addClassCallTime(-1933989300);
        ReportUtil.addClassCallTime(-648967060);
        ReportUtil.addClassCallTime(1427173061);
    }

    /**
     * Held weakly, so the Activity can be collected; createManager then gives up instead of
     * starting a pipeline.
     */
    private WeakReference<Activity> activityWeakReference;
    private IRunnableExecutor executor;
    private DefaultCameraLinkManager manager;
    private MiniAppContainerView mCameraViewContainer;
    /**
     * Newest face metadata not yet sent; null means nothing is pending. onDataReady overwrites it,
     * so only the latest result survives.
     */
    private AbsCLPackDataModel packDataModels;
    public IEmbedView embedView;
    private String biz;
    private volatile  boolean isDataSending = false;
    /**
     * currentFrame is the buffer whose bytes go out as capturedImage, and nextFrame is the buffer
     * handed to the frame stream by getOrCreateNextFrame; sendFrameToEmbedView swaps them under
     * mFrameLock.
     */
    private volatile CLCPUImage currentFrame = null;
    private volatile CLCPUImage nextFrame = null;
    /**
     * Set on every captured frame and cleared when an event is built; in captured-image mode
     * metadata waits for it, so each event carries a frame newer than the last one sent.
     */
    private volatile boolean hasReceiveNewFrame = false;
    private volatile boolean useCapturedImage = false;
    private final Object mFrameLock = new Object();
    /**
     * Null until setFaceBeautyLevel is called; a set value is reapplied after each runBiz so it
     * survives a manager restart.
     */
    private Float faceBeautyLevel = null;

    /**
     * Builds one event from packDataModels: pose angles, action, landmarks, rect and attributes as
     * a single anchor, plus the preview size from the manager. Any failure, including a failed
     * cast or a null manager, lands in the catch, which also releases the sending flag.
     */
    private void sendFrameToEmbedView() {
        try {
            if (isDataSending || packDataModels == null)
                return;
            // Metadata stays in packDataModels here, so it goes out once onCapturedFrame posts
            // another attempt.
            if (useCapturedImage && !this.hasReceiveNewFrame) {
                return;
            }
            this.hasReceiveNewFrame = false;

            CLMNNFaceMetaData data = (CLMNNFaceMetaData) packDataModels;
            JSONObject args = new JSONObject();

            JSONObject anchor1 = new JSONObject();
            anchor1.put("yaw", data.getYaw());
            anchor1.put("pitch", data.getPitch());
            anchor1.put("roll", data.getRoll());
            anchor1.put("action", data.getAction());

            anchor1.put("landmarks", data.getLandmarks());
            anchor1.put("rect", data.getRect());
            anchor1.put("landmark_visibilities", data.getLandmark_visibilities());
            anchor1.put("eyeball_contour", data.getEyeball_contour());
            anchor1.put("eyeball_center", data.getEyeball_center());
            anchor1.put("attributes", data.getAttributes());

            JSONArray anchors = new JSONArray();
            anchors.add(anchor1);

            args.put("anchors", anchors);

            CLCameraConfig config = manager.getCameraConfig();
            args.put("width", config.previewWidth);
            args.put("height", config.previewHeight);

            // Worked swap: on the first send nextFrame is A (made by getOrCreateNextFrame) and
            // currentFrame is null, so currentFrame becomes A and nextFrame null; the next request
            // creates B, and from then on A and B alternate.
            if (useCapturedImage) {
                synchronized (this.mFrameLock) {
                    CLCPUImage prev = this.nextFrame;
                    this.nextFrame = this.currentFrame;
                    this.currentFrame = prev;
                }
                args.put("capturedImage", currentFrame.getByteBufferData());
            }

            // Cleared before sending, so metadata arriving during the pending send is kept for
            // onSendFinished; with no embedView the data is dropped and isDataSending stays false.
            this.packDataModels = null;
            if (embedView != null) {
                // Set before sendEvent and cleared by onResponse, or below when the send fails. An
                // event that never gets a reply therefore blocks every later send.
                isDataSending = true;
                embedView.sendEvent("aRFrame", args, FaceDetection2DBiz.this);
            }
        } catch (Throwable throwable) {
            isDataSending = false;
            throwable.printStackTrace();
        }
    }

    /**
     * The frame stream is registered only in captured-image mode. The last argument of each
     * listenData supplies the data object: a new CLMNNFaceMetaData per item, or the shared
     * nextFrame buffer for frames.
     */
    private void registerDataListeners() {
        if (manager != null) {
            if (useCapturedImage)
                manager.listenData(biz, "output_video_cpu", data -> {
                    onCapturedFrame(data);
                }, () -> getOrCreateNextFrame());
            manager.listenData(biz, "face3d_metadata", data -> {
                onFaceMetaData(data);
            }, CLMNNFaceMetaData::new);
        }
    }


    /**
     * Posted rather than called, so the send attempt runs on the executor whichever thread
     * triggered it.
     */
    private void checkCompleteAndSendToBiz() throws Throwable {
        executor.post(() -> {
            sendFrameToEmbedView();
        });
    }

    /**
     * The image argument is unused; its bytes are read later from currentFrame after the swap.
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
     * Locked with the swap so the stream never receives a buffer while it is changing places with
     * currentFrame.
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

    /**
     * Replaces any unsent metadata before triggering a send attempt.
     */
    private void onDataReady(AbsCLPackDataModel models) {
        try {
            this.packDataModels = models;
            checkCompleteAndSendToBiz();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Native fields are copied on the listener's thread before handing off, and null items are
     * ignored.
     */
    private void onFaceMetaData(CLMNNFaceMetaData data) {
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
     * A reply posts onSendFinished, which clears isDataSending and retries, so metadata queued
     * during the send goes out next.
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
     * No-op while no manager exists; the value is kept in faceBeautyLevel and posted again by
     * runBizWithActivity.
     */
    private void postBeautyLevel(float faceBeautyLevel) {
        if (manager == null)
            return;
        manager.postData(biz, new ICameraLink.PostParam("face_beauty_level", new CLFloat().setData(faceBeautyLevel).setNeedSync(false)));
    }
    public void setFaceBeautyLevel(float faceBeautyLevel) {
        this. faceBeautyLevel = faceBeautyLevel;
        try {
            executor.post(() -> {
                postBeautyLevel( faceBeautyLevel);
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    /**
     * A missing key makes getBoolean return null, and unboxing it throws; the throw is caught and
     * the flag keeps its previous value. The second block runs either way, so the pipeline still
     * starts.
     */
    private void applyStartParams(JSONObject jsonObject) {
        try {
            useCapturedImage = jsonObject.getBoolean("useCapturedImage");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        try {
            biz = useCapturedImage ? "cameralink_facedetection2d_cpu_image" : "cameralink_facedetection2d";
            startMarkCameraLink();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Does nothing when the container is missing or hidden. Pipeline errors go to the view as an
     * "error" event without a reply callback. After runBiz the stored beauty level is reapplied
     * and listener registration is posted.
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
            if (this.faceBeautyLevel != null)
                postBeautyLevel(this.faceBeautyLevel);
            listenerData();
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
     * requireNonNull throws once the Activity is collected, and the catch then leaves no manager
     * running. The old manager is stopped before the new one is created, and runBiz follows in a
     * separate posted task.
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

    /**
     * Leaving manager null makes postBeautyLevel and registerDataListeners no-ops until the next
     * createManager.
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
     * Must run before start, stop or setFaceBeautyLevel, since each of those posts through
     * executor.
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
        executor.post(() -> {
            applyStartParams(jsonObject);
        });
    }

    @Override
    public void stop() throws Throwable {
        executor.post(() -> {
            stopManager();
        });
    }
}
