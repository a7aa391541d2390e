/*
 * Runs a camera processing "biz" graph whose setup comes from a per-biz config map. It feeds the
 * graph camera frames and side data, hands the graph's output packets to listeners, and takes
 * photos and uploads them. Almost every public call is posted to one shared handler thread and run
 * there in order by a private method; that thread is where currentBean, currentSources, the
 * timestamp counters and the pending-task lists change. realRunBiz builds a BizBean, reuses or
 * creates sources, starts the graph (at once or once every source reports ready) and connects the
 * sources. realPostData stamps data and pushes it into the graph. realStop tears everything down
 * and nulls the handler, after which posted calls are dropped.
 */
package com.taobao.cameralink.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.Dimension;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.cameralink.api.RemoteSoProxy;
import com.taobao.cameralink.config.IConfig;
import com.taobao.cameralink.config.OrangeConfig;
import com.taobao.cameralink.framework.AndroidAssetUtil;
import com.taobao.cameralink.framework.AndroidPacketCreator;
import com.taobao.cameralink.framework.AppTextureFrame;
import com.taobao.cameralink.framework.CameraLinkException;
import com.taobao.cameralink.framework.Graph;
import com.taobao.cameralink.framework.Packet;
import com.taobao.cameralink.glutil.EglManager;
import com.taobao.cameralink.hardware.AbsSource;
import com.taobao.cameralink.hardware.camera.CameraSource;
import com.taobao.cameralink.manager.interfaces.ICLDataModelCreator;
import com.taobao.cameralink.manager.interfaces.ICLLifeListener;
import com.taobao.cameralink.manager.interfaces.ICameraLink;
import com.taobao.cameralink.manager.interfaces.ICameraLinkCallBack;
import com.taobao.cameralink.manager.interfaces.ICameraLinkCallBackWithStreamName;
import com.taobao.cameralink.manager.interfaces.ICameraListener;
import com.taobao.cameralink.manager.interfaces.ICameralinkSupportAPI;
import com.taobao.cameralink.manager.model.NodeFactoryHolder;
import com.taobao.cameralink.manager.model.flowdata.AbsCLDataModel;
import com.taobao.cameralink.manager.model.flowdata.AbsCLPackDataModel;
import com.taobao.cameralink.manager.model.flowdata.CLCPUImage;
import com.taobao.cameralink.manager.model.flowdata.CLCameraConfig;
import com.taobao.cameralink.manager.model.flowdata.CLGPUImage;
import com.taobao.cameralink.manager.model.flowdata.CLGpuBuffer;
import com.taobao.cameralink.manager.model.flowdata.CLUTF8String;
import com.taobao.cameralink.resource.DefaultResourceManager;
import com.taobao.cameralink.resource.v2.ARResourceEntry;
import com.taobao.cameralink.resource.v2.ARResourceLruCache;
import com.taobao.cameralink.resource.v2.ARResourceUsage;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.so.config.SoCompressConfig;
import upload.sdk.task.UploadResult;
import upload.sdk.task.UploadTask;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance drives at most one current biz; running a different biz replaces the old one, and
 * running the same biz again is ignored. Once stop has run, this instance's handler is null and
 * every later posted call does nothing.
 */
@Keep
public class DefaultCameraLinkManager implements ICameraLink, ICameralinkSupportAPI {
    /**
     * Guards creation of the static handler thread, so constructors racing on several threads
     * start only one.
     */
    private static final Object lock = new Object();
    /**
     * A single lock owned by this manager, shared by every CameraLinkSourceInitResultCallback it
     * creates, so their counting and flag updates do not interleave.
     */
    public Object mCameraLinkSourceInitResultCallackLock = new Object();
    /**
     * Static, so all instances share one thread, named after whichever instance created it first;
     * nothing in this class quits it.
     */
    private static HandlerThread handlerThread;
    /**
     * Built from the current graph on the first video frame and reset to null when a new biz
     * starts, so the next frame rebuilds it for the new graph.
     */
    private AndroidPacketCreator packetCreator;
    private ICameraListener cameraListener;
    public EglManager eglManager;
    /**
     * Sources of the current biz, keyed by source name (a config key). realRunBiz swaps in a new
     * map and realStop empties it.
     */
    private Map<String, AbsSource> currentSources;
    /**
     * Weak references let realStop cancel uploads that are still alive without this list keeping
     * finished tasks around.
     */
    private List<WeakReference<UploadTask>> uploaderTasks = new ArrayList<>();
    /**
     * Side data marked needSync, held per input stream until the next video frame and then sent
     * with that frame's timestamp; a newer item for the same stream overwrites the older one.
     */
    private Map<String, AbsCLDataModel> nextFrameBindParams = new HashMap<>();
    /**
     * Each pending photo request adds a runnable here that reports an empty result for its token;
     * realStop runs whatever is left so the native side still gets a reply.
     */
    private List<Runnable> cancelTask = new ArrayList<>();
    private Handler handler;
    /**
     * Timestamp for video frames; it is incremented before each frame, so the first frame is
     * stamped 10000001 and the next 10000002.
     */
    private long time = 10000000L;
    /**
     * Timestamp for unsynchronized side data, raised by one at most once per postData batch: the
     * first such batch is stamped 1, the next 2. hasAddMinTime records whether the current batch
     * has already raised it.
     */
    private long minTime = 0L;
    private boolean hasAddMinTime = false;
    /**
     * Process-wide; set only after maybeInit's application setup succeeds, so a failed setup is
     * tried again on the next run.
     */
    private static boolean hasInit = false;
    /**
     * Process-wide; true once the native library has loaded, or while init is loading it.
     */
    private static boolean hasLoadSo = false;
    /**
     * Bean of the running biz, or null. getBizId reads it from the caller's thread without
     * posting.
     */
    public BizBean currentBean;
    /**
     * Metrics gathered through logger, one entry per key, reported by traceLog during stop.
     */
    private Map<String, LogEntity> logEntities = new HashMap<>();
    /**
     * Supplies each biz's config map: a "link" entry, an optional "needInitTimeSequence" entry,
     * and one entry per source name holding that source's config.
     */
    private final IConfig defaultConfig = OrangeConfig.getInstance();

    static {
        ReportUtil.addClassCallTime(-1962961588);
        ReportUtil.addClassCallTime(-868721422);
        ReportUtil.addClassCallTime(1687789117);
        // Loading the native library while the class loads makes it available before any instance
        // runs; if it fails, initContentIfNeed tries again on each run.
        init();
    }

    public DefaultCameraLinkManager(final String name) {
        this(name, null);
    }

    /**
     * Starts the shared thread if needed, then queues EglManager creation on it. The handler runs
     * tasks in order, so every call posted after the constructor returns comes after that creation
     * attempt; if creation throws, eglManager stays null and the later run paths fall into their
     * catch blocks.
     */
    public DefaultCameraLinkManager(final String name, final Object parentContext) {
        synchronized (lock) {
            if (handlerThread == null) {
                handlerThread = new HandlerThread("CameraLinkBiz:" + name);
                handlerThread.start();
            }
        }
        // Each instance gets its own Handler on the shared looper, so realStop removes only this
        // instance's pending tasks.
        handler = new Handler(handlerThread.getLooper());
        post(new Runnable(){
            @Override
            public void run() {
                try {
                    eglManager = new EglManager(parentContext);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * Queued; the run goes through runBizDefaultFrames, which passes -1 as the frames-in-flight
     * value.
     */
    @Override
    public void runBiz(final String bizId, final Map<String, AbsCLDataModel> sidePackets,
                       final NodeFactoryHolder nodeFactoryHolder,
                       final FrameLayout viewContainer,
                       final Activity activity,
                       final ICLLifeListener lifeListener) {
        post(new Runnable() {
            @Override
            public void run() {
                runBizDefaultFrames(bizId, sidePackets, nodeFactoryHolder, viewContainer, activity, lifeListener);
            }
        });
    }

    /**
     * Same as the other runBiz, except that BizParam supplies its own maxFramesInFlight.
     */
    @Override
    public void runBiz(final BizParam param) {
        post(new Runnable() {
            @Override
            public void run() {
                runBizWithParam(param);
            }
        });
    }

    /**
     * 发送数据
     *
     * @param models 发送的数据
     */
    @Override
    public void postData(final String bizId, final ICameraLink.PostParam... models) {
        // Queued like the other calls, so the data reaches the graph only after earlier posted
        // calls (such as runBiz) have run; data meant for a biz that is not current or not started
        // is released instead of sent.
        post(new Runnable() {
            @Override
            public void run() {
                postDataInternal(bizId, models);
            }
        });

    }

    /**
     * 监听出图
     */
    @Override
    public <T extends AbsCLDataModel> void listenData(final String bizId, final String outputStreamName,
                                                      final ICameraLinkCallBack<T> modelReceiver,
                                                      final ICLDataModelCreator<T> creator) {
        // Registration is queued and only attaches if the same bizId is current and has a graph
        // when it runs; otherwise it is silently ignored, so call it after runBiz.
        post(new Runnable() {
            @Override
            public void run() {
                listenDataInternal(bizId, outputStreamName, modelReceiver, creator);
            }
        });

    }

    /**
     * 监听出图
     */
    @Override
    public <T extends AbsCLDataModel> void listenData(final String bizId, final String outputStreamName,
                                                      final ICameraLinkCallBackWithStreamName<T> modelReceiver,
                                                      final ICLDataModelCreator<T> creator) {
        // Same rules as the other listenData; the receiver is also given the output stream name
        // with each model.
        post(new Runnable() {
            @Override
            public void run() {
                listenDataWithStreamInternal(bizId, outputStreamName, modelReceiver, creator);
            }
        });
    }

    @Override
    @Keep
    public void toggleFlash(final boolean on) {
        // Acts on the current camera source on the biz thread; it does nothing when the current
        // biz has no camera source.
        post(new Runnable() {
            @Override
            public void run() {
                applyFlash(on);
            }
        });
    }

    @Override
    public void zoom(final int zoom) {
        // Passes the value straight to the current camera source, if there is one.
        post(new Runnable() {
            @Override
            public void run() {
                applyZoom(zoom);
            }
        });
    }

    @Override
    public void stop() {
        // Queued, so calls posted before it still run first; after realStop the handler is null
        // and later calls are dropped.
        post(new Runnable() {
            @Override
            public void run() {
                realStop();
            }
        });
    }

    @Override
    @Keep
    public void takePhotoAndUpload(final float scale, final String dir, final long token) {
        // The result for token goes back through Graph.nativeSendTakePhotoAndUploadResult: the
        // storage key and URL on success, empty strings on failure or stop.
        post(new Runnable() {
            @Override
            public void run() {
                takePhotoInternal(token, scale, dir);
            }
        });
    }

    /**
     * 停止接收
     */
    @Override
    public <T extends AbsCLDataModel> void removeDataListener(final String bizId, final String outputStreamName,
                                                              final ICameraLinkCallBack<T> receiver) {
        post(new Runnable() {
            @Override
            public void run() {
                removeDataCallback(bizId, outputStreamName, receiver);
            }
        });
    }

    /**
     * 停止接收
     */
    @Override
    public <T extends AbsCLDataModel> void removeDataListener(final String bizId, final String outputStreamName,
                                                              final ICameraLinkCallBackWithStreamName<T> receiver) {
        post(new Runnable() {
            @Override
            public void run() {
                removeStreamDataCallback(bizId, outputStreamName, receiver);
            }
        });
    }

    /**
     * 预加载Biz
     *
     * @param bizId      业务id
     * @param sidePacket 预设数据
     */
    public void preloadBiz(final String bizId, final Map<String, AbsCLDataModel> sidePacket,
                              final Activity activity,
                              final ICameraLinkCallBack<Integer> progressCallBack,
                              final ICameraLinkCallBack<CameraLinkException> completeCallBack) {

        // Adapts the two optional callbacks: progress is forwarded, an error goes to
        // completeCallBack, and a successful start reports OK and then stops the bean, so a
        // preload leaves nothing running.
        ICLLifeListener preLoadLifeListener = new ICLLifeListener.EmptyLifeListener() {
            @Override
            public void onResourceProgress(int progress) {
                if (progressCallBack != null) {
                    progressCallBack.onCall(progress);
                }
            }

            @Override
            public void onError(CameraLinkException e) {
                if (completeCallBack != null) {
                    completeCallBack.onCall(e);
                }
            }

            @Override
            public void onStartBiz(BizBean bizBean) {
                if (completeCallBack != null) {
                    completeCallBack.onCall(
                            new CameraLinkException(CameraLinkException.StatusCode.OK.ordinal(), ""));
                }
                if(bizBean == null){
                    return;
                }
                bizBean.stop();
            }
        };

        // The listener is built on the caller's thread; only the preload itself runs on the biz
        // thread.
        post(new Runnable() {
            @Override
            public void run() {
                preloadBizInternal(bizId, sidePacket, activity, preLoadLifeListener);
            }
        });
    }

    @Override
    public String getBizId(){
        if(currentBean == null){
            return null;
        }
        return currentBean.bizId;
    }

    /**
     * Stores the listener and passes it to the current camera source, if one exists; realRunBiz
     * calls this again so the stored listener follows the camera of each new biz.
     */
    public void setCameraListener(ICameraListener cameraListener) {
        try {
            this.cameraListener = cameraListener;
            CameraSource cameraSource = fetchCameraSource();
            if (cameraSource != null) {
                cameraSource.setCameraListener(cameraListener);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Returns null when the current biz has no camera source.
     */
    public CLCameraConfig getCameraConfig() {
        CameraSource cameraSource = fetchCameraSource();
        if (cameraSource == null) {
            return null;
        }
        return cameraSource.fetchCameraConfig();
    }

    private void listenDataInternal(final String bizId, final String outputStreamName,
                                    final ICameraLinkCallBack modelReceiver,
                                    final ICLDataModelCreator creator) {
        realListenData(bizId, outputStreamName, modelReceiver, creator);
    }

    private void listenDataWithStreamInternal(final String bizId, final String outputStreamName,
                                              final ICameraLinkCallBackWithStreamName modelReceiver,
                                              final ICLDataModelCreator creator) {
        realListenData(bizId, outputStreamName, modelReceiver, creator);
    }

    /**
     * The cancel runnable is registered before anything can fail. With no camera source, the
     * thrown Throwable is caught, the runnable is removed and an empty result is sent. Otherwise
     * onPhotoTaken carries the request on, and the second callback shows the capture overlay.
     */
    private void takePhotoInternal(final long token, final float scale, final String dir) {
        final Runnable onCancelTask = new Runnable() {
            @Override
            public void run() {
                try {
                    Graph.nativeSendTakePhotoAndUploadResult(token, "", "");
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        };
        cancelTask.add(onCancelTask);
        try {
            CameraSource cameraSource = fetchCameraSource();
            if (cameraSource == null) {
                throw new Throwable("没有相机");
            }
            final int cameraId = cameraSource.getCameraId();
            cameraSource.takePhoto(data -> onPhotoTaken(scale, cameraId, dir, onCancelTask, token, data),
                    () -> showCaptureOverlay());
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                cancelTask.remove(onCancelTask);
                Graph.nativeSendTakePhotoAndUploadResult(token, "", "");
            } catch (Throwable tt) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Requires currentBean to already be the new biz: each source is connected with the biz id and
     * its own config string from the biz config, then started.
     */
    private void connectCurrentBizToSrc() throws Throwable {
        for (AbsSource absSource : currentSources.values()) {
            absSource.connect(currentBean.bizId, currentBean.configs.get(absSource.srcName()));
            absSource.start();
        }
    }

    /**
     * Used as the deferred start once every source has reported ready; it runs on whatever thread
     * calls it, and the callback posts it to the biz thread.
     */
    public void startGraph(Map<String, AbsCLDataModel> sidePackets, FrameLayout viewContainer,
                        final String bizId,
                        final ICLLifeListener lifeListener,
                        final Map<String, AbsSource> previousSources) {

        startGraphAndShow(sidePackets, viewContainer, bizId, lifeListener, previousSources);

    }

    private void preloadBizInternal(String bizId, Map<String, AbsCLDataModel> sidePacket,
                                    Activity activity,
                                    ICLLifeListener lifeListener) {
        realPreloadBiz(bizId, sidePacket, activity, lifeListener);
    }

    /**
     * Builds a bean with no view container and preloads its graph on the EGL context, leaving
     * currentBean and currentSources alone. A CameraLinkException reaches the listener unchanged;
     * any other failure is wrapped as INTERNAL.
     */
    private void realPreloadBiz(String bizId, Map<String, AbsCLDataModel> sidePacket,
                                Activity activity,
                                ICLLifeListener lifeListener) {

        try {
            initContentIfNeed(activity, lifeListener);
            BizBean bizBean = fetchBizBean(bizId, lifeListener, null);
            bizBean.preloadGraph(sidePacket, eglManager.getNativeContext(), null);
        } catch (CameraLinkException e) {
            if (lifeListener != null) {
                lifeListener.onError(e);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (lifeListener != null) {
                lifeListener.onError(new CameraLinkException(
                        CameraLinkException.StatusCode.INTERNAL.ordinal(), "preloadBiz失败" + e.getMessage()
                ));
            }
        }
    }

    /**
     * If the library is still not loaded, this throws FAILED_LOAD_SO for the caller to report.
     * Application-level setup is done at most once per process.
     */
    private void initContentIfNeed(Context activity, ICLLifeListener lifeListener) throws Throwable {
        // A load that failed while the class loaded is tried again here on every run; once the
        // flag is true, init returns at once.
        if (!hasLoadSo) {
            init();
        }
        if (!hasLoadSo) {
            CameraLinkException exception = new CameraLinkException(
                    CameraLinkException.StatusCode.FAILED_LOAD_SO.ordinal(), "");
            throw exception;
        }
        // Application-level setup needs the application context, not the activity.
        maybeInit(activity.getApplicationContext());
    }

    /**
     * Order matters: pending photo requests are answered first, the graph's helpers and sources
     * are released, then the bean is stopped and the metrics are reported while currentBean is
     * still set.
     */
    private void realStop() {
        try {
            // Each cancel task sends an empty result for its token; one that throws does not stop
            // the others.
            for (Runnable taskRunnable : cancelTask) {
                try {
                    taskRunnable.run();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        cancelTask.clear();
        // Held side data belongs to the biz being stopped and is dropped.
        nextFrameBindParams.clear();

        try {
            if (eglManager != null) {
                eglManager.release();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        try {
            try {
                // Sources are stopped and the map is emptied, so fetchCameraSource returns null
                // afterwards.
                stopSrc(currentSources);
                if (currentSources != null) {
                    currentSources.clear();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            if (currentBean != null) {
                currentBean.mayHidden();
            }
            // Uploads still referenced are cancelled; the results of any that finish later are
            // posted to a null handler and dropped.
            for (WeakReference<UploadTask> reference : uploaderTasks) {
                try {
                    if (reference != null && reference.get() != null) {
                        DefaultResourceManager.getInstance().cancelUploadTask(reference.get());
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            try {
                if (currentBean != null) {
                    currentBean.stop();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            try {
                // Must run before currentBean is cleared, because the metrics are registered under
                // its bizId.
                traceLog();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            currentBean = null;
            // Removing this handler's queued tasks and nulling it makes every later post a no-op,
            // so this manager cannot run another biz.
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            handler = null;
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    /**
     * Resetting hasAddMinTime means minTime rises by one per batch that has at least one
     * unsynchronized side item, however many it has. Null entries are skipped, and one failing
     * item does not stop the rest.
     */
    private void realPostData(final String bizId, final PostParam... params) {
        if (params == null) {
            return;
        }
        hasAddMinTime = false;
        for (PostParam item : params) {
            if (item == null) {
                continue;
            }
            try {
                realPostData(bizId, item.inputStreamName, item.model);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Acts only on the current biz. Removal passes a new wrapper around the same receiver rather
     * than the object that realListenData registered.
     */
    private void removeDataCallback(String bizId, String outputStreamName,
                                    ICameraLinkCallBack receiver) {
        if (currentBean != null && currentBean.bizId.equals(bizId)) {
            if (currentBean.graph != null) {
                currentBean.graph.removeCallbackFromMap(outputStreamName,
                        new ProxyPacketCallback(receiver));
            }
        }
    }

    private void removeStreamDataCallback(String bizId, String outputStreamName,
                                          ICameraLinkCallBackWithStreamName receiver) {
        if (currentBean != null && currentBean.bizId.equals(bizId)) {
            if (currentBean.graph != null) {
                currentBean.graph.removeCallbackFromMap(outputStreamName,
                        new ProxyPacketWithStreamNameCallback(receiver));
            }
        }
    }


    @Override
    @Keep
    public String downloadResource(String url) {
        return downloadResourceByLruCache(url);
    }

    /**
     * With the LRU cache flag on, it returns the cached entry's local path, or null if there is no
     * entry; otherwise it downloads synchronously on the caller's thread. Any exception from the
     * download gives null.
     */
    @Override
    public String downloadResourceByLruCache(String url) {
        if (OrangeUtils.enableARResourceLruCache()) {
            ARResourceEntry resourceEntry =  ARResourceLruCache
                    .getInstance(ARResourceUsage.INIT)
                    .getResourceUrl(url);
            return resourceEntry != null ? resourceEntry.mLocalPath : null;
        }

        try {
            return DefaultResourceManager.getInstance().downloadResourcesSync(url);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    @Override
    @Keep
    public String fetchLocalPath(String url) {
        // Returns "" on any failure, including a missing cache entry, whose null dereference is
        // caught here.
        try {
            if (OrangeUtils.enableARResourceLruCache()) {
                return ARResourceLruCache
                        .getInstance(ARResourceUsage.INIT)
                        .getResourceUrl(url).mLocalPath;
            }

            return DefaultResourceManager.getInstance().fetchResource(url).getAbsolutePath();
        } catch (Throwable t) {

        }
        return "";
    }

    /**
     * Previous sources are stopped whether the start succeeds or fails; on failure the finally
     * block stops them even if the listener throws. The view is shown only after a successful
     * start.
     */
    private void startGraphAndShow(Map<String, AbsCLDataModel> sidePackets, FrameLayout viewContainer,
                                  String bizId, ICLLifeListener lifeListener, Map<String, AbsSource> previousSources) {

        try {
            currentBean.start(sidePackets, eglManager.getNativeContext(),
                    viewContainer,
                    this);

        } catch (Throwable t) {
            t.printStackTrace();
            try {
                startGraphFailed(bizId, lifeListener, t);
            } finally {
                stopSrc(previousSources);
            }
            return;
        }
        stopSrc(previousSources);
        currentBean.mayShow(viewContainer);
    }

    /**
     * Tells the camera listener the open failed and wraps a non-CameraLinkException as INTERNAL
     * with its message. Clearing currentBean makes later posts and listeners ignore this biz.
     */
    private void startGraphFailed(String bizId, ICLLifeListener lifeListener, Throwable t) {
        if (cameraListener != null) {
            cameraListener.onOpenFail();
        }
        if (lifeListener != null) {
            if (t instanceof CameraLinkException) {
                lifeListener.onError((CameraLinkException) t);
            } else {
                lifeListener.onError(new CameraLinkException(
                        CameraLinkException.StatusCode.INTERNAL.ordinal(), " runBiz失败"
                        + t.getMessage()
                ));
            }
        }
        currentBean = null;
    }

    /**
     * Null-safe; each source is stopped separately, so one failing stop does not keep the rest
     * running.
     */
    private void stopSrc(Map<String, AbsSource> previousSources) {
        if (previousSources == null) {
            return;
        }
        try {
            for (AbsSource absSource : previousSources.values()) {
                try {
                    absSource.stop();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void postDataInternal(final String bizId, final PostParam[] models) {
        realPostData(bizId, models);
    }

    /**
     * Silently does nothing unless the given biz is current and has a graph.
     */
    private <T extends AbsCLDataModel> void realListenData(final String bizId,
                                                           final String outputStreamName,
                                                           final ICameraLinkCallBack<T> modelReceiver,
                                                           final ICLDataModelCreator<T> creator) {
        if (currentBean == null) {
            return;
        }
        if (!currentBean.bizId.equals(bizId)) {
            return;
        }
        if (currentBean.graph == null) {
            return;
        }
        // For each packet the creator builds a new model; a null model reaches the receiver as
        // null. A GPU buffer is given the EGL manager, the packet's native handle is bound and its
        // data read, and used() is called as soon as onCall returns. Exceptions are printed, so
        // one bad packet does not stop later ones.
        currentBean.graph.addPacketCallbackToMap(outputStreamName, new ProxyPacketCallback(modelReceiver) {

            @Override
            public void process(Packet packet) {
                try {
                    T t = creator.create();
                    if (t == null) {
                        modelReceiver.onCall(null);
                        return;
                    }
                    if (t instanceof CLGpuBuffer) {
                        ((CLGpuBuffer) t).setEglManager(DefaultCameraLinkManager.this.eglManager);
                    }

                    t.setNativePtr(packet.getNativeHandle());
                    t.fetchDataFromNativeObj();
                    modelReceiver.onCall(t);
                    t.used();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }


    /**
     * Same flow as the other realListenData, but the receiver also gets outputStreamName,
     * including when the model is null.
     */
    private <T extends AbsCLDataModel> void realListenData(final String bizId,
                                                           final String outputStreamName,
                                                           final ICameraLinkCallBackWithStreamName
                                                                   <T> modelReceiver,
                                                           final ICLDataModelCreator<T> creator) {
        if (currentBean == null) {
            return;
        }
        if (!currentBean.bizId.equals(bizId)) {
            return;
        }
        if (currentBean.graph == null) {
            return;
        }
        currentBean.graph.addPacketCallbackToMap(outputStreamName,
                new ProxyPacketWithStreamNameCallback(modelReceiver) {

            @Override
            public void process(Packet packet) {
                try {
                    T t = creator.create();
                    if (t == null) {
                        modelReceiver.onCall(outputStreamName, null);
                        return;
                    }
                    if (t instanceof CLGpuBuffer) {
                        ((CLGpuBuffer) t).setEglManager(DefaultCameraLinkManager.this.eglManager);
                    }

                    t.setNativePtr(packet.getNativeHandle());
                    t.fetchDataFromNativeObj();
                    modelReceiver.onCall(outputStreamName, t);
                    t.used();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }


    /**
     * Sends one item to the graph or releases it. Side data is sent at once or held for the next
     * frame; video frames become image packets stamped with time, and any held side data goes out
     * with them.
     */
    private void realPostData(String bizId, String inputStreamName, AbsCLDataModel item) {
        // Data for a biz that is not current, not the given one, or not started is dropped, but a
        // GPU frame is released and used() is called so its resources are returned.
        if (currentBean == null || !currentBean.bizId.equals(bizId) || !currentBean.isStart()) {
            try {
                if (item instanceof CLGPUImage) {
                    ((CLGPUImage) item).getFrame().release();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            try {
                item.used();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            return;
        }
        // a failing lookup of the graph inputs does not drop the data
        try {
            if (!currentBean.graph.getGraphInputStreams().contains(inputStreamName)) {
                releaseUnsent(item);
                return;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // Any stream other than the two video inputs carries side data.
        if (!"input_video_gpu".equals(inputStreamName) &&
                !"input_video_yuv".equals(inputStreamName)) {
            // Example: with one unsynchronized item in each of two batches, the first goes out at
            // timestamp 1 and the second at 2; a needSync item waits for the next video frame
            // instead.
            if (item.needSync()) {
                nextFrameBindParams.put(inputStreamName, item);
            } else {
                try {
                    if (!hasAddMinTime) {
                        hasAddMinTime = true;
                        minTime = minTime + 1;
                    }
                    sendPacket(inputStreamName, item, minTime);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            return;
        }

        // Video path: time is raised once per frame, whether the frame is GPU or CPU.
        Packet imagePkg = null;
        time = time + 1;
        if (packetCreator == null) {
            packetCreator = new AndroidPacketCreator(currentBean.graph);
        }
        if ("input_video_gpu".equals(inputStreamName)) {
            // The GPU frame keeps a reference to its model through setTemp before it is wrapped in
            // a packet.
            AppTextureFrame frame = ((CLGPUImage) item).getFrame();
            frame.setTemp(item);
            imagePkg = packetCreator.createGpuBuffer(frame);
        } else {
            CLCPUImage clcpuImage = (CLCPUImage) item;
            // The bean may refuse CPU frames for "output_video"; a refused frame is released and
            // not stamped into the graph.
            if (!currentBean.allowCPUFrame("output_video")) {
                try {
                    item.used();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                return;
            }
            ByteBuffer buffer = clcpuImage.getByteBufferData();
            if (buffer == null) {
                clcpuImage.used();
                return;
            }
            // The bean is told about the frame first, the buffer is rewound so reading starts at
            // byte 0, and the model is released once the packet is built.
            currentBean.lockOneFrame();
            buffer.position(0);
            imagePkg = packetCreator.createYUVImage(clcpuImage.data(),
                    clcpuImage.getWidth(), clcpuImage.getHeight());
            clcpuImage.used();
        }
        // If the push fails, a stop is posted and the bean reports DATA_LOSS; the held side data
        // below is still tried.
        try {
            currentBean.graph.addConsumablePacketToInputStream(inputStreamName,
                    imagePkg,
                    time);
        } catch (Throwable t) {
            t.printStackTrace();
            stop();
            currentBean.error(
                    new CameraLinkException(
                            CameraLinkException.StatusCode.DATA_LOSS.ordinal(),
                            " post data error:" + t.getMessage()
                    )
            );
        }
        // Held side data shares the frame's timestamp; for a frame stamped 10000005, every held
        // item is sent at 10000005. The map is then cleared, so each item goes out with one frame
        // only.
        for (Map.Entry<String, AbsCLDataModel> item1 : nextFrameBindParams.entrySet()) {
            try {
                sendPacket(item1.getKey(), item1.getValue(), time);
            } catch (Throwable t) {
                t.printStackTrace();
                stop();
                currentBean.error(
                        new CameraLinkException(
                                CameraLinkException.StatusCode.DATA_LOSS.ordinal(),
                                " post data error:" + t.getMessage()
                        ));
            }
        }
        nextFrameBindParams.clear();
    }


    /**
     * Returns the resources of an item that won't be sent: the GPU frame is released and used() is
     * called, each step isolated from the other's failure.
     */
    private void releaseUnsent(AbsCLDataModel item) {
        try {
            if (item instanceof CLGPUImage) {
                ((CLGPUImage) item).getFrame().release();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        try {
            item.used();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Turns the biz config into a bean. Example: keys {link, camera, needInitTimeSequence} give
     * needSourceName {camera}, since the two control keys are removed. The container is held
     * weakly and may be null, as in a preload.
     */
    private BizBean fetchBizBean(String bizId, ICLLifeListener lifeListener, FrameLayout viewContainer)
            throws Throwable {
        BizBean bizBean = new BizBean();
        bizBean.viewContainer = new WeakReference<>(viewContainer);
        bizBean.bizId = bizId;
        Map<String, String> configs = defaultConfig.fetchConfig(bizId);
        bizBean.configs = configs;
        String linkConfig = configs.get("link");
        bizBean.linkConfig(linkConfig);
        bizBean.needSourceName.addAll(configs.keySet());
        bizBean.needSourceName.remove("link");

        if (configs.containsKey("needInitTimeSequence")) {
            bizBean.parseInitTimeSequenceConfig(configs.get("needInitTimeSequence"));
            bizBean.needSourceName.remove("needInitTimeSequence");
        }
        bizBean.lifeListener = lifeListener;
        return bizBean;
    }

    /**
     * Skipped without error when no biz is started. Pack models are first tied to the current
     * graph so makeNativeInstance can build against it.
     */
    private void sendPacket(String inputStreamName, AbsCLDataModel value, long time1) throws Throwable {
        if (currentBean != null && currentBean.isStart()) {
            if (value instanceof AbsCLPackDataModel) {
                ((AbsCLPackDataModel) value).setGraph(currentBean.graph);
            }
            value.makeNativeInstance();
            currentBean.graph.addConsumablePacketToInputStream(inputStreamName,
                    Packet.create(value.getNativePtr()),
                    time1);
        }
    }

    /**
     * Returns the first camera source in the map's iteration order, or null when there are no
     * sources.
     */
    private CameraSource fetchCameraSource() {
        if (currentSources == null) {
            return null;
        }
        for (AbsSource absSource : currentSources.values()) {
            if (absSource instanceof CameraSource) {
                return ((CameraSource) absSource);
            }
        }
        return null;
    }

    /**
     * Builds the new biz's source map. A source the old biz already opened is moved over and
     * removed from the old map; any other source is created fresh and given the EGL manager.
     */
    private Map<String, AbsSource> fetchCurrentSource(BizBean bizBean) throws Throwable {
        Map<String, AbsSource> absSources = new HashMap<>();
        for (String srcName : bizBean.needSourceName) {
            if (currentSources != null && currentSources.containsKey(srcName)) {
                // reuse a source that is already open instead of creating a new one
                AbsSource source = currentSources.get(srcName);
                if (source != null) {
                    absSources.put(srcName, source);
                    currentSources.remove(srcName);
                    continue;
                }
            }
            AbsSource src = AbsSource.getSrcInstance(srcName);
            // Without sequenced init, sources report errors through handleError; with it,
            // realRunBiz later gives them the counting callback instead.
            if(!bizBean.needInitTimeSequence){
                src.setCameraLinkManager(this, new ICameraLinkCallBack<CameraLinkException>() {
                    @Override
                    public void onCall(CameraLinkException t) {
                        handleError(t);
                    }
                });
            }
            src.setEglManager(eglManager);
            absSources.put(srcName, src);
        }
        return absSources;
    }

    /**
     * A null report is ignored; otherwise the error goes to the bean and a stop is posted.
     */
    private void handleError(CameraLinkException t) {
        if (t != null) {
            if (currentBean != null) {
                currentBean.error(t);
            }
            stop();
        }
    }

    /**
     * Exceptions are printed; failures inside realRunBiz have already been reported to the
     * listener.
     */
    private void runBizWithParam(BizParam param) {
        try {
            realRunBiz(param.getBizId(), param.getMaxFramesInFlight(), param.getSidePackets(), param.getHolder(),
                    param.getViewContainer(), param.getActivity(), param.getLifeListener());
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void runBizDefaultFrames(String bizId, Map<String, AbsCLDataModel> sidePacket,
                                     NodeFactoryHolder nodeFactoryHolder,
                                     FrameLayout viewContainer,
                                     Activity activity, ICLLifeListener lifeListener) {
        realRunBiz(bizId, -1, sidePacket, nodeFactoryHolder, viewContainer, activity, lifeListener);
    }

    /**
     * Switches to a new biz: loads and sets up, builds the bean and sources, makes the new bean
     * current before stopping the old one, starts the graph (now or deferred), connects the
     * sources, and finally stops old sources that were not reused.
     */
    private void realRunBiz(final String bizId, int maxFrame,
                            Map<String, AbsCLDataModel> sidePackets,
                            NodeFactoryHolder nodeFactoryHolder,
                            FrameLayout viewContainer,
                            Activity activity,
                            final ICLLifeListener lifeListener) {
        // Running the biz that is already current is ignored, so sources and graph are not
        // rebuilt.
        if (currentBean != null && currentBean.bizId != null && currentBean.bizId.equals(bizId)) {
            return;
        }
        // Captured before fetchCurrentSource removes reused entries from this same map, so
        // stopping previousSources later stops only sources the new biz did not take over.
        final Map<String, AbsSource> previousSources = currentSources;
        BizBean previousBiz = currentBean;
        try {
            initContentIfNeed(activity, lifeListener);
            BizBean bizBean = fetchBizBean(bizId, lifeListener, viewContainer);
            bizBean.setMaxFramesInFlight(maxFrame);
            final Map<String, AbsSource> currentSource = fetchCurrentSource(bizBean);
            currentSources = currentSource;
            // Deferred start: with two sources, the first success lowers the count to 1 and
            // nothing runs; the second lowers it to 0 and posts startGraph, which starts the graph
            // and shows it.
            if(bizBean.needInitTimeSequence){
                CameraLinkSourceInitResultCallback callback = new CameraLinkSourceInitResultCallback();
                callback.mTotalSourceNum = currentSource.size();
                callback.mTaskWhenAllFinished =
                        () -> startGraph(sidePackets, viewContainer, bizId, lifeListener, previousSources);
                for(AbsSource src : currentSource.values()){
                    src.setCameraLinkManager(this, callback);
                }
            }

            // Moves the stored camera listener to the new biz's camera source.
            setCameraListener(cameraListener);
            currentBean = bizBean;
            // The old bean hands its render view to the new one before it is stopped.
            if (previousBiz != null) {
                previousBiz.moveRenderView(bizBean);
            }
            if (previousBiz != null) {
                previousBiz.stop();
                // Held side data is dropped when the old biz stops.
                nextFrameBindParams.clear();
            }
            if(!bizBean.needInitTimeSequence){
                currentBean.start(sidePackets, eglManager.getNativeContext(), viewContainer, this);
            }
            // Forces the next video frame to build a packet creator for the new graph.
            packetCreator = null;
            // Only the first camera source found gets the activity.
            for (AbsSource absSource : currentSources.values()) {
                if (absSource instanceof CameraSource) {
                    ((CameraSource) absSource).setActivity(activity);
                    break;
                }
            }
            // Runs after currentBean is switched, because connecting reads the new bean's bizId
            // and configs.
            connectCurrentBizToSrc();
            if(!bizBean.needInitTimeSequence){
                currentBean.mayShow(viewContainer);
            }
        } catch (Throwable t) {
            // On failure startGraphFailed clears currentBean. The old sources, and an old bean
            // that was never replaced, are stopped in finally even if the listener throws.
            boolean previousStillCurrent = previousBiz != null && currentBean == previousBiz;
            try {
                t.printStackTrace();
                startGraphFailed(bizId, lifeListener, t);
            } finally {
                stopSrc(previousSources);
                if (previousStillCurrent) {
                    try {
                        previousBiz.stop();
                    } catch (Throwable t2) {
                        t2.printStackTrace();
                    }
                }
            }
            return;
        }
        // On success, old sources the new biz did not reuse are stopped.
        stopSrc(previousSources);
    }

    /**
     * Synchronized so calls from several threads reach the handler one at a time. Calls after
     * stop, or after the thread has died, are dropped without telling the caller.
     */
    private synchronized void post(Runnable runnable) {
        try {
            if (handler == null || !handlerThread.isAlive()) {
                return;
            }
            handler.post(runnable);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void applyZoom(int zoom) {
        CameraSource cameraSource = fetchCameraSource();
        if (cameraSource == null) {
            return;
        }
        cameraSource.zoom(zoom);
    }

    private void applyFlash(boolean on) {
        CameraSource cameraSource = fetchCameraSource();
        if (cameraSource == null) {
            return;
        }
        cameraSource.toggleFlash(on);
    }

    /**
     * Runs once per process; if any step throws, the flag stays false and the next run tries
     * again.
     */
    private void maybeInit(final Context application) throws Throwable {
        if (hasInit) {
            return;
        }
        try {
            Utils.setApplication(application);
            DefaultResourceManager
                    .getInstance()
                    .init(application);
            AndroidAssetUtil.initializeNativeAssetManager(application);
            hasInit = true;
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Static and synchronized, so concurrent calls load the library at most once.
     */
    private static synchronized void init() {
        if (hasLoadSo) {
            return;
        }
        // The flag is set before loading, so later calls return at once. On the remote path the
        // load result replaces it; any exception resets it to false.
        hasLoadSo = true;
        try {
            Boolean useCompressSo = SoCompressConfig.useCompressSo;
            String msg = "is use compress so[" + useCompressSo + "]...";
            if (!useCompressSo) {
                hasLoadSo = RemoteSoProxy.loadSync("arfoundation").isLoadSuccess();
            } else {
                System.loadLibrary("arfoundation");
            }
        } catch (Throwable t) {
            Log.e("cameralink", "load library find exception", t);
            hasLoadSo = false;
        }
    }

    /**
     * Runs on the biz thread. With no started biz it returns and leaves the cancel task
     * registered; otherwise it removes the task and sends the storage key and URL. If that throws,
     * it sends empty strings instead.
     */
    private void onUploadFinished(UploadResult uploadMessage, Runnable onCancelTask, long token) {
        try {
            if (currentBean == null || !currentBean.isStart()) {
                return;
            }
            String ossKey = Utils.getOssKey(uploadMessage);
            String finalURL = Utils.getUrlWithEXIFAutoRotation(uploadMessage);
            cancelTask.remove(onCancelTask);
            Graph.nativeSendTakePhotoAndUploadResult(token, ossKey, finalURL);
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                cancelTask.remove(onCancelTask);
                Graph.nativeSendTakePhotoAndUploadResult(token, "", "");
            } catch (Throwable t2) {
                t2.printStackTrace();
            }
        }
    }

    /**
     * Upload results come back on the upload's callback thread; this moves them onto the biz
     * thread.
     */
    private void postUploadFinished(final Runnable onCancelTask, final long token,
                                    final UploadResult uploadMessage) {
        post(new Runnable() {
            @Override
            public void run() {
                onUploadFinished(uploadMessage, onCancelTask, token);
            }
        });

    }

    /**
     * Carries a taken photo on: tells the graph a picture is ready, then starts the upload, which
     * reports back later through postUploadFinished. Failures answer the token with empty strings.
     */
    private void onPhotoTaken(float scale, int cameraId, String dir,
                              Runnable onCancelTask, long token, byte[] data) {
        try {
            String uploadName = Utils.getDefaultUploadFileName() + ".jpg";
            float scaleBase = scale;
            // A scale of 0 or below becomes 1000; 0.5 is passed through unchanged.
            if (scaleBase <= 0) {
                scaleBase = 1000;
            }
            // Queued through postData as an unsynchronized empty string on "picture_ready_in", so
            // it reaches the graph after the calls already queued.
            if (data != null) {
                CLUTF8String utf8String = new CLUTF8String();
                utf8String.setData("").setNeedSync(false);
                this.postData(currentBean.bizId, new PostParam("picture_ready_in", utf8String));
            }
            UploadTask task = Utils.uploadCameraJPG(cameraId, scaleBase, data, uploadName,
                    TextUtils.isEmpty(dir) ? currentBean.bizId : dir,
                    uploadMessage -> postUploadFinished(onCancelTask, token, uploadMessage));
            // No upload task means no callback will ever come, so the token is answered with empty
            // strings now.
            if (task == null) {
                cancelTask.remove(onCancelTask);
                Graph.nativeSendTakePhotoAndUploadResult(token, "", "");
                return;
            }
            // Tracked weakly so realStop can cancel the upload while it is still running.
            uploaderTasks.add(new WeakReference<>(task));
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                cancelTask.remove(onCancelTask);
                Graph.nativeSendTakePhotoAndUploadResult(token, "", "");
            } catch (Throwable t2) {
                t2.printStackTrace();
            }
        }
    }

    /**
     * Reports metrics in two passes: first it registers the schema (measures and dimensions) under
     * module "cameralink" with the bizId as the point, then it commits the values. Throws if
     * currentBean is null; realStop catches that.
     */
    private void traceLog() throws Throwable {
        if (logEntities.isEmpty()) {
            return;
        }
        DimensionSet dimensionSet = DimensionSet.create();
        MeasureSet measureSet = MeasureSet.create();
        for (String key : logEntities.keySet()) {
            LogEntity logEntity = logEntities.get(key);
            if (logEntity == null) {
                continue;
            }
            if (!logEntity.isDimension) {
                measureSet.addMeasure(logEntity.key);
            } else {
                dimensionSet.addDimension(new Dimension(logEntity.key, ""));
            }
        }
        AppMonitor.register("cameralink",
                currentBean.bizId,
                measureSet, dimensionSet);

        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        MeasureValueSet measureValueSet = MeasureValueSet.create();
        for (String key : logEntities.keySet()) {
            LogEntity logEntity = logEntities.get(key);
            if (logEntity == null) {
                continue;
            }
            if (!logEntity.isDimension) {
                // A value that doesn't parse is reported as -1: "29.5" becomes 29.5, "n/a" becomes
                // -1.
                double value = -1;
                try {
                    value = Double.parseDouble(logEntity.value);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                measureValueSet.setValue(logEntity.key, value);
            } else {
                dimensionValueSet.setValue(logEntity.key, logEntity.value);
            }
        }
        AppMonitor.Stat.commit("cameralink", currentBean.bizId,
                dimensionValueSet, measureValueSet);
    }

    /**
     * The three arrays are read in parallel by position: ["fps"], ["30"], [false] stores fps as a
     * measure with value "30". A null array makes it a no-op, a repeated key keeps the last entry,
     * and shorter second or third arrays throw an index exception.
     */
    @Override
    @Keep
    public void logger(String[] param1, String[] param2, boolean[] param3) {
        if (param1 == null || param2 == null || param3 == null) {
            return;
        }
        int index = 0;
        for (String key : param1) {
            LogEntity logEntity = new LogEntity();
            logEntity.key = key;
            logEntity.value = param2[index];
            logEntity.isDimension = param3[index];
            index++;
            logEntities.put(key, logEntity);
        }
    }

    /**
     * One metric: its key, its raw string value, and whether it is a dimension (a string) rather
     * than a measure (parsed as a double).
     */
    public static class LogEntity {
        public String key;
        public String value;
        public boolean isDimension;

        static {
            ReportUtil.addClassCallTime(-1776656689);
        }

        /**
         * Private, so only logger creates entries.
         */
        private LogEntity() {
        }

        @Override
        public String toString() {
            return "LogEntity{" +
                    "key='" + key + '\'' +
                    ", value='" + value + '\'' +
                    ", isDimension=" + isDimension +
                    '}';
        }
    }

    /**
     * Any failure, including a cleared container reference, is printed and ignored.
     */
    private void removeOverlayView(final FrameLayout overlay) {
        try {
            currentBean.viewContainer.get().removeView(overlay);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Runs on the container's UI thread. It adds a full-size, nearly opaque black overlay and
     * removes it 16 ms later through the overlay's own post.
     */
    private void addOverlayView() {
        try {
            FrameLayout overlay = new FrameLayout(currentBean.viewContainer.get().getContext());
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            overlay.setLayoutParams(lp);
            overlay.setBackgroundColor(0xE1000000);
            currentBean.viewContainer.get().addView(overlay);
            overlay.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        removeOverlayView(overlay);
                                    }
                                },
                    16L);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Shutter callback from takePhoto. It does nothing without a live container and posts to the
     * view's queue so the view work happens on the UI thread.
     */
    private void showCaptureOverlay() {

        if (currentBean == null || currentBean.viewContainer == null || currentBean.viewContainer.get() == null) {
            return;
        }
        currentBean.viewContainer.get().post(new Runnable() {
            @Override
            public void run() {
                addOverlayView();
            }
        });
    }

    /**
     * Counts source init reports for sequenced start: the first error stops the biz, and the last
     * success runs mTaskWhenAllFinished. Each instance serves a single run.
     */
    public class CameraLinkSourceInitResultCallback implements ICameraLinkCallBack<CameraLinkException> {

        private final String TAG = CameraLinkSourceInitResultCallback.class.getSimpleName();
        /**
         * Set by realRunBiz to the number of sources and lowered by each success. With no sources,
         * nothing calls onCall, so the deferred start does not run.
         */
        public int mTotalSourceNum;
        /**
         * Set by the first error or by the success that triggers the start; from then on every
         * call is ignored.
         */
        private boolean mHasInvokeResultCallback;
        /**
         * The deferred start; realRunBiz sets it to startGraph with that run's arguments.
         */
        public Runnable mTaskWhenAllFinished;

        /**
         * Private, so only this manager creates these callbacks.
         */
        private CameraLinkSourceInitResultCallback() {
        }

        /**
         * 执行结果的回调，该回调不会出现重入情况，线程可能不在主线程
         */
        @Override
        public void onCall(CameraLinkException t) {

            boolean success;
            // The outer manager's lock, so reports arriving on several threads update the count
            // and the flag one at a time.
            synchronized (mCameraLinkSourceInitResultCallackLock){
                if(t != null || mHasInvokeResultCallback){
                    if(!mHasInvokeResultCallback){
                        mHasInvokeResultCallback = true;
                        if (currentBean != null) {
                            currentBean.error(t);
                        }
                        stop();
                    }
                    return;
                }
                // The flag is set on the first error or once the deferred start is due, so every
                // later call returns at the check above. An error is reported once and a stop is
                // posted. A success runs the deferred start only if the count then drops to zero
                // or below.
                success = (--mTotalSourceNum <= 0 && mTaskWhenAllFinished != null);
                mHasInvokeResultCallback = success;
            }
            // Posted to the biz thread, whichever thread reported.
            // Exceptions from the deferred start are swallowed.
            if(success){
                post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mTaskWhenAllFinished.run();
                        } catch (Throwable th) {

                        }
                    }
                });
            }
        }
    }
}
