/*
 * Attachment for command id 205 that carries its order list as JSON text in the string field
 * tagged "template". Once the base class has finished parsing, it reparses that text into an
 * OrderListTemplate, which callers then read back through the getter.
 */
package com.qiyukf.unicorn.protocol.attach.bot;

import com.qiyukf.nimlib.util.JSONHelper;
import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.bot.notification.OrderListTemplate;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;

import org.json.JSONObject;

@CmdId(205)
public class NotifyOrderListAttachment extends YsfAttachmentBase {

    @AttachTag("template")
    private String template;

    private OrderListTemplate orderListTemplate;

    @Override
    protected void afterParse(JSONObject jsonObject) {
        super.afterParse(jsonObject);
        // The string is parsed only after super.afterParse has run; before afterParse the getter
        // returns null.
        JSONObject root = JSONHelper.parse(this.template);
        this.orderListTemplate = new OrderListTemplate();
        this.orderListTemplate.fromJson(root);
    }

    public OrderListTemplate getOrderListTemplate() {
        return this.orderListTemplate;
    }
}
