/*
 * Drives one trace debugging session over a web socket. The constructor sets up the reporter, the
 * monitor and both base times, and init builds device info and opens the channel on a background
 * executor. startTraceDebug, reached from initialTraceDebug or from the connect callback, wires
 * the channel into the cache pool, starts the pool and monitor, and queues device info. The isInit
 * flag makes it run once per session. Incoming messages are parsed as IDE commands, and
 * onConnectClosed stops and releases the pool, monitor and channel.
 */
package com.alibaba.ariver.tracedebug.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.model.AppConfigModel;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.tracedebug.bean.DeviceInfo;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;
import com.alibaba.ariver.tracedebug.ws.TraceDebugWSChannel;
import com.alibaba.ariver.tracedebug.ws.TraceDebugWSChannelCallback;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class TraceDebugManager implements TraceDebugWSChannelCallback {
    private static final String TAG = "TraceDebugLog_TraceDebugManager";
    /**
     * Static, so the most recently constructed manager sets it for all of them.
     */
    static String defaultClientType = "";
    private volatile boolean isInit;
    private boolean isNetTrace;
    private App app;
    private TraceDebugWSChannel channel;
    /**
     * Shared with the reporter from construction; set to null when the connection closes.
     */
    private TraceDataCachePool cachePool = new TraceDataCachePool();
    private TraceDebugViewManager viewManager;
    private TraceDataReporter reporter;
    private TraceDebugMonitor monitor;
    private DeviceInfo mDeviceInfo;
    /**
     * When set, init connects to this address and skips creating the debug panel.
     */
    private String forceUrl;

    static {
        ReportUtil.addClassCallTime(-614880883);
        ReportUtil.addClassCallTime(-1156818135);
    }

    public TraceDebugManager(App app) {
        reporter = new TraceDataReporter(app.getStartUrl(), cachePool);
        // Both base times start at construction time; init may replace the client time, and
        // initialTraceDebug the appx time.
        TraceDataReporter.appxBaseTime = TraceDataReporter.clientBaseTime = System.currentTimeMillis();
        monitor = new TraceDebugMonitor(app, reporter);
        RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
        AppModel appModel = app.getData(AppModel.class);
        if(environmentService != null) {
            if(appModel != null && appModel.getAppInfoModel() != null){
                // Uses the platform of the app's origin when app info is known, else the
                // environment default; without the environment service the previous value stays.
                defaultClientType = environmentService.convertPlatform(appModel.getAppInfoModel().getOrigin());
            }else {
                defaultClientType = environmentService.defaultPlatform();
            }
        }
    }

    public TraceDataReporter getReporter() {
        return reporter;
    }

    public void startMonitor() {
        if (monitor != null) {
            monitor.start();
        }
    }

    public void stopMonitor() {
        if (monitor != null) {
            monitor.stop();
        }
    }

    public void init(App app, final String userAgent, boolean isNetTrace) {
        // An existing channel means init already ran for this session, so repeat calls do nothing.
        if (channel != null) {
            return;
        }
        this.isNetTrace = isNetTrace;
        this.app = app;
        Bundle params = app.getStartParams();
        String channelId = BundleUtils.getString(params, "channelId");
        // Without a channelId no channel is created, so isEnable stays false and no connection is
        // made.
        if (TextUtils.isEmpty(channelId)) {
            RVLogger.d(TAG, "registerWorker...channelId is null");
            return;
        }
        TraceDebugPoint extension = ExtensionPoint.as(TraceDebugPoint.class).node(app).create();
        TraceDataReporter.clientBaseTime = extension.onCheckBaseTime();
        // A non-positive time from the extension falls back to the appx base time; for example, 0
        // becomes the construction time.
        if (TraceDataReporter.clientBaseTime <= 0) {
            TraceDataReporter.clientBaseTime = TraceDataReporter.appxBaseTime;
        }
        channel = new TraceDebugWSChannel(app.getAppId(), this);

        // App info from the app info manager is preferred over the model attached to the app.
        AppModel appModel = RVProxy.get(RVAppInfoManager.class).getAppModel(AppInfoQuery.make(app.getAppId()));
        if (appModel == null) {
            appModel = app.getData(AppModel.class);
        }
        mDeviceInfo = DeviceInfo.getDeviceInfo();
        if (appModel != null) {
            mDeviceInfo.setAppId(appModel.getAppId());
            mDeviceInfo.setAppVersion(appModel.getAppVersion());
            if (appModel.getAppInfoModel() != null) {
                mDeviceInfo.setAppName(appModel.getAppInfoModel().getName());
                mDeviceInfo.setAppHome(appModel.getAppInfoModel().getMainUrl());
            }
        }
        mDeviceInfo.setStartTime(TraceDataReporter.appxBaseTime);
        mDeviceInfo.setBaseTime(TraceDataReporter.clientBaseTime);

        AppConfigModel appConfigModel = app.getData(AppConfigModel.class);
        if (appConfigModel != null) {
            mDeviceInfo.setConfigPageNum(appConfigModel.getPages().size());
        }
        AppContext appContext = app.getAppContext();
        if (appContext != null) {
            try {
                Context context = appContext.getContext().getApplicationContext();
                String packageName = context.getPackageName();
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);

                String name = null;
                // The label resource is tried first and the non-localized label second; an empty
                // result leaves the client name as DeviceInfo set it.
                if (packageInfo.applicationInfo.labelRes != 0) {
                    name = context.getResources().getString(packageInfo.applicationInfo.labelRes);
                } else if (packageInfo.applicationInfo.nonLocalizedLabel != null) {
                    name = packageInfo.applicationInfo.nonLocalizedLabel.toString();
                }
                if (!TextUtils.isEmpty(name)) {
                    mDeviceInfo.setClientName(name);
                }
                mDeviceInfo.setClientVersion(packageInfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        String url;
        if (forceUrl != null) {
            url = forceUrl;
        } else {
            // The panel manager exists only on this path, which is why startTraceDebug and
            // onConnectClosed toggle the panel only when forceUrl is null.
            viewManager = new TraceDebugViewManager(app, isNetTrace);
            viewManager.showTraceDebugPanel();
            String format = "wss://channel.example/group/connect/%s?scene=tinyAppDebug&roleType=TINYAPP&roleId=%s";
            // The default address embeds the channel id and the app id.
            url = String.format(format, channelId, app.getAppId());
        }

        final String finalUrl = url;
        final Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", userAgent);

        RVLogger.e(TAG, "connect: " + finalUrl);
        // Connecting runs on an urgent-type executor, and failures are only logged; the channel
        // object stays in place, so isEnable still returns true.
        ExecutorUtils.execute(ExecutorType.URGENT, new Runnable() {
            @Override
            public void run() {
                try {
                    RVLogger.e(TAG, "connect: " + finalUrl);
                    channel.connect(finalUrl, headers);
                } catch (Exception e) {
                    RVLogger.e(TAG, "trace debug connect error!", e);
                }
            }
        });
    }

    public void initialTraceDebug(long appxBaseTime) {
        // Overwrites the appx time set in the constructor, then starts the session if it has not
        // started yet.
        TraceDataReporter.appxBaseTime = appxBaseTime;
        RVLogger.d(TAG, "appx: " + TraceDataReporter.appxBaseTime + ", client: " + TraceDataReporter.clientBaseTime);
        startTraceDebug();
    }

    public boolean isEnable() {
        return channel != null;
    }

    public void forceSetWebSocketAddr(String url) {
        forceUrl = url;
    }

    @Override
    public void onChannelConnected(String url) {
        startTraceDebug();
    }

    /**
     * Synchronized and guarded by isInit, so whichever of the connect callback and
     * initialTraceDebug comes first starts the session, and the other returns.
     */
    private synchronized void startTraceDebug() {
        if (isInit) {
            return;
        }
        // Set before the pool starts so that its first run can already send.
        cachePool.setChannel(channel);
        if (forceUrl == null) {
            viewManager.toggleTraceDebugPanelStatus();
        }
        cachePool.start();
        if (!isNetTrace) {
            monitor.start();
        }
        // Device info goes in as a plain message, so it is sent before any waiting trace batches.
        sendDeviceInfo();
        TraceDebugPoint debugPoint = ExtensionPoint.as(TraceDebugPoint.class).node(app).create();
        if(debugPoint != null){
            debugPoint.onStart(reporter);
        }

        isInit = true;
    }

    @Override
    public void onConnectClosed(String reason) {
        // The monitor and pool are stopped before they are nulled. Clearing channel and forceUrl
        // lets a later init create a new channel, and resetting isInit lets startTraceDebug run
        // again.
        if (forceUrl == null) {
            viewManager.toggleTraceDebugPanelStatus();
        }
        monitor.stop();
        monitor = null;
        cachePool.stop();
        cachePool = null;
        channel = null;
        forceUrl = null;
        TraceDebugPoint debugPoint = ExtensionPoint.as(TraceDebugPoint.class).node(app).create();
        if(debugPoint != null){
            debugPoint.onStop();
        }
        isInit = false;
    }

    @Override
    public void onConnectError(String s, int i, String s1) {
    }

    @Override
    public void onMessage(byte[] bytes) {
        onMessage(new String(bytes));
    }

    @Override
    public void onMessage(String data) {
        try {
            // Any parse or command failure goes to onConnectError, whose body is empty, so it is
            // ignored.
            JSONObject object = JSONObject.parseObject(data);
            RVLogger.d(TAG, object.toJSONString());
            parseIDECommand(object);
        } catch (Exception e) {
            onConnectError("", 1,
                    String.format("data parse error, message=%s", data));
        }
    }

    /**
     * Only the three IdeCommand types are handled, and a missing or unknown type is ignored.
     * refresh flushes the current trace queue into a batch, and disconnect closes the channel.
     */
    public void parseIDECommand(JSONObject object) {
        if (object.containsKey("type")) {
            String elementType = object.getString("type");
            switch (elementType) {
                case IdeCommand.DISCONNECT:
                    channel.close();
                    break;
                case IdeCommand.REFRESH:
                    cachePool.forceCache();
                    break;
                case IdeCommand.GETDEVICEINFO:
                    sendDeviceInfo();
                    break;

            }
        }
    }

    /**
     * An exception while building the message is printed, and the message is not queued.
     */
    private void sendDeviceInfo() {
        try {
            JSONObject object = new JSONObject();
            object.put("type", IdeCommand.GETDEVICEINFO);
            object.put("data", mDeviceInfo);
            cachePool.cacheMsg(object.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type strings shared by incoming IDE commands and the outgoing device info reply.
     */
    private interface IdeCommand {
        String REFRESH = "refresh";
        String DISCONNECT = "disconnect";
        String GETDEVICEINFO = "getDeviceInfo";
    }
}
