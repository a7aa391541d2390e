/*
 * Helpers for dot-separated SPM strings used by the tracking code. encodeSpm builds one from a map
 * and URL-encodes it. normalizeSpm rewrites one into a lowercase canonical form. The getSpm*
 * readers each pick one positional part and return an empty string when that part is missing. The
 * remaining helpers convert maps to and from JSON and read the page identifier from a
 * TrackablePage. The object keeps no state, and the encoder and part readers catch exceptions,
 * falling back to an empty result.
 */
package com.quanoto.modules.track

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import app.json.TimedJson
import com.alibaba.fastjson.JSONObject
import fragment.findTrackingFragmentInContext
import fragment.TrackablePage
import java.util.HashMap

object SpmUtils {
    @JvmStatic
    fun encodeSpm(map: Map<String?, String?>): String {
        try {
            var position = map[""]
            var module = map[""]
            if (TextUtils.isEmpty(position)) position = "0"
            if (TextUtils.isEmpty(module) || "-" == module || "_" == module) module = "nil"
            val source = "" +
                    map[""] + '.'.toString() + position + '.'.toString() + module
            return Uri.encode(source)
        } catch (e: Throwable) {
        }
        return ""
    }

    @JvmStatic
    fun getSpmBlock(spm: String): String {
        if (TextUtils.isEmpty(spm)) {
            return ""
        }
        var result = ""
        try {
            val parts = spm.split(*charArrayOf()).toTypedArray()
            if (parts.size >= 2) {
                result = parts[1]
            }
        } catch (e: Exception) {
        }
        return result
    }

    @JvmStatic
    fun getSpmPosition(spm: String): String {
        if (TextUtils.isEmpty(spm)) {
            return ""
        }
        var result = ""
        try {
            val parts = spm.split(*charArrayOf()).toTypedArray()
            if (parts.size >= 3) {
                result = parts[2]
            }
        } catch (e: Exception) {
        }
        return result
    }

    @JvmStatic
    fun getPageSpmFromContext(context: Context?): String {
        val fragment = if (context != null) context.findTrackingFragmentInContext() else null
        return if (fragment != null) getSpmbPageId(fragment) else ""
    }

    @JvmStatic
    fun getSpmItem(spm: String): String {
        if (TextUtils.isEmpty(spm)) {
            return ""
        }
        var result = ""
        try {
            val parts = spm.split(*charArrayOf()).toTypedArray()
            if (parts.size >= 4) {
                result = parts[3]
            }
        } catch (e: Exception) {
        }
        return result
    }

    @JvmStatic
    fun mergeAbsentValues(
        old: Map<String, String>?,
        target: Map<String, String>?
    ): Map<String, String>? {
        if (target == null || old == null) {
            return target
        }
        val result = HashMap<String, String>()
        for ((key, value) in target) {
            if (TextUtils.isEmpty(key)) {
                continue
            }
            val prev = old[key]
            if (prev.isNullOrEmpty()) {
                result[key] = value
            }
        }
        return result
    }

    @JvmStatic
    fun jsonToMap(jsonObj: JSONObject?): MutableMap<String, String>? {
        if (jsonObj == null) return null
        val result = HashMap<String, String>()
        for (key in jsonObj.keys) {
            val value: String = jsonObj.getString(key)
            result[key] = value
        }
        return result
    }

    @JvmStatic
    fun normalizeSpm(spm: String?): String? {
        if (spm == null) return spm
        if (spm.length == 0) return spm
        var parts = spm.split(*charArrayOf()).toTypedArray()
        // Four parts whose third and fourth are both 0 are returned verbatim, which also skips the
        // lowercasing below.
        if (parts.size == 4 && "0" == parts[3] && "0" == parts[2])
            return spm
        // The suffix test runs on the whole string, but only the fourth part is replaced; for
        // parts a, b, my page, 0 the result is a.b.my_page.nil.
        if ((spm.endsWith(".0") || spm.endsWith(".-") || spm.endsWith("._")) && parts.size == 4) {
            parts[3] = "nil"
        }
        if (parts.size >= 3 && parts[2].contains(" ")) {
            parts[2] = Regex(" ").replace(parts[2], "_")
        }
        val sb = StringBuilder()
        for (i in parts.indices) {
            sb.append(parts[i])
            if (i != parts.size - 1) {
                sb.append(".")
            }
        }
        return sb.toString().lowercase()
    }

    fun buildUtParamJson(
        utParam: String?,
        source: String?,
        spmd: String?,
        trackId: String?
    ): String {
        val map = HashMap<String?, String?>(5)
        if (!spmd.isNullOrEmpty()) {
            map[""] = spmd
        }
        if (!source.isNullOrEmpty()) {
            map[""] = source
        }
        if (!trackId.isNullOrEmpty()) {
            map["trackId"] = trackId
        }
        if (!utParam.isNullOrEmpty()) {
            map["utparam"] = utParam
        }
        map["version"] = "3"
        return TimedJson.toJsonString(map)
    }

    fun getSpmbPageId(context: TrackablePage): String {
        return context.spmbPageID
    }
}
