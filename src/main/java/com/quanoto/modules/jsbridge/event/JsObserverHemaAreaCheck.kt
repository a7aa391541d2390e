/*
 * Answers "hemaAreaCheck" with a fixed reply that never depends on the event, so every caller is
 * told it is outside the area.
 */
package com.quanoto.modules.jsbridge.event

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.quanoto.modules.jsbridge.listener.JsObserver
import net.melsatia.ContextJsonCallback

/**
 * 盒马区域校验已下线，始终返回不在区域内
 */
class JsObserverHemaAreaCheck : JsObserver {

    override fun onEvent(context: Context, msgId: Int, event: JSONObject?, callback: ContextJsonCallback) {
        // The reply always pairs inHemaArea false with the same fixed error message string.
        val data = JSONObject().apply {
            put("inHemaArea", false)
            put("errorMessage", "已下线")
        }
        callback.onCallback(context, msgId, data)
    }

    override fun getJsMethod(): String {
        return "hemaAreaCheck"
    }
}
