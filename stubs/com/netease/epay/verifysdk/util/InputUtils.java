// Stand-in for part of the NetEase verify SDK (com.netease.epay.verifysdk) that the tree lacks: written from its
// callers. There is no verification server: no check or scan ever passes.
package com.netease.epay.verifysdk.util;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;

/** Input rules of the SDK's forms. */
public final class InputUtils {

    /** The longest bank card number, without its spaces. */
    static final int CARD_NUMBER_MAX = 19;

    private InputUtils() {
    }

    /**
     * A bank card number field: digits only, at most 19, shown in groups of four ("6222 0211 0000 1234");
     * the text is grouped again whenever it changes, and the cursor stays at the end.
     */
    public static void applyCardNumberFormat(final EditText input) {
        input.setKeyListener(DigitsKeyListener.getInstance("0123456789 "));
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CARD_NUMBER_MAX + (CARD_NUMBER_MAX - 1) / 4)});
        input.addTextChangedListener(new TextWatcher() {
            private boolean formatting;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                String grouped = group(s.toString());
                if (!grouped.equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), grouped);
                    formatting = false;
                }
            }
        });
    }

    /** The digits of the text (others dropped, at most 19) in groups of four, one space apart. */
    static String group(String text) {
        StringBuilder out = new StringBuilder();
        int digits = 0;
        for (int i = 0; i < text.length() && digits < CARD_NUMBER_MAX; i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                if (digits > 0 && digits % 4 == 0) {
                    out.append(' ');
                }
                out.append(c);
                digits++;
            }
        }
        return out.toString();
    }
}
