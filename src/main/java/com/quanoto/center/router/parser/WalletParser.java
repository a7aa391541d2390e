/*
 * Guards wallet home links behind login. When the user is not logged in, it starts login with
 * request code 100, and a successful result routes the original Uri again. Either way, the shared
 * EmptyIntent comes back instead of a destination Intent.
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

class WalletParser implements RouterParser {

    @Override
    public Intent resolve(Context context, Uri uri) {
        if (!UserInfoStore.isLoginActive()) {
            LoginLauncher.launchLogin(context, null, 100, (requestCode, resultCode, data) -> {
                // The callback ignores other request codes and any cancelled or failed result, so
                // in those cases the Uri is dropped.
                if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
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
        return path != null && path.startsWith("/wallet/home");
    }
}
