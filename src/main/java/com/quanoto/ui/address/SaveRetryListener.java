/*
 * Retry click installed by NewAddressSaveCallback after a failed save: it hides loading on the
 * callback's activity and submits again through onSaveClick.
 */
package com.quanoto.ui.address;

import android.view.View;

class SaveRetryListener implements View.OnClickListener {
    final NewAddressSaveCallback callback;

    SaveRetryListener(NewAddressSaveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.activity.hideLoading();
        callback.activity.onSaveClick();
    }
}
