// Stand-in for the Qiyu (NetEase) customer-service SDK's bot request for a tapped question of a mixed
// reply (com.qiyukf.unicorn): its label and type, sent inside a BotRequestAttachment.
package com.qiyukf.unicorn.protocol.attach.bot.request;

import com.qiyukf.nimlib.util.JSONHelper;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;

import org.json.JSONObject;

public class MixReplyRequestTemplate extends BotRequestTemplateBase {

    @AttachTag("label")
    private String label;

    @AttachTag("type")
    private String type;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** The request body: the label and the type (the tree names no template id for it). */
    @Override
    public JSONObject getTemplate() {
        JSONObject json = new JSONObject();
        JSONHelper.put(json, "label", label);
        JSONHelper.put(json, "type", type);
        return json;
    }
}
