/*
 * Exposes two methods to JavaScript running in a WebView. hubbledata_call_app returns the extras
 * JSON with a userId added, and hubbledata_track passes a JSON string from the page to DATracker
 * as an H5 event. The extras object is kept between calls and is changed on each call.
 */
package com.netease.mobidroid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.netease.mobidroid.log.Logger;

import org.json.JSONObject;

/**
 * 主要用来和H5 Js调用事件进行对接的
 */
public class AppWebViewInterface {
    private Context context = null;
    /**
     * May be null when constructed; hubbledata_call_app creates it on first use and then reuses
     * and changes the same object.
     */
    private JSONObject extras = null;
    private static final String TAG = "DA.AppWebViewInterface";

    AppWebViewInterface(Context c, JSONObject e) {
        context = c;
        this.extras = e;
    }

    @JavascriptInterface
    public String hubbledata_call_app() {

        try {

            //初始化  extras
            if (null == this.extras) {
                this.extras = new JSONObject();
            }

            //处理 userId
            //默认为 deviceId
            final DATracker tracker = DATracker.getInstance();
            String deviceId = DeviceInfo.getDeviceId(this.context);
            // Uses the tracker's userId when a tracker instance exists, and the deviceId
            // otherwise; an empty userId also falls back to deviceId below.
            String userId = (null != tracker) ? tracker.getUserId() : deviceId;
            if (TextUtils.isEmpty(userId)) {
                //如果 userId为空，那么 默认为deviceId
                userId = deviceId;
            }
            // Overwrites any earlier userId in extras, so every call reflects the current user.
            this.extras.put("userId", userId);

            //输出 extra
            return this.extras.toString();
        } catch (Exception e) {
            // On any exception the page receives null instead of a JSON string.
            Logger.info(TAG, e.getMessage());
        }
        return null;
    }


    /**
     * H5Track 接口
     * <p>
     * 以模拟出来的事件意义  统计上报
     *
     * @param data json 类型的字符串
     */
    @JavascriptInterface
    public boolean hubbledata_track(String data) {
        Logger.debug(TAG, "receive js data->" + data);
        DATracker.getInstance().trackH5Event(data);
        return true;
    }
}
