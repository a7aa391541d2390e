/*
 * Serializable chat message carrying a nullable sender name and text content, usable wherever a
 * BaseChatMsg is expected.
 */
package com.quanoto.modules.seeding.live.chat.model

import com.taobao.codetrack.sdk.util.ReportUtil

import com.quanoto.modules.seeding.live.chat.lib.BaseChatMsg

import java.io.Serializable

data class ChatCommonMsg(var userName: String? = null, var content: String? = null) : BaseChatMsg(), Serializable {
    companion object {
        init {
            // The companion initializer runs once, when the class is first initialized.
            ReportUtil.addClassCallTime(1020252175)
        }
    }
}
