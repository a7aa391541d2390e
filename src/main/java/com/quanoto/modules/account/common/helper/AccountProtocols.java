package com.quanoto.modules.account.common.helper;

import android.content.Context;
import android.text.TextUtils;

import com.quanoto.core.center.router.ActivityRouter;

/**
 * The account pages' agreement and protocol links.
 */
public class AccountProtocols {

    /** Opens a protocol link of an account page through the router. */
    public static void openProtocol(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        ActivityRouter.with(context).url(url).start();
    }
}
