/*
 * Sets the activity's modified flag on every text change of the field this watcher is attached to;
 * the before and after hooks do nothing.
 */
package com.quanoto.ui.address;

import android.text.Editable;
import android.text.TextWatcher;

class PhoneTextWatcher implements TextWatcher {
    /**
     * The activity whose modified flag each change sets.
     */
    final NewAddressActivity activity;

    PhoneTextWatcher(NewAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit of the phone marks the form as modified.
        activity.modified = true;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
