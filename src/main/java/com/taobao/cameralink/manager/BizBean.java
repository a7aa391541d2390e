/*
 * Drives one business session around a Graph. The Base64 graph config set by linkConfig is loaded
 * in initGraph, side packets and an optional render view are attached, and the resources the graph
 * reports are fetched before lifecycle callbacks fire. start runs preloadGraph and then
 * startGraph, and currentState moves between 0 (idle) and 1 (started); stop closes the graph and
 * resets the state. The download path either reads a synchronous LRU cache or blocks on
 * downloadTaskLock until the resource manager's listener sets downloadComplete and notifies. Most
 * lifeListener callbacks are posted to the main-thread handler, and allowCPUFrame and lockOneFrame
 * limit camera frames through CameraImageFrameFlowLimitStrategy.
 */
package com.taobao.cameralink.manager;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cameralink.framework.CameraLinkException;
import com.taobao.cameralink.framework.Graph;
import com.taobao.cameralink.framework.Packet;
import com.taobao.cameralink.manager.interfaces.ICLLifeListener;
import com.taobao.cameralink.manager.interfaces.ICameralinkSupportAPI;
import com.taobao.cameralink.manager.model.flowdata.AbsCLDataModel;
import com.taobao.cameralink.manager.model.flowdata.AbsCLPackDataModel;
import com.taobao.cameralink.render.FrameRenderView;
import com.taobao.cameralink.resource.DefaultResourceManager;
import com.taobao.cameralink.resource.ICancellable;
import com.taobao.cameralink.resource.IDownloadListener;
import com.taobao.cameralink.resource.IResourceManager;
import com.taobao.cameralink.resource.v2.ARResourceDescribe;
import com.taobao.cameralink.resource.v2.ARResourceEntry;
import com.taobao.cameralink.resource.v2.ARResourceLruCache;
import com.taobao.cameralink.resource.v2.ARResourceUsage;
import com.taobao.cameralink.resource.v2.DownloadTaskRecorder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BizBean {
    //整个业务的唯一标识
    public String bizId;
    //Graph配置
    private byte[] linkConfig;

    //当前整个业务的配置
    public Map<String, String> configs = new HashMap<>();
    //资源依赖
    private String[] graphUri;
    //Graph
    public Graph graph;

    // 生命周期监听入口
    public ICLLifeListener lifeListener;
    // 渲染组件
    private FrameRenderView renderView;
    // 流控策略
    private CameraImageFrameFlowLimitStrategy cameraImageFrameFlowLimitStrategy;

    public List<String> needSourceName = new ArrayList<>();
    //当前业务状态
    private int currentState = 0;
    // 资源准备好
    public boolean resourcePrepared = false;
    //阻塞消息
    public final Object downloadTaskLock = new Object();
    //downloadTask
    public volatile boolean downloadComplete = false;
    //对于弹图层
    public WeakReference<FrameLayout> viewContainer;
    //需要初始化
    public boolean needInitTimeSequence;
    //切到主线程
    public Handler handler = new Handler(Looper.getMainLooper());
    //资源管理器
    private IResourceManager resourceManager = DefaultResourceManager.getInstance();
    //相邻安全帧数
    private int MAX_FRAMES_IN_FLIGHT = -1;

    static {
        ReportUtil.addClassCallTime(1144965604);
    }

    /**
     * 流控策略：解锁一帧，给上游相机传递图片的策略
     */
    private void unlockFrameOnPacket(Packet packet) {
        // Registered as the packet callback on the camera input stream, so each packet seen on
        // that stream frees one slot.
        cameraImageFrameFlowLimitStrategy.unlockOneFrame();
    }

    /**
     * 编辑框架的异常需要通过这个接口回调给使用方
     */
    private void notifyError(CameraLinkException e) {
        if (lifeListener != null) lifeListener.onError(e);
    }

    /**
     * 将渲染View从父类中移除
     */
    private void removeRenderView() {
        try {
            ((ViewGroup)renderView.getParent()).removeView(renderView);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
    private void removeRenderViewSafely() {
        try {
            ((ViewGroup)renderView.getParent()).removeView(renderView);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
    /**
     * 更新进度条
     */
    private void postProgress(int progress, JSONObject task) {
        try {
            UpdateProgressTask updateProgressTask = new UpdateProgressTask();
            updateProgressTask.progress = progress;
            handler.post(updateProgressTask);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    //region 帧流控
    // 设置【图像】在 Graph 中可以在线程中最多存在个数，
    // 超过这个个数 上游就 不提供图像输入
    public void setMaxFramesInFlight(int maxFramesInFlight) {
        MAX_FRAMES_IN_FLIGHT = maxFramesInFlight;
    }

    // 是否允许提供【图像】输入
    public boolean allowCPUFrame(String inputStream) {
        // With limiting off, no strategy object is ever created and lockOneFrame becomes a no-op.
        if (MAX_FRAMES_IN_FLIGHT <= 0) return true;
        // The strategy and its callback are created on the first call only, so later calls with a
        // different stream name keep the first stream; graph must already be non-null here.
        if (cameraImageFrameFlowLimitStrategy == null) {
            cameraImageFrameFlowLimitStrategy = new CameraImageFrameFlowLimitStrategy(MAX_FRAMES_IN_FLIGHT);
            graph.addPacketCallbackToMap(inputStream, this::unlockFrameOnPacket);
        }
        // For example, with a limit of 2: after two lockOneFrame calls and no packet back, allow
        // returns false until the callback decrements the count to 1.
        return cameraImageFrameFlowLimitStrategy.allow();
    }

    public void lockOneFrame() {
        // Before allowCPUFrame has created the strategy, nothing is counted.
        if (cameraImageFrameFlowLimitStrategy != null) {
            cameraImageFrameFlowLimitStrategy.lockOneFrame();
        }
    }
    //endregion


    //region 构造函数+getter函数
    public BizBean() {
    }
    // 获取媒体管线
    public Graph getGraph() {
        return graph;
    }
    // 媒体管线是否准备好了，不是创建好，而是准备好数据
    public synchronized boolean isStart() {
        // Both conditions are needed, because start sets currentState to 1 even when resource
        // loading failed.
        return currentState == 1 && resourcePrepared;
    }
    //endregion



    //region 业务初始化（三部曲）

    /**
     * 三部曲
     * 1. 加载graph
     * 2. 下载资源
     * 3. 回调生命周期接口。
     * 注意：仅仅是“加载”，并没有“运行”起来图像
     */
    public void preloadGraph(Map<String, AbsCLDataModel> sidePacket, long glContext, FrameLayout mayViewContainer) throws Throwable {
        // Only runs from the idle state; start calls it while holding this object's monitor.
        if (currentState != 0) return;
        // 1. 加载
        initGraph();
        // Side packets and the parent GL context are applied before graph.initGraph, and the
        // render surface node is also attached before it.
        setSidePacket(sidePacket);
        graph.setParentGlContext(glContext);

        if (needRender()) {
            initRenderView(mayViewContainer);
            if (renderView != null) {
                renderView.addSurfaceOutNode(graph);
            }
        }
        // The resource list is fetched only after initialisation, because it is read from the
        // initialised graph.
        graph.initGraph();

        // 2. 下载资源
        graphUri = graph.fetchNeedResource();
        // A null or empty list skips downloading, and resourcePrepared keeps its previous value
        // (start presets it to true).
        if (graphUri != null && graphUri.length > 0) {
            resourcePrepared = false;
            downloadComplete = false;
            // The cache path is synchronous: the entries come back already resolved, so both flags
            // are set at once and then corrected if an entry failed.
            if (OrangeUtils.enableARResourceLruCache()) {
                ARResourceDescribe[] describes = ARResourceDescribe.generateDescribes(graphUri, ARResourceUsage.INIT, (i, task) -> postProgress(i, task));
                ARResourceEntry[] entries = ARResourceLruCache.getInstance(ARResourceUsage.INIT).getResourceUrls(describes);
                downloadComplete = true;
                resourcePrepared = true;
                for (int i = 0; i < entries.length; i++) {
                    DownloadTaskRecorder recorder = entries[i].getDownloadTaskRecorder();
                    if (recorder != null) {
                        // An entry fails only when it has a recorder and either the download or
                        // the unzip did not succeed; entries without a recorder count as ready.
                        // The first failure stops the scan and reports its URL.
                        if (!(recorder.mSuccessToDownload && recorder.mSuccessToUnzip)) {
                            int finalI = i;
                            handler.post(() -> notifyResourceFail(describes, finalI));
                            resourcePrepared = false;
                            break;
                        }
                    }
                }
                // The load-all callback is posted only when no entry failed, so a session gets
                // either the failure or the success callback, not both.
                if (resourcePrepared) handler.post(() -> notifyResourceLoadAll(entries));
            } else {
                // The lock is held from posting the task until wait, so a listener on another
                // thread cannot call notifyAll in between and be missed; wait releases the lock so
                // the listener can enter.
                synchronized (downloadTaskLock) {
                    // 将本次下载添加进任务队列
                    // 此处若下载任务已经完成，则不阻塞主资源管理线程
                    ICancellable task = postDownloadTask();
                    // If the task completed before this check, downloadComplete is already true
                    // and no wait happens; a null task also skips waiting.
                    if (task != null && !downloadComplete) {
                        downloadTaskLock.wait();
                    }
                }
            }
        }

        // 3. 回调生命周期接口
        lifeListener.onStartBiz(this);
    }

    /**
     * 设置 Graph 的输入 side packet
     */
    private void setSidePacket(Map<String, AbsCLDataModel> sidePackets) throws Throwable {
        // A null map leaves the graph's input side packets unset altogether.
        if (sidePackets == null) return;
        Map<String, Packet> packetMap = new HashMap<>();
        for (String key : sidePackets.keySet()) {
            AbsCLDataModel packet = sidePackets.get(key);
            if (packet == null) continue;
            if (packet instanceof AbsCLPackDataModel) {
                AbsCLPackDataModel sidePacket = (AbsCLPackDataModel) packet;
                // Pack models receive the graph before their native instance is created.
                sidePacket.setGraph(graph);
            }
            // The native instance must exist before its pointer is wrapped into a Packet; used is
            // called only after the wrapping.
            packet.makeNativeInstance();
            packetMap.put(key, Packet.create(packet.getNativePtr()));
            packet.used();
        }

        graph.setInputSidePackets(packetMap);
    }

    /**
     * 初始化 Graph
     */
    private void initGraph() throws Throwable {
        // linkConfig(String) must have decoded a config first, otherwise initialisation fails with
        // a Throwable.
        if (linkConfig == null) {
            throw new Throwable("没有配置");
        }
        // An existing graph is reused as it is, so the binary config is loaded and the output
        // listener added only once per graph.
        if (graph == null) {
            graph = new Graph();
            graph.loadBinaryGraph(linkConfig);
            graph.addTotalOutputStreamListener();
        }
    }

    /**
     * 判断当前弹窗是否需要 展示图像
     */
    public boolean needRender() {
        try {
            // Rendering is needed only when the graph outputs a stream named "output_video"; any
            // failure, including a null graph, yields false.
            String[] outputs = graph.getGraphOutputStreams();
            return Arrays.asList(outputs).contains("output_video");
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
    }

    /**
     * 初始化渲染组件
     */
    private void initRenderView(FrameLayout viewContainer) {
        // There are three cases: with a container and no view, a view is created from the
        // container's context; with a container and an existing view, the view is kept; with no
        // container, the old view is detached on the main thread and dropped.
        if (viewContainer != null && renderView == null) {
            renderView = new FrameRenderView(viewContainer.getContext());
        } else if (viewContainer == null) {
            if (renderView != null) {
                final FrameRenderView oldView = renderView;
                Utils.runInMainThread(() -> {
                    try {
                        ((ViewGroup) oldView.getParent()).removeView(oldView);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
            }
            renderView = null;
        }
    }

    /**
     * 异步发起一次downloadTask
     */
    private ICancellable postDownloadTask() throws Throwable {
        // Progress, the result-carrying load callback and load failures are posted to lifeListener
        // on the main thread. onError and the no-argument onResourceLoadAllFinish only update the
        // flags and wake the waiting preloadGraph.
        return resourceManager.downloadResource(graphUri, new IDownloadListener() {
            @Override
            public void onProgress(int i) {
                try {
                    UpdateProgressTask task = new UpdateProgressTask();
                    task.progress = i;
                    handler.post(task);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

            @Override
            public void onResourceLoadAllFinish(ResourceLoadResult resourceLoadResult) {
                try {
                    handler.post(() -> notifyLoadFinish(resourceLoadResult));
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

            private void notifyLoadFinish(ResourceLoadResult resourceLoadResult) {
                try {
                    lifeListener.onResourceLoadAllFinish(new DownloadTaskRecorder(resourceLoadResult));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String s) {
                // Marks the download as finished but not prepared, so start reports a resource
                // failure instead of starting the graph.
                synchronized (downloadTaskLock) {
                    resourcePrepared = false;
                    downloadComplete = true;
                    downloadTaskLock.notifyAll();
                }
            }

            @Override
            public void onResourceLoadAllFinish() {
                synchronized (downloadTaskLock) {
                    resourcePrepared = true;
                    downloadComplete = true;
                    downloadTaskLock.notifyAll();
                }
            }

            @Override
            public void onResourceLoadFail(String errMsg) {
                try {
                    handler.post(() -> notifyLoadError(errMsg));
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

            private void notifyLoadError(String errMsg) {
                try {
                    lifeListener.onError(new CameraLinkException(CameraLinkException.StatusCode.RESOURCE_EXHAUSTED.ordinal(), "资源下载失败" + errMsg));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 业务结束，所有资源卸载
     */
    public synchronized void stop() {
        // Only a started session is stopped; because this method and start share the monitor, the
        // two cannot interleave.
        if (currentState != 1) return;
        currentState = 0;

        if (renderView != null) {
            // The surface node is removed while the graph still exists, before stopGraph tears it
            // down.
            renderView.removeSurfaceOutNode(graph);
        }
        stopGraph();
        // 通知结束
        handler.post(this::notifyStop);
    }

    //endregion

    //region 业务加载+准备工作


    /**
     * 1. preloadGraph生命周期
     * 2. startGraph启动graph
     * 3. notifyStart回调
     */
    public synchronized void start(Map<String, AbsCLDataModel> sidePacket, long parentGl, FrameLayout glview, ICameralinkSupportAPI api) throws Throwable {
        // resourcePrepared is preset to true so that a graph needing no resources counts as ready;
        // preloadGraph clears it when a download fails.
        if (currentState != 0) return;
        resourcePrepared = true;
        preloadGraph(sidePacket, parentGl, glview);
        // The state becomes 1 even after a failure, so isStart stays false but stop can still tear
        // the graph down.
        currentState = 1;
        if (resourcePrepared) {
            graph.startGraph(api);
            handler.post(this::notifyStartSafely);
        } else {
            handler.post(this::notifyResourceLoadFailed);
        }
    }

    // 资源下载失败
    private void notifyResourceFail(ARResourceDescribe[] describes, int i) {
        try {
            // describes[i] is the request whose entry failed, so the error message carries that
            // URL.
            lifeListener.onError(new CameraLinkException(CameraLinkException.StatusCode.RESOURCE_EXHAUSTED.ordinal(), "资源下载失败" + describes[i].mHttpUrl));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    //资源下载完成
    private void notifyResourceLoadAll(ARResourceEntry[] arResourceEntries) {
        try {
            lifeListener.onResourceLoadAllFinish(ARResourceEntry.fetchDownloadTaskRecordersFromARResourceEntries(arResourceEntries));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    // 加载结束
    private void notifyStart() {
        if (lifeListener != null) {
            lifeListener.onStart();
            lifeListener.onStartBiz(this);
        }
    }
    private void notifyStartSafely() {
        try {
            notifyStart();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    // 资源下载异常
    private void notifyResourceLoadFailed() {
        try {
            lifeListener.onError(new CameraLinkException(CameraLinkException.StatusCode.RESOURCE_EXHAUSTED.ordinal(), "资源下载失败"));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    //运行创建好的graph
    private void runGraph() {
        if (graph != null) {
            graph.startRunningGraph();
        }
    }

    // 通知关闭功能
    private void notifyStop() {
        if (lifeListener != null) {
            lifeListener.onStop();
        }
    }
    // 关闭 Graph
    private void stopGraph() {
        try {
            // Each step has its own try, so one failure does not skip the rest: packet sources and
            // input streams are closed, the graph is waited on, and then it is torn down.
            graph.closeAllPacketSources();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        try {
            graph.closeAllInputStreams();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        try {
            graph.waitUntilGraphDone();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        try {
            graph.tearDown();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Posted to the handler so the progress callback runs on the main thread; the private
     * constructor limits creation to BizBean.
     */
    public class UpdateProgressTask implements Runnable {
        public int progress;

        private UpdateProgressTask() {
        }

        @Override
        public void run() {
            try {
                lifeListener.onResourceProgress(progress);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
    //endregion

    //region 渲染View
    public void moveRenderView(BizBean oldBizBean) {
        if (oldBizBean == null) return;
        // The old bean gets this bean's view while this bean keeps its own reference, so both end
        // up pointing to the same view.
        oldBizBean.renderView = this.renderView;
    }

    public void mayHidden() {
        try {
            if (renderView != null) {
                //判断当前view是否依然在window中。
                if (renderView.getParent() instanceof ViewGroup) {
                    Utils.runInMainThread(this::removeRenderViewSafely);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void mayShow(FrameLayout viewContainer) {
        if (renderView != null) {
            // Does nothing when no view was created, that is when the graph has no "output_video"
            // output or no container was given.
            renderView.addViewToParent(viewContainer);
        }
    }
    //endregion

    //region 错误、解析
    public synchronized void error(CameraLinkException e) {
        // The error is posted before stop, so it is delivered even when stop returns early because
        // the session is not started.
        handler.post(() -> notifyError(e));
        stop();
    }

    public void linkConfig(String config) {
        if (config == null) return;
        try {
            // The string's UTF-8 bytes are Base64-decoded; null input or a decode failure keeps
            // any previously set config.
            this.linkConfig = Base64.decode(config.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void parseInitTimeSequenceConfig(String s) {
        try {
            // Boolean.valueOf is true only for "true" in any case and returns false for null or
            // other text instead of throwing.
            needInitTimeSequence = Boolean.valueOf(s);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            needInitTimeSequence = false;
        }
    }
    //endregion

}
