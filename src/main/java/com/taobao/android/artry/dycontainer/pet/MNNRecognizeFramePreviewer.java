/*
 * Runs pet detection on camera preview frames for an H5 camera page and reports frames with hits
 * to JavaScript as "AICamera.recognize" events. prepareResource stores the settings and event
 * sender. init registers with the camera plugin and loads the network. After that, analysis is
 * called per frame, throttled by intervalTime and gated by the hasInit, isFirstFrame, success and
 * needAnalysisFrame flags. The "AIFetchPhoto" action drives those flags: "next" re-arms detection
 * and can request an upload of the matched frame, while "done" uploads the last copied frame on a
 * background thread. Uploads complete in uploadFrameTaskCall, which fills realPath and ossKey and
 * wakes any thread waiting on waitImageUploadLock.
 */
package com.taobao.android.artry.dycontainer.pet;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.util.Log;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.alinnkit.alinn.AliNNImageProcess;
import com.taobao.android.alinnkit.intf.NetPreparedListener;
import com.taobao.android.artry.common.Callback;
import com.taobao.android.artry.common.CameraConfig;
import com.taobao.android.artry.common.CameraData;
import com.taobao.android.artry.common.Result;
import com.taobao.android.artry.dycontainer.IWVActionListener;
import com.taobao.android.artry.dycontainer.base.Utils;
import com.taobao.android.artry.dycontainer.base.camera.ARCameraPluginForH5;
import com.taobao.android.artry.dycontainer.skin.interfaces.IFramePreviewAnalysiser;
import com.taobao.android.artry.dycontainer.skin.interfaces.IJsEventSender;
import com.taobao.android.artry.resource.ResourceManager;
import com.taobao.android.artry.resource.UploadFileTask;
import com.taobao.android.tbexecutor.tbhandler.HandlerThreadFactory;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

@Keep
public class MNNRecognizeFramePreviewer implements IFramePreviewAnalysiser, IWVActionListener {
    public IJsEventSender jsEventSender;
    private WeakReference<Context> mContext;
    /**
     * Minimum gap in milliseconds between two analysed frames. It defaults to 2000 and is replaced
     * by the "intervalTime" value read in prepareResource.
     */
    private long    intervalTime = 2000;
    private long    lastAnalysisTime;
    /**
     * Copy of the last analysed NV21 frame, which uploadYUV encodes. destroy sets it to null.
     */
    private byte[]  yuvData;
    private int     previewWidth;
    private int     previewHeight;
    private int     cameraId;
    private String  mnnModelName;
    private Rect    imageRect;
    private String  bizCode;
    /**
     * Upload tasks started by the latest uploadYUV. They are cancelled whenever "AIFetchPhoto"
     * arrives and on destroy.
     */
    private volatile List<UploadFileTask> taskList;
    public volatile boolean hasInit = false;
    private volatile boolean needUpload = false;
    /**
     * Cleared once a frame with detections has been reported. Only "AIFetchPhoto" with action
     * "next" sets it again, so after the first frame there is at most one report per request.
     */
    private volatile boolean needAnalysisFrame = true;
    /**
     * Set by "done". Once the first report has been made, analysis then returns true without
     * running detection.
     */
    private volatile boolean success = false;
    public List<PetDetectionResultVO> lastDetectResult;
    /**
     * Set by init so the first report bypasses the success and needAnalysisFrame checks. It is
     * cleared after that report.
     */
    private boolean isFirstFrame = false;
    private PetDetectionNet petDetectionNet = new PetDetectionNet();
    /**
     * Used only as a plain monitor with wait and notifyAll, never through its lock methods. It
     * hands hasUploadSuccess, realPath and ossKey from the upload callback to the waiting thread.
     */
    public final ReentrantLock waitImageUploadLock = new ReentrantLock();
    public volatile boolean hasUploadSuccess = false;
    public String realPath;
    public String ossKey;
    /**
     * Started lazily by the first "done" action and quit by destroy. Access to it and to handler
     * happens under synchronized(this).
     */
    private HandlerThread handlerThread = HandlerThreadFactory.handlerThread("");
    private Handler handler;

    static {
        ReportUtil.addClassCallTime(-1645077484);
        ReportUtil.addClassCallTime(-27694929);
        ReportUtil.addClassCallTime(302583095);
    }

    /**
     * Feeds the raw frame buffer to the network as NV21, using the stored preview size and the
     * camera orientation. It yields null when the net has been released or inference throws.
     */
    private List<PetDetectionResultVO> detectFrameByMNN(CameraData cameraData) {
        return petDetectionNet.inference(null, cameraData.frameBuffer, AliNNImageProcess.Format.YUV_NV21, previewWidth, previewHeight,
                cameraData.config.cameraOrientation);
    }

    /**
     * Builds {"mnn":[{score,class,rect}], "cdnUrl", "ossKey"}, where rect holds the four bbox
     * values in the order the network emits them. Every result needs at least four bbox values. An
     * empty list gives an empty "mnn" array, and null paths are stored as null.
     */
    public static JSONObject formatResultByJson(List<PetDetectionResultVO> detectRects, String realPath, String ossKey) {
        JSONObject resultJson = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (PetDetectionResultVO detectKeyPoint: detectRects) {
            JSONObject object = new JSONObject();
            object.put("score", detectKeyPoint.score);
            object.put("class", detectKeyPoint.classification);
            JSONArray rect = new JSONArray();
            rect.add(detectKeyPoint.bboxes[0]);
            rect.add(detectKeyPoint.bboxes[1]);
            rect.add(detectKeyPoint.bboxes[2]);
            rect.add(detectKeyPoint.bboxes[3]);
            object.put("rect", rect);
            jsonArray.add(object);
        }
        resultJson.put("mnn", jsonArray);
        resultJson.put("cdnUrl", realPath);
        resultJson.put("ossKey", ossKey);
        return resultJson;
    }

    /**
     * Loads the model named in prepareResource. Only onSucceeded has an effect: it sets hasInit,
     * which analysis requires. Failure and progress are ignored, so hasInit stays false and every
     * frame is skipped.
     */
    private void initMNN() {
        petDetectionNet.prepare(mContext.get(), mnnModelName,
                "/FOlBIIPKDb2AHllVSCfbulXFnomjmDBpqMshHRW16VT367Utx39yY0ec4D4k0W1rk7ugvPXVJUgvcSTBevnmIPSe7ZLJEwf5NP7nkpXdeA=\n",
                new NetPreparedListener<PetDetectionNet>() {
            @Override
            public void onFailed(Throwable e) {}

            @Override
            public void onProgressUpdate(int total) {}

            @Override
            public void onSucceeded(PetDetectionNet instance) {
                hasInit = true;
            }
        });
    }

    /**
     * Returns true only when success is set and the first report is done; every other path returns
     * false. Example of the throttle with intervalTime 2000 and lastAnalysisTime 10000: a frame at
     * 11500 is skipped, while one at 12000 is analysed.
     */
    @Override
    public boolean analysis(CameraData cameraData) throws Throwable {
        // Until the first report, success and needAnalysisFrame are not consulted, so the first
        // detections after init are always reported.
        if (!isFirstFrame) {
            if (success) {
                return true;
            }
            if (!needAnalysisFrame) {
                return false;
            }
        }
        if (!hasInit) {
            return false;
        }
        long curTime = SystemClock.elapsedRealtime();
        if (curTime - lastAnalysisTime < intervalTime) {
            return false;
        }
        CameraConfig cameraConfig = cameraData.config;
        previewWidth = cameraConfig.previewWidth;
        previewHeight = cameraConfig.previewHeight;
        // Passed on to Utils.uploadYUV: 1 for the front camera, 0 otherwise.
        cameraId = cameraConfig.isFrontCamera ? 1 : 0;
        // Sized from the analysed frame as NV21, width*height*3/2, and resized when the preview
        // size changes. For example, 1280x720 needs 1,382,400 bytes.
        if (yuvData == null || yuvData.length != previewWidth * previewHeight * 3 / 2) {
            yuvData = new byte[previewWidth * previewHeight * 3 / 2];
        }
        if (imageRect == null) {
            imageRect = new Rect(0, 0, previewWidth, previewHeight);
        }
        byte[] frameData = cameraData.frameBuffer;
        // Keeps this frame for uploadYUV, which can run later on the handler thread. The buffer
        // must not exceed width*height*3/2 bytes, or arraycopy throws out of analysis.
        System.arraycopy(frameData, 0, yuvData, 0, frameData.length);
        lastDetectResult = detectFrameByMNN(cameraData);
        // Taken after inference, so the interval counts from the end of the previous detection,
        // not its start.
        lastAnalysisTime = SystemClock.elapsedRealtime();
        if (lastDetectResult != null && lastDetectResult.size() != 0) {
            try {
                // When "next" asked for an upload, the frame is uploaded and this thread blocks up
                // to 2000 ms for uploadFrameTaskCall, so the event can carry cdnUrl and ossKey. On
                // timeout both stay null. hasUploadSuccess is reset first so an earlier callback
                // cannot satisfy this wait.
                if (needUpload) {
                    hasUploadSuccess = false;
                    if (uploadYUV()) {
                        try {
                            synchronized (waitImageUploadLock) {
                                // Checked under the monitor, so a callback that already finished
                                // between uploadYUV and here does not cause a full two-second
                                // wait.
                                if (!hasUploadSuccess) {
                                    waitImageUploadLock.wait(2000);
                                }
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                    // The upload is one-shot per "next" request, even if it failed or timed out.
                    needUpload = false;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            JSONObject resultJson = formatResultByJson(lastDetectResult, realPath, ossKey);
            // Cleared after use so a later report without an upload does not repeat this frame's
            // paths.
            realPath = ossKey = null;
            jsEventSender.sendEvent("AICamera.recognize", resultJson);
            isFirstFrame = false;
            // Stops further reports until the page sends "next" again.
            needAnalysisFrame = false;
        }
        return false;
    }

    /**
     * Unregisters from the camera plugin, cancels pending uploads and releases the network, whose
     * inference then returns null. The handler teardown shares the monitor on this with the "done"
     * branch, so creating and quitting the handler do not interleave.
     */
    @Override
    public void destroy() {
        ARCameraPluginForH5.unregister(this);
        ResourceManager.getInstance().cancelTasks(taskList);
        if (petDetectionNet != null) {
            petDetectionNet.release();
        }
        yuvData = null;
        synchronized (this) {
            try {
                handlerThread.quit();
                handler = null;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @Override
    public void init() {
        ARCameraPluginForH5.register(this);
        initMNN();
        isFirstFrame = true;
    }

    /**
     * Only "AIFetchPhoto" is handled and returns true. Other actions, unparsable params or any
     * thrown error return false. Each handled call first cancels the uploads of the previous
     * request.
     */
    @Override
    public boolean onAction(String action, String params, final WVCallBackContext callback) {
        try {
            switch (action) {
                case "AIFetchPhoto": {
                    ResourceManager.getInstance().cancelTasks(taskList);
                    final JSONObject jsonObject = JSON.parseObject(params);
                    String fetchActionType = jsonObject.getString("action");
                    if ("next".equals(fetchActionType)) {
                        Log.e("testzds", "AIFetchPhoto.action=next");
                        try {
                            // fastjson's getBoolean returns null for a missing key. Unboxing that
                            // null throws, so an absent "upload" means false.
                            needUpload = jsonObject.getBoolean("upload");
                        } catch (Throwable throwable) {
                            needUpload = false;
                        }
                        needAnalysisFrame = true;
                    } else if ("done".equals(fetchActionType)) {
                        // From now on analysis returns true without detecting, and the photo is
                        // taken from the last copied frame.
                        success = true;
                        hasUploadSuccess = false;
                        synchronized (this) {
                            // The thread is started and the handler is created only on the first
                            // "done". Later calls reuse them.
                            if (handler == null) {
                                handlerThread.start();
                                handler = new Handler(handlerThread.getLooper());
                            }
                            if (!handlerThread.isAlive()) {
                                return false;
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Uploads the last copied frame and fails to
                                        // callback.error only when no frame was ever copied. The
                                        // wait here is up to 10000 ms, and the event then reports
                                        // lastDetectResult with whatever paths arrived.
                                        if (!uploadYUV()) {
                                            if (callback != null) {
                                                callback.error();
                                            }
                                            return;
                                        }
                                        synchronized (waitImageUploadLock) {
                                            if (!hasUploadSuccess) {
                                                waitImageUploadLock.wait(10000);
                                            }
                                        }
                                        JSONObject resultJson = formatResultByJson(lastDetectResult, realPath, ossKey);
                                        jsEventSender.sendEvent("AICamera.recognize", resultJson);
                                    } catch (Throwable throwable) {
                                        throwable.printStackTrace();
                                    }

                                }
                            });
                        }
                    }
                    return true;
                }
                default:
                    return false;
            }
        } catch (Throwable throwable) {
            return false;
        }
    }

    /**
     * Each key is read in its own try, so a missing or malformed key keeps the old value without
     * skipping the others. For example, an absent "intervalTime" unboxes null, throws, and 2000
     * stays. The context is held weakly and the method always returns true.
     */
    @Override
    public boolean prepareResource(JSONObject prepareParams, Context context, IJsEventSender mJsEventSender) {
        try {
            intervalTime = prepareParams.getLong("intervalTime");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        try {
            mnnModelName = prepareParams.getString("mnn");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        try {
            bizCode = prepareParams.getString("upBiz");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        jsEventSender = mJsEventSender;
        mContext = new WeakReference<>(context);
        return true;
    }

    /**
     * Called when Utils.uploadYUV reports back. Under the monitor it stores the URL and key, then
     * sets hasUploadSuccess and notifies even if extracting them threw, so waiters wake as soon as
     * any result comes in.
     */
    private Callback<List<UploadFileTask>> uploadFrameTaskCall = new Callback<List<UploadFileTask>>() {
        @Override
        public void callback(Result<List<UploadFileTask>> retVal) {
            synchronized (waitImageUploadLock) {
                try {
                    realPath = Utils.changeUrlToEXIFAutoRotation(retVal);
                    ossKey = Utils.getOssKey(retVal);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                hasUploadSuccess = true;
                waitImageUploadLock.notifyAll();
            }
        }
    };

    /**
     * Returns false only when no frame has been copied yet. True means an upload was started, not
     * that it finished. The frame is encoded at the size of the last analysed frame, and the
     * previous paths are cleared so a waiter sees only this upload's result.
     */
    public boolean uploadYUV() {
        if (yuvData == null) {
            return false;
        }
        YuvImage yuvImage = new YuvImage(yuvData, ImageFormat.NV21, previewWidth, previewHeight, null);
        realPath = ossKey = null;
        taskList = Utils.uploadYUV(cameraId, yuvImage, mContext.get(), Utils.getUploadFileName(mContext.get()), bizCode, uploadFrameTaskCall);
        return true;
    }
}
