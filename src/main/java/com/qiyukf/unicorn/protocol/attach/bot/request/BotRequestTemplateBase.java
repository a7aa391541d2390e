/*
 * Base for bot request templates, which must each expose their template as a JSONObject.
 */
package com.qiyukf.unicorn.protocol.attach.bot.request;

import com.qiyukf.unicorn.protocol.attach.bot.BotTemplateBase;

import org.json.JSONObject;

public abstract class BotRequestTemplateBase extends BotTemplateBase
{
    public abstract JSONObject getTemplate();
}
