package com.taobao.android.artry.common;

import com.alibaba.fastjson.JSONObject;

/**
 * Told how far a long task (a download, an engine's start) has come, in percent, with details.
 */
public interface ProgressCallback {

    void onProgress(int current, JSONObject extra);
}
