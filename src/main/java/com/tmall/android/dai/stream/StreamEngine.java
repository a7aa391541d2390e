/*
 * Keeps the scene configuration and the action handlers for a scene engine whose event matching
 * runs in native code. updateConfig parses a JSON array of scenes and drops those over their
 * trigger limit or outside the daily device rollout. It keeps the rest in mNameToScenes and passes
 * the trimmed array to the native side. stream then forwards event maps to native code once a
 * config with at least one scene is loaded and the stream switch is on. StreamListener, registered
 * natively in the constructor, reads scenes back through getScene, getActionType and getBizKey and
 * runs actions through dispatchAction. After each counted trigger, checkSceneAndRemove drops a
 * scene that reached its limit from both sides.
 */
package com.tmall.android.dai.stream;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.walle.datacollector.WADataCollector;
import com.tmall.android.dai.internal.util.LogUtil;
import com.tmall.android.dai.internal.windvane.KKVParams;

import sdk.dai.core.base.DaiRouter;
import sdk.dai.core.base.internal.AppContext;
import sdk.dai.core.base.internal.env.AppEnv;
import sdk.dai.core.base.internal.config.SwitchConfig2;
import sdk.dai.core.base.internal.util.JsonUtil;
import sdk.dai.core.base.internal.util.MonitorLog;
import sdk.dai.core.base.scene.ActionHandler;
import sdk.dai.core.base.scene.DataCollectorListener;
import sdk.dai.core.base.scene.SceneConfig;
import sdk.dai.core.base.scene.SceneTracker;
import support.broadcast.local.LocalBroadcastSender;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * <li> Desc : 场景引擎
 */
@Keep
public class StreamEngine {

    /**
     * 动作名字 - 动作处理器
     */
    private Map<String, ActionHandler> mDefalutAction = new HashMap<>();

    /**
     * 场景名字 - 场景配置
     */
    private Map<String, SceneConfig> mNameToScenes = new HashMap<>();

    /**
     * 场景配置
     */
    private JSONArray mConifg = null;

    static {
        ReportUtil.addClassCallTime(-1724460551);
    }

    /**
     * Single shared instance created when the class is initialized, so the native listener and the
     * built-in handlers are set up then.
     */
    private static StreamEngine instance = new StreamEngine();

    /**
     * Registers a StreamListener with the native side and a DataCollectorListener with
     * WADataCollector, then fills mDefalutAction with the built-in handlers keyed by action type;
     * registerAction can later add to or replace them.
     */
    public StreamEngine() {
        nativeAddListener(new StreamListener());

        DataCollectorListener dataCollectorListener = new DataCollectorListener();
        WADataCollector.getInstance().registerLitenser(dataCollectorListener);


        // Sends a local broadcast with data's key as the event extra, and param only when present;
        // a missing key still becomes the text null through string concatenation. Returns false
        // only for null data.
        mDefalutAction.put("evnelor", new ActionHandler() {
            @Override
            public boolean doAction(String scene, Map data) {
                LogUtil.logDebug("ScenesEngine", "evnelor [doAction]name:" + scene + " , data:" + data);
                if (data != null) {
                    Intent i = new Intent("com.alibaba.evnelor.EvneLor.action.POP");
                    i.putExtra("event", data.get("key") + "");
                    Object param = data.get("param");
                    if (param != null) {
                        i.putExtra("param", param + "");
                    }
                    LocalBroadcastSender.getInstance(AppContext.getInstance().getContext()).sendBroadcast(i);
                    return true;
                }
                return false;
            }
        });

        mDefalutAction.put("utext", new ActionHandler() {
            @Override
            public boolean doAction(String scene, Map data) {
                LogUtil.logDebug("ScenesEngine", "utext [doAction]name:" + scene + " , data:" + data);
                return true;
            }
        });

        mDefalutAction.put("ut", new ActionHandler() {
            @Override
            public boolean doAction(String scene, Map data) {
                LogUtil.logDebug("ScenesEngine", "ut [doAction]name:" + scene + " , data:" + data);
                // Commits the scene and data to the monitor log and reports success every time.
                MonitorLog.commit("DAI", 19999, "Stream_Engine", scene, "doAction", data);
                return true;
            }
        });

        // Runs the model named by modelName with inputData parsed from JSON into a Map. Unparsable
        // input leaves the map null and the model still runs, while an empty or missing name skips
        // the run. Returns true even for null data, so the trigger is counted.
        mDefalutAction.put("walle_task", new ActionHandler() {
            @Override
            public boolean doAction(String scene, Map data) {
                LogUtil.logDebug("ScenesEngine", "walle_task [doAction]name:" + scene + " , data:" + data);
                if (data != null) {
                    Object model = data.get("modelName");
                    String modelName = null;
                    if (model != null) {
                        modelName = model + "";
                    }

                    Object bizData = data.get("inputData");
                    Map map = null;
                    if (bizData != null) {
                        try {
                            map = JsonUtil.parseObject(bizData + "", Map.class);
                        } catch (Throwable t) {
                            // 不处理
                        }
                    }

                    if(!TextUtils.isEmpty(modelName)) {
                        DaiRouter.runModel(modelName, map, null);
                    }
                }
                return true;
            }
        });

        mDefalutAction.put("push", new ActionHandler() {
            @Override
            public boolean doAction(String scene, Map data) {
                LogUtil.logDebug("ScenesEngine", "push [doAction]name:" + scene + " , data:" + data);
                return true;
            }
        });

        // Converts data into KKVParams and saves it; only null data returns false, which keeps the
        // trigger from being counted.
        mDefalutAction.put("kkv_store", new ActionHandler() {
            @Override
            public boolean doAction(String scene, Map data) {
                if (data != null) {
                    KKVParams kkvParams = KKVParams.parseMapToKVParams(data);
                    kkvParams.save();
                    return true;
                }
                LogUtil.logDebug("ScenesEngine", "kkv_store [doAction]name:" + scene + " , data:" + data);
                return false;
            }
        });
    }

    public static StreamEngine getInstance() {
        return instance;
    }

    /**
     * 判断是否进行场景
     *
     * @param ena 开关
     * @return true可以进行，否则不进行
     */
    private boolean isSceneEnable(int ena) {
        String utdid = null;

        if (AppEnv.getDeviceInfo() != null) {
            utdid = AppEnv.getDeviceInfo().getUtdid();
        }

        if (TextUtils.isEmpty(utdid)) {
            return false; // 获取不到合理是utdid，所有场景都不开启
        }

        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_YEAR); // 一年中的第几天
        // Buckets the device by utdid and day of year. For example, day 100 and a utdid hash of
        // 5000 give 279*100+5000 = 32900, which is bucket 2900, so the scene is on when ena is
        // above 2900. Because the day enters the hash, a device's bucket changes from day to day.
        int hash = 279 * day + utdid.hashCode();

        hash = Math.abs(hash);

        int h = hash % 10000; // 精度为1:10000
        return h < ena;
    }

    /**
     * Removes the scene from the Java map and asks the native side to drop it through
     * removeScenes.
     */
    private void remove(String scene) {
        mNameToScenes.remove(scene);
        removeScenes(scene);
    }

    /**
     * 检查超限的场景是否需要清除
     */
    public void checkSceneAndRemove(String scene) {
        // Scenes not in mNameToScenes are ignored. Otherwise interval and toe come from
        // frequencyControl and stay null when it is absent; SceneTracker.isOverLimit then decides.
        SceneConfig sceneConfig = mNameToScenes.get(scene);
        if (sceneConfig != null) {
            Long interval = null;
            Long threshold = null;

            if (sceneConfig.frequencyControl != null) {
                interval = sceneConfig.frequencyControl.get("interval");
                threshold = sceneConfig.frequencyControl.get("toe");
            }
            if (SceneTracker.isOverLimit(scene, interval, threshold)) {
                remove(scene);
            }
        }
    }

    public boolean dispatchAction(String scene, String action, Map<String, Object> data) {
        // Unknown action types return false without running anything.
        // StreamListener.handleOnSuccess uses the returned flag to decide whether the trigger is
        // recorded.
        ActionHandler actionHandler = mDefalutAction.get(action);
        if (actionHandler == null) {
            return false;
        }
        return actionHandler.doAction(scene, data);
    }

    /**
     * 根据场景名获取动作类型
     *
     * @param scene 场景名
     * @return 返回动作类型如:push, ut, utext
     */
    public String getActionType(String scene) {
        // Null when the scene was filtered out or has no actionInfo; StreamListener passes that
        // null on as the action.
        SceneConfig config = mNameToScenes.get(scene);
        if (config != null && config.actionInfo != null) {
            return config.actionInfo.get("type");
        }
        return null;
    }

    /**
     * 根据场景名获取业务关键字
     *
     * @param scene 场景名
     * @return 业务关键字
     */
    public String getBizKey(String scene) {
        SceneConfig config = mNameToScenes.get(scene);
        if (config != null) {
            return config.bizKey;
        }
        return null;
    }

    /**
     * 根据场景名获取场景对象
     * @param scene 场景名
     * @return 场景配置，不存在时为null
     */
    public SceneConfig  getScene(String scene) {
        return mNameToScenes.get(scene);
    }

    /**
     * 注册扩展动作Listener
     *
     * @param actionType            动作类型，如:push, ut, utext,支持自定义
     * @param actionHandler         动作处理器
     */
    public void registerAction(String actionType, ActionHandler actionHandler) {
        // Uses the same map as the built-ins, so registering an existing type such as ut replaces
        // its handler.
        mDefalutAction.put(actionType, actionHandler);
    }

    public void stream(Map<String, String> data) {
        // Skips the native call until updateConfig has stored a config, while no scene survived
        // filtering, or while the stream switch is off. The elapsed milliseconds of the native
        // call are only logged.
        if (mConifg == null) {
            return;
        }
        if (mNameToScenes.size() == 0) {
            return;
        }
        if (!SwitchConfig2.getInstance().isStreamEnabled()) {
            return;
        }

        long begin = System.currentTimeMillis();
        nativeEventStream(data);
        LogUtil.logDebug("StreamEngine", "stream consume:" + (System.currentTimeMillis() - begin));
    }

    public void updateConfig(String config) {
        try {
            if (TextUtils.isEmpty(config)) {
                config = "[]"; // 如果清空，则传空数组
            }
            // Cleared before parsing. If parsing fails, no scenes remain and stream stops
            // forwarding events, while mConifg and the native config keep their previous values.
            mNameToScenes.clear();
            JSONArray scenesArray = JSON.parseArray(config);
            if (scenesArray != null) {
                // The iterator lets it.remove delete filtered scenes from scenesArray itself, and
                // that same trimmed array becomes mConifg and goes to native code.
                Iterator<Object> it = scenesArray.iterator();
                while (it.hasNext()) {
                    // An element that is not a JSON object throws here and ends the whole update
                    // in the outer catch.
                    JSONObject json = (JSONObject) it.next();
                    String name = json.getString("name");
                    MonitorLog.commit("DAI", 19999, "Stream_Engine", name, "onConfig", null);

                    // A missing ena reads as 0, and a missing fc leaves both limits null.
                    int ena = json.getIntValue("ena");
                    JSONObject fc = json.getJSONObject("fc");

                    Long interval = null;
                    Long threshold = null;
                    if (fc != null) {
                        interval = fc.getLong("interval");
                        threshold = fc.getLong("toe");
                    }

                    if (SceneTracker.isOverLimit(name, interval, threshold) || !isSceneEnable(ena)) {
                        it.remove(); // 删除不该出现的场景

                        try {
                            String cause = "fc";
                            // Reports ena when the rollout check fails; otherwise the scene was
                            // dropped for being over its limit.
                            if (!isSceneEnable(ena)) {
                                cause = "ena";
                            }
                            Map<String, String> ut = new HashMap<>();
                            ut.put("cause", cause);
                            MonitorLog.commit("DAI", 19999, "Stream_Engine", name, "onFilter", ut);
                        } catch (Throwable t) {
                            // 不处理
                        }
                    } else {
                        // Round-trips through JSON text to bind the scene to SceneConfig; only
                        // kept scenes get an entry.
                        SceneConfig conifg = JsonUtil.parseObject(json.toJSONString(), SceneConfig.class);
                        mNameToScenes.put(name, conifg);
                    }
                }
            }
            mConifg = scenesArray;

            // An empty or cleared config reaches native code as an empty array.
            nativeUpdateConfig(scenesArray.toJSONString());
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    public static native void nativeEventStream(Map<String, String> data);

    private static native void nativeAddListener(StreamListener listener);

    private static native void nativeUpdateConfig(String config);

    /**
     * Called by remove to drop a single scene from the native config.
     */
    private static native void removeScenes(String scene);
}
