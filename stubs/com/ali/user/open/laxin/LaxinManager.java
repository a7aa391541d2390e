// Stand-in for the Ali member / UCC account SDK (com.ali.user.open). There is no account server:
// sign-in, binding and OAuth always fail, and there is no session.
package com.ali.user.open.laxin;

import android.content.Context;

import com.ali.user.open.ucc.UccCallback;

/**
 * Fetches the "laxin" (invited sign-in) token a partner app left for this one. With no account
 * server there is never a token: every request ends in the callback's onFail.
 */
public final class LaxinManager {

    public static final int CODE_NO_SERVER = -1;

    private static final LaxinManager INSTANCE = new LaxinManager();

    private LaxinManager() {
    }

    public static LaxinManager getInstance() {
        return INSTANCE;
    }

    public void applyLaxinInfo(Context context, String site, UccCallback callback) {
        if (callback != null) {
            callback.onFail(site, CODE_NO_SERVER, "no account server");
        }
    }
}
