package com.netease.epay.sdk.ui;

import android.text.Editable;
import android.text.TextUtils;

import com.netease.epay.sdk.base.simpleimpl.SimpleTextWatcher;

/** The SMS page's code field: done is enabled while a code is typed. */
public class AddCardSmsTextWatcher extends SimpleTextWatcher {

    private final AddCardSmsActivity page;

    public AddCardSmsTextWatcher(AddCardSmsActivity page) {
        this.page = page;
    }

    @Override
    public void afterTextChanged(Editable s) {
        page.doneButton.setEnabled(!TextUtils.isEmpty(s));
    }
}
