/*
 * Holds one Agoo push message as a serializable data class whose id, extension, content and title
 * fields are all nullable and mutable.
 */
package com.quanoto.modules.push.agoo

import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable

/**
 * Agoo 推送消息：消息ID、EXT扩展字段、内容和标题
 */
data class AgooMessageModel(

        var messageId: String?,
        var exts: Any?,
        var text: Any?,
        var title: String?

) : Serializable {

    companion object {
        /**
         * Runs once, when the class is first initialized, and passes a fixed identifier to
         * ReportUtil.
         */
        init {
            ReportUtil.addClassCallTime(1465852243)
        }
    }
}
