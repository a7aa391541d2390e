/*
 * Keeps one JSONObject per file name in memory. Each object is loaded lazily from a private
 * SharedPreferences file named "ability_storage_" plus the file name, where it is stored as one
 * JSON string under "data". Gets and sets resolve the key through KeyPathUtils on the cached
 * object, and each successful set writes the whole object back with apply().
 */
package com.taobao.android.abilitykit.ability.storage

import android.content.Context

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilitykit.utils.KeyPathUtils

import java.util.LinkedHashMap

object KvStorage {
    /**
     * Entries are never evicted, and a null file name is a valid key.
     */
    private val fileMap: MutableMap<String?, JSONObject?> = LinkedHashMap()

    @JvmStatic
    fun getLocal(context: Context, fileName: String?, key: String?): Any? {
        init(context, fileName)
        val data = fileMap[fileName]
        return KeyPathUtils.getValue(
            key,
            data
        )
    }

    private fun init(context: Context?, fileName: String?) {
        // Once a file is cached, it is not reread, so later edits made to the preference file by
        // other code are not seen.
        if (fileMap.containsKey(fileName)) {
            return
        }
        var data: JSONObject? = null
        try {
            val pref = context!!.applicationContext.getSharedPreferences(
                "ability_storage_" + fileName,
                Context.MODE_PRIVATE
            )
            val origin = pref.getString("data", null)
            data = JSON.parseObject(origin)
        } catch (ignore: Exception) {
        }
        // A missing or unparseable stored string leaves data null, so an empty object is cached
        // instead.
        if (data == null) {
            data = JSONObject()
        }
        fileMap[fileName] = data
    }

    @JvmStatic
    fun setLocal(context: Context, fileName: String?, key: String?, value: Any?) {
        init(context, fileName)
        val data = fileMap[fileName]
        // The file is written only when setValue returns true.
        if (KeyPathUtils.setValue(key, data, value)) {
            val pref = context.applicationContext.getSharedPreferences(
                "ability_storage_" + fileName,
                Context.MODE_PRIVATE
            )
            pref.edit().putString("data", data!!.toJSONString()).apply()
        }
    }
}
