/*
 * Abstract base for bot request attachments, shaped like the notification base. toJson is
 * forwarded to a BotRequestAttachment set beforehand, and subclasses supply their template JSON
 * through getTemplate. addTmpId lets a subclass stamp that JSON with the id taken from its TmpId
 * annotation.
 */
package com.qiyukf.unicorn.protocol.attach.bot.request;

import android.content.Context;

import com.qiyukf.nimlib.util.JSONHelper;
import com.qiyukf.unicorn.protocol.attach.YsfAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.AttachObject;
import com.qiyukf.unicorn.protocol.attach.bot.BotRequestAttachment;
import com.qiyukf.unicorn.protocol.attach.constant.TmpId;

import org.json.JSONObject;

/**
 * bot请求模版基类
 */
public abstract class BotRequestTemplate extends YsfAttachment implements AttachObject {

    /**
     * Null until setBotRequestAttachment is called; toJson reads it unchecked, so the setter must
     * come first.
     */
    private BotRequestAttachment botRequestAttachment;


    public void setBotRequestAttachment(BotRequestAttachment botRequestAttachment) {
        this.botRequestAttachment = botRequestAttachment;
    }

    @Override
    public String toJson(boolean b) {
        return botRequestAttachment.toJson(b);
    }

    public abstract JSONObject getTemplate();

    @Override
    public boolean countToUnread() {
        return false;
    }

    @Override
    public String getNotifyContent(Context context, String content) {
        return "自定义消息";
    }

    @Override
    public String getSessionListContent(Context context) {
        return "[自定义消息]";
    }

    /**
     * 添加生成模版id
     */
    protected static void addTmpId(final JSONObject json, final Class<? extends BotRequestTemplate> object) {
        // The annotation is read from the class passed in, so callers pass their own subclass; a
        // class without TmpId still gets an "id" key, holding an empty string.
        final TmpId tmpId = object.getAnnotation(TmpId.class);
        JSONHelper.put(json, "id", tmpId != null ? tmpId.value() : "");
    }

}
