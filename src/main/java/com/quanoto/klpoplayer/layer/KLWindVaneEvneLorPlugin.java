/*
 * Bridges JavaScript calls from a web pop layer into native code. execute receives an action name
 * and a parameter string, and dispatches on the name to the KLWindVaneEvneLor it holds weakly or
 * to the HuDongPopRequest behind it. It replies through the WVCallBackContext with success, data
 * or error. Most actions parse params with org.json or fastjson, log the call, and many report it
 * through UserTrackCommon before acting. updateMetaConfig is delegated to jsUpdateMetaConfig,
 * which applies several optional settings and fires PopLayer.Configure events back into the page.
 * Any Throwable inside the dispatch is logged and turned into an error reply with a false return.
 */
package com.quanoto.klpoplayer.layer;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVRenderPolicy;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.info.frequency.FrequencyManager;
import com.alibaba.poplayer.info.frequency.PopFrequencyInfoFileHelper;
import com.alibaba.poplayer.info.mock.PopLayerMockManager;
import com.alibaba.poplayer.track.UserTrackCommon;
import com.alibaba.poplayer.track.module.OnePopModule;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.alibaba.poplayer.utils.PopLayerLog;
import app.share4.NativeShareDataProvider;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONTokener;

/**
 * windvane 插件
 */
@Deprecated
public class KLWindVaneEvneLorPlugin extends WVApiPlugin {
    /**
     * Held weakly so the plugin does not keep the view alive; once the referent is cleared,
     * execute returns false for every action without replying.
     */
    private final WeakReference<KLWindVaneEvneLor> mEvneLorWebView;

    static {
        // Runs once when the class is first loaded, before any instance exists.
        ReportUtil.addClassCallTime(-616165253);
    }

    public KLWindVaneEvneLorPlugin(KLWindVaneEvneLor evneLorWebView) {
        mEvneLorWebView = new WeakReference<KLWindVaneEvneLor>(evneLorWebView);
    }

    /**
     * Returns true when the action is recognised and handled, including branches that answer with
     * an error such as an empty pageId or null check data. Returns false for unknown actions, a
     * released view or web view, a null request in increaseReadTimes or finishPop, and any thrown
     * exception.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        try {
            boolean result = false;
            KLWindVaneEvneLor evneLorWebView = mEvneLorWebView.get();
            // An empty UUID is used only so the receive log can still be written when the view is
            // already gone.
            String uuid = evneLorWebView != null ? evneLorWebView.getUUID() : "";
            PopLayerLog.LogiTrack("webJSBridge", uuid, "KLEvneLorWVPlugin.receive action=%s params=%s", action, params);
            // Checked after logging so late calls are still recorded; this path returns without
            // calling the callback at all.
            if (evneLorWebView == null || evneLorWebView.getWebView() == null) {
                return false;
            }
            if ("close".equals(action)) {// JS 主动关闭
                UserTrackCommon.trackWindvaneJsInvoke(evneLorWebView.getPopRequest(), action, params, evneLorWebView.isDisplaying(), uuid);// 统计下绑定
                // Defaults apply when params cannot be parsed, and empty values are normalised
                // below, so {"reason":""} still closes with reason commonJsClose and null error
                // fields.
                String reason = "commonJsClose", errorMessage = null, errorInfo = null;
                try {
                    JSONObject jsonObject = JSON.parseObject(params);
                    reason = jsonObject.getString("reason");
                    errorMessage = jsonObject.getString("errorMessage");
                    errorInfo = jsonObject.getString("errorInfo");
                    if (TextUtils.isEmpty(reason)) {
                        reason = "commonJsClose";
                    }
                    if (TextUtils.isEmpty(errorMessage)) {
                        errorMessage = null;
                    }
                    if (TextUtils.isEmpty(errorInfo)) {
                        errorInfo = null;
                    }
                } catch (Throwable throwable) {
                    // 解析失败
                    PopLayerLog.dealException("KLEvneLorWVPlugin.close.parseParam.error.", throwable);
                }
                // The close proceeds even if parsing failed, using OnViewJSClose as the loss code
                // together with the page-supplied reason.
                evneLorWebView.close(OnePopModule.OnePopLoseReasonCode.OnViewJSClose, reason, errorMessage, errorInfo);
                PopLayerLog.Logi("KLEvneLorWVPlugin.jsClose.success");
                callbackContext.success();
                result = true;
            } else if ("navToUrl".equals(action)) {// 跳转页面
                PopLayerLog.Logi("KLEvneLorWVPlugin.jsNavToUrl?params=%s", params);
                UserTrackCommon.trackWindvaneJsInvoke(evneLorWebView.getPopRequest(), action, params, evneLorWebView.isDisplaying(), uuid);// 统计下绑定
                // nextValue is cast to an org.json object, so params holding an array or a bare
                // value throw ClassCastException, and a missing url makes getString throw; both
                // end in the outer catch as an error reply.
                JSONTokener paramsJSONTokener = new JSONTokener(params);
                org.json.JSONObject params2 = (org.json.JSONObject) paramsJSONTokener.nextValue();
                String url = params2.getString("url");
                evneLorWebView.navToUrl(url);
                callbackContext.success();
                result = true;
            } else if ("getNativeShareData".equals(action)) {// 获取Native分享信息
                PopLayerLog.Logi("KLEvneLorWVPlugin.getNativeShareData?params=%s", params);
                UserTrackCommon.trackWindvaneJsInvoke(evneLorWebView.getPopRequest(), action, params, evneLorWebView.isDisplaying(), uuid);// 统计下绑定
                JSONTokener paramsJSONTokener = new JSONTokener(params);
                org.json.JSONObject params2 = (org.json.JSONObject) paramsJSONTokener.nextValue();
                // getString throws when pageId is absent, so this emptiness check only handles a
                // present but empty value; either way JS gets an error.
                String pageId = params2.getString("pageId");
                if (TextUtils.isEmpty(pageId)) {
                    callbackContext.error("pageId 不能为空!");
                    return true;
                }

                // Share data comes from the activity the pop request is attached to, and only when
                // that activity implements NativeShareDataProvider; other pages get an error with
                // a true return.
                Activity activity = evneLorWebView.getPopRequest().getAttachActivity();
                if (activity == null || !(activity instanceof NativeShareDataProvider)) {
                    callbackContext.error("当前Native页面不支持该功能");
                    return true;
                }

                NativeShareDataProvider nativeShareDataProvider = (NativeShareDataProvider) activity;
                JSONObject shareDatas = nativeShareDataProvider.getNativeShareData(pageId);
                if (shareDatas == null) {
                    callbackContext.error("Native页面返回的数据为空");
                    return true;
                }

                // The reply is serialised with fastjson as an object with result true, msg
                // "success", code "1" as a string, and the provider's data under shareData.
                JSONObject resultObject = new JSONObject();
                resultObject.put("result", true);
                resultObject.put("msg", "success");
                resultObject.put("code", "1");
                resultObject.put("shareData", shareDatas);
                // 分享信息回流给H5浮层
                callbackContext.success(JSON.toJSONString(resultObject));
                result = true;
            } else if ("setHardwareAccelerationEnable".equals(action)) {// 设置是否开启硬件加速
                JSONTokener paramsJSONTokener = new JSONTokener(params);
                org.json.JSONObject params2 = (org.json.JSONObject) paramsJSONTokener.nextValue();
                // A missing enable counts as false, so a call without it turns acceleration off.
                boolean enable = params2.optBoolean("enable", false);
                boolean isWindvaneEnable = true;
                // Acceleration is turned on only when the page asks for it and WVRenderPolicy does
                // not disable hardware rendering in layers; for example enable=true with the
                // policy disabling it passes false to the view.
                if (WVRenderPolicy.shouldDisableHardwareRenderInLayer()) {
                    // 不提升渲染效率
                    isWindvaneEnable = false;
                }
                // 得同时满足 windvane 开启了浮层加速才允许开启
                evneLorWebView.setHardwareAccleration(enable && isWindvaneEnable);// 开关硬件加速
                callbackContext.success();
                PopLayerLog.LogiTrack("webJSBridge", uuid, "KLEvneLorWVPlugin.jsSetHardwareAccelerationEnable?enable=%s isWindvaneEnable=%s", enable, isWindvaneEnable);
                result = true;
            } else if ("increaseReadTimes".equals(action)) {// 阅读次数+1
                // A null request answers with an error and returns false, whereas the
                // getNativeShareData error paths return true.
                HuDongPopRequest popRequest = evneLorWebView.getPopRequest();
                if (popRequest == null) {
                    callbackContext.error("request is null");
                    return false;
                }
                UserTrackCommon.trackWindvaneJsInvoke(evneLorWebView.getPopRequest(), action, params, evneLorWebView.isDisplaying(), uuid);// 统计下绑定

                // Tracking is recorded before the count is increased, so the event is logged even
                // if increaseTimes throws.
                popRequest.increaseTimes();

                callbackContext.success();
                PopLayerLog.LogiTrack("webJSBridge", uuid, "KLEvneLorWVPlugin.jsIncreaseReadTimes.success");
                result = true;
            } else if ("finishPop".equals(action)) {// 结束队列
                HuDongPopRequest popRequest = evneLorWebView.getPopRequest();
                if (popRequest == null) {
                    callbackContext.error("request is null");
                    return false;
                }
                UserTrackCommon.trackWindvaneJsInvoke(evneLorWebView.getPopRequest(), action, params, evneLorWebView.isDisplaying(), uuid);// 统计下绑定

                // Delegates ending the queue to the request; success is sent only after finishPop
                // returns without throwing.
                popRequest.finishPop();

                callbackContext.success();
                PopLayerLog.LogiTrack("webJSBridge", uuid, "KLEvneLorWVPlugin.jsFinishPop.success");
                result = true;
            } else if ("setModalThreshold".equals(action)) {// 设置浮层透传半闭幕阈值
                JSONTokener paramsJSONTokener = new JSONTokener(params);
                org.json.JSONObject jsonObject = (org.json.JSONObject) paramsJSONTokener.nextValue();
                // getDouble throws when modalThreshold is missing. The 0–1 threshold is scaled to
                // a 0–255 alpha and truncated, so 0.5 gives (int) 127.5 = 127.
                double modalThreshold = jsonObject.getDouble("modalThreshold");
                evneLorWebView.setPenetrateAlpha((int) (255 * modalThreshold));// 设置透传透明度阈值
                callbackContext.success();
                PopLayerLog.LogiTrack("webJSBridge", uuid, "KLEvneLorWVPlugin.jsSetModalThreshold.success?modalThreshold=%s", modalThreshold);
                result = true;
            } else if ("display".equals(action)) {// 打开浮层
                UserTrackCommon.trackWindvaneJsInvoke(evneLorWebView.getPopRequest(), action, params, evneLorWebView.isDisplaying(), uuid);// 统计下绑定
                // The view decides how to show itself; the reply is sent only after displayMe
                // returns.
                evneLorWebView.displayMe();
                PopLayerLog.Logi("KLEvneLorWVPlugin.jsDisplay.success");
                callbackContext.success();
                result = true;
            } else if ("info".equals(action)) {// 返回浮层信息
                // Only the device model is reported, as {"model": Build.MODEL}.
                org.json.JSONObject jsonObject = new org.json.JSONObject();
                jsonObject.put("model", Build.MODEL);
                String jsonString = jsonObject.toString();
                PopLayerLog.Logi("KLEvneLorWVPlugin.jsInfo?jsonObj=%s", jsonString);
                callbackContext.success(jsonString);
                result = true;
            } else if ("selectAndOperate".equals(action)) {// H5筛选执行数据操作
                PopLayerLog.Logi("KLEvneLorWVPlugin.jsSelectAndOperate.params{%s}", params);
                JSONTokener paramsJSONTokener = new JSONTokener(params);
                // The whole parsed object is handed to the view; its keys are interpreted there.
                org.json.JSONObject jsonObject = (org.json.JSONObject) paramsJSONTokener.nextValue();
                evneLorWebView.selectAndOperate(jsonObject);

                callbackContext.success();
                result = true;
            } else if ("setAlphaMode".equals(action)) {
                //No action
                callbackContext.success();
                // Acknowledged with success so pages calling it do not receive an error.
                result = true;
            } else if ("isSoundOff".equals(action)) {// 是否静音
                // Reads five stream volumes. predictiveSoundOff is true when any one of system,
                // ring or music is 0; voice and alarm are reported but do not affect it. For
                // example music=0 with ring=5 gives true.
                AudioManager audioManager = (AudioManager) evneLorWebView.getContext().getSystemService(Context.AUDIO_SERVICE);
                int voice = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                int system = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
                int ring = audioManager.getStreamVolume(AudioManager.STREAM_RING);
                int music = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int alarm = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);

                org.json.JSONObject jsonObject = new org.json.JSONObject();
                jsonObject.put("predictiveSoundOff", (system == 0 || ring == 0 || music == 0)).put("voice", voice).put("system", system).put("ring", ring).put("music", music).put("alarm", alarm);
                callbackContext.success(jsonObject.toString());

                result = true;
            } else if ("updateMetaConfig".equals(action)) {
                // jsUpdateMetaConfig itself returns true; invalid JSON in params throws from it
                // and lands in the outer catch, giving false.
                result = jsUpdateMetaConfig(callbackContext, params, evneLorWebView);
            } else if ("getTriggerEventInfo".equals(action)) {
                org.json.JSONObject jsonObject = new org.json.JSONObject();
                // Reports the triggering event's uri and param plus the native page and page URL
                // it was raised on, all read from the pop request's event.
                jsonObject.put("uri", evneLorWebView.getPopRequest().getEvent().uri)
                        .put("param", evneLorWebView.getPopRequest().getEvent().param)
                        .put("nativeUri", evneLorWebView.getPopRequest().getEvent().curPage)
                        .put("nativeUrl", evneLorWebView.getPopRequest().getEvent().curPageUrl);
                String jsonString = jsonObject.toString();
                callbackContext.success(jsonString);
                PopLayerLog.LogiTrack("webJSBridge", uuid, "KLEvneLorWVPlugin.jsGetTriggerEventInfo.success?nativeInfo=%s", jsonString);
                result = true;
            } else if ("getEvneLorVersion".equals(action)) {
                String evneLorVer = PopLayer.getReference().getVersion();
                // The quote characters become part of the string value, so the JSON holds
                // "\"PopLayer/<version>\"" rather than a bare PopLayer/<version>.
                String evneLorVerWithName = String.format("\"PopLayer/%s\"", evneLorVer);// 外层加上双引号，以表示字符串类型
                org.json.JSONObject versionJson = new org.json.JSONObject();
                versionJson.put("version", evneLorVerWithName);
                callbackContext.success(versionJson.toString());
                PopLayerLog.LogiTrack("webJSBridge", uuid, "KLEvneLorWVPlugin.jsEvneLorVersion.success?version=%s", evneLorVerWithName);
                result = true;
            } else if ("enableRealTimeTouchMode".equals(action)) {
                JSONTokener paramsJSONTokener = new JSONTokener(params);
                org.json.JSONObject jsonObject = (org.json.JSONObject) paramsJSONTokener.nextValue();
                // realTimeTouchMode defaults to true when missing, which switches the cache mark
                // off; passing false switches it on.
                boolean realTimeTouchMode = jsonObject.optBoolean("realTimeTouchMode", true);
                evneLorWebView.setUseCacheMark(!realTimeTouchMode);
                callbackContext.success();
                PopLayerLog.LogiTrack("webJSBridge", uuid, "KLEvneLorWVPlugin.jsEnableRealTimeTouchMode.success?realTimeTouchMode=%s", realTimeTouchMode);
                result = true;
            } else if ("getTimeTravelSec".equals(action)) {
                // The offset comes from PopLayerMockManager and is returned as {"timeTravelSec":
                // n} through WVResult.
                long timeTravelSec = PopLayerMockManager.instance().getTimeTravelSec();
                WVResult wvResult = new WVResult();
                wvResult.addData("timeTravelSec", timeTravelSec);
                callbackContext.success(wvResult);
                result = true;
            }else if ("getPopCheckReturn".equals(action)) {
                // When the request holds no check response, the page gets an error carrying "data
                // is null"; the branch returns true in both cases.
                Map<String, Object> map = evneLorWebView.getPopRequest().getPopCheckResponse();
                WVResult wvResult = new WVResult();
                if(map != null){
                    wvResult.setData(new org.json.JSONObject(map));
                    callbackContext.success(wvResult);
                } else {
                    wvResult.addData("message", "data is null");
                    callbackContext.error(wvResult);
                }
                result = true;
            }else if ("getPopConfigInfo".equals(action)) {
                // The config item's raw JSON text is re-parsed into an object; text that is not
                // valid JSON throws and becomes an error reply.
                String configItemInfo = evneLorWebView.getPopRequest().getConfigItem().json;
                WVResult wvResult = new WVResult();
                wvResult.addData("result", new org.json.JSONObject(configItemInfo));
                callbackContext.success(wvResult);
                result = true;
            }else if ("getFrequencyInfo".equals(action)) {
                HuDongPopRequest popRequest = evneLorWebView.getPopRequest();
                // Without stored frequency info the page gets a bare error. Otherwise it gets the
                // current frequency index, the pop count recorded for that index (0 when the map
                // has no entry), and, when the item has a freq setting, freqMaxCount minus that
                // count; for example 3 allowed and 1 shown gives 2 remaining.
                FrequencyManager.FrequencyInfo frequencyInfo = PopFrequencyInfoFileHelper.instance().getFrequencyInfo(popRequest.getConfigItem());
                if(frequencyInfo == null){
                    callbackContext.error();
                } else {
                    WVResult wvResult = new WVResult();
                    wvResult.addData("curFrequencyIndex", Long.valueOf(frequencyInfo.curFIndex));
                    long currentPopCount = 0;

                    if (frequencyInfo.popInfoMap.containsKey(frequencyInfo.curFIndex)) {
                        currentPopCount = frequencyInfo.popInfoMap.get(frequencyInfo.curFIndex);
                    }
                    wvResult.addData("curFrequencyPopTimes", currentPopCount);
                    if (popRequest.getConfigItem().freq != null) {
                        wvResult.addData("curFrequencyRemainPopTimes", popRequest.getConfigItem().freq.freqMaxCount - currentPopCount);
                    }
                    callbackContext.success(wvResult);
                }
                result = true;
            }else if ("getLocalCrowdReturn".equals(action)) {
                // Same reply shape as getPopCheckReturn, but reads the crowd check response.
                Map<String, Object> map = evneLorWebView.getPopRequest().getCrowdPopCheckResponse();
                WVResult wvResult = new WVResult();
                if(map != null){
                    wvResult.setData(new org.json.JSONObject(map));
                    callbackContext.success(wvResult);
                } else {
                    wvResult.addData("message", "data is null");
                    callbackContext.error(wvResult);
                }
                result = true;
            } else {
                // Unknown action names get an error reply and a false return.
                callbackContext.error();
                result = false;
            }
            return result;
        } catch (Throwable throwable) {
            // The catch covers all branches, so parse or cast failures in any action end here as a
            // logged error reply and false.
            PopLayerLog.dealException(throwable.toString(), throwable);
            callbackContext.error();
            return false;
        }
    }

    /**
     * Each lifecycle callback delegates to the base plugin first, then only logs.
     */
    @Override
    public void onResume() {
        super.onResume();
        PopLayerLog.Logi("H5 onActivityResumed windvane onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        PopLayerLog.Logi("H5 onActivityPaused windvane onPause");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        PopLayerLog.Logi("H5 onActivityDestroyed windvane onDestroy");
    }

    /**
     * Applies each of modalThreshold, embed and showCloseBtn that is present in params, counting
     * applied settings in cnt, and fires a PopLayer.Configure event into the web view for each
     * one. If none is applied, it fires PopLayer.Configure.Error with code -1 and replies with an
     * error. It always returns true when it completes; the JSONObject constructor throws
     * JSONException for params that are not a JSON object.
     */
    private boolean jsUpdateMetaConfig(WVCallBackContext jsCallback, String paramJsonStr, KLWindVaneEvneLor evneLorWebView) throws JSONException {
        PopLayerLog.Logi("KLEvneLorWVPlugin.jsUpdateMetaConfig.params{%s}", paramJsonStr);
        int cnt = 0;// 成功处理的数量
        org.json.JSONObject jsonObject = new org.json.JSONObject(paramJsonStr);
        IWVWebView currentWebView = evneLorWebView.getWebView();
        // optString yields an empty string for missing keys, so absent settings are skipped rather
        // than treated as errors.
        String modalThreshold = jsonObject.optString("modalThreshold");
        if (!TextUtils.isEmpty(modalThreshold)) {
            try {
                // A non-numeric value is caught and logged without being counted, so
                // {"modalThreshold":"abc"} alone ends in the error path. Scaling matches
                // setModalThreshold, e.g. 0.3 gives (int) 76.5 = 76.
                double modalThresholdNum = Double.parseDouble(modalThreshold);
                evneLorWebView.setPenetrateAlpha((int) (255 * modalThresholdNum));
                org.json.JSONObject eventParams = new org.json.JSONObject().
                        put("modalThreshold", modalThresholdNum);
                currentWebView.fireEvent("PopLayer.Configure.modalThresholdChange", eventParams.toString());
                cnt++;
            } catch (Throwable t) {
                PopLayerLog.dealException("KLEvneLorWVPlugin.jsUpdateMetaConfig{modalThreshold}.error", t);
            }
        }
        String embed = jsonObject.optString("embed");// 对外部是否内嵌
        if (!TextUtils.isEmpty(embed)) {
            // Any non-empty value other than "false" in any case or "0" means true; for example
            // "yes" embeds and "FALSE" unembeds.
            boolean isEmbed = !"false".equalsIgnoreCase(embed) && !"0".equals(embed);
            cnt++;
            // The flag is stored on the pop request's config item, and the page is told through an
            // embed or unembed event with empty data.
            evneLorWebView.getPopRequest().getConfigItem().embed = isEmbed;
            currentWebView.fireEvent(String.format("PopLayer.Configure.%s", isEmbed ? "embed" : "unembed"), "");
        }
        String showCloseBtn = jsonObject.optString("showCloseBtn");// 是否显示关闭按钮
        if (!TextUtils.isEmpty(showCloseBtn)) {
            // Parsed the same way as embed: only "false" in any case or "0" hides the button.
            boolean isShowCloseBtn = !"false".equalsIgnoreCase(showCloseBtn) && !"0".equals(showCloseBtn);
            cnt++;
            evneLorWebView.showCloseButton(isShowCloseBtn);
            currentWebView.fireEvent(String.format("PopLayer.Configure.%s", isShowCloseBtn ? "closeBtnShow" : "closeBtnRemove"), "");
        }
        // One applied setting is enough for success, even if modalThreshold failed in the same
        // call.
        if (cnt > 0) {
            jsCallback.success();
        } else {
            try {
                org.json.JSONObject errorParams = new org.json.JSONObject().
                        put("name", "unknownKey").
                        put("message", "Unsupported configure name !").
                        put("code", -1);
                // Failure to fire the error event is logged only, so the error reply below is
                // still sent.
                currentWebView.fireEvent("PopLayer.Configure.Error", errorParams.toString());
            } catch (Throwable t) {
                PopLayerLog.dealException("KLEvneLorWVPlugin.jsUpdateMetaConfig.error", t);
            }
            jsCallback.error();
        }
        return true;
    }
}
