// Stand-in for the Ali member / UCC account SDK (com.ali.user.open). There is no account server:
// sign-in, binding and OAuth always fail, and there is no session.
package com.ali.user.open.oauth;

import android.app.Activity;

import java.util.Map;

public interface OauthService {

    boolean isLoginUrl(String site, String url);

    void oauth(Activity activity, String site, Map<String, String> params, OauthCallback callback);
}
