/*
 * Describes a pluggable preview-frame analyser: resources are prepared with a JS event sender,
 * then each CameraData is analysed into a boolean result.
 */
package com.taobao.android.artry.dycontainer.skin.interfaces;

import android.content.Context;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.artry.common.CameraData;

/**
 * Keep stops code shrinkers from removing or renaming this interface.
 */
@Keep
public interface IFramePreviewAnalysiser {

    interface Creator {
        IFramePreviewAnalysiser create(Context context, JSONObject data);
    }

    void init();

    void destroy();

    boolean prepareResource(JSONObject data, Context context, IJsEventSender jsEventSender);

    boolean analysis(CameraData cameraData) throws Throwable;
}
