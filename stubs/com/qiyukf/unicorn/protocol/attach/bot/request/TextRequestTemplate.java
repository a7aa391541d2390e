// Stand-in for the Qiyu (NetEase) customer-service SDK's bot text request (com.qiyukf.unicorn): the
// text of a tapped bot button, sent to the bot inside a BotRequestAttachment (target, params).
package com.qiyukf.unicorn.protocol.attach.bot.request;

import com.qiyukf.nimlib.util.JSONHelper;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.TmpId;

import org.json.JSONObject;

@TmpId("text")
public class TextRequestTemplate extends BotRequestTemplateBase {

    @AttachTag("label")
    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /** The request body: the template id and the label. */
    @Override
    public JSONObject getTemplate() {
        JSONObject json = new JSONObject();
        JSONHelper.put(json, "id", getTmpId());
        JSONHelper.put(json, "label", label);
        return json;
    }
}
