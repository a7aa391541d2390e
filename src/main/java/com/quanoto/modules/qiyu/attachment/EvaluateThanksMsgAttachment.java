/*
 * Chat message attachment carrying one text string. getContent returns that text, and toJson
 * writes it under "tag_string" next to the attachment tag under "tag_attachment"; it is never
 * counted as unread.
 */
package com.quanoto.modules.qiyu.attachment;

import android.content.Context;

import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateThanksMsgAttachment implements MsgAttachment {
    private String msgContent;
    /**
     * Defaults to the class's simple name and is written to JSON, so the kind of attachment can be
     * recognized when read back.
     */
    public String attachmentTag = EvaluateThanksMsgAttachment.class.getSimpleName();

    static {
        ReportUtil.addClassCallTime(794880506);
        ReportUtil.addClassCallTime(-503176540);
    }

    public String getAttachmentTag() {
        return attachmentTag;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setAttachmentTag(String attachmentTag) {
        this.attachmentTag = attachmentTag;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    @Override
    public String getContent(Context context) {
        return msgContent;
    }


    @Override
    public String toJson(boolean b) {
        JSONObject obj = new JSONObject();

        try{
            obj.put("tag_string",getMsgContent());
            obj.put("tag_attachment",getAttachmentTag());
        }catch(JSONException e){
        }
        return obj.toString();
    }

    @Override
    public boolean countToUnread() {
        return false;
    }
}
