/*
 * Builds bot notification and request template objects from attachments, choosing the class by a
 * template id. The single shared instance registers a fixed set of classes in its constructor,
 * each keyed by the value of its TmpId annotation. Notification type "01" becomes a plain text
 * template, while type "11" and every request attachment go through the id lookup: the matching
 * class is instantiated, filled with fromJson and linked back to its attachment. Any unknown type,
 * unregistered id or thrown exception yields null.
 */
package com.qiyukf.unicorn.protocol.attach.bot;

import android.text.TextUtils;

import com.qiyukf.nimlib.util.JSONHelper;
import com.qiyukf.unicorn.protocol.attach.bot.notification.ActionListTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.ActivityTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.BotNotifyTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.LogisticTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.OrderDetailTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.OrderListTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.OrderStatusTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.RefundTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.TextNotifyTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.request.BotRequestTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.request.GoodsTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.request.TextRequestTemplate;
import com.qiyukf.unicorn.protocol.attach.constant.TmpId;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TemplateParser {
    /**
     * Created on the first getInstance call and reused for every later call.
     */
    private static TemplateParser instance;
    /**
     * Keyed by TmpId value; HashMap.put means a later class with the same id replaces an earlier
     * one.
     */
    private Map<String, Class<? extends BotNotifyTemplate>> notifyTemplateMap = new HashMap<>();
    private Map<String, Class<? extends BotRequestTemplate>> requestTemplateMap = new HashMap<>();

    private TemplateParser() {
        registerNotifyTemplates();
        registerRequestTemplates();
    }

    public static TemplateParser getInstance() {
        if (instance == null) {
            instance = new TemplateParser();
        }
        return instance;
    }

    public BotNotifyTemplate parse(BotNotifyAttachment attachment) {
        try {
            // TextUtils.equals treats a null type as unequal, so a null type falls through to the
            // final return null.
            if (TextUtils.equals(attachment.getType(), "01")) { // 文本消息
                BotNotifyTemplate botNotifyTemplate = new TextNotifyTemplate();
                ((TextNotifyTemplate) botNotifyTemplate).setLabel(attachment.getTemplate());
                botNotifyTemplate.setBotNotifyAttachment(attachment);
                return botNotifyTemplate;
            } else if (TextUtils.equals(attachment.getType(), "11")) { // 卡片模版消息
                JSONObject root = JSONHelper.parse(attachment.getTemplate());
                // For example, template text whose "id" equals OrderListTemplate's TmpId value
                // selects that class; a missing or unregistered id gives null and the method
                // returns null.
                String templateId = JSONHelper.getString(root, "id");
                Class<? extends BotNotifyTemplate> clazz = notifyTemplateMap.get(templateId);
                if (clazz != null) {
                    // newInstance needs an accessible no-argument constructor; a failure is caught
                    // below and turns into a null result.
                    BotNotifyTemplate botNotifyTemplate = clazz.newInstance();
                    // Fields are filled from JSON before the attachment is attached, so fromJson
                    // cannot rely on the attachment.
                    botNotifyTemplate.fromJson(root);
                    botNotifyTemplate.setBotNotifyAttachment(attachment);
                    return botNotifyTemplate;
                }
            }
        } catch (Exception e) {
            // Errors are only printed, so callers must handle a null result.
            e.printStackTrace();
        }
        return null;
    }

    public BotRequestTemplate parse(BotRequestAttachment attachment) {
        try {
            // Unlike the notification path, the request template already arrives as a JSONObject,
            // so nothing is parsed here.
            JSONObject root = attachment.getTemplate();
            String tmpId = JSONHelper.getString(root, "id");
            Class<? extends BotRequestTemplate> clazz = requestTemplateMap.get(tmpId);
            if (clazz != null) {
                BotRequestTemplate botRequestTemplate = clazz.newInstance();
                botRequestTemplate.fromJson(root);
                botRequestTemplate.setBotRequestAttachment(attachment);
                return botRequestTemplate;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Registration order matters only when two classes share an id, because the last one
     * registered wins.
     */
    private void registerNotifyTemplates() {
        registerNotifyTemplate(LogisticTemplate.class);
        registerNotifyTemplate(OrderListTemplate.class);
        registerNotifyTemplate(OrderDetailTemplate.class);
        registerNotifyTemplate(RefundTemplate.class);
        registerNotifyTemplate(ActivityTemplate.class);
        registerNotifyTemplate(ActionListTemplate.class);
        registerNotifyTemplate(OrderStatusTemplate.class);
        registerNotifyTemplate(TextNotifyTemplate.class);
    }

    private void registerRequestTemplates() {
        registerRequestTemplate(GoodsTemplate.class);
        registerRequestTemplate(TextRequestTemplate.class);
    }

    private void registerNotifyTemplate(Class<? extends BotNotifyTemplate> clazz) {
        TmpId tmpId = clazz.getAnnotation(TmpId.class);
        // Classes without a TmpId annotation are skipped silently and can never be produced by
        // parse.
        if (tmpId != null) {
            notifyTemplateMap.put(tmpId.value(), clazz);
        }
    }

    private void registerRequestTemplate(Class<? extends BotRequestTemplate> clazz) {
        TmpId tmpId = clazz.getAnnotation(TmpId.class);
        if (tmpId != null) {
            requestTemplateMap.put(tmpId.value(), clazz);
        }
    }
}
