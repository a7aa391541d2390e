// Stand-in for part of the NetEase epay SDK's UI framework (com.netease.epay.sdk.base_kl.view), which
// the tree lacks; written from its callers.
package com.netease.epay.sdk.base_kl.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;

/** The SDK's own number pad (1-9, 0 and delete), typing into the input bound to it. */
public class KLNumKeyboardLayout extends GridLayout implements View.OnClickListener {

    private static final String DELETE = "删除";
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE};

    private EditText input;

    public KLNumKeyboardLayout(Context context) {
        this(context, null);
    }

    public KLNumKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        for (String key : KEYS) {
            Button button = new Button(context);
            button.setText(key);
            button.setEnabled(key.length() > 0);
            button.setOnClickListener(this);
            addView(button);
        }
    }

    /** Keys now type into this input (which takes no system keyboard). */
    public void bindInput(EditText input) {
        this.input = input;
        input.setShowSoftInputOnFocus(false);
    }

    @Override
    public void onClick(View v) {
        if (input == null) {
            return;
        }
        String key = ((Button) v).getText().toString();
        Editable text = input.getText();
        if (DELETE.equals(key)) {
            if (text.length() > 0) {
                text.delete(text.length() - 1, text.length());
            }
        } else {
            text.append(key);
        }
    }
}
