/*
 * Callback passing a Context, a result code and a fastjson object.
 */
package net.melsatia;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

public interface ContextJsonCallback {
    void onCallback(Context context, int code, JSONObject result);
}
