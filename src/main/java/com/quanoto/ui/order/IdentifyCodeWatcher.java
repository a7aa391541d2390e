package com.quanoto.ui.order;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * IdentifyDialog归属，实现了TextWatcher
 *
 * Watches the prefilled ID code: while it still holds the '*' mask, an edit clears the field so
 * that a full code is typed again (as the address form's ID field does).
 */
class IdentifyCodeWatcher implements TextWatcher {
    final IdentifyDialog dialog;

    IdentifyCodeWatcher(IdentifyDialog identifyDialog) {
        dialog = identifyDialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String code = dialog.codeEdit.getText().toString();
        if (code.contains("*") && count < code.length()) {
            dialog.codeEdit.setText("");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
