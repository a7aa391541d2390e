/*
 * Carries a pre-check request as a url plus JSON params, and two requests are equal only when both
 * fields match.
 */
package com.quanoto.evnelor.model

import com.alibaba.fastjson.JSONObject
import com.taobao.codetrack.sdk.util.ReportUtil

import java.io.Serializable

data class PreCheckApi(
    var url: String? = "",
    var params: JSONObject? = JSONObject()
) : Serializable {
    companion object {
        init {
            ReportUtil.addClassCallTime(1107259247)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PreCheckApi) return false
        // The params comparison is delegated to the equals of JSONObject.
        if (this.url == other.url && this.params == other.params)
            return true
        return false
    }

}
