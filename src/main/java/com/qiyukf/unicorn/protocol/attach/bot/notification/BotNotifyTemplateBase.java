/*
 * Base for bot notification templates, which always report that they count toward the unread
 * total.
 */
package com.qiyukf.unicorn.protocol.attach.bot.notification;

import com.qiyukf.unicorn.protocol.attach.bot.BotTemplateBase;

public abstract class BotNotifyTemplateBase extends BotTemplateBase
{
    @Override
    public boolean countToUnread() {
        return true;
    }
}
