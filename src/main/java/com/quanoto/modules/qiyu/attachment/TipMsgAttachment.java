/*
 * Attachment for a tip message holding rich text, plain text, an image URL and a click status.
 * getContent returns the plain text, and toJson writes all four plus the attachment tag under
 * "tag_" keys. It is never counted as unread.
 */
package com.quanoto.modules.qiyu.attachment;

import android.content.Context;

import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TipMsgAttachment implements MsgAttachment {
    private String richText;
    private String msgContent;
    private String imgUrl;
    /**
     * Starts at 0 and is serialized under "tag_status".
     */
    private int clickStatus = 0;
    /**
     * Defaults to the class's simple name and identifies this attachment kind in the JSON.
     */
    public String attachmentTag = TipMsgAttachment.class.getSimpleName();

    static {
        ReportUtil.addClassCallTime(12687761);
        ReportUtil.addClassCallTime(-503176540);
    }

    public String getAttachmentTag() {
        return attachmentTag;
    }

    public String getRichText() {
        return richText;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getClickStatus() {
        return clickStatus;
    }

    public void setClickStatus(int clickStatus) {
        this.clickStatus = clickStatus;
    }

    public void setAttachmentTag(String attachmentTag) {
        this.attachmentTag = attachmentTag;
    }

    public void setRichText(String richText) {
        this.richText = richText;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
    @Override
    public String getContent(Context context) {
        return msgContent;
    }


    @Override
    public String toJson(boolean b) {
        JSONObject obj = new JSONObject();

        try{
            obj.put("tag_attachment", getAttachmentTag());
            obj.put("tag_rich_string", getRichText());
            obj.put("tag_string",getMsgContent());
            obj.put("tag_status",getClickStatus());
            obj.put("tag_url",getImgUrl());
        }catch(JSONException e){
        }
        return obj.toString();
    }

    @Override
    public boolean countToUnread() {
        return false;
    }
}
