// Stand-in for the URS OAuth SDK's authorizer type (com.netease.oauth.expose; the SDK's other files
// are in the tree): one third-party sign-in channel.
package com.netease.oauth.expose;

import android.app.Activity;
import android.content.Intent;

import com.netease.oauth.AuthResult;

public interface Authorizer {

    AuthConfig getAuthConfig();

    void authorize(Activity activity, String... extra);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void sendResult(AuthResult result);

    void logout();

    void release();

    Object get();
}
