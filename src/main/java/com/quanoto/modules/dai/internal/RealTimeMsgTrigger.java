/*
 * Reacts to named behaviour triggers by building a push configuration JSON that holds the current
 * user id, looking up a page and event name for the trigger key in two shared static maps, and
 * handing all three to the Jarvis engine on a TaskExecutor task. The engine's callback parses its
 * result string and, on success, hands it to dispatchTrigger, which picks the FaaS or the gateway
 * request from a remote boolean. Nothing fires until registerTriggers registers this observer.
 * That same call loads the dai_trigger_ns namespace, whose keys can register or unregister
 * triggers and rename their pages and events at runtime by writing into the two maps.
 */
package com.quanoto.modules.dai.internal;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.ut.UTResponseAction;
import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.android.jarviswe.runner.DagResultListener;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OrangeConfig;
import com.ut.mini.behavior.UTTrigger;
import com.ut.mini.behavior.UTTriggerObserver;

import account.AccountService;
import account.ServiceRegistry;
import app.config.ConfigService;
import app.log.KLog;
import com.quanoto.modules.net.NetConfig;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.track.TrackHelper;
import task.TaskExecutor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Observes UT triggers, asks Jarvis to evaluate each one, then routes a successful result either
 * to the FaaS endpoint or to the gateway. Every step reports a tracking event under page
 * quanoto_dai.
 */
public class RealTimeMsgTrigger extends UTTriggerObserver {

    /**
     * Lazily created singleton; volatile lets the double-checked locking in getInstance hand other
     * threads a fully constructed object.
     */
    public static volatile RealTimeMsgTrigger instance;

    static {
        ReportUtil.addClassCallTime(1318963450);
    }

    /**
     * Trigger key to the page name passed to triggerAction. It is seeded with three keys, and
     * applyConfig adds or overwrites entries from "_page" config keys, so it is written by config
     * updates and read by onTrigger.
     */
    public static Map<String, String> pageNameMap = new HashMap<String, String>() {
        {
            put("kl_real_time_message_trigger", "realTimePage");
            put("kl_real_time_message_cart_trigger", "cartPage");
            put("kl_real_time_message_goods_detail_trigger", "goodsDetailPage");
        }
    };

    /**
     * Trigger key to the event name passed to triggerAction, filled from "_event" config keys in
     * the same way as pageNameMap.
     */
    public static Map<String, String> eventNameMap = new HashMap<String, String>() {
        {
            put("kl_real_time_message_trigger", "realTimeMessage");
            put("kl_real_time_message_cart_trigger", "cartRealTimeMessage");
            put("kl_real_time_message_goods_detail_trigger", "goodsDetailRealTimeMessage");
        }
    };

    /**
     * The unlocked check skips the lock once the instance exists, and the second check inside the
     * lock stops two racing callers from each creating one.
     */
    public static RealTimeMsgTrigger getInstance() {
        if (instance == null) {
            synchronized (RealTimeMsgTrigger.class) {
                if (instance == null) {
                    instance = new RealTimeMsgTrigger();
                }
            }
        }
        return instance;
    }

    /**
     * actionBuilder arrives partly built from onTrigger, and whichever callback the engine invokes
     * adds its own keys to it and commits it.
     */
    private void triggerJarvisAction(String pageName, String event, Map params, final BaseAction.ActionBuilder actionBuilder) {
        JarvisEngine.getInstance().triggerAction(pageName, event, params, new DagResultListener() {
            @Override
            public void notify(String event, String arg) {
                KLog.info("KLDAI", "RealTimeMsgTrigger", "Jarvis Result, event:" + event + ", args:" + arg);
                // The same string is parsed twice. The typed TriggerResult supplies the flags and
                // the ModelResult used by the gateway path, while the raw model_result JSONObject
                // is forwarded whole to FaaS, including fields that ModelResult does not declare.
                TriggerResult result = JSON.parseObject(arg, TriggerResult.class);
                JSONObject pageResult = JSON.parseObject(arg);
                JSONObject modelResult = pageResult != null ? pageResult.getJSONObject("model_result") : null;
                // A null parse result or a missing biz_id stops here without a tracking event.
                if (result == null || TextUtils.isEmpty(result.bizId)) {
                    KLog.info("KLDAI", "RealTimeMsgTrigger", "result is empty or bizId is empty");
                    return;
                }
                // A result with success false sends no request but is still tracked below.
                if (result.success) {
                    dispatchTrigger(result.event, result.bizId, result.triggerEnable, result.modelResult, modelResult);
                }
                // The "event" key here is the callback's own event parameter, which shadows the
                // method's parameter, and "result" carries the unparsed engine string.
                TrackHelper.trackAction(
                        null,
                        actionBuilder.buildUTKey("event", event)
                                .buildUTKey("bizEvent", result.event)
                                .buildUTKey("bizId", result.bizId)
                                .buildUTKey("success", "" + result.success)
                                .buildUTKey("result", arg).commit());
            }

            @Override
            public void errorReport(String module, String msg, String error) {
                // Engine errors are tracked on the same builder with success "false" and no bizId.
                KLog.info("KLDAI", "RealTimeMsgTrigger", "errorReport, tag:" + module + ", type:" + msg + ", msg:" + error);
                TrackHelper.trackAction(
                        null,
                        actionBuilder.buildUTKey("tag", module)
                                .buildUTKey("type", msg)
                                .buildUTKey("msg", error)
                                .buildUTKey("success", "false").commit());
            }
        });
    }

    /**
     * The namespace and changed values passed in are ignored, and the whole namespace is reread so
     * that applyConfig sees every key. applyConfig only puts into the maps, so existing entries
     * are overwritten, not cleared.
     */
    private void onConfigUpdate(String namespace, Map<String, String> value) {
        applyConfig(OrangeConfig.getInstance().getConfigs("dai_trigger_ns"));
    }

    /**
     * Produces {"pushConfig":{"strategyFlowHit":1},"userCrowInfo":{"userId":…}}. Any exception,
     * for example from the account service lookup, leaves the empty string, which onTrigger treats
     * as invalid and stops.
     */
    public String buildPushConfig() {
        String pushConfig = "";
        try {
            String userId = ServiceRegistry.getService(AccountService.class).getUserId();
            Map<String, Object> root = new HashMap<String, Object>();

            Map<String, Object> pushConfigMap = new HashMap<String, Object>();
            pushConfigMap.put("strategyFlowHit", 1);

            Map<String, Object> userCrowInfoMap = new HashMap<String, Object>();
            userCrowInfoMap.put("userId", userId);

            root.put("pushConfig", pushConfigMap);
            root.put("userCrowInfo", userCrowInfoMap);
            pushConfig = JSON.toJSONString(root);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pushConfig;
    }

    /**
     * The two default triggers are registered unconditionally first, so a config value of "false"
     * for either of them, applied next, unregisters it again. Later namespace changes arrive
     * through onConfigUpdate.
     */
    public void registerTriggers() {
        UTTrigger.getInstance().registerTrigger("kl_real_time_message_trigger", this);
        UTTrigger.getInstance().registerTrigger("kl_real_time_message_cart_trigger", this);
        applyConfig(OrangeConfig.getInstance().getConfigs("dai_trigger_ns"));
        OrangeConfig.getInstance().registerListener(new String[]{"dai_trigger_ns"}, (namespace, config) -> onConfigUpdate(namespace, config), true);
    }

    //faas 侧触发
    public final void pushToFaas(String bizEvent, String bizId, boolean triggerEnable, JSONObject modelResult) {
        // triggerEnable comes from trigger_enable in the engine result and is false when that key
        // is absent; a disabled push sends nothing and records no tracking event.
        if (!triggerEnable) {
            KLog.debug("KLDAI", "RealTimeMsgTrigger", "faas triggerPush disabled");
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("event", bizEvent);
        param.put("bizId", bizId);
        // The raw model_result object, or null when the engine result had none.
        param.put("params", modelResult);
        RequestBuilder<Object> requestBuilder = new RequestBuilder<>();
        requestBuilder.setHost(NetConfig.getFaaSHost());
        requestBuilder.setBody(param);
        requestBuilder.setPath("/nus/dai/compass/1.0");
        requestBuilder.setCallback(new QuanotoRequestEngine.NetCallback() {
            @Override
            public void onFail(int code, String msg, Object extra) {
                KLog.debug("KLDAI", "RealTimeMsgTrigger", "faas triggerPush failed, code: " + code + "msg: " + msg);
                TrackHelper.trackAction(null, new UTResponseAction()
                        .startBuild()
                        .buildUTPageName("quanoto_dai")
                        .buildUTBlock("RealTimeMsgTrigger")
                        .builderUTPosition("faas_fail")
                        .buildUTKey("event", "triggerPush")
                        .buildUTKey("bizEvent", bizEvent)
                        .buildUTKey("bizId", bizId)
                        .buildUTKey("failCode", String.valueOf(code))
                        .buildUTKey("failMsg", msg)
                        .commit());
            }

            @Override
            public void onSuccess(Object result) {
                KLog.debug("KLDAI", "RealTimeMsgTrigger", "faas triggerPush success");
            }
        });
        // The "faas" tracking event is recorded after post is called, whatever the outcome. A
        // failure additionally records "faas_fail" with its code and message.
        new QuanotoRequestEngine().post(requestBuilder);
        TrackHelper.trackAction(
                null,
                new UTResponseAction()
                        .startBuild()
                        .buildUTPageName("quanoto_dai")
                        .buildUTBlock("RealTimeMsgTrigger")
                        .builderUTPosition("faas")
                        .buildUTKey("bizEvent", bizEvent)
                        .buildUTKey("bizId", bizId)
                        .buildUTKey("event", "triggerPush")
                        .commit());
    }

    //gw 侧触发
    public final void pushToGateway(String bizEvent, String bizId, ModelResult modelResult) {
        // pushTrigger defaults to false, so the gateway call happens only when push_trigger is
        // explicitly true in the engine result.
        if (modelResult == null || !modelResult.pushTrigger) {
            KLog.debug("KLDAI", "RealTimeMsgTrigger", "gw pushTrigger disabled");
            return;
        }
        Map<String, Object> param = new HashMap<>();
        Map<String, Object> smartAppParam = new HashMap<>();
        // goodsList defaults to an empty list, so goodsIdList is sent as [] when goods_id_list is
        // absent.
        smartAppParam.put("goodsIdList", modelResult.goodsList);
        smartAppParam.put("bizId", bizId);
        param.put("triggerSmartAppActionParam", smartAppParam);
        RequestBuilder<Object> requestBuilder = new RequestBuilder<>();
        requestBuilder.setHost(NetConfig.getGatewayHost());
        requestBuilder.setBody(param);
        requestBuilder.setPath("/gw/exposure/smartPush/trigger");
        requestBuilder.setCallback(new QuanotoRequestEngine.NetCallback() {
            @Override
            public void onFail(int code, String msg, Object extra) {
                KLog.debug("KLDAI", "RealTimeMsgTrigger", "gw triggerPush failed, code: " + code + "msg: " + msg);
                TrackHelper.trackAction(null, new UTResponseAction()
                        .startBuild()
                        .buildUTPageName("quanoto_dai")
                        .buildUTBlock("RealTimeMsgTrigger")
                        .builderUTPosition("gw_fail")
                        .buildUTKey("event", "triggerPush")
                        .buildUTKey("bizEvent", bizEvent)
                        .buildUTKey("bizId", bizId)
                        .buildUTKey("failCode", String.valueOf(code))
                        .buildUTKey("failMsg", msg)
                        .commit());
            }

            @Override
            public void onSuccess(Object result) {
                KLog.debug("KLDAI", "RealTimeMsgTrigger", "gw triggerPush success");
            }
        });
        new QuanotoRequestEngine().post(requestBuilder);
        // As on the FaaS path, "gw" is recorded after posting regardless of outcome, and "gw_fail"
        // is added on failure.
        TrackHelper.trackAction(
                null,
                new UTResponseAction()
                        .startBuild()
                        .buildUTPageName("quanoto_dai")
                        .buildUTBlock("RealTimeMsgTrigger")
                        .builderUTPosition("gw")
                        .buildUTKey("bizEvent", bizEvent)
                        .buildUTKey("event", "triggerPush")
                        .buildUTKey("bizId", bizId)
                        .commit());
    }

    /**
     * faas_enabled is read with a null default. Only a true value takes the FaaS path. For null or
     * false, the gateway path runs only when bizId is exactly "kl_realtimemsg_success", and any
     * other bizId sends nothing. For example, faas_enabled true sends to FaaS for every bizId,
     * while a missing value with bizId "abc" does nothing.
     */
    public void dispatchTrigger(String bizEvent, String bizId, boolean triggerEnable, ModelResult modelResult, JSONObject jObstringModelResult) {
        //根据配置分成Faas侧触发和gateway侧触发
        Boolean faasEnabled = ServiceRegistry.getService(ConfigService.class).getConfigGroup("faas_enabled", "dai_faas_ns", Boolean.class, null);
        KLog.info("dai_trigger_ns", "dai_trigger_ns", "faas_enabled:" + faasEnabled);
        if(faasEnabled != null && faasEnabled) {
            pushToFaas(bizEvent, bizId, triggerEnable, jObstringModelResult);
        } else if ("kl_realtimemsg_success".equals(bizId)) {
            pushToGateway(bizEvent, bizId, modelResult);
        }
    }

    /**
     * The suffix decides the kind of entry, and "_trigger" is checked first. A trigger value other
     * than "true" in any case unregisters it. The map key is the config key with its suffix
     * replaced by "_trigger". For example, "kl_foo_page"="fooPage" stores "kl_foo_trigger" ->
     * "fooPage", and "kl_page_x_page" stores under "kl_page_x_trigger".
     */
    public final void applyConfig(Map<String, String> configs) {
        //dai_trigger_ns namespace，通过kl_XXX_trigger来控制不同触发点，使用kl_XXX_page、kl_XXX_event来配置对应的页面名和事件名
        if (configs != null && configs.size() > 0) {
            for (Map.Entry<String, String> entry : configs.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Keys are matched by suffix in the order _trigger, _page, _event. A null key or
                // value, or a key with none of these suffixes, is skipped.
                if (key != null && key.endsWith("_trigger") && value != null) {
                    boolean enable = Boolean.parseBoolean(value);
                    KLog.info("dai_trigger_ns", "dai_trigger_ns_trigger", key + ":" + enable);
                    if (enable) {
                        UTTrigger.getInstance().registerTrigger(key, this);
                    } else {
                        UTTrigger.getInstance().unRegisterTrigger(key, this);
                    }
                } else if (key != null && key.endsWith("_page") && value != null) {
                    String actualKey = key.substring(0, key.length() - "_page".length()) + "_trigger";
                    KLog.info("dai_trigger_ns", "dai_trigger_ns_page", actualKey + ":" + value);
                    pageNameMap.put(actualKey, value);
                } else if (key != null && key.endsWith("_event") && value != null) {
                    String actualKey = key.substring(0, key.length() - "_event".length()) + "_trigger";
                    KLog.info("dai_trigger_ns", "dai_trigger_ns_event", actualKey + ":" + value);
                    eventNameMap.put(actualKey, value);
                }
            }
        }
    }

    @Override
    public void onTrigger(String trigger) {
        // The superclass handling runs before the push configuration is built.
        super.onTrigger(trigger);
        KLog.debug("KLDAI", "RealTimeMsgTrigger", "onTrigger: " + trigger);
        final String pushConfig = buildPushConfig();
        // Without a push configuration the engine is never called; only a pushConfigValid=false
        // event is tracked.
        if (TextUtils.isEmpty(pushConfig)) {
            TrackHelper.trackAction(
                    null,
                    new UTResponseAction()
                            .startBuild()
                            .buildUTPageName("quanoto_dai")
                            .buildUTBlock("RealTimeMsgTrigger")
                            .buildUTKey("event", "pushConfigValid")
                            .buildUTKey("success", "false")
                            .builderUTPosition("onTrigger")
                            .commit());
            return;
        }
        try {
            // A trigger with no entry in either map passes null as the page or event name to the
            // engine.
            final String pageName = pageNameMap.get(trigger);
            final String event = eventNameMap.get(trigger);
            final Map<String, Object> params = new HashMap<>();
            params.put("pushConfig", pushConfig);
            // This builder is shared with the engine callbacks, which add their keys and commit
            // it, so its page, block and position are set only once here.
            final BaseAction.ActionBuilder actionBuilder = new UTResponseAction()
                    .startBuild()
                    .buildUTPageName("quanoto_dai")
                    .buildUTBlock("RealTimeMsgTrigger")
                    .builderUTPosition("onTrigger");
            // The engine call runs on TaskExecutor rather than the observer's calling thread.
            TaskExecutor.getInstance().execute(() -> triggerJarvisAction(pageName, event, params, actionBuilder));
        } catch (Throwable e) {
            KLog.errorFormattedWithThrowable("KLDAI", "RealTimeMsgTrigger", "triggerAction error %s", e, e.getMessage());
        }
    }

    /**
     * fastjson binding of the engine's result string, with snake_case names mapped by JSONField.
     * Absent booleans stay false, and an absent model_result keeps the default instance.
     */
    public static class TriggerResult implements Serializable {
        public boolean success;

        @JSONField(name = "biz_id")
        public String bizId;

        public String event;

        @JSONField(name = "model_result")
        public ModelResult modelResult = new ModelResult();

        @JSONField(name = "trigger_enable")
        public boolean triggerEnable;

        static {
            ReportUtil.addClassCallTime(-1251871317);
        }
    }

    /**
     * Its defaults, push_trigger false and an empty goods list, make the gateway push opt-in.
     */
    public static class ModelResult implements Serializable {
        @JSONField(name = "push_trigger")
        public boolean pushTrigger = false;

        @JSONField(name = "goods_id_list")
        public List<String> goodsList = new ArrayList<>();

        static {
            ReportUtil.addClassCallTime(656996316);
        }
    }
}
