/*
 * Serializable message shown at the top of the live room, with a nickname, content, interaction
 * type, duration and extra info, plus its own validity check and ordering.
 */
package com.quanoto.modules.seeding.live.chat.model

import com.taobao.codetrack.sdk.util.ReportUtil

import com.quanoto.modules.seeding.live.chat.lib.BaseChatMsg

import java.io.Serializable

/**
 * 直播间顶部消息数据
 */
data class ChatTopMsg(var nickName: String? = null, var content: String? = null,
                      var interactionType: Int? = 11, var duringTime: Long = 0, var extInfo: String? = null) : BaseChatMsg(), Comparable<ChatTopMsg>, Serializable {
    companion object {
        init {
            ReportUtil.addClassCallTime(1629623827)
            ReportUtil.addClassCallTime(277333403)
        }
    }

    override fun isVaild(): Boolean {
        // Both fields must be non-null and non-empty, so a nickName of "" or a null content gives
        // false.
        return !nickName.isNullOrEmpty() && !content.isNullOrEmpty()
    }

    /**
     * Returns 1 for every pair, so no instance ever compares as equal or lower.
     */
    override fun compareTo(other: ChatTopMsg): Int = 1
}
