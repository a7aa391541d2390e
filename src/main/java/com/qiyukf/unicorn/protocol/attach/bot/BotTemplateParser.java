/*
 * Turns bot message attachments into typed template objects. The constructor builds one map from
 * each registered class's TmpId value to that class. parseNotify and parseRequest read the "id"
 * key from the attachment's JSON and look up the class in that map. They then create the class
 * through its no-argument constructor, fill it with fromJson and link the source attachment to it.
 * The singleton and its map are filled once in the constructor and are only read after that; any
 * failure is printed and returns null.
 */
package com.qiyukf.unicorn.protocol.attach.bot;

import android.text.TextUtils;

import com.qiyukf.basesdk.utils.JSONHelper;
import com.qiyukf.unicorn.protocol.attach.bot.BotNotifyAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.BotRequestAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.BotTemplateBase;
import com.qiyukf.unicorn.protocol.attach.bot.notification.CustomActionTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.request.GoodsTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.ActionListTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.ActivityTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.CardDetailTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.CardPopupTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.CardTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.FormNotifyTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.LogisticTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.MixReplyTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.MixTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.OrderDetailTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.OrderListTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.OrderStatusTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.RefundTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.TextNotifyTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.request.FormRequestTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.request.MixReplyRequestTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.request.TextRequestTemplate;
import com.qiyukf.unicorn.protocol.attach.constant.TmpId;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BotTemplateParser {

    /**
     * Created on the first getInstance call and reused for every later call.
     */
    private static BotTemplateParser instance;

    /**
     * Keyed by the TmpId annotation value. If two classes carry the same value, the one registered
     * later replaces the earlier one.
     */
    private Map<String, Class<? extends BotTemplateBase>> templateMap;

    static {
        ReportUtil.addClassCallTime(860688732);
    }

    /**
     * Private, so getInstance is the only way to get a parser, and the map is fully filled before
     * the instance is handed out.
     */
    private BotTemplateParser() {
        templateMap = new HashMap<>();
        registerTemplates();
    }

    /**
     * A class without a TmpId annotation is skipped without any error, so neither parse method can
     * ever produce it.
     */
    private void registerTemplate(Class<? extends BotTemplateBase> clazz) {
        TmpId tmpId = clazz.getAnnotation(TmpId.class);
        if (tmpId != null) {
            templateMap.put(tmpId.value(), clazz);
        }
    }

    /**
     * The order only matters when two classes share a TmpId value, because the later registration
     * wins. Any class not listed here cannot be produced by the parser.
     */
    private void registerTemplates() {
        // 快递物流
        registerTemplate(LogisticTemplate.class);
        // 订单列表
        registerTemplate(OrderListTemplate.class);
        // 订单详情
        registerTemplate(OrderDetailTemplate.class);
        // 退款详情
        registerTemplate(RefundTemplate.class);
        // 活动页面
        registerTemplate(ActivityTemplate.class);
        // 行为列表
        registerTemplate(ActionListTemplate.class);
        // 订单状态
        registerTemplate(OrderStatusTemplate.class);
        // 文本通知
        registerTemplate(TextNotifyTemplate.class);
        // 表单通知
        registerTemplate(FormNotifyTemplate.class);
        // 图文混排通知
        registerTemplate(MixTemplate.class);
        // 卡片
        registerTemplate(CardTemplate.class);
        // 卡片详情
        registerTemplate(CardDetailTemplate.class);
        // 卡片弹层
        registerTemplate(CardPopupTemplate.class);
        // 自定义行为
        registerTemplate(CustomActionTemplate.class);
        // 图文回复
        registerTemplate(MixReplyTemplate.class);

        // 商品列表
        registerTemplate(GoodsTemplate.class);
        // 文本请求
        registerTemplate(TextRequestTemplate.class);
        // 表单请求
        registerTemplate(FormRequestTemplate.class);
        // 图文回复请求
        registerTemplate(MixReplyRequestTemplate.class);
    }

    public static BotTemplateParser getInstance() {
        if (instance == null) {
            instance = new BotTemplateParser();
        }
        return instance;
    }

    /**
     * Type "01" skips JSON parsing entirely: the raw template string becomes the label of a
     * TextNotifyTemplate. Type "11" parses the template string as JSON and uses its "id" to choose
     * a class. For example, {"id":"order_logistic",...} yields a filled LogisticTemplate. Any
     * other type or an unregistered id returns null.
     */
    public BotTemplateBase parseNotify(BotNotifyAttachment attachment) {
        try {
            if (TextUtils.equals(attachment.getType(), "01")) {
                TextNotifyTemplate textTemplate = new TextNotifyTemplate();
                textTemplate.setLabel(attachment.getTemplate());
                textTemplate.setAttachment(attachment);
                return textTemplate;
            } else if (TextUtils.equals(attachment.getType(), "11")) {
                JSONObject jsonTemplate = JSONHelper.parse(attachment.getTemplate());
                String id = JSONHelper.getString(jsonTemplate, "id");
                Class<? extends BotTemplateBase> clazz = templateMap.get(id);
                if (clazz != null) {
                    // Reflection needs a public no-argument constructor. Each registered class
                    // relies on its implicit default constructor for this.
                    BotTemplateBase template = clazz.newInstance();
                    // The same JSON object that supplied the id fills the template's fields.
                    template.fromJson(jsonTemplate);
                    template.setAttachment(attachment);
                    return template;
                }
            }
        } catch (Exception e) {
            // Every exception ends here, including a null attachment and a failed instantiation,
            // so the caller only ever sees null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike parseNotify, there is no type check, and the template arrives already as a
     * JSONObject. The lookup, instantiation and null-on-failure behaviour are the same.
     */
    public BotTemplateBase parseRequest(BotRequestAttachment attachment) {
        try {
            JSONObject jsonTemplate = attachment.getTemplate();
            String id = JSONHelper.getString(jsonTemplate, "id");
            Class<? extends BotTemplateBase> clazz = templateMap.get(id);
            if (clazz != null) {
                BotTemplateBase template = clazz.newInstance();
                template.fromJson(jsonTemplate);
                template.setAttachment(attachment);
                return template;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
