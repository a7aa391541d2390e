/*
 * Click handler for the failure dialog: leaves the label page by calling onBackPressed on the
 * callback's activity.
 */
package com.quanoto.modules.albums.label;

import com.quanoto.modules.dialog.DialogCallbacks;

final class LoadErrorExitListener implements DialogCallbacks.DialogClickListener {
    final LabelDetailCallback callback;

    LoadErrorExitListener(LabelDetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick() {
        callback.activity.onBackPressed();
    }
}
