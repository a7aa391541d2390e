/*
 * Listens for the login-status broadcast that BrandRecommendView registers and resends a follow
 * request that was put off until login.
 */
package com.quanoto.spring.common.widget.kaolawidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BrandLoginReceiver extends BroadcastReceiver {

    final BrandRecommendView brandView;

    BrandLoginReceiver(BrandRecommendView brandView) {
        this.brandView = brandView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // retry the follow request that was waiting for login
        if (this.brandView.pendingLogin) {
            this.brandView.onFollowClick();
        }
        // Cleared on every broadcast so a later login event does not repeat the request.
        this.brandView.pendingLogin = false;
    }
}
