// Stand-in for part of the NetEase epay SDK's UI framework (com.netease.epay.sdk.base.simpleimpl), which
// the tree lacks; written from its callers.
package com.netease.epay.sdk.base.simpleimpl;

import android.text.Editable;
import android.text.TextWatcher;

/** A TextWatcher whose callers override only the calls they need. */
public abstract class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
