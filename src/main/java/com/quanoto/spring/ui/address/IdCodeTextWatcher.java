package com.quanoto.spring.ui.address;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The ID number shows with stars; the first edit of it clears the field, so the user types the
 * whole number again rather than editing the masked text.
 */
class IdCodeTextWatcher implements TextWatcher {
    final AddressEditView owner;

    IdCodeTextWatcher(AddressEditView owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = owner.idCodeEdit.getText().toString();
        if (text.contains("*") && count < text.length()) {
            owner.idCodeEdit.setText("");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
