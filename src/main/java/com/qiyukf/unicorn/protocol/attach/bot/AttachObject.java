/*
 * Contract for serializable bot attachment objects that fill their own fields from a parsed JSON
 * object.
 */
package com.qiyukf.unicorn.protocol.attach.bot;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 所有AttachObject需要实现fromJson，反解JSON。(toJson不需要实现)
 */
public interface AttachObject extends Serializable {
    void fromJson(JSONObject jsonObject);
}
