/*
 * Stateless click listener, shared as a single instance, that BaseBindActivity passes as the last
 * listener of its continue-bind dialog; a click is only reported to ClickTracker.
 */
package com.quanoto.modules.account.bind.taobao;

import android.view.View;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

final class ContinueDialogCancelListener implements View.OnClickListener {
    public static final ContinueDialogCancelListener INSTANCE = new ContinueDialogCancelListener();

    private ContinueDialogCancelListener() {
        super();
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
    }
};
