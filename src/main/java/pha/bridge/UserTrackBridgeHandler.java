/*
 * Turns tracking calls from the web page into events on the default tracker. handle parses the
 * JSON parameter once, picks a sender by method name, and always replies with success and an empty
 * string. So the page never learns whether an event was sent, ignored, or failed. Most senders
 * read "pageName", "params", and event arguments from the parsed object and treat a missing object
 * as having no fields. The ut-param methods instead pass the raw parameter string through
 * unparsed.
 */
package pha.bridge;

import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.jsbridge.IBridgeAPIHandler;
import com.taobao.pha.core.jsbridge.IJSBridgeHandler;
import com.taobao.pha.core.phacontainer.IWebView;
import com.taobao.pha.core.utils.LogUtils;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.Map;

public class UserTrackBridgeHandler implements IJSBridgeHandler, IBridgeAPIHandler {

    @Override
    public void handle(Context context, IWVWebView webView, String method, String param, IDataCallback<String> callback) {
        LogUtils.logd("PHA_UT", "userTrack method:" + method + " param:" + param);
        try {
            // An empty parameter leaves the object null; the sender for each method decides what
            // to do with missing fields.
            JSONObject jsonObjStr = null;
            if (!TextUtils.isEmpty(param)) {
                jsonObjStr = JSON.parseObject(param);
            }

            switch (method) {
                case "click":
                    sendClickEvent(jsonObjStr);
                    break;
                case "expose":
                    sendExposeEvent(jsonObjStr);
                    break;
                case "other":
                    sendOtherEvent(jsonObjStr);
                    break;
                case "custom":
                    sendCustomEvent(jsonObjStr);
                    break;
                case "pageEnter":
                    enterPage(context, jsonObjStr);
                    break;
                case "skipPage":
                    skipPage2(context);
                    break;
                case "updateNextProp":
                    updateNextPageProperties2(jsonObjStr);
                    break;
                // Both spellings of the ut-param method names are accepted. The raw string goes to
                // the tracker without being parsed.
                case "updateNextPageUtparam":
                case "updateNextPageUtParam":
                    updateNextPageUtParam(param);
                    break;
                case "updatePageUtparam":
                case "updatePageUtParam":
                    updatePageUtParam(context, param);
                    break;
                case "pageAppear":
                    onPageAppear(context);
                    break;
                case "pageDisappear":
                    onPageDisappear(context);
                    break;
                default:
                    LogUtils.loge("userTrack unknown method " + method);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs in finally, so success is sent even for unknown methods and for calls that
            // threw.
            if (callback != null) {
                callback.onSuccess("");
            }
        }
    }

    /**
     * A click needs "comName". Without it nothing is sent. "pageName" is optional and decides
     * which builder constructor is used.
     */
    public final void sendClickEvent(JSONObject jsonObjStr) {
        String pageName = null;
        String controlName = null;
        JSONObject properties = null;
        if (jsonObjStr != null) {
            pageName = jsonObjStr.getString("pageName");
            controlName = jsonObjStr.getString("comName");
            properties = jsonObjStr.getJSONObject("params");
        }
        if (TextUtils.isEmpty(controlName)) {
            return;
        }
        UTHitBuilders.UTHitBuilder utHitBuilder;
        if (!TextUtils.isEmpty(pageName)) {
            utHitBuilder = new UTHitBuilders.UTControlHitBuilder(pageName, controlName);
        } else {
            utHitBuilder = new UTHitBuilders.UTControlHitBuilder(controlName);
        }
        // A missing "params" object passes null properties to the builder.
        utHitBuilder.setProperties((Map) properties);
        UTAnalytics.getInstance().getDefaultTracker().send(utHitBuilder.build());
    }

    /**
     * Sends a custom hit whose event name comes from "arg1". Nothing is checked, so missing fields
     * reach the builder as nulls.
     */
    public final void sendOtherEvent(JSONObject jsonObjStr) {
        String pageName = null;
        String eventID = null;
        JSONObject properties = null;
        if (jsonObjStr != null) {
            pageName = jsonObjStr.getString("pageName");
            eventID = jsonObjStr.getString("arg1");
            properties = jsonObjStr.getJSONObject("params");
        }
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(eventID);
        builder.setEventPage(pageName);
        builder.setProperties((Map) properties);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * A null object sends nothing. A missing or non-positive "eventId" reads as 0 or less and also
     * sends nothing, which is unlike expose.
     */
    public final void sendCustomEvent(JSONObject jsonObjStr) {
        if (jsonObjStr != null) {
            String pageName = jsonObjStr.getString("pageName");
            int eventId = jsonObjStr.getIntValue("eventId");
            String arg1 = jsonObjStr.getString("arg1");
            String arg2 = jsonObjStr.getString("arg2");
            String arg3 = jsonObjStr.getString("arg3");
            JSONObject properties = jsonObjStr.getJSONObject("params");
            if (eventId <= 0) { // 自定义的eventId不能小于等于0
                return;
            }

            UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(
                    pageName,
                    eventId,
                    arg1,
                    arg2,
                    arg3,
                    (Map) properties);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }
    }

    /**
     * Unlike custom, a missing or non-positive event id is not an error here. For example, a call
     * with no "eventId" reads 0 and is sent as 2201, and the remaining fields may stay null.
     */
    public final void sendExposeEvent(JSONObject jsonObjStr) {
        String pageName = null;
        int eventId = -1;
        String arg1 = null;
        String arg2 = null;
        String arg3 = null;
        JSONObject properties = null;
        if (jsonObjStr != null) {
            pageName = jsonObjStr.getString("pageName");
            eventId = jsonObjStr.getIntValue("eventId");
            arg1 = jsonObjStr.getString("arg1");
            arg2 = jsonObjStr.getString("arg2");
            arg3 = jsonObjStr.getString("arg3");
            properties = jsonObjStr.getJSONObject("params");
        }
        if (eventId <= 0) {
            eventId = 2201; // 曝光事件
        }

        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(
                pageName,
                eventId,
                arg1,
                arg2,
                arg3,
                (Map) properties);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * The page name and properties are updated even when they are null. The page URL is only set
     * when "spmUrl" is not empty.
     */
    public final void enterPage(Context context, JSONObject jsonObjStr) {
        String pageName = null;
        String spmUrl = null;
        JSONObject properties = null;
        if (jsonObjStr != null) {
            pageName = jsonObjStr.getString("pageName");
            spmUrl = jsonObjStr.getString("spmUrl");
            properties = jsonObjStr.getJSONObject("params");
        }
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(context, pageName);
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(context, (Map) properties);
        if (!TextUtils.isEmpty(spmUrl)) {
            UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(context, Uri.parse(spmUrl));
        }
    }

    /**
     * Properties for the next page are set only when a "params" object is present. Otherwise the
     * call does nothing.
     */
    public final void updateNextPageProperties2(JSONObject jsonObjStr) {
        JSONObject properties = null;
        if (jsonObjStr != null) {
            properties = jsonObjStr.getJSONObject("params");
        }
        if (properties != null) {
            UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties((Map) properties);
        }
    }

    /**
     * The newer API path reuses handle with a null web view, because no method here reads it.
     */
    @Override
    public void executeHandler(Context context, IWebView webView, String funcName, String params, IDataCallback<String> callback) {
        handle(context, null, funcName, params, callback);
    }

    /**
     * The remaining methods are one-line forwards to the tracker. Each takes the context as the
     * page key where the tracker asks for one.
     */
    public final void skipPage2(Context context) {
        UTAnalytics.getInstance().getDefaultTracker().skipPage(context);
    }

    public final void onPageAppear(Context context) {
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(context);
    }

    public final void onPageDisappear(Context context) {
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(context);
    }

    public final void updatePageUtParam(Context context, String param) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageUtparam(context, param);
    }

    public final void updateNextPageUtParam(String param) {
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageUtparam(param);
    }
}
