/*
 * Holds a list of problem types for a chat message attachment. Assigning message parses it into
 * data, and toJson writes data back under the message key, along with the tag and the from value.
 */
package com.quanoto.modules.qiyu.attachment

import android.content.Context
import android.text.TextUtils
import com.quanoto.base.util.json.JsonUtils
import com.quanoto.modules.qiyu.model.ShopSimpleInfo
import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment
import org.json.JSONObject

/**
 * 咨询类型的单聊消息
 */
class SelectGroupIdAttachment : MsgAttachment {
    companion object {
        const val TAG_ATTACHMENT = "tag_attachment"
        const val TAG_MESSAGE = "tag_message"
        const val TAG_FROM = "tag_from"
    }


    /**
     * 数据
     */
    var data: List<ShopSimpleInfo.ProblemType>? = null

    /**
     * 是否已点击
     */
    var isClicked = false

    var attachmentTag = "SelectGroupIdAttachment"
        private set

    /**
     * 来自哪里
     */
    var from = 0

    /**
     * 消息内容
     */
    var message: String = ""
        set(value) {
            field = value
            // An empty message leaves data as it was, and a failed parse keeps the old data too.
            if (!TextUtils.isEmpty(value)) {
                try {
                    data = JsonUtils.parseArray(value, ShopSimpleInfo.ProblemType::class.java)
                } catch (e: Exception) {
                }
            }
        }

    override fun toJson(send: Boolean): String {
        var data = ""
        try {
            val json = JSONObject()
            json.put(TAG_ATTACHMENT, attachmentTag)
            // This stores data serialized again, not the raw message string.
            json.put(TAG_MESSAGE, JsonUtils.toJSONString(this.data))
            json.put(TAG_FROM, from)
            data = json.toString()
        } catch (e: Exception) {
            // Any failure while building the JSON makes the result an empty string.
            data = ""
        }
        return data
    }

    override fun getContent(context: Context?): String {
        return JsonUtils.toJSONString(data)
    }

    /**
     * Returning false means these messages do not add to the unread count.
     */
    override fun countToUnread(): Boolean {
        return false
    }
}
