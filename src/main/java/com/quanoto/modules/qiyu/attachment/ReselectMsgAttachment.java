/*
 * A custom chat message attachment holding rich text, plain text, an image URL and a merchant ID,
 * all set through its accessors. toJson writes these values plus the attachment tag into one JSON
 * object under the TAG_ keys. getContent supplies the plain text as the message's displayed
 * content.
 */
package com.quanoto.modules.qiyu.attachment;

import android.content.Context;

import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ReselectMsgAttachment implements MsgAttachment {
    public static final String TAG_RICH_STRING = "tag_rich_string";
    public static final String TAG_STRING = "tag_string";
    public static final String TAG_URL = "tag_url";
    public static final String TAG_ATTACHMENT = "tag_attachment";
    public static final String TAG_MECHANTID = "tag_mechantid";
    /**
     * Defaults to the class's simple name and is written under TAG_ATTACHMENT, which marks the
     * JSON with this attachment kind.
     */
    public String attachmentTag = ReselectMsgAttachment.class.getSimpleName();
    private String richText;
    private String imgUrl;
    private String msgContent;
    /**
     * Stays 0 unless it is set, and is written to the JSON either way.
     */
    private long merchantId;

    static {
        ReportUtil.addClassCallTime(558314733);
        ReportUtil.addClassCallTime(-503176540);
    }

    public long getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(long merchantId) {
        this.merchantId = merchantId;
    }

    public String getAttachmentTag() {
        return attachmentTag;
    }

    public void setAttachmentTag(String attachmentTag) {
        this.attachmentTag = attachmentTag;
    }

    public String getRichText() {
        return richText;
    }

    public void setRichText(String richText) {
        this.richText = richText;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    @Override
    public String toJson(boolean b) {
        // The boolean argument is not used, and any field left null is omitted because org.json's
        // put removes the key for a null value.
        JSONObject data = new JSONObject();
        try {
            data.put(TAG_ATTACHMENT, getAttachmentTag());
            data.put(TAG_RICH_STRING, getRichText());
            data.put(TAG_STRING, getMsgContent());
            data.put(TAG_URL, getImgUrl());
            data.put(TAG_MECHANTID, getMerchantId());
        } catch (JSONException e) {
        }
        // A JSONException is swallowed, so the string holds whatever keys were added before the
        // exception.
        return data.toString();
    }

    @Override
    public boolean countToUnread() {
        // Messages with this attachment do not raise the unread count.
        return false;
    }

    @Override
    public String getContent(Context context) {
        return msgContent;
    }
}
