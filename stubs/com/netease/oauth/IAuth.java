// Stand-in for the URS OAuth SDK's sign-in entry type (com.netease.oauth; the SDK's other files are in
// the tree): what URSOauth offers to pages.
package com.netease.oauth;

import android.app.Activity;
import android.content.Intent;

import com.netease.loginapi.expose.URSAPICallback;
import com.netease.oauth.expose.AuthConfig.AuthChannel;

public interface IAuth {

    void authorize(Activity activity, AuthChannel channel, URSAPICallback callback, String... extra);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onActivityResult(AuthChannel channel, int requestCode, int resultCode, Intent data);

    void logout();

    void logout(AuthChannel channel);
}
