// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): a customer-service command
// attachment; its JSON carries the command number of its class (@CmdId) under "cmd".
package com.qiyukf.unicorn.protocol.attach;

import com.qiyukf.unicorn.protocol.attach.constant.CmdId;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class YsfAttachmentBase extends YsfAttachment {

    /** The command number of this class, or 0 without a @CmdId. */
    public int getCmdId() {
        CmdId cmdId = getClass().getAnnotation(CmdId.class);
        return cmdId == null ? 0 : cmdId.value();
    }

    @Override
    public JSONObject toJsonObject(boolean store) {
        JSONObject json = super.toJsonObject(store);
        try {
            json.put("cmd", getCmdId());
        } catch (JSONException ignored) {
        }
        return json;
    }
}
