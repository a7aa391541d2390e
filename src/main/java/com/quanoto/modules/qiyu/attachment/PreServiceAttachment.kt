/*
 * Carries pre-service data as a chat message attachment. Assigning message parses its JSON text
 * into data, and toJson writes data back out with the tag and id under the three companion keys.
 * getContent returns the same serialized data, and countToUnread reports false.
 */
package com.quanoto.modules.qiyu.attachment

import android.content.Context
import android.text.TextUtils
import com.quanoto.base.util.json.JsonUtils
import com.quanoto.modules.qiyu.model.PreServiceData
import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment
import org.json.JSONObject

class PreServiceAttachment : MsgAttachment {

    val attachmentTag: String = "PreServiceAttachment"
    var data: PreServiceData? = null
    var id: String = ""
    var message: String = ""
        set(value) {
            field = value
            if (!TextUtils.isEmpty(value)) {
                try {
                    data = JsonUtils.parseObject(value, PreServiceData::class.java)
                } catch (e: Exception) {
                }
            }
        }

    override fun toJson(send: Boolean): String {
        val json: JSONObject = JSONObject()
        try {
            json.put(TAG_ATTACHMENT, attachmentTag)
            // The message key gets data serialized again, not the raw message string.
            json.put(TAG_MESSAGE, JsonUtils.toJSONString(data))
            json.put(TAG_SESSIONID, id)
            return json.toString();
        } catch (ignore: Exception) {
        }
        // Reached only when building the JSON throws.
        return ""
    }

    override fun getContent(context: Context?): String {
        return JsonUtils.toJSONString(data)
    }

    override fun countToUnread(): Boolean {
        return false
    }

    companion object {
        const val TAG_MESSAGE = "tag_message"
        const val TAG_SESSIONID = "tag_sessionid"
        const val TAG_ATTACHMENT = "tag_attachment"
    }
}
