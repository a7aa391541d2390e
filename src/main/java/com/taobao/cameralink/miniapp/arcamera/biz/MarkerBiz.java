/*
 * Runs image-marker tracking for a mini-app camera view and streams the results to the embedded
 * view as "aRFrame" events. start reads the marker description from the params; an http(s) url is
 * downloaded first, then setupMarkerAndRun decodes the image into a marker config and starts a
 * fresh manager with it. After runBiz, listeners feed anchors, the view matrix and, when captured
 * images are requested, CPU frames into shared fields. sendARFrame combines them into one event.
 * Only one event is in flight at a time: isDataSending holds back further sends until onResponse
 * clears it. Most steps are posted to the shared executor as separate tasks, so each stage runs
 * after the one that posted it.
 */
package com.taobao.cameralink.miniapp.arcamera.biz;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.Matrix;

import com.alibaba.ariver.engine.api.embedview.IEmbedCallback;
import com.alibaba.ariver.engine.api.embedview.IEmbedView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cameralink.common.IRunnableExecutor;
import com.taobao.cameralink.framework.CameraLinkException;
import com.taobao.cameralink.manager.DefaultCameraLinkManager;
import com.taobao.cameralink.manager.Utils;
import com.taobao.cameralink.manager.interfaces.ICLLifeListener;
import com.taobao.cameralink.manager.model.flowdata.AbsCLDataModel;
import com.taobao.cameralink.manager.model.flowdata.AbsCLPackDataModel;
import com.taobao.cameralink.manager.model.flowdata.CLAnchor;
import com.taobao.cameralink.manager.model.flowdata.CLAnchorArray;
import com.taobao.cameralink.manager.model.flowdata.CLCPUImage;
import com.taobao.cameralink.manager.model.flowdata.CLCameraConfig;
import com.taobao.cameralink.manager.model.flowdata.CLMarker;
import com.taobao.cameralink.manager.model.flowdata.CLMarkerConfig;
import com.taobao.cameralink.manager.model.flowdata.CLMatrix4F;
import com.taobao.cameralink.miniapp.IBiz;
import com.taobao.cameralink.miniapp.MiniAppContainerView;
import com.taobao.cameralink.resource.DownloadTask;
import com.taobao.cameralink.resource.IDownloadListener;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.downloader.util.Md5Util;

import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class MarkerBiz implements IBiz, IEmbedCallback {
    /**
     * Biz name passed to both runBiz and listenData, so it must be set in start before any setup
     * runs; it picks the CPU-image pipeline when useCapturedImage is true.
     */
    private String markBiz;

    private DefaultCameraLinkManager manager;
    private MiniAppContainerView mCameraViewContainer;
    private JSONObject currentParams;

    private IRunnableExecutor executor;
    private WeakReference<Activity> activityWeakReference;
    public IEmbedView embedView;

    /**
     * A frame is sent only when both slots are non-null, and both are cleared after each send, so
     * every event needs a fresh anchor array and a fresh view matrix.
     */
    private AbsCLPackDataModel[] packDataModels = new AbsCLPackDataModel[2];//0为 CLAnchorArray 1为 CLMatrix4f

    /**
     * Reused buffer for the inverse of the view matrix; the same array object is put into every
     * event as the camera transform.
     */
    private float[] invertViewMatrix = new float[16];
    /**
     * 3x3 intrinsics with columns contiguous: index 0 is fx, 4 is fy, 6 and 7 are cx and cy, 8 is
     * 1, and the other entries stay 0.
     */
    private float[] intrinsics = new float[9];

    /**
     * True from sendEvent until onResponse; while set, sendARFrame returns at once, so at most one
     * frame waits on the embedded view.
     */
    private volatile boolean isDataSending = false;

    /**
     * Double buffer for CPU frames: the manager fills nextFrame (handed out by getNextFrame) and
     * sendARFrame swaps it into currentFrame before sending.
     */
    private volatile CLCPUImage currentFrame = null;
    private volatile CLCPUImage nextFrame = null;
    private final Object mFrameLock = new Object();
    /**
     * Set for each CPU frame and cleared on send, so with captured images each event follows at
     * least one new frame.
     */
    private volatile boolean hasReceiveNewFrame = false;
    private volatile boolean useCapturedImage = false;

    static {
        ReportUtil.addClassCallTime(-295082874);
        ReportUtil.addClassCallTime(-648967060);
        ReportUtil.addClassCallTime(1427173061);
    }

    /**
     * The activity is held weakly, so getActivity can later return null; setupMarkerAndRun then
     * fails requireNonNull and the catch ends setup.
     */
    @Override
    public void init(IRunnableExecutor executor, IEmbedView embedView, Activity activity, MiniAppContainerView container) {
        this.executor = executor;
        this.activityWeakReference = new WeakReference<>(activity);
        this.mCameraViewContainer = container;
        this.embedView = embedView;
    }

    @Override
    public void start(JSONObject params) throws Throwable {
        this.currentParams = params;
        // A null params is still stored, so a later setup that reads currentParams would throw
        // inside its own catch.
        if (params == null) {
            return;
        }
        executor.post(() -> {
            try {
                // If the key is absent, unboxing a null Boolean throws, the catch swallows it, and
                // the previous value (false at first) stays.
                useCapturedImage = params.getBoolean("useCapturedImage");
            } catch (Throwable e) {
                e.printStackTrace();
            }
            markBiz = useCapturedImage ? "cameralink_marker_cpu_image" : "cameralink_marker";
            JSONObject marker = params.getJSONObject("marker");
            // The fallback only applies when reading identifier throws; a missing key gives null
            // from getString.
            String markName = "no_name";
            try {
                markName = marker.getString("identifier");
            } catch (Throwable e) {
                e.printStackTrace();
            }
            String path = marker.getString("url");
            final String finalMarkName = markName;
            // The prefix check ignores case and also covers https; any other value is used as a
            // local file path.
            if (path.toLowerCase().startsWith("http")) {
                DownloadTask.Builder builder = new DownloadTask.Builder("cameralink", Utils.getApplication().getExternalCacheDir().getAbsolutePath());
                builder.addItem(path, Md5Util.getTextMd5(path) + (path.contains(".jpg") ? ".jpg" : ".png"));
                builder.setListener(new IDownloadListener() {
                    // A failed download is reported to the mini-app as an "error" event with the
                    // message, and tracking never starts.
                    @Override
                    public void onError(String msg) {
                        try {
                            if (embedView != null) {
                                JSONObject object = new JSONObject();
                                object.put("error", true);
                                object.put("errorMessage", msg);
                                embedView.sendEvent("error", object, null);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResourceLoaded(String s, String localPath) {
                        super.onResourceLoaded(s, localPath);
                        try {
                            startMarkCameraLink(finalMarkName, localPath);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
                DownloadTask downloadTask = builder.builder();
                downloadTask.download();
            } else {
                try {
                    startMarkCameraLink(markName, path);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

        });
    }

    private void startCurrentManger(Activity activity, Map<String, AbsCLDataModel> modelMap) throws Throwable {
        executor.post(() -> runBizWithManager(modelMap, activity));
    }

    /**
     * Stopping is posted as a task, like setup, rather than run on the caller's thread.
     */
    @Override
    public void stop() throws Throwable {
        executor.post(() -> stopManager());
    }

    /**
     * Called back because sendARFrame passes this as the sendEvent callback; clearing the
     * in-flight flag lets the next frame go out.
     */
    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            executor.post(() -> onFrameAcknowledged());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceivedMessage(String messageName, JSONObject jsonObject) {
    }

    public void startMarkCameraLink(String name, String imagePath) throws Throwable {
        executor.post(() -> setupMarkerAndRun(name, imagePath));
    }

    /**
     * Skips silently when the container is missing or hidden. Manager errors reach the mini-app as
     * "error" events, and listeners are registered in a later task so they attach to the manager
     * that runBiz just started.
     */
    private void runBizWithManager(Map<String, AbsCLDataModel> modelMap, Activity activity) {
        try {
            if (mCameraViewContainer == null || !mCameraViewContainer.isVisible()) {
                return;
            }
            manager.runBiz(markBiz, modelMap, null, mCameraViewContainer, activity, new ICLLifeListener.EmptyLifeListener() {
                @Override
                public void onError(CameraLinkException exception) {
                    try {
                        if (embedView != null) {
                            JSONObject object = new JSONObject();
                            object.put("error", true);
                            object.put("errorMessage", exception.getMessage());
                            embedView.sendEvent("error", object, null);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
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
            listenerData();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void listenerData() throws Throwable {
        executor.post(() -> registerDataListeners());
    }

    /**
     * Runs on the executor; the container check is repeated here because visibility may change
     * between start and this task.
     */
    private void setupMarkerAndRun(String markName, String imagePath) {
        try {
            Activity activity = getActivity();
            Objects.requireNonNull(activity);
            if (mCameraViewContainer == null || !mCameraViewContainer.isVisible()) {
                return;
            }
            // Each setup creates a fresh manager. The previous one is stopped first.
            stopManager();
            manager = new DefaultCameraLinkManager("");
            Map<String, AbsCLDataModel> modelMap = new HashMap<>();
            CLMarkerConfig markConfig = new CLMarkerConfig();
            CLMarker marker = new CLMarker();
            JSONObject makerObj = currentParams.getJSONObject("marker");
            marker.name = markName;
            // decodeFile returns null for an unreadable file; getWidth below then throws and the
            // outer catch ends setup before the new manager is run.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            marker.image = bitmap;
            markConfig.addCLMarker(marker);
            // Pixel size is the default physical size; values from params override it. If reading
            // a dimension throws, the pixel value stays, e.g. an 800x600 image with only width 0.2
            // given gets 0.2 by 600.
            float width = marker.image.getWidth();
            float height = marker.image.getHeight();
            try {
                width = makerObj.getFloat("width");
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                height = makerObj.getFloat("height");
            } catch (Throwable e) {
                e.printStackTrace();
            }
            marker.physicalWidth = width;
            marker.physicalHeight = height;
            modelMap.put("marker", markConfig);
            // The manager invokes this listener with the config, which recycles the bitmap; the
            // isRecycled check keeps a second call from recycling it twice.
            markConfig.setListener(modelData -> {
                try {
                    if (marker.image != null && !marker.image.isRecycled()) {
                        marker.image.recycle();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            });
            startCurrentManger(activity, modelMap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Nulling the field makes registerDataListeners and later sends see no manager; if stop
     * throws, the catch skips the null assignment.
     */
    private void stopManager() {
        try {
            if (manager != null) {
                manager.stop();
            }
            manager = null;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * After clearing the flag it retries a send, so data that arrived while the previous frame was
     * in flight is not left waiting.
     */
    private void onFrameAcknowledged() {
        isDataSending = false;
        try {
            checkCompleteAndSendToBiz();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns when setup failed or stop ran first. The CPU-frame listener gets its target buffer
     * from getNextFrame so the double buffer is reused, while anchors and matrices get a new
     * object per delivery.
     */
    private void registerDataListeners() {
        if (manager == null) return;
        if (useCapturedImage) {
            manager.listenData(
                    markBiz,
                    "output_video_cpu",
                    dataModel -> onNewFrame((CLCPUImage) dataModel),
                    this::getNextFrame
            );
        }
        manager.listenData(
                markBiz,
                "marker_anchors",
                dataModel -> onAnchorsReceived((CLAnchorArray) dataModel),
                CLAnchorArray::new
        );
        manager.listenData(
                markBiz,
                "view",
                dataModel -> onViewMatrixReceived((CLMatrix4F) dataModel),
                CLMatrix4F::new
        );
    }

    /**
     * Only marks that a frame arrived; the pixels are read later from the buffer swapped in by
     * sendARFrame.
     */
    private void onNewFrame(CLCPUImage image) {
        try {
            hasReceiveNewFrame = true;
            checkCompleteAndSendToBiz();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Null deliveries are dropped; storing is posted so the slots are written from executor tasks.
     */
    private void onAnchorsReceived(CLAnchorArray anchorArray) {
        if (anchorArray == null) return;
        try {
            executor.post(() -> storeAnchorData(anchorArray));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void onViewMatrixReceived(CLMatrix4F matrix) {
        if (matrix == null) return;
        try {
            executor.post(() -> storeMatrixData(matrix));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void storeAnchorData(AbsCLPackDataModel dataModel) {
        try {
            // A newer anchor array replaces one still waiting for its matrix, so a send pairs the
            // latest of each.
            packDataModels[0] = dataModel;
            checkCompleteAndSendToBiz();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void storeMatrixData(AbsCLPackDataModel dataModel) {
        try {
            packDataModels[1] = dataModel;
            checkCompleteAndSendToBiz();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void checkCompleteAndSendToBiz() throws Throwable {
        executor.post(() -> sendARFrame());
    }

    /**
     * Gated on no frame in flight, both slots filled and, in captured-image mode, a new CPU frame
     * since the last send.
     */
    private void sendARFrame() {
        try {
            if (isDataSending) return;
            if (packDataModels[0] == null
                    || packDataModels[1] == null
                    || (useCapturedImage && !hasReceiveNewFrame)
            ) {
                return;
            }
            hasReceiveNewFrame = false;
            JSONObject dataObj = new JSONObject();
            JSONArray planes = new JSONArray();
            CLAnchorArray clAnchorArray = (CLAnchorArray) packDataModels[0];
            if (clAnchorArray.getClAnchors() != null) {
                for (CLAnchor anchor : clAnchorArray.getClAnchors()) {
                    JSONObject planeObj = new JSONObject();
                    planeObj.put("type", "image");
                    // Each anchor becomes one "image" entry with scale 1; a null anchor array
                    // gives an empty list.
                    planeObj.put("transform", anchor.getMatrix());
                    planeObj.put("identifier", anchor.getName());
                    planeObj.put("scale", 1);
                    planes.add(planeObj);
                }
            }
            dataObj.put("anchors", planes);
            JSONObject cameraObj = new JSONObject();
            CLMatrix4F clMatrix4F = (CLMatrix4F) packDataModels[1];
            // Inverting the view matrix gives the camera's pose, which is sent as the camera
            // transform.
            Matrix.invertM(invertViewMatrix, 0, clMatrix4F.getMatrix(), 0);
            cameraObj.put("transform", invertViewMatrix);
            CLCameraConfig cameraConfig = manager.getCameraConfig();
            intrinsics[0] = cameraConfig.fx;
            intrinsics[4] = cameraConfig.fy;
            intrinsics[6] = cameraConfig.cx;
            intrinsics[7] = cameraConfig.cy;
            intrinsics[8] = 1.0f;
            cameraObj.put("intrinsics", intrinsics);
            // Tracking is "normal" only when at least one anchor is present; a null or empty array
            // gives "notAvailable".
            cameraObj.put("trackingState", clAnchorArray.getClAnchors() == null || clAnchorArray.getClAnchors().length == 0 ? "notAvailable" : "normal");
            dataObj.put("camera", cameraObj);
            dataObj.put("width", cameraConfig.previewWidth);
            dataObj.put("height", cameraConfig.previewHeight);
            if (useCapturedImage) {
                // The buffer the manager just filled becomes currentFrame for sending and the old
                // current buffer is handed back for the next fill; the lock keeps getNextFrame
                // from returning a buffer mid-swap.
                synchronized (mFrameLock) {
                    CLCPUImage swap = nextFrame;
                    nextFrame = currentFrame;
                    currentFrame = swap;
                }
                ((Buffer) currentFrame.getByteBufferData()).flip();
                dataObj.put("capturedImage", currentFrame.getByteBufferData());
            }
            packDataModels[0] = null;
            packDataModels[1] = null;
            // The flag is set only when an event is really sent; with no embedded view the data is
            // dropped and sending stays open.
            if (embedView != null) {
                isDataSending = true;
                embedView.sendEvent("aRFrame", dataObj, this);
            }
        } catch (Throwable e) {
            // A failure while building or sending clears the flag, so the next arriving data can
            // try again instead of blocking forever.
            isDataSending = false;
            e.printStackTrace();
        }
    }

    private Activity getActivity() {
        return activityWeakReference == null ? null : activityWeakReference.get();
    }

    /**
     * Creates the fill buffer lazily on first request and returns the same object until
     * sendARFrame swaps it out.
     */
    private CLCPUImage getNextFrame() {
        synchronized (mFrameLock) {
            if (nextFrame == null) {
                nextFrame = new CLCPUImage();
                nextFrame.setImageFormat(1);
            }
            return nextFrame;
        }
    }
}
