// Stand-in for part of the NetEase epay SDK's UI framework (com.netease.epay.sdk.base.view.gridpwd),
// which the tree lacks; written from its callers.
package com.netease.epay.sdk.base.view.gridpwd;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;

/** The six-digit payment password box, its digits hidden. */
public class GridPasswordView extends EditText {

    public static final int PASSWORD_LENGTH = 6;

    private OnPasswordChangedListener listener;
    private boolean clearing;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setTransformationMethod(PasswordTransformationMethod.getInstance());
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener == null || clearing) {
                    return;
                }
                String password = s.toString();
                listener.onTextChanged(password);
                if (password.length() == PASSWORD_LENGTH) {
                    listener.onInputFinish(password);
                }
            }
        });
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    /** Empties the box for a new entry; the listener hears of it only with the next digit. */
    public void clearPassword() {
        clearing = true;
        setText("");
        clearing = false;
    }
}
