// Stand-in for the Ali member / UCC account SDK (com.ali.user.open). There is no account server:
// sign-in, binding and OAuth always fail, and there is no session.
package com.ali.user.open.oauth;

import java.util.Map;

public interface OauthCallback {

    void onSuccess(String type, Map<Object, Object> result);

    void onFail(String type, int code, String message);
}
