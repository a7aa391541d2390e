/*
 * Runs as a task that saves a SearchHotKey as JSON under the "search_hot_key" preference, or
 * clears that entry when given null.
 */
package com.quanoto.modules.search.key

import com.quanoto.base.service.search.key.SearchHotKey
import de.greenrobot.event.EventBus
import com.quanoto.base.util.json.JsonUtils
import task.TaskRunnable
import app.util.PreferenceUtils

// Stores the hot key in preferences and broadcasts it
class CacheHotKeyTask(private val hotKey: SearchHotKey?) : TaskRunnable() {
    override fun run() {
        // A null key clears the stored entry and posts no event.
        if (hotKey == null) {
            PreferenceUtils.putString("search_hot_key", null)
            return
        }
        // keyOutBox is cleared before serialising, so it is neither stored nor present on the
        // object posted to the EventBus.
        hotKey.keyOutBox = null
        PreferenceUtils.putString("search_hot_key", JsonUtils.toJSONString(hotKey))
        EventBus.getDefault().post(hotKey)
    }
}
