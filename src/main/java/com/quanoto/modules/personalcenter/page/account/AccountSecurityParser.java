/*
 * Turns a raw response string into an AccountSecurityModel by JSON parsing, and returns null when
 * the string is null or empty.
 */
package com.quanoto.modules.personalcenter.page.account;

import android.text.TextUtils;

import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.net.ResponseParser2;

final class AccountSecurityParser extends ResponseParser2 {
    @Override
    public final Object parseResponse(String data) throws Exception {
        AccountSecurityModel model = null;
        // An empty body skips parsing, so callers get null rather than an exception.
        if (!TextUtils.isEmpty(data)) {
            model = JsonUtils.parseObject(data, AccountSecurityModel.class);
        }
        return model;
    }
}
