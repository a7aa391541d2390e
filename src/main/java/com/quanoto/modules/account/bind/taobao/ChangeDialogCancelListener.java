/*
 * Stateless click listener, shared as a single instance, that BaseBindActivity passes as the last
 * listener of its change-account dialog; a click is only reported to ClickTracker.
 */
package com.quanoto.modules.account.bind.taobao;

import android.view.View;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

final class ChangeDialogCancelListener implements View.OnClickListener {
    public static final ChangeDialogCancelListener INSTANCE = new ChangeDialogCancelListener();

    private ChangeDialogCancelListener() {
        super();
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
    }
};
