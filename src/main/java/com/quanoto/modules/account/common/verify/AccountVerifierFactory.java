package com.quanoto.modules.account.common.verify;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanoto.base.ui.PhoneNumberInputView;
import com.quanoto.modules.account.common.widget.AccountActionView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the {@link AccountVerifier} of a form from its action button, its error line and its
 * inputs (text fields, or phone inputs whose text field is watched).
 */
public class AccountVerifierFactory {

    public static AccountVerifier create(AccountActionView actionView, TextView errorView, View... inputs) {
        List<EditText> fields = new ArrayList<>();
        for (View input : inputs) {
            if (input instanceof PhoneNumberInputView) {
                fields.add(((PhoneNumberInputView) input).getEtPhone());
            } else if (input instanceof EditText) {
                fields.add((EditText) input);
            }
        }
        return new AccountVerifier(actionView, errorView, fields);
    }
}
