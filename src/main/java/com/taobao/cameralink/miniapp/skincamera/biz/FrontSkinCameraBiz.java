/*
 * Runs a front-camera face-capture session for an embedded mini-app view and reports each complete
 * face reading and captured picture back to the page. start registers a runtime camera config and
 * then, through a chain of executor posts, creates a DefaultCameraLinkManager, runs the biz into
 * the container and subscribes to its outputs. Each face-state output is stored in packDataModels,
 * and once all eight dimensions are present one frameDetected event goes out. Further frames wait
 * until onResponse clears isDataSending. Picture outputs become uploadPicture and takePicture
 * events, with copies sent through the optional WebViewWrapper, and with autoStop the oss-key
 * output ends the session. Most failures are caught and either printed or sent as error events.
 */
package com.taobao.cameralink.miniapp.skincamera.biz;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.ariver.engine.api.embedview.IEmbedCallback;
import com.alibaba.ariver.engine.api.embedview.IEmbedView;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cameralink.common.IRunnableExecutor;
import com.taobao.cameralink.config.ICustomConfig;
import com.taobao.cameralink.config.OrangeConfig;
import com.taobao.cameralink.framework.CameraLinkException;
import com.taobao.cameralink.manager.DefaultCameraLinkManager;
import com.taobao.cameralink.manager.interfaces.ICLLifeListener;
import com.taobao.cameralink.manager.interfaces.ICameraLink;
import com.taobao.cameralink.manager.interfaces.ICameraLinkCallBack;
import com.taobao.cameralink.manager.model.flowdata.AbsCLDataModel;
import com.taobao.cameralink.manager.model.flowdata.CLBoolean;
import com.taobao.cameralink.manager.model.flowdata.CLFloat;
import com.taobao.cameralink.manager.model.flowdata.CLInt;
import com.taobao.cameralink.manager.model.flowdata.CLUTF8String;
import com.taobao.cameralink.miniapp.IBiz;
import com.taobao.cameralink.miniapp.MiniAppContainerView;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class FrontSkinCameraBiz implements IBiz, IEmbedCallback {

    static {
        ReportUtil.addClassCallTime(-1029395889);
        ReportUtil.addClassCallTime(-648967060);
        ReportUtil.addClassCallTime(1427173061);
    }

    /**
     * Every step after start is posted through this executor, so init must have set it before
     * start, stop, onResponse or onReceivedMessage are called.
     */
    public IRunnableExecutor executor;
    /**
     * Replaced on each successful createManagerAndStart and nulled by stopManager;
     * registerDataListeners and forceTakePhotoInternal check it for null before use.
     */
    public DefaultCameraLinkManager manager;
    private WeakReference<Activity> activityWeakReference;
    private MiniAppContainerView mCameraViewContainer;
    private ICustomConfig customConfig;
    /**
     * Keys of each frameDetected payload, in this order; isFull compares the map size against this
     * array's length of 8, so every data handler must write a distinct key taken from this list.
     */
    private String[] totalDimensions = new String[]{
            "hasFace",
            "facePercent",
            "pitch",
            "yaw",
            "roll",
            "light",
            "left",
            "right",
    };

    /**
     * start overwrites this from params; when true, receiving an oss key calls stop.
     */
    public boolean autoStop = true;

    public IEmbedView embedView;
    /**
     * Public and not assigned in this class; when non-null, frame data, oss keys and
     * forceTakePhoto postMessage payloads are also sent to the H5 page through it.
     */
    public WebViewWrapper webViewWrapper;

    /**
     * Shared key for the runtime config lookup, runBiz, listenData and postData, so all of them
     * address the same camera-link business.
     */
    public String bizName = "miniapp_skin_detect_front";

    /**
     * Latest value per dimension for the frame being assembled; handlers and sendDataIfComplete
     * access it under synchronized(this), and it is emptied after each send.
     */
    private Map<String, Object> packDataModels = new HashMap<>();

    @Override
    public void start(JSONObject params) throws Throwable {
        // Removing the previously registered customConfig first keeps repeated start calls from
        // stacking configs; the new lambda captures this call's cameraConfig.
        try {
            String cameraConfig = params.getString("cameraConfig");
            OrangeConfig.getInstance().removeRuntimeCustomConfigs(customConfig);
            customConfig = (bizName, configContainer) -> buildCameraConfig(cameraConfig, bizName, configContainer);
            OrangeConfig.getInstance().addRuntimeCustomConfigs(customConfig);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        try {
            // fastjson returns a null Boolean when the key is missing, so unboxing throws, the
            // catch runs and autoStop keeps its previous value.
            autoStop = params.getBoolean("autoStop");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        // Startup is split into separate executor tasks: this post, startCameraLink,
        // createManagerAndStart and runBizAndListen, with listener registration posted last.
        executor.post(() -> startCameraLinkSafely(params));
    }

    /**
     * The bizName parameter shadows the field; for example a request for another biz name, or an
     * empty cameraConfig, returns null and leaves the container untouched.
     */
    private Map buildCameraConfig(String cameraConfig, String bizName, Map configContainer) {
        if (this.bizName.equals(bizName) && !TextUtils.isEmpty(cameraConfig)) {
            configContainer.put("camera", cameraConfig);
            return configContainer;
        }
        return null;
    }

    @Override
    public void stop() throws Throwable {
        // Config removal happens immediately, while stopping the manager is posted like the other
        // manager calls.
        OrangeConfig.getInstance().removeRuntimeCustomConfigs(customConfig);
        executor.post(() -> stopManager());
    }

    @Override
    public void onResponse(JSONObject answers) {
        try {
            // Called back for the frameDetected event, since sendDataIfComplete passes this as the
            // callback; it reopens sending for the next complete frame.
            executor.post(() -> onFrameSendFinished());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void init(IRunnableExecutor executor, IEmbedView embedView, Activity activity, MiniAppContainerView mMiniAppContainerView) {
        this.executor = executor;
        this.activityWeakReference = new WeakReference<>(activity);
        this.mCameraViewContainer = mMiniAppContainerView;
        this.embedView = embedView;
    }

    @Override
    public void onReceivedMessage(String event, JSONObject arg) {
        if ("forceTakePhoto".equals(event)) {
            // With a postMessage payload and a wrapper the message is only relayed to the H5 page
            // and no photo is forced; otherwise a photo is forced.
            if (arg != null && arg.containsKey("postMessage") && webViewWrapper != null) {
                webViewWrapper.sendEvent("ARSkinAnalysis.message", arg.getJSONObject("postMessage"));
                return;
            }
            forceTakePhoto();
        }
    }


    private void startCameraLinkSafely(JSONObject params) {
        try {
            startCameraLink(params);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    private void startCameraLink(JSONObject params) throws Throwable {
        executor.post(() -> createManagerAndStart(params));
    }

    private void createManagerAndStart(JSONObject params) {
        try {
            Activity activity = getActivity();
            // If the activity has been collected this throws, the catch below swallows it and no
            // session starts.
            Objects.requireNonNull(activity);
            if (mCameraViewContainer != null && mCameraViewContainer.isVisible()) {
                // A container supplied by the caller under this key takes precedence over the
                // mini-app container.
                if (!params.containsKey("camera_link_view_container_key")) {
                    params.put("camera_link_view_container_key", mCameraViewContainer);
                }
                // Any running manager is stopped before being replaced, so only one session is
                // active.
                stopManager();
                manager = new DefaultCameraLinkManager("");
                startCurrentManger(activity, params);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    private void startCurrentManger(Activity activity, JSONObject params) throws Throwable {
        executor.post(() -> runBizAndListen(params, activity));
    }

    private void runBizAndListen(JSONObject params, Activity activity) {
        try {
            Object containerObj = params.get("camera_link_view_container_key");
            // Visibility is checked again because the container can change between the posted
            // steps; any failed check abandons the start without an event.
            if (!(containerObj instanceof FrameLayout)) {
                return;
            }
            FrameLayout container = (FrameLayout) containerObj;
            if (container instanceof MiniAppContainerView && !((MiniAppContainerView) container).isVisible()) {
                return;
            }
            if (container.getVisibility() != View.VISIBLE) {
                return;
            }
            Map<String, AbsCLDataModel> configContainer = null;
            try {
                // When thresholds is missing, the map is already created before keySet throws, so
                // runBiz receives an empty map; a non-float value leaves the map filled only up to
                // that key.
                JSONObject jsonConfigContainer = params.getJSONObject("thresholds");
                configContainer = new HashMap<>();
                Set<String> keys = jsonConfigContainer.keySet();
                for (String key : keys) {
                    configContainer.put(key, new CLFloat().setData(jsonConfigContainer.getFloat(key)));
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            // onStart reports init success to the embed view and onError becomes an error event.
            manager.runBiz(bizName, configContainer, null, container, activity, new ICLLifeListener.EmptyLifeListener() {
                @Override
                public void onStart() {
                    try {
                        if (embedView != null) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("success", true);
                            embedView.sendEvent("init", jsonObject, null);
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }

                @Override
                public void onError(CameraLinkException exception) {
                    error(exception);
                }

                @Override
                public void onResourceProgress(int progress) {
                }

                @Override
                public void onStop() {
                }
            });
            listenerData();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    private void listenerData() throws Throwable {
        executor.post(() -> registerDataListeners());
    }

    private void registerDataListeners() {
        if (manager != null) {
            // Each face-state output is decoded by its factory, CLBoolean for has_face and CLInt
            // for the others, and routed to the handler that stores it under its dimension key.
            manager.listenData(bizName, "face_pitch_state", (ICameraLinkCallBack<CLInt>) value -> onPitchData(value), CLInt::new);
            manager.listenData(bizName, "face_roll_state", (ICameraLinkCallBack<CLInt>) value -> onRollData(value), CLInt::new);
            manager.listenData(bizName, "face_yaw_state", (ICameraLinkCallBack<CLInt>) value -> onYawData(value), CLInt::new);
            manager.listenData(bizName, "face_percent_state", (ICameraLinkCallBack<CLInt>) value -> onFacePercentData(value), CLInt::new);
            manager.listenData(bizName, "has_face", (ICameraLinkCallBack<CLBoolean>) value -> onHasFaceData(value), CLBoolean::new);
            manager.listenData(bizName, "face_light_state", (ICameraLinkCallBack<CLInt>) value -> onLightData(value), CLInt::new);
            manager.listenData(bizName, "face_left_state", (ICameraLinkCallBack<CLInt>) value -> onLeftData(value), CLInt::new);
            manager.listenData(bizName, "face_right_state", (ICameraLinkCallBack<CLInt>) value -> onRightData(value), CLInt::new);
            manager.listenData(bizName, "picture_ready_out", (ICameraLinkCallBack<CLUTF8String>) value -> onPictureReady(value), CLUTF8String::new);
            // The oss key is forwarded first; with autoStop the session is then stopped, so no
            // later outputs arrive.
            manager.listenData(bizName, "output_url_osskey",
                    new ICameraLinkCallBack<CLUTF8String>() {
                        @Override
                        public void onCall(CLUTF8String clutF8String) {
                            sendPictureUrlOSSKey(clutF8String);
                            if (autoStop) {
                                try {
                                    stop();
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            }
                        }
                    }, CLUTF8String::new);

        }
    }


    private void onPictureReady(CLUTF8String clutF8String) {
        // A null value still produces an uploadPicture event, with an empty local path.
        String path = "";
        if (clutF8String != null) {
            path = clutF8String.getData();
        }
        sendPictureReady(path);
    }


    private void sendPictureUrl(CLUTF8String clutF8String) {
        try {
            // Unlike sendPictureUrlOSSKey, an empty url here is reported to the page through
            // error.
            if (clutF8String == null || TextUtils.isEmpty(clutF8String.getData())) {
                throw new IllegalArgumentException("图片链接为空");
            }
            String pictureUrl = clutF8String.getData();
            executor.post(() -> requestPictureUrl(pictureUrl, clutF8String));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            error(throwable);
        }
    }

    // Resolves the oss key (part before '&') to an image url and re-appends the trailing parameters.
    private void requestPictureUrl(String pictureUrl, CLUTF8String clutF8String) {
        try {
            ChangeOsskeyToUrl request = new ChangeOsskeyToUrl();
            request.setOssKey(pictureUrl.split("&")[0]);
            if (TextUtils.isEmpty(request.getOssKey())) {
                throw new IllegalArgumentException("图片链接为空");
            }
            RemoteBusiness business = RemoteBusiness.build(request);
            business.reqMethod(MethodEnum.POST);
            business.addListener(new IRemoteBaseListener() {
                @Override
                public void onError(int requestType, MtopResponse response, Object requestContext) {
                    error(new Throwable("remoteBusiness onError"));
                }

                @Override
                public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object requestContext) {
                    // A null response is ignored without an event; a response without data makes
                    // getString fail and is reported through error.
                    if (response != null) {
                        org.json.JSONObject data = response.getDataJsonObject();
                        try {
                            String imageUrl = data.getString("result");
                            if (embedView != null) {
                                JSONObject object = new JSONObject();
                                int paramsIndex = pictureUrl.indexOf("&");
                                if (paramsIndex >= 0) {
                                    // For example imageUrl "img.jpg" and pictureUrl "key&w=1" give
                                    // "img.jpg?w=1"; if imageUrl already contains "?", the
                                    // parameters are joined with "&".
                                    imageUrl = imageUrl + (imageUrl.contains("?") ? "&" : "?") + pictureUrl.substring(paramsIndex + 1);
                                }
                                object.put("imageUrl", imageUrl);
                                embedView.sendEvent("takePicture", object, null);
                            }
                        } catch (Throwable throwable) {
                            error(throwable);
                        }
                    }
                }

                @Override
                public void onSystemError(int requestType, MtopResponse response, Object requestContext) {
                    error(new Throwable("remoteBusiness onSystemError"));
                }
            });
            business.startRequest();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // The error message carries the raw data string, including its trailing parameters.
            error(new Throwable("osskey异常" + clutF8String.getData()));
        }
    }


    public void sendPictureUrlOSSKey(CLUTF8String clutF8String) {
        try {
            // An empty key is only printed; no event reaches the page.
            if (clutF8String == null || TextUtils.isEmpty(clutF8String.getData())) {
                throw new IllegalArgumentException("图片链接为空");
            }
            executor.post(() -> sendTakePictureEvent(clutF8String));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * All eight data handlers follow one pattern: store the value under the lock, then post a
     * completeness check; only the key and value type differ.
     */
    private void onPitchData(CLInt value) {
        synchronized (this) {
            packDataModels.put("pitch", value.getData());
        }
        try {
            checkCompleteAndSendToBiz();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void onRollData(CLInt value) {

        synchronized (this) {
            packDataModels.put("roll", value.getData());
        }
        try {
            checkCompleteAndSendToBiz();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void onYawData(CLInt value) {

        synchronized (this) {
            packDataModels.put("yaw", value.getData());
        }
        try {
            checkCompleteAndSendToBiz();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void onFacePercentData(CLInt value) {

        synchronized (this) {
            packDataModels.put("facePercent", value.getData());
        }
        try {
            checkCompleteAndSendToBiz();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void onHasFaceData(CLBoolean value) {

        synchronized (this) {
            packDataModels.put("hasFace", value.getData());
        }
        try {
            checkCompleteAndSendToBiz();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void onLightData(CLInt value) {

        synchronized (this) {
            packDataModels.put("light", value.getData());
        }
        try {
            checkCompleteAndSendToBiz();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void onLeftData(CLInt value) {

        synchronized (this) {
            packDataModels.put("left", value.getData());
        }
        try {
            checkCompleteAndSendToBiz();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void onRightData(CLInt value) {

        synchronized (this) {
            packDataModels.put("right", value.getData());
        }
        try {
            checkCompleteAndSendToBiz();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Nulling the field makes later posted tasks see no session; if manager.stop throws, the field
     * keeps the old manager.
     */
    private void stopManager() {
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
     * The same oss key goes to the embed view as imageUrl and to the H5 page as osskey.
     */
    private void sendTakePictureEvent(CLUTF8String clutF8String) {
        try {
            if (embedView != null) {
                JSONObject object = new JSONObject();
                object.put("imageUrl", clutF8String.getData());
                embedView.sendEvent("takePicture", object, null);
            }

            if (webViewWrapper != null) {
                JSONObject object = new JSONObject();
                object.put("osskey", clutF8String.getData());
                webViewWrapper.sendEvent("ARSkinAnalysis.faceImageUploadEvent", object);
            }
        } catch (Throwable throwable) {
            error(throwable);
        }
    }


    private void sendUploadPictureEvent(String path) {
        try {
            if (embedView != null) {
                JSONObject object = new JSONObject();
                object.put("localPath", path);
                embedView.sendEvent("uploadPicture", object, null);
            }
        } catch (Throwable throwable) {
            error(throwable);
        }
    }

    private void forceTakePhoto() {
        try {
            executor.post(() -> forceTakePhotoInternal());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    private void forceTakePhotoInternal() {
        if (manager != null && mCameraViewContainer != null && mCameraViewContainer.isVisible()) {
            // force_allow set to 1 is posted only while a session exists and the mini-app
            // container is visible.
            manager.postData(bizName, new ICameraLink.PostParam("force_allow", new CLInt().setData(1).setNeedSync(false)));
        }
    }

    private void sendPictureReady(String clutF8String) {
        try {
            executor.post(() -> sendUploadPictureEvent(clutF8String));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    private void checkCompleteAndSendToBiz() throws Throwable {
        // The check runs on the executor rather than the data callback thread, and it is queued
        // behind any earlier checks.
        executor.post(() -> sendDataIfComplete());
    }


    /**
     * True from a frameDetected send until onResponse; while true, values keep accumulating in
     * packDataModels but nothing is sent.
     */
    private volatile boolean isDataSending = false;


    private void sendDataIfComplete() {
        synchronized (this) {
            // For example, with seven keys present the size is 7, not 8, and nothing is sent; the
            // eighth distinct key triggers a send. Repeated values for one key overwrite it and
            // never count twice.
            if (!isDataSending && isFull()) {
                JSONObject jsonObject = new JSONObject();
                for (String dimension : totalDimensions) {
                    jsonObject.put(dimension, packDataModels.get(dimension));
                }
                // Cleared before sending so the next frame starts empty even if sending fails;
                // when embedView is null each complete frame is dropped and the flag stays false.
                clearData();
                if (embedView != null) {
                    try {
                        isDataSending = true;
                        // Passing this as the callback makes onResponse fire, and a failed send
                        // resets the flag so the next complete frame can go out.
                        embedView.sendEvent("frameDetected", jsonObject, this);
                        if (webViewWrapper != null) {
                            webViewWrapper.sendEvent("ARSkinAnalysis.frameDetected", jsonObject);
                        }
                    } catch (Throwable throwable) {
                        isDataSending = false;
                        throwable.printStackTrace();
                    }
                }
            }
        }
    }

    private void clearData() {
        packDataModels.clear();
    }

    private void onFrameSendFinished() {
        // Clearing the flag and rechecking sends a frame that completed while the previous one was
        // in flight.
        isDataSending = false;
        try {
            checkCompleteAndSendToBiz();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    private boolean isFull() {
        // Completeness depends only on the count, so it holds because every handler writes a key
        // from totalDimensions.
        return packDataModels.size() == totalDimensions.length;
    }

    private Activity getActivity() {
        return activityWeakReference == null ? null : activityWeakReference.get();
    }

    /**
     * A throwable without a message is sent with a null errorMessage.
     */
    public void error(Throwable throwable) {
        try {
            if (embedView != null) {
                JSONObject object = new JSONObject();
                object.put("error", true);
                object.put("errorMessage", throwable.getMessage());
                embedView.sendEvent("error", object, null);
            }
        } catch (Throwable throwable1) {
            throwable1.printStackTrace();
        }
    }

}
