// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): the base of the customer-service
// message attachments. Its fields tagged with @AttachTag are read from and written to the
// message's JSON by AttachObjectParser.
package com.qiyukf.unicorn.protocol.attach;

import android.content.Context;

import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;

import org.json.JSONObject;

public abstract class YsfAttachment implements MsgAttachment {

    /** Fills the tagged fields from json, then lets the class finish with afterParse. */
    public void fromJson(JSONObject json) {
        AttachObjectParser.parseObject(this, json);
        afterParse(json);
    }

    /** Work a class does on the parsed JSON after its tagged fields are filled; none by default. */
    protected void afterParse(JSONObject json) {
    }

    /** The tagged fields as JSON; store is true for the copy kept on this device. */
    public JSONObject toJsonObject(boolean store) {
        return AttachObjectParser.toJsonObject(this);
    }

    @Override
    public String toJson(boolean send) {
        return toJsonObject(!send).toString();
    }

    /** The text a notification shows for this attachment. */
    public String getNotifyContent(Context context, String content) {
        String text = getContent(context);
        return text == null ? content : text;
    }

    /** The text the session list shows for this attachment. */
    public String getSessionListContent(Context context) {
        return getContent(context);
    }
}
