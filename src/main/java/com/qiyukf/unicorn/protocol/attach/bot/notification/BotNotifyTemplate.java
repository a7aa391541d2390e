/*
 * Abstract base for bot notification attachments. toJson is handed off to a separately set
 * BotNotifyAttachment. The notification and session-list texts are fixed placeholder strings, and
 * countToUnread returns false.
 */
package com.qiyukf.unicorn.protocol.attach.bot.notification;

import android.content.Context;

import com.qiyukf.unicorn.protocol.attach.YsfAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.AttachObject;
import com.qiyukf.unicorn.protocol.attach.bot.BotNotifyAttachment;

/**
 * bot通知消息模版
 */
public abstract class BotNotifyTemplate extends YsfAttachment implements AttachObject {

    /**
     * Null until setBotNotifyAttachment runs, and toJson dereferences it without a check, so it
     * must be set before serialization.
     */
    private BotNotifyAttachment botNotifyAttachment;


    public void setBotNotifyAttachment(BotNotifyAttachment botNotifyAttachment) {
        this.botNotifyAttachment = botNotifyAttachment;

    }

    @Override
    public String toJson(boolean b) {
        return botNotifyAttachment.toJson(b);
    }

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

}
