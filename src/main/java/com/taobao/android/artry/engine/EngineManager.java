/*
 * Creates AR engines asynchronously from an EngineConfig through a single shared instance.
 * createEngine checks its inputs and posts the work to SequenceExecutor. realCreateEngine then
 * adds a makeup model config (for makeup graph types) and an engine version to the config's param
 * map, records monitoring dimensions, rejects NO_SUPPORT and runs InitAREngineTask on that same
 * thread. Once the work is queued, results and unexpected exceptions reach the Callback through
 * MainThreadHandler.
 */
package com.taobao.android.artry.engine;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.taobao.android.artry.common.Callback;
import com.taobao.android.artry.common.Result;
import com.taobao.android.artry.constants.ARType;
import com.taobao.android.artry.constants.ResultCode;
import com.taobao.android.artry.engine.bean.ModelConfig;
import com.taobao.android.artry.engine.impl.BaseCameraLinkEngine;
import com.taobao.android.artry.engine.impl.InitAREngineTask;
import com.taobao.android.artry.engine.impl.SimpleCameraLinkEngine;
import com.taobao.android.artry.log.ALog;
import com.taobao.android.artry.log.ARTryDimension;
import com.taobao.android.artry.log.ARTryMonitor;
import com.taobao.android.artry.thread.MainThreadHandler;
import com.taobao.android.artry.thread.SequenceExecutor;
import com.taobao.android.artry.utils.Utils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class EngineManager {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private volatile static EngineManager instance;

    static {
        ReportUtil.addClassCallTime(715650038);
    }

    /**
     * Tags the monitoring session with a business id, derived from the graph type and AR type by
     * BaseCameraLinkEngine.fetchBizId, under the ARTRY_TYPE dimension.
     */
    private void addBizTypeMonitorParam(boolean createEngineSuccess,
                                        String monitorSessionIdKey,
                                        GraphType graphType, EngineConfig config) {
        String bizId = BaseCameraLinkEngine.fetchBizId(graphType, config.type);

        ARTryMonitor.putAPPMonitorGlobalParams(monitorSessionIdKey, ARTryDimension.ARTRY_TYPE.name(), bizId);
    }


    /**
     * Records the engine version under the ENGINE_VERSION dimension. The version is null for AR
     * types that fetchSDKVersion does not list.
     */
    private void addEngineVersionMonitorParam(String monitorSessionIdKey, String engineVersion) {
        ARTryMonitor.putAPPMonitorGlobalParams(monitorSessionIdKey,
                ARTryDimension.ENGINE_VERSION.name(),
                engineVersion);
    }


    /**
     * True only for SimpleCameraLinkEngine instances or its subclasses. Null and any other engine
     * give false.
     */
    public static boolean canReset(Object object) {
        return object instanceof SimpleCameraLinkEngine;
    }

    /**
     * Blocks for up to 60000 ms (one minute) waiting for the remote config value, then parses it
     * into a ModelConfig with fastjson. A malformed document is logged and yields null, so callers
     * must handle null.
     */
    private ModelConfig fetchMakeupConfigFromOrange(String monitorSessionIdKey) {
        final String wanmei = "wanmei";
        final String point = "ARTryEngine";
        final long waitTimeMs = 60000L;

        ModelConfig config = null;

        final String jsonConfig = Utils.getOrangeConfigSync(waitTimeMs, point, wanmei);

        try {
            config = JSON.parseObject(jsonConfig, ModelConfig.class);
        } catch (JSONException e) {
            ALog.e("EngineManager", e, "解析Orange配置失败！");
        }

        return config;
    }

    /**
     * Returns null for graph types that BaseCameraLinkEngine.isMakeup rejects. Otherwise it starts
     * from the defaults of new ModelConfig(true). Only when the fetched config parsed does it copy
     * that config's version, model URL, both library URLs and isUseGraph over the defaults, so a
     * failed fetch still yields a usable default config.
     */
    private ModelConfig fetchMakeupModelConfigIfNeed(String monitorSessionIdKey, Context context, EngineConfig config) {
        if (!BaseCameraLinkEngine.isMakeup(config.graphType)) {
            return null;
        }
        //如果从配置中心拿不到化妆模型配置, 就使用默认的
        ModelConfig modelConfig = new ModelConfig(true);
        //获取化妆模型配置
        ModelConfig curModelConfig = fetchMakeupConfigFromOrange(monitorSessionIdKey);
        if (curModelConfig != null) {
            modelConfig.version = curModelConfig.version;
            modelConfig.models.modelUrl = curModelConfig.models.modelUrl;
            modelConfig.libs.libUrlV7 = curModelConfig.libs.libUrlV7;
            modelConfig.libs.libUrlV8 = curModelConfig.libs.libUrlV8;
            modelConfig.isUseGraph = curModelConfig.isUseGraph;

             // A positive device sampling result for useGraphDidHash forces graph mode on, even
             // when the fetched isUseGraph is false. A negative result keeps the fetched value.
             boolean isDidInBlackList = Utils.isDeviceSamplingEnabled(context,
                    curModelConfig.useGraphDidHash);
             if (isDidInBlackList) {
                 modelConfig.isUseGraph = true;
             }
            Log.e("EngineManager", "the did hash is：" + curModelConfig.useGraphDidHash
                    + "is sample enable:" + isDidInBlackList);
        }

        return modelConfig;

    }

    /**
     * Maps the AR type to the engine version stored in the param map. The six listed types give
     * "1.0"; every other type gives null.
     */
    private String fetchSDKVersion(ARType artryType) {

        String version = null;
        switch (artryType) {

            case TRY_SHOE:
            case TRY_GLASS:
            case INTERACT_3D:
            case ARFOUNDATION_ENGINE:
            case ARFOUNDATION_ENGINE_2:
            case MAKEUP_WANMEI:
                version = "1.0";
                break;
            default:
                version = null;
        }

        return version;
    }

    /**
     * The unsynchronized check skips the lock once the instance exists. The second check inside
     * the lock stops two threads that both saw null from each creating an instance.
     */
    public static EngineManager getInstance() {
        if (instance == null) {
            synchronized (EngineManager.class) {
                if (instance == null) {
                    instance = new EngineManager();
                }
            }
        }

        return instance;
    }

    /**
     * Decides whether makeup runs in graph mode; config.param must be non-null. A Boolean
     * "useGraphForMakeup" in param overrides the fetched value and is written back into
     * curModelConfig, while non-Boolean values are ignored. Without a model config the result is
     * false: for example, param {useGraphForMakeup: true} with curModelConfig null gives false.
     */
    private boolean isUseGraphForMakeupByConfig(EngineConfig config,
                                                ModelConfig curModelConfig) {

        boolean useGraphForMakeup = false;
        if (config.param.containsKey("useGraphForMakeup")) {
            if (curModelConfig != null) {
                final Object obj = config.param.get("useGraphForMakeup");
                if (obj != null && obj instanceof Boolean) {
                    curModelConfig.isUseGraph = (boolean) obj;
                }
            }
        }

        if (curModelConfig != null) {
            useGraphForMakeup = curModelConfig.isUseGraph;
        } else {
            useGraphForMakeup = false;
        }

        Log.e("EngineManager", "createEngine() - isUseGraphForMakeup=" + useGraphForMakeup
                + " config.type=" + config.type);

        return useGraphForMakeup;
    }

    /**
     * Turns a graph type name into a GraphType. A null or empty name falls back by AR type:
     * TRY_GLASS to AR_GLASS, INTERACT_3D to INTERACT3D_GRAPH, MAKEUP_WANMEI to MAKEUP_ONLY, and
     * anything else to NO_SUPPORT. A non-empty name must match a constant exactly, so "AR_NAIL"
     * gives AR_NAIL, while "ar_nail" or an unknown name fails quietly and gives NO_SUPPORT.
     */
    public static GraphType makeSureGraphTypeIfNeed(ARType type, String graphType) {
        GraphType returnGraphType = GraphType.NO_SUPPORT;
        if (TextUtils.isEmpty(graphType)) {

            switch (type) {
                case TRY_GLASS:
                    returnGraphType = GraphType.AR_GLASS;
                    break;
                case INTERACT_3D:
                    returnGraphType = GraphType.INTERACT3D_GRAPH;
                    break;
                case MAKEUP_WANMEI:
                    returnGraphType = GraphType.MAKEUP_ONLY;
                    break;
            }
        } else {

            try {
                returnGraphType = GraphType.valueOf(graphType);
            } catch (Throwable e) {
                //无关紧要
            }
        }

        return returnGraphType;
    }

    /**
     * Throws at once for a null context or config. Everything else runs on SequenceExecutor, so
     * this returns before the engine exists and the callback is the only way to get the result.
     */
    public void createEngine(final Context context,
                             final EngineConfig config,
                             final Callback<IEngine> callback) {
        if (context == null || config == null) {
            throw new IllegalArgumentException("Context and EngineConfig can not be null!");
        }

        SequenceExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    realCreateEngine(context, config, callback);
                } catch (Throwable e) {
                    ALog.e("EngineManager", e, "some exceptions happened, when invoking createEngine...");
                    MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            Result.callbackResult(false, ResultCode.ENGINE_INIT_UNKNOWN_ERROR, callback);
                        }
                    });
                }
            }
        });
    }

    /**
     * Accepts when the major numbers are equal and the SDK minor is at least the required minor;
     * any parts after the second are ignored. For example, SDK "1.2" meets required "1.0", "1.0"
     * fails "1.1", and "2.0" fails "1.5". A one-part string such as "1" returns false before
     * parsing, and non-numeric parts are logged and give false. Both arguments must be non-null.
     */
    public boolean isVersionAcceptable(String sdkVersion, String platformRequiredVersion) {
        boolean isVersionOk = false;

        String[] splitSDKVersion = sdkVersion.split("\\.");
        String[] splitRequiredVersion = platformRequiredVersion.split("\\.");

        if (splitSDKVersion.length < 2 || splitRequiredVersion.length < 2) {
            return isVersionOk;
        }

        try {
            if (0 == Integer.parseInt(splitSDKVersion[0]) - Integer.parseInt(splitRequiredVersion[0])) {
                if (Integer.parseInt(splitRequiredVersion[1]) <= Integer.parseInt(splitSDKVersion[1])) {
                    isVersionOk = true;
                }
            }
        } catch (NumberFormatException e) {
            isVersionOk = false;

            ALog.e("EngineManager", e, "版本格式错误，将导致功能不可用。");
        }

        return isVersionOk;
    }

    /**
     * Runs on the SequenceExecutor thread when reached through createEngine. It mutates
     * baseConfig: a null param is replaced by a new HashMap, and the makeup config and engine
     * version are written into that map before baseConfig is passed to InitAREngineTask.
     */
    public void realCreateEngine(Context context, final EngineConfig baseConfig, final Callback<IEngine> callback) {

        if (baseConfig.param == null) {
            baseConfig.param = new HashMap<String, Object>();
        }

        // A missing key gives null. A non-String value stored under this key makes the cast throw
        // ClassCastException.
        String monitorSessionIdKey = (String) baseConfig.param.get("monitorSessionIdKey");

        ModelConfig curModelConfig = fetchMakeupModelConfigIfNeed(monitorSessionIdKey,
                context, baseConfig);

        if (curModelConfig != null) {
            baseConfig.param.put("makeup_model_config", curModelConfig);
        }

        // The version is stored even when null, which a HashMap accepts.
        String sdkVersion = fetchSDKVersion(baseConfig.type);
        baseConfig.param.put("ar_engine_version", sdkVersion);

        addEngineVersionMonitorParam(monitorSessionIdKey, sdkVersion);

        // The monitoring dimensions are set before the NO_SUPPORT check, so unsupported requests
        // are still tagged with their version and business id.
        addBizTypeMonitorParam(true, monitorSessionIdKey, baseConfig.graphType, baseConfig);

        // Builder.build already rejects NO_SUPPORT, but a config filled in directly, for example
        // from makeSureGraphTypeIfNeed, can still carry it.
        if (baseConfig.graphType == GraphType.NO_SUPPORT) {
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    Result.callbackResult(false, ResultCode.ENGINE_NO_SUPPORT_GRAPH_TYPE, callback);
                }
            });
            return;
        }

        final InitAREngineTask initAREngineTask = new InitAREngineTask(context);

        // call runs synchronously on this thread, and only the reporting moves to the main thread.
        // initAREngineTask.mResult is handed to the callback only on SUCCESS.
        final ResultCode resultCode = initAREngineTask.call(baseConfig, callback);
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (resultCode == ResultCode.SUCCESS) {
                    Result.callbackResult(true, ResultCode.SUCCESS, initAREngineTask.mResult, callback);
                } else {
                    Result.callbackResult(false, resultCode, callback);
                }
            }
        });
    }
}
