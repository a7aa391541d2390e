/*
 * Serializable data holder pairing a page id with a page URL, both defaulting to empty strings.
 */
package com.quanoto.evnelor.model

import com.taobao.codetrack.sdk.util.ReportUtil

import java.io.Serializable

/**
 * 弹窗的白名单
 */
data class WhiteList(
    var aosPageId: String = "",
    var pageUrl: String = ""
): Serializable {
    companion object {
        init {
            ReportUtil.addClassCallTime(541681313)
        }
    }
}
