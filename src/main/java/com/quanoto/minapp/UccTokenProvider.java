/*
 * Supplies UCC with one user token fixed at construction, handing it to the callback immediately
 * for any site id and never reporting failure.
 */
package com.quanoto.minapp;

import com.ali.user.open.core.callback.MemberCallback;
import com.ali.user.open.ucc.UccDataProvider;

final class UccTokenProvider implements UccDataProvider {
    final String userToken;

    @Override
    public final void getUserToken(String siteId, MemberCallback<String> callback) {
        callback.onSuccess(userToken);
    }

    UccTokenProvider(String userToken) {
        this.userToken = userToken;
    }
}
