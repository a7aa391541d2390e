// Stand-in for a message of the Ariver engine's IDE debugging tool RVTools to the IDE
// (com.alibaba.ariver.tools.message): its kind and its data, as JSON text
// {"type": kind, "data": data}.
package com.alibaba.ariver.tools.message;

import com.alibaba.fastjson.JSONObject;

public class OperationRequest {

    private final MessageType type;
    private final JSONObject data;

    private OperationRequest(MessageType type, JSONObject data) {
        this.type = type;
        this.data = data;
    }

    public static OperationRequest obtain(MessageType type, JSONObject data) {
        return new OperationRequest(type, data);
    }

    public String toJSONString() {
        JSONObject message = new JSONObject();
        message.put("type", type == null ? null : type.name());
        message.put("data", data);
        return message.toJSONString();
    }
}
