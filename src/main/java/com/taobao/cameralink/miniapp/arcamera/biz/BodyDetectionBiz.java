/*
 * Runs a body-detection camera pipeline and forwards each detection result to an embedded view as
 * "aRFrame" events, optionally with the raw CPU camera image. start posts startDetection, which
 * picks the pipeline name. Through the executor, that leads to a new manager, runBiz, and then
 * subscriptions to "body" and optionally "output_video_cpu". Data callbacks post back to the
 * executor, where sendFrameData combines the latest detection with the latest image. Only one
 * event is in flight at a time: isDataSending stays set until the view's onResponse posts
 * markSendFinished, which tries again with any data that arrived meanwhile.
 */
package com.taobao.cameralink.miniapp.arcamera.biz;

import android.app.Activity;

import com.alibaba.ariver.engine.api.embedview.IEmbedCallback;
import com.alibaba.ariver.engine.api.embedview.IEmbedView;
import com.alibaba.fastjson.JSON;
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

public class BodyDetectionBiz implements IBiz, IEmbedCallback {

    /**
     * Weak, so this object does not keep the activity alive. getActivity returns null before init
     * or after the activity is collected.
     */
    private WeakReference<Activity> activityWeakReference;
    /**
     * Pipeline name passed to runBiz and listenData. startDetection switches it to the CPU-image
     * variant when useCapturedImage is set.
     */
    private String biz = "cameralink_bodydetection";
    /**
     * Latest detection result waiting to be sent. It is cleared after a send attempt but kept
     * while a send is in flight or an image is still pending.
     */
    private AbsCLPackDataModel packDataModels;//jsonData
    public IEmbedView embedView;//view
    private DefaultCameraLinkManager manager; //manager
    private MiniAppContainerView mCameraViewContainer;
    private IRunnableExecutor executor;
    /**
     * Double buffer for camera images: the manager fills nextFrame, and the send step swaps it
     * into currentFrame, both under mFrameLock.
     */
    private volatile CLCPUImage currentFrame = null; // 当前的frame
    private volatile CLCPUImage nextFrame = null; // 下一帧的数据
    /**
     * Set when a new image arrives and cleared when a send consumes it. With captured images on,
     * no event is sent until it is set.
     */
    private volatile boolean hasReceiveNewFrame = false; // 是否已经接受到新的一帧
    private volatile boolean isDataSending = false; // 当前的帧数据是否正在发送


    private volatile boolean useCapturedImage = false; // 是否需要传递摄像头的原始数据
    private final Object mFrameLock = new Object();

    static {
        ReportUtil.addClassCallTime(754388067);
        ReportUtil.addClassCallTime(-648967060);
        ReportUtil.addClassCallTime(1427173061);
    }

    /**
     * Returns early, keeping the pending detection, while an event is in flight, when no detection
     * is pending, or when an image is required but none has arrived since the last send.
     */
    private void sendFrameData() {
        try {
            if (isDataSending) {
                return;
            }
            if (packDataModels == null) {
                return;
            }
            if (useCapturedImage && !hasReceiveNewFrame) { // 需要传递原始图像数据，但是原始图像数据为就绪
                return;
            }
            hasReceiveNewFrame = false;
            CLUTF8String packData = (CLUTF8String) packDataModels;
            JSONObject data = new JSONObject();
            // The detection string is parsed as a JSON array and sent as "anchors", along with the
            // camera preview size.
            data.put("anchors", JSON.parseArray(packData.getData()));
            CLCameraConfig cameraConfig = manager.getCameraConfig();
            data.put("width", cameraConfig.previewWidth);
            data.put("height", cameraConfig.previewHeight);
            if (useCapturedImage) {
                synchronized (mFrameLock) {
                    // Swaps the two buffers: the image just filled goes out as currentFrame, and
                    // the previous currentFrame goes back to be filled next. After the first swap
                    // nextFrame is null, so obtainNextFrame allocates a new one.
                    CLCPUImage tmpImage = nextFrame;
                    nextFrame = currentFrame; // nextFrame中为空对象，用于接收新的一帧数据
                    currentFrame = tmpImage; // 将nextFrame赋值给currentFrame，用于传递数据
                }
                data.put("capturedImage", currentFrame.getByteBufferData());
            }
            if (embedView != null) {
                // Set only when the event is actually sent. If there is no view, the detection is
                // dropped and sending stays unblocked.
                isDataSending = true;
                embedView.sendEvent("aRFrame", data, this);
            }
        } catch (Throwable throwable) {
            // A failure while building or sending the event clears the in-flight flag so later
            // data can still be sent.
            isDataSending = false;
            throwable.printStackTrace();
        }
        packDataModels = null;


    }

    private void registerDataListeners() {
        if (manager != null) {
            if (useCapturedImage) {
                // The image stream is subscribed only when captured images are requested. Its
                // buffers come from obtainNextFrame.
                manager.listenData(biz, "output_video_cpu", data -> onCpuImageReceived(data),
                        () -> obtainNextFrame());
            }
            // Each detection result is delivered into a newly constructed CLUTF8String.
            manager.listenData(biz, "body", data -> onBodyDataReceived(data), CLUTF8String::new);
        }
    }

    private void checkCompleteAndSendToBiz() throws Throwable {
        executor.post(() -> sendFrameData());
    }

    private void onCpuImageReceived(CLCPUImage data) {
        try {
            hasReceiveNewFrame = true;
            checkCompleteAndSendToBiz();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Returns the buffer the next camera image goes into. It creates one with image format 1 when
     * none is waiting, for example after the first swap.
     */
    private CLCPUImage obtainNextFrame() {
        synchronized (mFrameLock) {
            if (nextFrame == null) {
                nextFrame = new CLCPUImage();
                nextFrame.setImageFormat(1);
            }
            return nextFrame;
        }
    }

    private Activity getActivity(){
        return activityWeakReference==null?null:activityWeakReference.get();
    }

    private void onPackDataReceived(AbsCLPackDataModel data) {
        try {
            packDataModels = data;
            checkCompleteAndSendToBiz();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    private void onBodyDataReceived(CLUTF8String data) {
        if (data == null) {
            return;
        }
        try {
            // Pulls the data out on the delivering thread before the model is handed to the
            // executor.
            data.fetchDataFromNativeObj();
            AbsCLPackDataModel packData = data;
            executor.post(() -> onPackDataReceived(packData));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void listenerData() throws Throwable {
        executor.post(() -> registerDataListeners());
    }


    /**
     * Runs when the view acknowledges an event. It clears the in-flight flag and immediately tries
     * to send whatever is pending.
     */
    private void markSendFinished() {
        isDataSending = false;
        try {
            checkCompleteAndSendToBiz();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void startDetection(JSONObject params) {
        try {
            // If reading the flag fails, for example because the key is absent, the exception is
            // caught and the previous value stays.
            useCapturedImage = params.getBoolean("useCapturedImage");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        try {
            // The name is chosen before starting, so the manager runs the CPU-image pipeline only
            // when images are requested.
            biz = useCapturedImage ? "cameralink_bodydetection_cpu_image" : "cameralink_bodydetection";
            startMarkCameraLink();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void runCameraBiz(Activity context) {
        try {
            // Checked again here because this runs in a later executor task, after
            // initCameraManager's own check.
            if (mCameraViewContainer==null||!mCameraViewContainer.isVisible()) {
                return;
            }
            manager.runBiz(biz, null, null, mCameraViewContainer, context, new ICLLifeListener.EmptyLifeListener(){
                // Pipeline errors reach the view as an "error" event carrying error true and the
                // exception message.
                @Override
                public void onError(CameraLinkException error) {
                    try {
                        if (embedView != null) {
                            JSONObject object = new JSONObject();
                            object.put("error", true);
                            object.put("errorMessage", error.getMessage());
                            embedView.sendEvent("error", object, null);
                        }
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onResourceProgress(int progress) {
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onStop() {
                }
            });
            // Listeners are registered only after runBiz has been called on the current manager.
            listenerData();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    private void initCameraManager() {
        try {
            // Throws if the activity is gone. The exception is caught below, so nothing starts.
            Activity context = Objects.requireNonNull(getActivity());
            if (mCameraViewContainer==null||!mCameraViewContainer.isVisible()) {
                return;
            }
            // A new manager on every start. The previous one is stopped first.
            stopCameraManager();
            manager = new DefaultCameraLinkManager("");
            startCurrentManger(context);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }
    private void startCurrentManger(Activity context) throws Throwable {
        executor.post(() -> {
            runCameraBiz(context);
        });
    }

    /**
     * run biz
     */
    private void startMarkCameraLink() throws Throwable {
        executor.post(() -> {
            initCameraManager();
        });
    }

    /**
     * stop Biz
     */
    private void stopCameraManager() {
        // manager is cleared only when stop returns normally. With no manager this just stays
        // null.
        try {
            if (manager != null) {
                manager.stop();
            }
            manager = null;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void init(IRunnableExecutor executor, IEmbedView embedView, Activity context, MiniAppContainerView view) {
        this.executor = executor;
        this.activityWeakReference = new WeakReference<>(context);
        this.mCameraViewContainer = view;
        this.embedView = embedView;
    }

    @Override
    public void onReceivedMessage(String event, JSONObject data) {

    }

    @Override
    public void onResponse(JSONObject data) {
        try {
            executor.post(() -> markSendFinished());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void start(JSONObject params) throws Throwable {
        executor.post(() -> startDetection(params));
    }

    @Override
    public void stop() throws Throwable {
        executor.post(() -> stopCameraManager());
    }
}
