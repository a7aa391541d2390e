/*
 * Implements the native side of JS bridge calls from a pop layer view. Each action handler acts on
 * the wrapped evneLor view or its PopRequest, and answers the page through callback with
 * callbackId. Answers are JSON objects with result, msg and code fields, built by success and
 * fail, or inline when share data is added. Most handlers also record the call through
 * UserTrackCommon, JsBridgeReporter or UT tracking, and log with the stored uuid. Most action
 * handlers dereference evneLor, so they need a bridge built with a view.
 */
package app.evnelor.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;
import com.alibaba.poplayer.layermanager.PopRequest;
import com.alibaba.poplayer.track.UserTrackCommon;
import com.alibaba.poplayer.track.module.OnePopModule;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.quanoto.klpoplayer.layer.KLEvneLorWebView;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTResponseAction;

import app.share4.NativeShareDataProvider;
import app.util.StringHelper;
import app.util.ToastUtils;

import app.monitor.JsBridgeReporter;
import net.melsatia.ContextJsonCallback;
import config.AppConfig;

/**
 * EvneLor JSBridge 通用实现
 */
public class EvneLorJsBridge {
    /**
     * Captured once from evneLor at construction; log lines and UserTrackCommon calls use this
     * copy.
     */
    public String uuid = "";
    public Context context;
    public PopLayerBaseView evneLor;
    /**
     * Passed back with every reply sent through callback.
     */
    public int callbackId;
    public ContextJsonCallback callback;

    /**
     * uuid stays empty when no evneLor is given. Later reports read getUUID() again instead of
     * using this field.
     */
    public EvneLorJsBridge(Context context, PopLayerBaseView evneLor, int callbackId, ContextJsonCallback callback) {
        this.context = context;
        this.evneLor = evneLor;
        this.callbackId = callbackId;
        this.callback = callback;
        if (evneLor != null) {
            this.uuid = evneLor.getUUID();
        }
    }

    /**
     * 执行 jsbridge fail 回调方法
     *
     * @param msg 信息
     */
    public void fail(String msg) {
        // Failure replies carry result false, the given message and code "-1"; success replies
        // mirror this with true, "success" and "1".
        final JSONObject ret = new JSONObject();
        ret.put("result", false);
        ret.put("msg", msg);
        ret.put("code", "-1");
        this.callback.onCallback(this.context, this.callbackId, ret);
    }

    /**
     * 执行 jsbridge success 回调方法
     */
    public void success() {
        final JSONObject ret = new JSONObject();
        ret.put("result", true);
        ret.put("msg", "success");
        ret.put("code", "1");
        this.callback.onCallback(this.context, this.callbackId, ret);
    }

    public void close(final JSONObject params) {
        String reason = "commonJsClose";
        String errorMessage = null;
        String errorInfo = null;

        try {
            // A null params yields a null reason here, and the empty check below turns it back
            // into "commonJsClose".
            reason = params != null ? params.getString("reason") : null;
            errorMessage = params != null ? params.getString("errorMessage") : null;
            errorInfo = params != null ? params.getString("errorInfo") : null;

            if (TextUtils.isEmpty(reason)) {
                reason = "commonJsClose";
            }

            // Empty strings become null, so close gets either real text or null.
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = null;
            }

            if (TextUtils.isEmpty(errorInfo)) {
                errorInfo = null;
            }
        } catch (Throwable e) {
            // If reading a key throws, the fields keep the values read before the failure, without
            // the empty-string normalisation.
            PopLayerLog.dealException("[KLEvneLorJsBridge] close parseParam error.", e);
        }

        // Records the UT click, if params asks for one, before the view is closed.
        trackUtClick(params);

        //通告结果
        JsBridgeReporter.reportBoolean(this.context, !TextUtils.isEmpty(this.evneLor.getUUID()) ? this.evneLor.getUUID() : "NativeJsBridge", "handleClose", true, errorMessage, "");
        //通告使用了 jsbridge-poplaylayer
        JsBridgeReporter.reportString(this.context, !TextUtils.isEmpty(this.evneLor.getUUID()) ? this.evneLor.getUUID() : "NativeJsBridge", "handleClose", "true", errorMessage, "");

        // isDisplaying is read before close is called, so the record shows the state the call
        // found.
        UserTrackCommon.trackWindvaneJsInvoke(this.evneLor.getPopRequest(), "close", params == null ? "" : params.toString(), this.evneLor.isDisplaying(), uuid);

        this.evneLor.close(
                OnePopModule.OnePopLoseReasonCode.OnViewJSClose
                , reason
                , errorMessage
                , errorInfo);

        success();

        PopLayerLog.Logi("[KLEvneLorJsBridge] close  uuid=%s params=%s", uuid, params);
    }

    public void display(final JSONObject params) {
        // Shows the view and replies before reporting; UT response tracking fires only for event
        // "response" with a non-empty utSpm.
        this.evneLor.displayMe();
        success();

        //通告结果
        JsBridgeReporter.reportBoolean(this.context, !TextUtils.isEmpty(this.evneLor.getUUID()) ? this.evneLor.getUUID() : "NativeJsBridge", "handleDisplay", true, "", "");
        //通告使用了 jsbridge-poplaylayer
        JsBridgeReporter.reportString(this.context, !TextUtils.isEmpty(this.evneLor.getUUID()) ? this.evneLor.getUUID() : "NativeJsBridge", "handleDisplay", "true", "", "");

        UserTrackCommon.trackWindvaneJsInvoke(this.evneLor.getPopRequest(), "display", params == null ? "" : params.toString(), this.evneLor.isDisplaying(), uuid);

        trackUtResponse(params);

        PopLayerLog.Logi("[KLEvneLorJsBridge] display  uuid=%s params=%s", uuid, params);
    }

    public void finishPop(final JSONObject params) {
        PopRequest request = this.evneLor.getPopRequest();
        // Without a PopRequest the page gets a failure reply, and no tracking or finish happens.
        if (request == null) {
            fail("request is null");
            return;
        }

        UserTrackCommon.trackWindvaneJsInvoke(this.evneLor.getPopRequest(), "finishPop", params == null ? "" : params.toString(), this.evneLor.isDisplaying(), uuid);

        request.finishPop();
        success();

        PopLayerLog.Logi("[KLEvneLorJsBridge] finishPop  uuid=%s params=%s", uuid, params);
    }

    public void getNativeShareData2(final JSONObject params) {
        // params must be non-null here, unlike close and display, which accept null.
        String pageId = params.getString("pageId");
        if (TextUtils.isEmpty(pageId)) {
            fail("pageId 不能为空!");
            return;
        }
        PopRequest request = evneLor.getPopRequest();
        if (request == null) {
            fail("request is null");
            return;
        }
        Activity activity = request.getAttachActivity();
        // Only an attached Activity that implements NativeShareDataProvider can supply data; each
        // failed check replies through fail and stops.
        if (activity == null || !(activity instanceof NativeShareDataProvider)) {
            fail("当前Native页面不支持该功能");
            return;
        }
        JSONObject shareData = ((NativeShareDataProvider) activity).getNativeShareData(pageId);
        if (shareData == null) {
            fail("Native页面返回的数据为空");
            return;
        }
        // Built inline rather than via success, so shareData is sent along with the usual result
        // fields.
        final JSONObject ret = new JSONObject();
        ret.put("result", true);
        ret.put("msg", "success");
        ret.put("code", "1");
        ret.put("shareData", shareData);

        this.callback.onCallback(this.context, this.callbackId, ret);

        // Tracked under the name getNativeShareData, and only after a successful reply.
        UserTrackCommon.trackWindvaneJsInvoke(this.evneLor.getPopRequest(), "getNativeShareData", params.toString(), this.evneLor.isDisplaying(), uuid);

        PopLayerLog.Logi("[KLEvneLorJsBridge] getNativeShareData  uuid=%s params=%s", uuid, params);
    }

    public void setHardwareAccelerationEnable(final JSONObject params) {
        // A missing "enable" key reads as false. Only KLEvneLorWebView containers support the
        // switch.
        boolean enable = params.getBooleanValue("enable");
        // A null evneLor also fails this check and gets the failure reply.
        if (!(this.evneLor instanceof KLEvneLorWebView)) {
            fail("当前容器不支持该功能");
            return;
        }
        ((KLEvneLorWebView) this.evneLor).jsSetHardwareAccleration(enable);
        success();

        PopLayerLog.Logi("[KLEvneLorJsBridge] setHardwareAccelerationEnable  uuid=%s params=%s", uuid, params);
    }

    /**
     * 同步更新阅读次数
     */
    public void increaseReadTimes(final JSONObject data) {
        PopRequest request = this.evneLor.getPopRequest();
        if (request == null) {
            fail("request is null");
            return;
        }
        // Calls increaseTimes on the request before replying; without a request the page gets a
        // failure instead.
        request.increaseTimes();
        success();

        UserTrackCommon.trackWindvaneJsInvoke(this.evneLor.getPopRequest(), "increaseReadTimes", data == null ? "" : data.toString(), this.evneLor.isDisplaying(), uuid);

        PopLayerLog.Logi("[KLEvneLorJsBridge] increaseReadTimes  uuid=%s params=%s", uuid, data);
    }

    public void navToUrl(final JSONObject params) {
        // The url is passed on as read, and it also fills the message slot of both reports.
        String url = params.getString("url");
        this.evneLor.navToUrl(url);
        success();

        UserTrackCommon.trackWindvaneJsInvoke(this.evneLor.getPopRequest(), "navToUrl", params.toString(), this.evneLor.isDisplaying(), uuid);

        //通告结果
        JsBridgeReporter.reportBoolean(this.context, !TextUtils.isEmpty(this.evneLor.getUUID()) ? this.evneLor.getUUID() : "NativeJsBridge", "handleNavToUrl", true, url, "");
        //通告使用了 jsbridge-poplaylayer
        JsBridgeReporter.reportString(this.context, !TextUtils.isEmpty(this.evneLor.getUUID()) ? this.evneLor.getUUID() : "NativeJsBridge", "handleNavToUrl", "true", url, "");

        PopLayerLog.Logi("[KLEvneLorJsBridge] navToUrl  uuid=%s params=%s", uuid, params);

        //ut上报
        trackUtClick(params);
    }

    /**
     * jsbridge 插件设置背景透明度
     */
    public void setModalThreshold(final JSONObject params) {
        double threshold = params.getDouble("modalThreshold");

        // The fraction becomes an alpha out of 255, truncated toward zero: 0.5 gives 127 (127.5
        // cut down) and 1.0 gives 255.
        int alpha = (int) (threshold * 255);
        this.evneLor.setPenetrateAlpha(alpha);
        success();

        PopLayerLog.Logi("[KLEvneLorJsBridge] setModalThreshold  uuid=%s params=%s", uuid, params);
    }

    /**
     * 上传 ut 点击事件
     */
    public final void trackUtClick(final JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // Missing keys read as null, so only a payload with event "click" and a non-empty utSpm is
        // sent; a null utScm is sent as an empty string.
        String event = jsonObject.getString("event");
        String utSpm = jsonObject.getString("utSpm");
        String utScm = jsonObject.getString("utScm");
        if ("click".equals(event) && StringHelper.isNotEmpty(utSpm)) {
            TrackHelper.trackAction(null, new UTClickAction()
                    .startBuild().buildUTSpm(utSpm).buildUTScm(utScm == null ? "" : utScm)
                    .commit());
            if (AppConfig.debugEnabled) {
                //debug环境才弹窗
                ToastUtils.showTextToastWithDuration("trackClick:" + utSpm, Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * 上传 ut 展示事件
     */
    public final void trackUtResponse(final JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        String event = jsonObject.getString("event");
        String utSpm = jsonObject.getString("utSpm");
        String utScm = jsonObject.getString("utScm");
        // Follows the same rules as trackUtClick, but for event "response" and a UT response
        // action.
        if ("response".equals(event) && StringHelper.isNotEmpty(utSpm)) {
            TrackHelper.trackAction(null, new UTResponseAction()
                    .startBuild().buildUTSpm(utSpm).buildUTScm(utScm == null ? "" : utScm)
                    .commit());
            if (AppConfig.debugEnabled) {
                //debug环境才弹窗
                ToastUtils.showTextToastWithDuration("trackDisplayResponse:" + utSpm, Toast.LENGTH_LONG);
            }
        }
    }
}
