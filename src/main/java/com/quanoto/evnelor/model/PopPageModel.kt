/*
 * Identifies a page by pageId or pageUrl and keeps a weak reference to its Activity, which
 * fastjson leaves out when serializing.
 */
package com.quanoto.evnelor.model

import android.app.Activity
import android.text.TextUtils

import com.alibaba.fastjson.annotation.JSONField
import com.taobao.codetrack.sdk.util.ReportUtil

import java.io.Serializable
import java.lang.ref.WeakReference

data class PopPageModel(
    var pageId: String? = "",
    var pageUrl: String? = "",
    @JSONField(serialize = false)
    val activityRef: WeakReference<Activity>
) : Serializable {

    companion object {
        init {
            ReportUtil.addClassCallTime(-631386609)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is PopPageModel) return false
        // A matching non-empty pageId is enough; failing that, a matching non-empty pageUrl is.
        // For example, two models with empty ids and URL "a" are equal, but two models with empty
        // ids and empty URLs are not.
        if (!TextUtils.isEmpty(pageId) && pageId == other.pageId) {
            return true
        }
        if (!TextUtils.isEmpty(pageUrl) && pageUrl == other.pageUrl) {
            return true
        }
        return false
    }

    // Equality may rest on either pageId or pageUrl alone, so neither can feed the hash.
    override fun hashCode(): Int = 0
}
