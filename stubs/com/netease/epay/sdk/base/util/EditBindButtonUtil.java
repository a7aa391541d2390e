// Stand-in for part of the NetEase epay SDK's UI framework (com.netease.epay.sdk.base.util), which the
// tree lacks; written from its callers.
package com.netease.epay.sdk.base.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/** Keeps a button enabled only while every input bound to it holds some text. */
public class EditBindButtonUtil implements TextWatcher {

    private final View button;
    private final List<EditText> inputs = new ArrayList<>();

    public EditBindButtonUtil(View button) {
        this.button = button;
        button.setEnabled(false);
    }

    public EditBindButtonUtil addEditText(EditText input) {
        inputs.add(input);
        input.addTextChangedListener(this);
        update();
        return this;
    }

    private void update() {
        boolean filled = true;
        for (EditText input : inputs) {
            filled &= !TextUtils.isEmpty(input.getText());
        }
        button.setEnabled(filled);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        update();
    }
}
