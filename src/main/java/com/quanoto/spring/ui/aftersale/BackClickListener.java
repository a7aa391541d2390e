/*
 * Sends title bar back clicks to FillLogisticsActivity.back(), so they get the same unsaved-input
 * check as the system back key.
 */
package com.quanoto.spring.ui.aftersale;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    private final FillLogisticsActivity activity;

    BackClickListener(FillLogisticsActivity fillLogisticsActivity) {
        activity = fillLogisticsActivity;
    }

    @Override public final void onClick(View v) {
        activity.back();
    }
}
