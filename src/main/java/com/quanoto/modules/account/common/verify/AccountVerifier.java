package com.quanoto.modules.account.common.verify;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.quanoto.modules.account.common.widget.AccountActionView;

import java.util.List;

/**
 * Watches the inputs of an account form: its action button is enabled only while every input
 * holds text (and the agreement, where the form has one, is ticked); typing clears the form's
 * error line.
 */
public class AccountVerifier implements TextWatcher {
    private final AccountActionView mActionView;
    private final TextView mErrorView;
    private final List<EditText> mInputs;
    /** Set by forms with an agreement check box; forms without one leave it true. */
    public boolean mAgreementSelected = true;

    AccountVerifier(AccountActionView actionView, TextView errorView, List<EditText> inputs) {
        mActionView = actionView;
        mErrorView = errorView;
        mInputs = inputs;
        for (EditText input : inputs) {
            input.addTextChangedListener(this);
        }
        refreshActionState();
    }

    /** True when every input holds text and the agreement is ticked: the form may be sent. */
    public boolean verify() {
        if (!mAgreementSelected) {
            return false;
        }
        for (EditText input : mInputs) {
            if (TextUtils.isEmpty(input.getText().toString().trim())) {
                return false;
            }
        }
        return true;
    }

    public void refreshActionState() {
        if (mActionView != null) {
            mActionView.setEnabled(verify());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mErrorView != null) {
            mErrorView.setText(null);
        }
        refreshActionState();
    }
}
