/*
 * Routes JavaScript bridge calls from a pop-layer web page to the WvEvneLorWebView hosting it and
 * to that view's HuDongPopRequest, choosing a branch by the action name. Most branches parse the
 * params string as JSON, act on the web view, the request, a shared PopLayer helper or an Android
 * system service, and then answer through the callback context. The plugin holds the web view only
 * weakly, so once that view is collected every call returns false. Any Throwable raised in a
 * branch is caught at the end of execute, logged and answered with an error. The updateMetaConfig
 * action goes to a helper that applies up to three settings and fires a configuration event into
 * the page for each one it applies.
 */
package com.quanoto.klpoplayer.layer;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.taobao.windvane.jsbridge.e;
import android.taobao.windvane.jsbridge.h;
import android.taobao.windvane.jsbridge.o;
import android.taobao.windvane.webview.c;
import android.taobao.windvane.webview.d;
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

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONTokener;

/**
 * PopLayer windvane plugin
 */
public class KLEvneLorWVPlugin extends e {
    /**
     * A weak reference, so the bridge does not keep the pop-layer view alive; execute checks it on
     * every call.
     */
    private final WeakReference<WvEvneLorWebView> mEvneLorWebView;

    public KLEvneLorWVPlugin(WvEvneLorWebView webView) {
        mEvneLorWebView = new WeakReference<>(webView);
    }

    @Override
    public boolean execute(String action, String params, h callbackContext) {
        try {
            // The action and params are logged before the null check, with an empty uuid when the
            // view is already gone.
            WvEvneLorWebView wvEvneLorWebView = mEvneLorWebView.get();
            String uuid = wvEvneLorWebView != null ? wvEvneLorWebView.getUUID() : "";
            PopLayerLog.LogiTrack("webJSBridge", uuid, "KLEvneLorWVPlugin.receive action=%s params=%s", action,
                params);
            // A collected view or one without an inner web view makes the call fail quietly: false
            // is returned and the callback is never invoked.
            if (wvEvneLorWebView == null) {
                return false;
            }
            if (wvEvneLorWebView.getWebView() == null) {
                return false;
            }
            if ("close".equals(action)) {
                //close modal
                UserTrackCommon.trackWindvaneJsInvoke(wvEvneLorWebView.getPopRequest(), action, params,
                    wvEvneLorWebView.isDisplaying(), uuid);

                // Defaults used when params are missing or cannot be parsed. A failure at any step
                // of parsing keeps the values assigned before it.
                String reason = "commonJsClose";
                String errorMessage = null;
                String errorInfo = null;
                try {
                    JSONObject jsonObject = JSON.parseObject(params);
                    reason = jsonObject.getString("reason");
                    errorMessage = jsonObject.getString("errorMessage");
                    errorInfo = jsonObject.getString("errorInfo");

                    // Empty strings are normalized, so a reason of "" falls back to commonJsClose
                    // and empty error fields are passed as null.
                    reason = TextUtils.isEmpty(reason) ? "commonJsClose" : reason;
                    errorMessage = TextUtils.isEmpty(errorMessage) ? null : errorMessage;
                    errorInfo = TextUtils.isEmpty(errorInfo) ? null : errorInfo;
                } catch (Throwable e) {
                    PopLayerLog.dealException("KLEvneLorWVPlugin.close.parseParam.error.", e);
                }

                wvEvneLorWebView.close(OnePopModule.OnePopLoseReasonCode.OnViewJSClose, reason, errorMessage,
                    errorInfo);
                PopLayerLog.Logi("KLEvneLorWVPlugin.jsClose.success");
                callbackContext.success();
                return true;
            } else if ("navToUrl".equals(action)) {
                //navigate to
                PopLayerLog.Logi("KLEvneLorWVPlugin.jsNavToUrl?params=%s", params);

                UserTrackCommon.trackWindvaneJsInvoke(wvEvneLorWebView.getPopRequest(), action, params,
                    wvEvneLorWebView.isDisplaying(), uuid);

                // The params must parse to a JSON object with a url key. A missing key throws, and
                // the outer catch then reports an error.
                org.json.JSONObject jsonObj = (org.json.JSONObject)new JSONTokener(params).nextValue();
                String url = jsonObj.getString("url");
                wvEvneLorWebView.navToUrl(url);
                callbackContext.success();
                return true;
            } else if ("setHardwareAccelerationEnable".equals(action)) {
                //图层设置硬件加速开启/关闭
                boolean enable = ((org.json.JSONObject)new JSONTokener(params).nextValue()).optBoolean("enable", false);
                // The view gets true only when the page asks for it (enable defaults to false) and
                // d.hN() returns false.
                boolean isWindvaneEnable = !d.hN();
                wvEvneLorWebView.setHardwareAccleration(enable && isWindvaneEnable);

                callbackContext.success();
                PopLayerLog.LogiTrack("webJSBridge", uuid,
                    "KLEvneLorWVPlugin.jsSetHardwareAccelerationEnable?enable=%s isWindvaneEnable=%s", enable,
                    isWindvaneEnable);
                return true;
            } else if ("increaseReadTimes".equals(action)) {
                // Unlike most branches, a missing request here is answered with an explicit error
                // message and a false return.
                HuDongPopRequest popRequest = wvEvneLorWebView.getPopRequest();
                if (popRequest == null) {
                    callbackContext.error("request is null");
                    return false;
                }

                // Tracking happens only after the request check, so calls rejected for a null
                // request are not tracked.
                UserTrackCommon.trackWindvaneJsInvoke(wvEvneLorWebView.getPopRequest(), action, params,
                    wvEvneLorWebView.isDisplaying(), uuid);

                popRequest.increaseTimes();
                callbackContext.success();
                PopLayerLog.LogiTrack("webJSBridge", uuid, "KLEvneLorWVPlugin.jsIncreaseReadTimes.success");
                return true;
            } else if ("finishPop".equals(action)) {
                HuDongPopRequest popRequest = wvEvneLorWebView.getPopRequest();
                if (popRequest == null) {
                    callbackContext.error("request is null");
                    return false;
                }

                UserTrackCommon.trackWindvaneJsInvoke(wvEvneLorWebView.getPopRequest(), action, params,
                    wvEvneLorWebView.isDisplaying(), uuid);

                popRequest.finishPop();
                callbackContext.success();
                PopLayerLog.LogiTrack("webJSBridge", uuid, "KLEvneLorWVPlugin.jsFinishPop.success");
                return true;
            } else if ("setModalThreshold".equals(action)) {
                org.json.JSONObject jsonObj = (org.json.JSONObject)new JSONTokener(params).nextValue();
                double modalThreshold = jsonObj.getDouble("modalThreshold");
                // The 0 to 1 threshold maps to a 0 to 255 alpha and is truncated by the cast; for
                // example 0.5 gives 127.5, which becomes 127, and 1.0 gives 255. The value is not
                // clamped.
                int alpha = (int)(modalThreshold * 255);
                wvEvneLorWebView.setPenetrateAlpha(alpha);
                callbackContext.success();
                PopLayerLog.LogiTrack("webJSBridge", uuid, "KLEvneLorWVPlugin.jsSetModalThreshold.success?modalThreshold=%s",
                    modalThreshold);
                return true;
            } else if ("display".equals(action)) {
                UserTrackCommon.trackWindvaneJsInvoke(wvEvneLorWebView.getPopRequest(), action, params,
                    wvEvneLorWebView.isDisplaying(), uuid);

                wvEvneLorWebView.displayMe();
                PopLayerLog.Logi("KLEvneLorWVPlugin.jsDisplay.success");
                callbackContext.success();
                return true;
            } else if ("info".equals(action)) {
                // Reports only the device model string from Build.MODEL.
                org.json.JSONObject jsonObj = new org.json.JSONObject();
                jsonObj.put("model", android.os.Build.MODEL);
                String jsonObjToString = jsonObj.toString();
                PopLayerLog.Logi("KLEvneLorWVPlugin.jsInfo?jsonObj=%s", jsonObjToString);
                callbackContext.success(jsonObjToString);
                return true;
            } else if ("selectAndOperate".equals(action)) {
                PopLayerLog.Logi("KLEvneLorWVPlugin.jsSelectAndOperate.params{%s}", params);

                // The parsed object is handed to the view as is; this branch validates no keys.
                org.json.JSONObject jsonObj = (org.json.JSONObject)new JSONTokener(params).nextValue();
                wvEvneLorWebView.selectAndOperate(jsonObj);

                callbackContext.success();
                return true;
            } else if ("setAlphaMode".equals(action)) {
                // Answers success without changing anything.
                callbackContext.success();
                return true;
            } else if ("isSoundOff".equals(action)) {
                // Reads five stream volumes. Only system, ring and music feed predictiveSoundOff,
                // which is true when any of them is zero. For example, music at 0 with ring at 5
                // gives true, while a voice or alarm volume of 0 on its own does not.
                AudioManager audioManager = (AudioManager)wvEvneLorWebView.getContext().getSystemService(
                    Context.AUDIO_SERVICE);
                int voiceVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                int systemVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
                int ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
                int musicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int alarmVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
                org.json.JSONObject jsonObj = new org.json.JSONObject();
                jsonObj.put("predictiveSoundOff", systemVolume == 0 || ringVolume == 0 || musicVolume == 0)
                    .put("voice", voiceVolume)
                    .put("system", systemVolume)
                    .put("ring", ringVolume)
                    .put("music", musicVolume)
                    .put("alarm", alarmVolume);
                String result = jsonObj.toString();
                callbackContext.success(result);
                return true;

            } else if ("updateMetaConfig".equals(action)) {
                // The helper answers the callback itself. A JSONException from parsing params
                // propagates to the catch below, which reports an error and returns false.
                return jsUpdateMetaConfig(callbackContext, params, wvEvneLorWebView);

            } else if ("getTriggerEventInfo".equals(action)) {
                org.json.JSONObject jsonObj = new org.json.JSONObject();
                // The request and its event are not null-checked here. A missing request throws,
                // and the outer catch answers with an error.
                jsonObj.put("uri", wvEvneLorWebView.getPopRequest().getEvent().uri);
                jsonObj.put("param", wvEvneLorWebView.getPopRequest().getEvent().param);

                // 当前Native页面存放的链接
                jsonObj.put("nativeUri", wvEvneLorWebView.getPopRequest().getEvent().curPage);
                jsonObj.put("nativeUrl", wvEvneLorWebView.getPopRequest().getEvent().curPageUrl);

                String nativeInfo = jsonObj.toString();
                callbackContext.success(nativeInfo);
                PopLayerLog.LogiTrack("webJSBridge", uuid, "KLEvneLorWVPlugin.jsGetTriggerEventInfo.success?nativeInfo=%s",
                    nativeInfo);
                return true;

            } else if ("getEvneLorVersion".equals(action)) {
                // The quotes are part of the format, so the returned version string itself
                // includes them, as in "PopLayer/V" with the quote marks for a library version V.
                String evneLorVersionFormat = "\"PopLayer/%s\"";
                String version = String.format(evneLorVersionFormat, PopLayer.getReference().getVersion());
                org.json.JSONObject jsonObj = new org.json.JSONObject();
                jsonObj.put("version", version);

                callbackContext.success(jsonObj.toString());
                PopLayerLog.LogiTrack("webJSBridge", uuid, "KLEvneLorWVPlugin.jsEvneLorVersion.success?version=%s",
                    version);
                return true;

            } else if ("enableRealTimeTouchMode".equals(action)) {
                boolean realTimeTouchMode =
                    ((org.json.JSONObject)new JSONTokener(params).nextValue()).optBoolean("realTimeTouchMode", true);
                wvEvneLorWebView.setUseCacheMark(!realTimeTouchMode);

                callbackContext.success();
                PopLayerLog.LogiTrack("webJSBridge", uuid,
                    "KLEvneLorWVPlugin.jsEnableRealTimeTouchMode.success?realTimeTouchMode=%s", realTimeTouchMode);
                return true;

            } else if ("getTimeTravelSec".equals(action)) {
                //time travel秒
                long timeTravelSec = PopLayerMockManager.instance().getTimeTravelSec();
                o wveer = new o();
                wveer.k("timeTravelSec", timeTravelSec);
                callbackContext.a(wveer);
                return true;

            } else if ("getPopCheckReturn".equals(action)) {
                HuDongPopRequest pr = (HuDongPopRequest)wvEvneLorWebView.getPopRequest();
                // The request's pop-check response map is converted to a JSON object when present.
                // When it is absent, a message entry is added and the result goes to
                // callbackContext.b instead of callbackContext.a.
                Map<String, Object> kVMap = pr.getPopCheckResponse();
                o wveer = new o();
                if (kVMap != null) {
                    org.json.JSONObject result = new org.json.JSONObject(kVMap);
                    wveer.n(result);
                    callbackContext.a(wveer);
                } else {
                    wveer.addData("message", "data is null");
                    callbackContext.b(wveer);
                }
                return true;

            } else if ("getPopConfigInfo".equals(action)) {
                HuDongPopRequest pr = (HuDongPopRequest)wvEvneLorWebView.getPopRequest();
                // The config item's json string must be valid JSON, or the org.json constructor
                // throws and the outer catch reports an error.
                String popInfo = pr.getConfigItem().json;
                org.json.JSONObject result = new org.json.JSONObject(popInfo);
                o wveer = new o();
                wveer.b("result", result);
                callbackContext.a(wveer);
                return true;

            } else if ("getFrequencyInfo".equals(action)) {
                HuDongPopRequest pr = wvEvneLorWebView.getPopRequest();
                PopFrequencyInfoFileHelper fileHelper = PopFrequencyInfoFileHelper.instance();
                FrequencyManager.FrequencyInfo frequencyInfo = fileHelper.getFrequencyInfo(pr.getConfigItem());
                // A missing frequency record is answered with an error, but the method still
                // returns true, unlike the other error paths.
                if (frequencyInfo == null) {
                    callbackContext.error();
                    return true;
                }

                o wveer = new o();
                wveer.k("curFrequencyIndex", frequencyInfo.curFIndex);

                // When the current frequency index has no entry in popInfoMap, the pop count is
                // taken as 0.
                long curFrequencyPopTimes = 0;
                if (frequencyInfo.popInfoMap.containsKey(frequencyInfo.curFIndex)) {
                    curFrequencyPopTimes = frequencyInfo.popInfoMap.get(frequencyInfo.curFIndex);
                }
                wveer.k("curFrequencyPopTimes", curFrequencyPopTimes);
                if (pr.getConfigItem().freq != null) {
                    // The remaining count is present only when the config has a freq section. For
                    // example, freqMaxCount 3 with 1 pop recorded gives 2.
                    wveer.k("curFrequencyRemainPopTimes",
                        pr.getConfigItem().freq.freqMaxCount - curFrequencyPopTimes);
                }

                callbackContext.a(wveer);
                return true;

            } else if ("getLocalCrowdReturn".equals(action)) {
                HuDongPopRequest pr = (HuDongPopRequest)wvEvneLorWebView.getPopRequest();
                // Same shape as getPopCheckReturn, but reads the crowd pop-check response from the
                // request.
                Map<String, Object> kVMap = pr.getCrowdPopCheckResponse();
                o wveer = new o();
                if (kVMap != null) {
                    org.json.JSONObject result = new org.json.JSONObject(kVMap);
                    wveer.n(result);
                    callbackContext.a(wveer);
                } else {
                    wveer.addData("message", "data is null");
                    callbackContext.b(wveer);
                }
                return true;

            } else {
                // Any action not matched above is answered with an error and returns false.
                callbackContext.error();
                return false;
            }
        } catch (Throwable e) {

            // This is the single catch-all for every branch: parse errors, bad casts and null
            // dereferences all end here, are logged, and get an error answer with a false return.
            PopLayerLog.dealException(e.toString(), e);
            callbackContext.error();

            return false;
        }

    }

    /**
     * Forwards to the superclass and logs. The three lifecycle hooks add no other behavior.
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
     * Applies any of three keys from params (modalThreshold, embed, showCloseBtn) and fires a
     * PopLayer.Configure event into the page for each one applied. It succeeds if at least one key
     * was applied. If none were, it fires PopLayer.Configure.Error and reports an error. It
     * returns true unless something outside the guarded block throws.
     */
    private boolean jsUpdateMetaConfig(h callbackContext, String params,
        WvEvneLorWebView wvEvneLorWebView) throws JSONException {
        PopLayerLog.Logi("KLEvneLorWVPlugin.jsUpdateMetaConfig.params{%s}", params);
        // Parsed with org.json, so params that are not a JSON object throw JSONException out to
        // the caller.
        org.json.JSONObject jsonObj = new org.json.JSONObject(params);

        c webView = wvEvneLorWebView.getWebView();
        // The string values, ignoring case for "false" and not for "0", that turn a flag off. Any
        // other non-empty value, such as "no", turns it on.
        String VALUE_FALSE = "false";
        String VALUE_ZERO = "0";

        // Counts how many keys were applied; it decides between the success answer and the error
        // answer at the end.
        int successCount = 0;

        // 设置是否支持点透，若点透则同时需要设置透明度
        String modalThresholdParam = jsonObj.optString("modalThreshold");
        if (!TextUtils.isEmpty(modalThresholdParam)) {
            // Failures for this key are caught and logged, so a bad number such as "abc" leaves
            // successCount unchanged and processing moves on to the other keys.
            try {
                double modalThreshold = Double.parseDouble(modalThresholdParam);
                int alpha = (int)(modalThreshold * 255);
                wvEvneLorWebView.setPenetrateAlpha(alpha);
                webView.fireEvent("PopLayer.Configure.modalThresholdChange",
                    new org.json.JSONObject().put("modalThreshold", modalThreshold).toString());

                successCount++;
            } catch (Throwable e) {
                PopLayerLog.dealException("KLEvneLorWVPlugin.jsUpdateMetaConfig{modalThreshold}.error", e);
            }

        }

        // 设置是否需要置于父容器内
        String embedParam = jsonObj.optString("embed");
        if (!TextUtils.isEmpty(embedParam)) {
            boolean embed = !(VALUE_FALSE.equalsIgnoreCase(embedParam) || VALUE_ZERO.equals(embedParam));
            // Writes straight to the shared config item of the request. Exceptions from this block
            // are not caught locally, so a failure here skips the remaining keys.
            wvEvneLorWebView.getPopRequest().getConfigItem().embed = embed;
            // The event name is PopLayer.Configure.embed or PopLayer.Configure.unembed, and its
            // payload is an empty string.
            webView.fireEvent(String.format("PopLayer.Configure.%s", embed ? "embed" : "unembed"), "");

            successCount++;
        }

        // 设置是否需要展示关闭按钮
        String showCloseBtnParam = jsonObj.optString("showCloseBtn");
        if (!TextUtils.isEmpty(showCloseBtnParam)) {
            boolean showCloseBtn = !(VALUE_FALSE.equalsIgnoreCase(showCloseBtnParam) ||
                VALUE_ZERO.equals(showCloseBtnParam));
            // Like embed, this block has no local catch, so a failure propagates out of the
            // helper.
            wvEvneLorWebView.showCloseButton(showCloseBtn);
            webView.fireEvent(String.format("PopLayer.Configure.%s", showCloseBtn ? "closeBtnShow" : "closeBtnRemove"), "");

            successCount++;
        }

        // result
        if (successCount > 0) {
            // Partial success still counts. For example, a valid embed together with a malformed
            // modalThreshold answers success.
            callbackContext.success();
        } else {
            try {
                // The error payload always has the name unknownKey and code -1, even when keys
                // were present but failed to apply.
                org.json.JSONObject errorObj = new org.json.JSONObject();
                errorObj.put("name", "unknownKey").put("message", "Unsupported configure name !").put("code", -1);

                webView.fireEvent("PopLayer.Configure.Error", errorObj.toString());
            } catch (Throwable e) {
                PopLayerLog.dealException("KLEvneLorWVPlugin.jsUpdateMetaConfig.error", e);
            }

            // The error answer is sent even if firing the error event failed and was logged.
            callbackContext.error();
        }
        return true;
    }

}
