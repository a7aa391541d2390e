/*
 * Contract for building a SmartCameraContext from a page context, business name, JSON params,
 * camera config and JS event sender.
 */
package com.taobao.android.artry.dycontainer.base.interfaces;

import android.content.Context;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.artry.dycontainer.OpenCameraConfig;
import com.taobao.android.artry.dycontainer.base.cases.SmartCameraContext;
import com.taobao.android.artry.dycontainer.skin.interfaces.IJsEventSender;

@Keep
public interface ISmartCameraContextCreator {
    /**
     * Declared to throw Throwable, but DefaultSmartCameraContextCreator returns null instead, so
     * callers should handle both.
     */
    SmartCameraContext create(
            Context context,
            String name,
            JSONObject params,
            OpenCameraConfig config,
            IJsEventSender sender) throws Throwable;
}
