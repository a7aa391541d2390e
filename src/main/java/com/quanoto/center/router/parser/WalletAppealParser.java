/*
 * Guards wallet appeal links behind login. A logged-out user is sent to login with request code
 * 100, and on a successful result the same Uri is routed again. The shared EmptyIntent is returned
 * in every case.
 */
package com.quanoto.center.router.parser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quanoto.center.router.utils.EmptyIntent;
import com.quanoto.modules.account.LoginLauncher;
import com.quanoto.modules.account.login.LoginSession;
import com.quanoto.modules.account.login.UserInfoStore;

import router.RouterInitializer;

class WalletAppealParser implements RouterParser {

    @Override
    public Intent resolve(Context context, Uri uri) {
        if (!UserInfoStore.isLoginActive()) {
            LoginLauncher.launchLogin(context, null, 100, (requestCode, resultCode, data) -> {
                if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
                    // Login data is consumed before the login state is rechecked, and rerouting
                    // happens only if that check then passes.
                    LoginSession.consumeIntent(data);
                    if (UserInfoStore.isLoginActive()) {
                        RouterInitializer.createRouter(context)
                                .withUri(uri)
                                .start();
                    }
                }
            });
        }
        return EmptyIntent.INSTANCE;
    }

    @Override
    public boolean accepts(Uri uri) {
        final String path = uri.getPath();
        return path != null && path.startsWith("/wallet/appeal");
    }
}
