// Stand-in for the Alipay account SDK's sign-in request (the SDK is not served): the token, the way it
// is checked and the extra values sent beside them.
package com.alipay.user.mobile.login;

import java.util.HashMap;
import java.util.Map;

public class LoginParam {
    public String token;
    public String validateTpye;
    public Map<String, String> externParams;

    public void addExternalParam(String key, String value) {
        if (externParams == null) {
            externParams = new HashMap<>();
        }
        externParams.put(key, value);
    }
}
