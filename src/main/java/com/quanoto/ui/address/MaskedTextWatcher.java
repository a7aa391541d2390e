/*
 * Marks the form as modified on any edit, and clears a masked ID number once the user starts
 * editing it.
 */
package com.quanoto.ui.address;

import android.text.Editable;
import android.text.TextWatcher;

class MaskedTextWatcher implements TextWatcher {
    final NewAddressActivity activity;

    MaskedTextWatcher(NewAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.modified = true;
        if (activity.idNoEdit.getText().toString().contains("*")) {
            // count is the number of characters just inserted. Typing one character into an
            // 8-character masked value gives 1 < 8 and empties the field. The cleared text has no
            // "*", so the call this triggers changes nothing.
            if (count < activity.idNoEdit.getText().toString().length()) {
                activity.idNoEdit.setText("");
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
