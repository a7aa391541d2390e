/*
 * Attachment that carries a list of problem types. setMessage parses a JSON array string into
 * data, and both getContent and toJson turn data back into JSON through JsonUtils. toJson writes
 * the tag, the serialized list and from; message and isClicked stay in memory only.
 */
package com.quanoto.modules.qiyu.attachment;

import android.content.Context;
import android.text.TextUtils;

import com.quanoto.modules.qiyu.model.ShopSimpleInfo;
import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import org.json.JSONObject;

import framework.core.base.util.json.JsonUtils;

/**
 * 问题列表卡片
 */

public final class SelectGroupIdAttachment implements MsgAttachment {
    private String attachmentTag = "SelectGroupIdAttachment";
    /**
     * Raw string from setMessage. toJson does not write it, so only the parsed data survives
     * serialization.
     */
    private String message = "";
    private List<? extends ShopSimpleInfo.ProblemType> data;
    /**
     * Written under "tag_from"; 0 until setFrom is called.
     */
    private int from;
    /**
     * Not part of toJson, so it is lost on a JSON round trip.
     */
    private boolean isClicked;

    static {
        ReportUtil.addClassCallTime(1343784761);
        ReportUtil.addClassCallTime(-503176540);
    }

    public final String getAttachmentTag() {
        return attachmentTag;
    }

    public SelectGroupIdAttachment() {
    }

    public final boolean isClicked() {
        return isClicked;
    }

    public final void setClicked(boolean clicked) {
        isClicked = clicked;
    }

    @Override
    public String getContent(Context context) {
        // Returns the list as JSON, not message.
        return JsonUtils.toJson(data);
    }

    @Override
    public String toJson(boolean b) {
        // tag_message holds the list as a JSON string nested inside the object, not as a JSON
        // array. Any exception yields "" instead of partial output.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tag_attachment", attachmentTag);
            jsonObject.put("tag_message", JsonUtils.toJson(data));
            jsonObject.put("tag_from", from);
            return jsonObject.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public final List<ShopSimpleInfo.ProblemType> getData() {
        // The unchecked cast only changes the static type; the list stored by setData or
        // setMessage is returned as is.
        return (List<ShopSimpleInfo.ProblemType>) data;
    }

    public final void setData(List<? extends ShopSimpleInfo.ProblemType > data) {
        this.data = data;
    }

    public final String getMessage() {
        return message;
    }

    /**
     * message is always stored. data is replaced only when the string is non-empty and parses, so
     * an empty or malformed string leaves the previous list in place.
     */
    public final void setMessage(String message) {
        this.message = message;
        if (!TextUtils.isEmpty(message)) {
            try {
                data = JsonUtils.parseList(message, ShopSimpleInfo.ProblemType.class);
            } catch (Exception ignored) {
            }
        }
    }

    public final int getFrom() {
        return from;
    }

    public final void setFrom(int from) {
        this.from = from;
    }

    @Override
    public boolean countToUnread() {
        return false;
    }

    /**
     * Holds no members besides its static block; a single instance is exposed through the
     * Companion field.
     */
    public static final class Companion {
        static {
            ReportUtil.addClassCallTime(1356300097);
        }

        public Companion() {
        }
    }

    public static final Companion Companion = new Companion();
}
