/*
 * Serializable query for live chat messages: roomId and pageSize must be passed, while msgId,
 * msgTimeStamp, direction and liveRoomId are optional and default to null.
 */
package com.quanoto.modules.seeding.live.chat.model

import com.taobao.codetrack.sdk.util.ReportUtil

import java.io.Serializable

data class LiveChatMsgQueryVo(var roomId: String?, var pageSize: String?, var msgId: String? = null, var msgTimeStamp: String? = null, var direction: String? = null, var liveRoomId: Long? = null): Serializable {
    companion object {
        init {
            ReportUtil.addClassCallTime(888289299)
        }
    }
}
