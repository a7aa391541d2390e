/*
 * Click handler for the bad-result dialog; pressing it closes the label page through the
 * activity's onBackPressed.
 */
package com.quanoto.modules.albums.label;

import com.quanoto.modules.dialog.DialogCallbacks;

final class TagErrorExitListener implements DialogCallbacks.DialogClickListener {
    final LabelDetailCallback callback;

    TagErrorExitListener(LabelDetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick() {
        callback.activity.onBackPressed();
    }
}
