/*
 * Binds a user info model from JSON with fastjson and signals the change; a null input returns
 * null without notifying anyone.
 */
package com.quanoto.spring.parser;

import com.alibaba.fastjson.JSON;
import com.quanoto.spring.model.user.InitializationUserInfo;

public class UserInfoParser {
    public static InitializationUserInfo parseUserInfo(org.json.JSONObject json) {
        InitializationUserInfo init = null;
        if (json != null) {
            init = JSON.parseObject(json.toString(), InitializationUserInfo.class);
            init.notifyUserInfoChanged();
        }
        return init;
    }
}
