/*
 * Resolves a business ID to a local graph file path, downloading graphs and the resources they
 * reference when needed. The graph config JSON arrives through onConfigUpdate, from an orange
 * config key or a bundled asset, and parseGraphConfigs turns it into a bizID-to-path map each time
 * it is called. fetchGraphConfigByBizID returns a local path at once when no update is pending;
 * otherwise it sets mPriorityBizId, requests a config and waits on mLock until a download callback
 * or onConfigUpdate notifies it. With no priority ID, onConfigUpdate preloads every remote graph,
 * then DownloadGraphsCallback preloads the resources those graphs list and reports counts to a
 * monitor session.
 */
package com.taobao.cameralink.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.artry.common.Callback;
import com.taobao.android.artry.common.Result;
import com.taobao.android.artry.constants.ResultCode;
import com.taobao.android.artry.log.ARTryEvent;
import com.taobao.android.artry.log.ARTryMeasure;
import com.taobao.android.artry.log.ARTryMonitor;
import com.taobao.android.artry.log.ExceptionLog;
import com.taobao.android.artry.resource.ARResourceLoader;
import com.taobao.android.artry.thread.SequenceExecutor;
import com.taobao.android.artry.utils.FileUtils;
import com.taobao.android.artry.utils.Utils;
import com.taobao.cameralink.api.DAIProxy;
import com.taobao.cameralink.api.EnvironmentProxy;
import com.taobao.cameralink.api.OrangeProxy;
import com.taobao.cameralink.api.ResourceProxy;
import com.taobao.cameralink.framework.CameraLinkException;
import com.taobao.cameralink.framework.Graph;
import com.taobao.cameralink.resource.v2.ARResourceEntry;
import com.taobao.cameralink.resource.v2.ARResourceLruCache;
import com.taobao.cameralink.resource.v2.ARResourceUsage;
import com.taobao.cameralink.resource.v2.DownloadTaskRecorder;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import config.runtime.env.RuntimeSwitches;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registered with the MRT proxy in the constructor, so config updates from that service arrive
 * through onConfigUpdate.
 */
public class WalleGraphManager implements DAIProxy.MRTARConfigUpdateCallbackProxy {

    public static final String TAG = WalleGraphManager.class.getSimpleName();
    private Context mContext;
    private String mPriorityBizId;
    /**
     * Raw graph config JSON; volatile because onConfigUpdate writes it on the update thread while
     * callers of fetchGraphConfigByBizID read it without holding mLock.
     */
    private volatile String mGraphConfigFromWalle;
    /**
     * Created lazily by the Collection overload of downloadGraphIfNeed;
     * preloadResourcesInGraphIfNeed uses it without a null check, so a graph download must have
     * run first.
     */
    private ARResourceLoader mARResourceLoader;

    /**
     * The holder class is loaded on the first getInstance call, which gives lazy, thread-safe
     * creation of the single instance.
     */
    public static class SingletonHolder {
        public static final WalleGraphManager sInstance = new WalleGraphManager();

        private SingletonHolder() {
        }
    }

    /**
     * One instance per load call. A graph download (mIsDownloadGraph true,
     * mNeedDownloadInitResource true) chains into preloadResourcesInGraphIfNeed, whose own
     * callback has both flags false and closes the monitor session.
     */
    public class DownloadGraphsCallback implements Callback<DownloadTaskRecorder> {

        public List<String> mNeedDownloadResourceUrls;
        public boolean mIsDownloadGraph;
        public boolean mNeedDownloadInitResource;
        public String mMonitorSessionId;

        private DownloadGraphsCallback() {
        }

        @Override
        public void callback(Result<DownloadTaskRecorder> result) {
            //>>>>>>>> for monitor <<<<<<<<<<<<
            int totalResourcesNum = 0;
            List<String> succeedResourcesList = new ArrayList<>();
            // The success count is taken from the LRU cache rather than from the result, so a URL
            // counts as loaded only if its cached file exists on disk.
            if (Utils.isCollectionEmpty(mNeedDownloadResourceUrls)) {
                addMonitorData(mMonitorSessionId, mIsDownloadGraph, 0, 0);
            } else {
                totalResourcesNum = mNeedDownloadResourceUrls.size();
                for (String resourceUrl : mNeedDownloadResourceUrls) {
                    ARResourceEntry arResourceEntry = ARResourceLruCache.getInstance(ARResourceUsage.INIT)
                            .fetchResource(resourceUrl);
                    if (arResourceEntry != null && arResourceEntry.isFileExist()) {
                        succeedResourcesList.add(resourceUrl);
                    }
                }
                addMonitorData(mMonitorSessionId, mIsDownloadGraph, succeedResourcesList.size(),
                        mNeedDownloadResourceUrls.size());
            }
            // The config is parsed again here because the graph download just finished, so remote
            // URLs can now resolve to local graph.bin paths.
            if (mNeedDownloadInitResource) {
                Map<String, String> resourceUrlsMap = parseGraphConfigs();
                Set<String> bizIDs = resourceUrlsMap == null ? null : resourceUrlsMap.keySet();
                preloadResourcesInGraphIfNeed(mMonitorSessionId, bizIDs);
            } else {
                //commit monitor data
                ARTryMonitor.commitBizEvent(mMonitorSessionId, ARTryEvent.ARTryPreloadResourceByWall);
                ARTryMonitor.destroySession(mMonitorSessionId);
            }

            // Only graph downloads wake a thread blocked in fetchGraphConfigByBizID; resource
            // preloads do not.
            if (mIsDownloadGraph) {
                synchronized (mLock) {
                    mLock.notifyAll();
                }
            }
        }
    }

    /**
     * Guards mPriorityBizId and is the monitor that fetchGraphConfigByBizID waits on.
     */
    public Object mLock = new Object();
    /**
     * Starts true so the first fetch always requests a config; requestARConfig clears it and the
     * orange listener in setContext sets it again when the config version changes.
     */
    public volatile boolean mNeedUpdate = true;
    public String mCachedGraphConfigVersion = null;
    public volatile boolean mIsPreload = false;

    private WalleGraphManager() {
        // In local mode no MRT callback is registered; requestARConfig instead calls
        // onConfigUpdate itself.
        if (!RuntimeSwitches.isLocalMode && DAIProxy.getMrtProxy() != null) {
            DAIProxy.getMrtProxy().registerARConfigUpdateCallback(this);
        }
    }

    public boolean isPreload() {
        return mIsPreload;
    }

    /**
     * Any Throwable is swallowed so that a logging failure cannot break the fetch that called it.
     */
    private void logException(String graphUrl, String bizID, String monitorSessionId) {
        try {
            String message = "unknown";
            // A null graphUrl means the bizID had no entry; an http URL means the entry was never
            // replaced by a local file, so its download did not finish.
            if (graphUrl == null) {
                message = "coulde fetch graph for bizID:" + bizID + " from 【" + mGraphConfigFromWalle + "】";
            } else if (graphUrl.startsWith("http")) {
                message = "failed to download graph[" + graphUrl + "] for bizID:" + bizID
                        + " from 【" + mGraphConfigFromWalle + "】";
            }
            ExceptionLog exceptionLog = new ExceptionLog(ResultCode.ENGINE_GRAPH_NULL_FROM_WALLE, message, null);
            ARTryMonitor.log(monitorSessionId, ARTryEvent.ARTryInitEvent, exceptionLog);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Throws EMPTY_GRAPH when the file at graphUrl matches the fixed byte buffer exactly; any
     * other read error is only logged.
     */
    private void assertNotEmptyGraph(String graphUrl) {
        final byte[] EMPTY_GRAPH_BUFFER = new byte[]{
                8, 0, 0, 0, 4, 0, 4, 0, 4, 0, 0, 0,
        };
        if (TextUtils.isEmpty(graphUrl))
            return;

        try {
            // quick judgement
            if (new File(graphUrl).length() != EMPTY_GRAPH_BUFFER.length) return;
            byte[] buffer = FileUtils.readBytesFromFile(graphUrl);
            if (buffer.length != EMPTY_GRAPH_BUFFER.length) return;

            boolean isSame = true;
            for (int i = 0; i < buffer.length; i++) {
                if (buffer[i] != EMPTY_GRAPH_BUFFER[i]) {
                    isSame = false;
                    break;
                }
            }

            if (isSame) {
                throw new CameraLinkException(CameraLinkException.StatusCode.EMPTY_GRAPH);
            }
        } catch (CameraLinkException cameraLinkException) {
            throw cameraLinkException;
        } catch (Throwable tr) {
            Log.e(TAG, "failed to check if the graph is a empty graph or not...", tr);
        }
    }

    /**
     * Returns the graph path for bizId: a local file path, an assets path, or the remote URL if no
     * download finished. Returns null for a null bizId or an unknown one, and may block up to 30
     * seconds.
     */
    public String fetchGraphConfigByBizID(String bizId, String monitorSessionId) throws InterruptedException {
        if (bizId == null) {
            if (!TextUtils.isEmpty(monitorSessionId)) {
                ExceptionLog exceptionLog = new ExceptionLog(ResultCode.ENGINE_GRAPH_NULL_FROM_WALLE,
                        "bizID is null", null);
                ARTryMonitor.log(monitorSessionId, ARTryEvent.ARTryInitEvent, exceptionLog);
            }
            return null;
        }
        // This check comes before any lookup, so when AR is disabled the caller gets an exception
        // rather than null.
        if (!OrangeUtils.enableAR()) {
            throw new CameraLinkException(CameraLinkException.StatusCode.FORBID_FROM_ORANGE);
        }

        // Lookup is case-insensitive only on the caller side: "Foo" becomes "foo", which matches
        // only a config entry whose "n" is already lowercase.
        bizId = bizId.toLowerCase();
        String localGraphTarget = null;
        Map<String, String> resourceUrlsMap = parseGraphConfigs();
        if (resourceUrlsMap != null) {
            localGraphTarget = resourceUrlsMap.get(bizId);
        }
        // Fast path: an http value means the graph is still remote, and mNeedUpdate means the
        // config may be stale, so either case goes on to request a config.
        if (localGraphTarget != null && !localGraphTarget.startsWith("http") && !mNeedUpdate) {
            assertNotEmptyGraph(localGraphTarget);
            return localGraphTarget;
        }

        synchronized (mLock) {
            mPriorityBizId = bizId;
            requestARConfig();
            // Wait releases mLock, so onConfigUpdate can read mPriorityBizId. A graph-download
            // callback notifies, and so does a config update with no graph for this bizId. After
            // 30 s, or if the graph is still not downloaded, the re-parsed map may still hold an
            // http URL, and that URL is logged and returned.
            mLock.wait(30 * 1000);
            // Cleared under the lock so that a later onConfigUpdate runs as a preload rather than
            // for this request.
            mPriorityBizId = null;
        }

        resourceUrlsMap = parseGraphConfigs();
        localGraphTarget = resourceUrlsMap != null ? resourceUrlsMap.get(bizId) : null;
        if (!TextUtils.isEmpty(monitorSessionId) && (localGraphTarget == null || localGraphTarget.startsWith("http"))) {
            logException(localGraphTarget, bizId, monitorSessionId);
        }

        assertNotEmptyGraph(localGraphTarget);
        return localGraphTarget;
    }

    @Override
    public void onConfigUpdate() {
        boolean isPreload;
        String priorityBizID;
        synchronized (mLock) {
            // Both values are read together under mLock. Because fetchGraphConfigByBizID holds the
            // lock from setting mPriorityBizId until wait releases it, this read sees the priority
            // ID set for that request.
            isPreload = TextUtils.isEmpty(mPriorityBizId) && mContext != null;
            priorityBizID = mPriorityBizId;
        }

        if (OrangeProxy.getOrangeHelper() != null) {
            mGraphConfigFromWalle = OrangeProxy.getOrangeHelper().getOrangeConfigSync("ARTry_New",
                    "graphConfig", "");
        }
        // The bundled asset is a fallback used only when the orange value is empty and a Context
        // has been set.
        if (TextUtils.isEmpty(mGraphConfigFromWalle) && mContext != null) {
            String assetsPath = ResourceProxy.getResourceHelper() != null ? ResourceProxy.getResourceHelper().getGraphConfigAssetsPath() : "graph/graph_config.json";
            try {
                mGraphConfigFromWalle = FileUtils.readAssets(mContext.getAssets(), assetsPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mIsPreload = TextUtils.isEmpty(priorityBizID);

        String monitorSessionId = null;
        try {
            Map<String, String> graphConfigMap = parseGraphConfigs();
            if (TextUtils.isEmpty(priorityBizID)) {
                // A monitor session is created only with a Context, so a preload without one runs
                // with a null session ID and addMonitorData records nothing.
                if (isPreload) {
                    monitorSessionId = ARTryMonitor.generateSessionId();
                    ARTryMonitor.init(mContext.getApplicationContext());
                    ARTryMonitor.generateSession(monitorSessionId);
                }
                // When parsing yields no map, graphConfigMap is null, values() throws, and the
                // catch below records FAILED_TO_PRELOAD.
                downloadGraphIfNeed(true, monitorSessionId, graphConfigMap.values());
            } else if (!Utils.isCollectionEmpty(graphConfigMap) && graphConfigMap.containsKey(priorityBizID)) {
                // Only the requested graph is downloaded and init resources are skipped; remove()
                // changes only this freshly parsed map.
                downloadGraphIfNeed(false, null,
                        graphConfigMap.remove(priorityBizID));
            } else {
                // The config has no entry for the priority ID, so the waiting caller is woken at
                // once instead of waiting out the 30 s timeout.
                synchronized (mLock) {
                    mLock.notifyAll();
                }
            }
        } catch (Throwable throwable) {
            String message = "failed to preload:" + mGraphConfigFromWalle;
            ExceptionLog exceptionLog = new ExceptionLog(ResultCode.FAILED_TO_PRELOAD,
                    message, throwable);
            ARTryMonitor.log(monitorSessionId, ARTryEvent.ARTryPreloadResourceByWall, exceptionLog);
            ARTryMonitor.commitBizEvent(monitorSessionId, ARTryEvent.ARTryPreloadResourceByWall);
            ARTryMonitor.destroySession(monitorSessionId);
        }
    }

    /**
     * Expects {"models":[{"n":bizID,"r":{"furl":url}}]} and maps each bizID to an assets path, an
     * existing local graph.bin path, or the furl itself. Returns null when the config or "models"
     * is empty.
     */
    public Map<String, String> parseGraphConfigs() {
        String graphConfigFromWalle = mGraphConfigFromWalle;
        if (TextUtils.isEmpty(graphConfigFromWalle)) {
            return null;
        }
        JSONObject configJsonObject = JSON.parseObject(graphConfigFromWalle);
        JSONArray multiModelJsonArray = configJsonObject.getJSONArray("models");
        if (Utils.isCollectionEmpty(multiModelJsonArray)) {
            return null;
        }
        Map<String, String> targetUrls = new HashMap<>();
        for (int index = 0; index < multiModelJsonArray.size(); index++) {
            // A malformed model entry is skipped by the empty catch, so one bad entry does not
            // drop the rest.
            try {
                JSONObject modelConfig = multiModelJsonArray.getJSONObject(index);
                if (modelConfig == null) {
                    continue;
                }
                String bizID = modelConfig.getString("n");
                JSONObject resourceConfigJsonObject = modelConfig.getJSONObject("r");
                if (resourceConfigJsonObject == null) {
                    continue;
                }
                String graphUrl = resourceConfigJsonObject.getString("furl");
                ARResourceEntry arResourceEntry = ARResourceLruCache.getInstance(ARResourceUsage.INIT).fetchResource(graphUrl);
                if (arResourceEntry != null && arResourceEntry.isAssets()) {
                    targetUrls.put(bizID, arResourceEntry.mLocalPath);
                } else {
                    // For a downloaded entry, mLocalPath is treated as a folder that should
                    // contain graph.bin; without a usable file the remote URL is kept, and later
                    // code reads that "http" prefix as "not yet downloaded".
                    File parentFolder = arResourceEntry == null || TextUtils.isEmpty(arResourceEntry.mLocalPath) ? null : new File(arResourceEntry.mLocalPath);
                    File graphFile = fetchLocalGraphFile(parentFolder);
                    targetUrls.put(bizID, graphFile != null ? graphFile.getAbsolutePath() : graphUrl);
                }
            } catch (Throwable t) {
            }
        }
        return targetUrls;
    }

    public static WalleGraphManager getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * Returns parentFolder/graph.bin if it is a regular file. Otherwise it deletes a graph.bin
     * that is a directory and tries to delete the folder (File.delete fails on a non-empty
     * directory) and returns null.
     */
    private File fetchLocalGraphFile(File parentFolder) {
        File graphFile = parentFolder == null ? null : new File(parentFolder, "graph.bin");
        if (graphFile != null && graphFile.exists() && !graphFile.isDirectory()) {
            return graphFile;
        }
        if (graphFile != null && graphFile.exists()) {
            graphFile.delete();
        }
        if (parentFolder != null && parentFolder.exists()) {
            parentFolder.delete();
        }
        return null;
    }

    /**
     * Reads each bizID's local graph, asks the native Graph code for the resource URLs it lists,
     * and loads their union; duplicates across graphs are added once.
     */
    public void preloadResourcesInGraphIfNeed(String monitorSessionId, Collection<String> bizIDs) {
        List<String> needDownloadResourceUrls = new ArrayList<>();
        if (!Utils.isCollectionEmpty(bizIDs)) {
            // Loaded before Graph.fetchResourceUrlsFromGraphContent, which is native code.
            SimpleCameraLinkManager.loadLibrary();
            String[] bizIDList = bizIDs.toArray(new String[bizIDs.size()]);
            Map<String, String> resourceUrlsMap = parseGraphConfigs();
            for (String bizID : bizIDList) {
                try {
                    String localPath = resourceUrlsMap == null ? null : resourceUrlsMap.get(bizID);
                    // A bizID whose value is still a remote URL or missing fails here, and the
                    // empty catch skips it.
                    byte[] graphContent = FileUtils.readBytesFromFile(localPath);
                    if (graphContent != null && graphContent.length > 0) {
                        Log.e(TAG, "start invoking fetchResourceUrlsFromGraphContent method for graph["
                                + bizID + "]");
                        String[] resourceUrls = Graph.fetchResourceUrlsFromGraphContent(graphContent);
                        Log.e(TAG, "finish invoking fetchResourceUrlsFromGraphContent method for graph["
                                + bizID + "]");
                        if (resourceUrls != null && resourceUrls.length > 0) {
                            for (String resourceUrl : resourceUrls) {
                                if (!needDownloadResourceUrls.contains(resourceUrl)) {
                                    needDownloadResourceUrls.add(resourceUrl);
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                }
            }
        }

        // The load runs even when the list is empty, so the callback still commits and destroys
        // the monitor session.
        DownloadGraphsCallback downloadGraphsCallback = new DownloadGraphsCallback();
        downloadGraphsCallback.mNeedDownloadInitResource = false;
        downloadGraphsCallback.mNeedDownloadResourceUrls = needDownloadResourceUrls;
        downloadGraphsCallback.mIsDownloadGraph = false;
        downloadGraphsCallback.mMonitorSessionId = monitorSessionId;
        mARResourceLoader.load(needDownloadResourceUrls, ARResourceUsage.INIT, downloadGraphsCallback);
    }

    /**
     * Wraps one URL in a list; an empty URL does nothing, so no callback fires and no waiter is
     * notified from here.
     */
    private void downloadGraphIfNeed(boolean needDownloadInitResource, String monitorSessionId, String graphUrl) {
        if (TextUtils.isEmpty(graphUrl)) {
            return;
        }
        List<String> graphUrlList = new ArrayList<>();
        graphUrlList.add(graphUrl);
        downloadGraphIfNeed(needDownloadInitResource, monitorSessionId, graphUrlList);
    }

    private void downloadGraphIfNeed(boolean needDownloadInitResource, String monitorSessionId,
                                     Collection<String> graphUrls) {
        List<String> graphUrlList = new ArrayList<>();
        if (!Utils.isCollectionEmpty(graphUrls)) {
            for (String graphUrl : graphUrls) {
                // Local paths and assets paths are dropped, so only remote graphs are downloaded;
                // for example a map with one http value and one local path downloads one URL.
                if (!TextUtils.isEmpty(graphUrl) && graphUrl.startsWith("http")) {
                    graphUrlList.add(graphUrl);
                }
            }
        }

        if (mARResourceLoader == null) {
            mARResourceLoader = new ARResourceLoader();
        }
        DownloadGraphsCallback downloadGraphsCallback = new DownloadGraphsCallback();
        downloadGraphsCallback.mNeedDownloadInitResource = needDownloadInitResource;
        downloadGraphsCallback.mNeedDownloadResourceUrls = graphUrlList;
        downloadGraphsCallback.mIsDownloadGraph = true;
        downloadGraphsCallback.mMonitorSessionId = monitorSessionId;
        mARResourceLoader.load(graphUrlList, ARResourceUsage.INIT, downloadGraphsCallback);
    }

    /**
     * Returns 1 only when "enablePreLoadGraph" is exactly "1", and -1 for any other value,
     * including the empty default; the 10 s value is passed to OrangeUtils as its timeout.
     */
    public static int getOrangeConfigSync() {
        String backOrangeConfig = "";
        String result = OrangeUtils.getOrangeConfigSync("ARTry_New", "enablePreLoadGraph", backOrangeConfig, 10 * 1000L);
        return TextUtils.equals(result, "1") ? 1 : -1;
    }

    /**
     * Records success and total counts under graph measures or resource measures, chosen by
     * isDownloadGraph; a missing session ID makes this a no-op.
     */
    public void addMonitorData(String monitorSessionId, boolean isDownloadGraph,
                               int successCount, int toBeSuccessCount) {
        if (TextUtils.isEmpty(monitorSessionId)) {
            return;
        }
        String successMeasureTag = isDownloadGraph ?
                ARTryMeasure.SUCCESS_TO_PRELOAD_GRAPH.name(): ARTryMeasure.SUCCESS_TO_PRELOAD_RESOURCE.name();
        String totalMeasureTag = isDownloadGraph ?
                ARTryMeasure.TOTAL_PRELOAD_GRAPH.name() : ARTryMeasure.TOTAL_PRELOAD_RESOURCE.name();
        ARTryMonitor.addAPPMonitorParams(monitorSessionId, ARTryEvent.ARTryPreloadResourceByWall,
                successMeasureTag, successCount);
        ARTryMonitor.addAPPMonitorParams(monitorSessionId, ARTryEvent.ARTryPreloadResourceByWall,
                totalMeasureTag, toBeSuccessCount);
    }

    public void requestARConfig() {
        // Posted rather than called directly, because the caller holds mLock; onConfigUpdate's own
        // synchronized block then waits until mLock.wait releases the lock.
        if (RuntimeSwitches.isLocalMode) {
            // without the MRT service, simulate the config update callback
            SequenceExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    onConfigUpdate();
                }
            });
        } else if (DAIProxy.getMrtProxy() != null && EnvironmentProxy.getEnvironmentHelper()!= null) {
            DAIProxy.getMrtProxy().startRequestARConfig(EnvironmentProxy.getEnvironmentHelper().getTTID());
        }
        // Cleared even when no request could be sent because a proxy is missing.
        mNeedUpdate = false;
    }

    /**
     * Also registers an orange listener that marks the graph config stale whenever the
     * "configVersion" value changes.
     */
    public void setContext(Context context) {
        mContext = context;
        OrangeConfig.getInstance().registerListener(new String[]{"edge_computer_ar_update_info"}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> map) {
                if (TextUtils.equals(namespace, "edge_computer_ar_update_info")) {
                    String version = "";
                    // A missing key yields "", and since mCachedGraphConfigVersion starts null,
                    // the first notification always counts as a change: TextUtils.equals("", null)
                    // is false.
                    if (!Utils.isCollectionEmpty(map) && map.containsKey("configVersion")) {
                        version = map.get("configVersion");
                    }
                    mNeedUpdate = !TextUtils.equals(version, mCachedGraphConfigVersion);
                    if (mNeedUpdate) {
                        mCachedGraphConfigVersion = version;
                        // A new version means earlier preloads are outdated, so isPreload reports
                        // false until the next onConfigUpdate with no priority ID.
                        mIsPreload = false;
                    }
                }
            }
        }, true);
    }
}
